/*
 * A dialog with one text field, prefilled with s, and a sure button. Constructing it shows it at
 * once, at 85% of the display width, and touches outside it do not close it. The sure button only
 * passes the current text to the OnClickSureListener; the caller decides when to call dismiss().
 * 300 ms after construction, a Timer posts showKeyboard for the field back to the UI thread. The
 * context must be an Activity, since it is cast to one twice.
 */
package briviza.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputNumberDialog {
    private Context context;
    EditText dialogEtContent;
    TextView dialogTvSure;
    AlertDialog ad;
    OnClickSureListener onClickSureListener;





    public InputNumberDialog(Context context, String s) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null);
        ad = new AlertDialog.Builder(context).create();
        ad.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_number_input, null));
        dialogEtContent = (EditText) view.findViewById(R.id.dialog_number_et_content);
        dialogTvSure = (TextView) view.findViewById(R.id.dialog_number_tv_sure);
        // These flags are cleared before show(), so the dialog window can take focus and raise the
        // input method for the EditText.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Touches outside do not close the dialog; it closes only through dismiss().
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        Display d = ad.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        // 设置对话框显示为视图高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置对话框显示为视图宽度
        lp.width = (int) (d.getWidth() * 0.85);
        ad.getWindow().setAttributes(lp);
        // The view whose widgets are wired up here replaces the copy given to setView, after
        // sizing. For example, a 720 px display gives a width of 612 px.
        ad.getWindow().setContentView(view);
        dialogEtContent.setText(s);
        dialogTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after this call. The listener must be set before the tap.
                onClickSureListener.OnClickSureListener(dialogEtContent.getText().toString());
            }
        });
        // The keyboard request runs once, 300 ms after the dialog has been shown. The Timer's
        // thread is not kept afterwards.
        new Timer()
                .schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Views are touched on the UI thread only, not on the Timer's.
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard(dialogEtContent);
                            }
                        });
                    }
                }, 300);
    }


    public void dismiss() {
        ad.dismiss();
    }

    public interface OnClickSureListener {
        void OnClickSureListener(String s);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        this.onClickSureListener = onClickSureListener;
    }


    /**
     * The field is made focusable and given focus first, because showSoftInput acts on the focused
     * view.
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

}
