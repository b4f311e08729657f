/*
 * Builds and shows the app's dialogs: loading dialogs from two layouts, a one-button alert, a
 * toast, and a phone-picking dialog that places a call. The show methods keep one loading dialog
 * in the static mDialog slot and dismiss any previous one first, so request and main loading
 * dialogs replace each other. hideRequestDialog clears that same slot. The phone dialog has its
 * own slot, and its list listener passes the chosen number to the call listener through
 * select_phone.
 */
package com.belnotro.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

public class DialogFactory {
	/**
	 * Shared slot for the current loading dialog; it holds a Context-bound Dialog until it is
	 * hidden or replaced.
	 */
	private static Dialog mDialog;
	private static Dialog mPhoneDialog;
	/**
	 * Number the call button dials; it is set when the phone dialog is built and again on each
	 * list tap.
	 */
	private static String select_phone = "";
	/**
	 * Builds the dialog without showing it; a null or empty msg falls back to the sending_request
	 * string. The width is 60% of the screen, e.g. 1080 px gives 648.
	 */
	public static Dialog creatRequestDialog(Context context, String msg, boolean Cancelable) {

		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);

		Window dialogWindow = dialog.getWindow();

		dialog.setCancelable(Cancelable);
		LayoutParams lp = dialogWindow.getAttributes();

		lp.width = (int) (Utils.getScreenWidth(context) * 0.6);

		TextView msgText = (TextView) dialog.findViewById(R.id.tvLoad);
		if (msg == null || msg.length() == 0) {
			msgText.setText(R.string.sending_request);
		} else {
			msgText.setText(msg);
		}
		return dialog;
	}
	/**
	 * Same as the three-argument version with cancelable fixed to false.
	 */
	public static Dialog creatRequestDialog(Context context, String msg) {

		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);

		Window dialogWindow = dialog.getWindow();

		dialog.setCancelable(false);
		LayoutParams lp = dialogWindow.getAttributes();

		lp.width = (int) (Utils.getScreenWidth(context) * 0.6);

		TextView msgText = (TextView) dialog.findViewById(R.id.tvLoad);
		if (msg == null || msg.length() == 0) {
			msgText.setText(R.string.sending_request);
		} else {
			msgText.setText(msg);
		}
		return dialog;
	}


	/**
	 * Dismisses any held loading dialog before replacing it, so two never stack.
	 */
	public static void showRequestDialog(Context context) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, "加载中...",false);
		mDialog.show();
	}
	
	public static void showRequestDialog(Context context,boolean Cancelable) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, "加载中...",Cancelable);
		mDialog.show();
	}

	/**
	 * The null listener means the button only closes the alert; nothing is stored in the static
	 * slots.
	 */
	public static void ToastDialog(Context mContext, String title, String msg) {
		new AlertDialog.Builder(mContext).setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定",null).create().show();
	}
	public static void ShowToast(Context mContext, String msg) {
		Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
	}
	// 隐藏
	public static void hideRequestDialog() {
		// Dismisses and clears the reference, so the dialog and its context are not kept.
		if (mDialog != null) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * Shares mDialog with the request dialogs, so hideRequestDialog closes this one too.
	 */
	public static void showMainDialog(Context context){
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatMainDialog(context, "加载中...");
		mDialog.show();
	}

	/**
	 * Same steps as creatRequestDialog but with dialog_main_layout, which must also contain a
	 * tvLoad TextView or setText fails on null.
	 */
	public static Dialog creatMainDialog(Context context, String msg) {

		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_main_layout);

		Window dialogWindow = dialog.getWindow();

		dialog.setCancelable(false);
		LayoutParams lp = dialogWindow.getAttributes();

		lp.width = (int) (Utils.getScreenWidth(context) * 0.6);

		TextView msgText = (TextView) dialog.findViewById(R.id.tvLoad);
		if (msg == null || msg.length() == 0) {
			msgText.setText(R.string.sending_request);
		} else {
			msgText.setText(msg);
		}
		return dialog;
	}


	public static void showPhoneDialog(Context context, String[] arr){
		if (mPhoneDialog != null) {
			mPhoneDialog.dismiss();
			mPhoneDialog = null;
		}
		mPhoneDialog = DialogFactory.creatPhoneDialog(context, arr);
		mPhoneDialog.show();
	}

	public static Dialog creatPhoneDialog(final Context context, final String[] phones) {
		// Starts on the first number to match the list's initially checked index 0; an empty array
		// throws here.
		select_phone = phones[0];
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("求助")
				.setPositiveButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dials whatever select_phone holds when pressed: the last row tapped, or
						// the first entry.
						Intent intent2 =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+select_phone));
						context.startActivity(intent2);
					}
				})
				.setSingleChoiceItems(phones, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index into phones, the same array shown as the
						// list.
						select_phone = phones[which];
					}
				}).create();
		dialog.show();
		return dialog;

	}


}
