/*
 * A modal dialog that asks for a cancellation reason. Constructing it shows it at once, at 85% of
 * the display width, with the soft keyboard requested visible. The yes button rejects empty text
 * with a toast. Otherwise it hands the text to the OnClickSureListener and closes. The no button
 * only closes. The context passed in must be an Activity, since it is cast to one.
 */
package briviza.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

public class CancelDialog {
    private Context context;
    private EditText et_reason;
    private TextView btn_yes;
    private TextView btn_no;
    AlertDialog ad;
    OnClickSureListener onClickSureListener;
    List<String> list;


    public CancelDialog(Context context) {
        this.context = context;
        list = list;
        // The widgets are looked up in this inflated view, and this view becomes the window
        // content below. It replaces the separate copy handed to setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel, null);
        ad = new AlertDialog.Builder(context).create();
        ad.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_cancel, null));
        et_reason = (EditText) view.findViewById(R.id.dialog_cancel_et_reason);
        btn_no = (TextView) view.findViewById(R.id.dialog_cancel_btn_no);
        btn_yes = (TextView) view.findViewById(R.id.dialog_cancel_btn_yes);
        // The window's size and content are set after show(), on the window the dialog is now
        // displaying.
        ad.show();
        Display d = ad.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        // 设置对话框显示为视图高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置对话框显示为视图宽度
        lp.width = (int) (d.getWidth() * 0.85);
        ad.getWindow().setAttributes(lp);
        ad.getWindow().setContentView(view);
        // Clearing both flags lets the dialog window take focus and raise the input method for the
        // EditText.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected; text made of spaces passes.
                if (et_reason.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入取消原因", Toast.LENGTH_SHORT).show();
                } else {
                    // setOnClickSureListener must have been called before the user taps yes.
                    onClickSureListener.OnClickSureListener(et_reason.getText().toString());
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        ad.dismiss();
    }

    public interface OnClickSureListener {
        void OnClickSureListener(String text);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        this.onClickSureListener = onClickSureListener;
    }

    /**
     * The view is made focusable and focused before the input method is asked to show, because
     * showSoftInput works on the focused view.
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
