/*
 * Connects RegisterActivity's annotated fields to views found in the layout and routes clicks on
 * the back, get-code and register views to onViewClicked. The constructor looks up each view by id
 * and fails if a required one is missing or has the wrong type. It keeps the three clickable views
 * so that unbind can detach their listeners. unbind clears the activity's fields and listeners
 * once, and a second call throws.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Kept so unbind can remove the listener without looking the view up again.
   */
  private View viewIvBack;
  private View viewBtnGetCode;
  private View viewBtn;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.register_iv_back, "field 'registerIvBack' and method 'onViewClicked'");
    target.registerIvBack = Utils.castView(view, R.id.register_iv_back, "field 'registerIvBack'", ImageButton.class);
    viewIvBack = view;
    // Clicks reach doClick through DebouncingOnClickListener, and all three views share the
    // activity's single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerEtPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'registerEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn_get_code, "field 'registerBtnGetCode' and method 'onViewClicked'");
    target.registerBtnGetCode = Utils.castView(view, R.id.register_btn_get_code, "field 'registerBtnGetCode'", LinearLayout.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerEtCode = Utils.findRequiredViewAsType(source, R.id.register_et_code, "field 'registerEtCode'", EditText.class);
    target.registerEtPwd = Utils.findRequiredViewAsType(source, R.id.register_et_pwd, "field 'registerEtPwd'", EditText.class);
    target.registerEtPwdAgain = Utils.findRequiredViewAsType(source, R.id.register_et_pwd_again, "field 'registerEtPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerTvGetCode = Utils.findRequiredViewAsType(source, R.id.register_tv_get_code, "field 'registerTvGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerIvBack = null;
    target.registerEtPhone = null;
    target.registerBtnGetCode = null;
    target.registerEtCode = null;
    target.registerEtPwd = null;
    target.registerEtPwdAgain = null;
    target.registerBtn = null;
    target.registerTvGetCode = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}
