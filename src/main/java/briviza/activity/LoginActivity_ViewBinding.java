/*
 * Binds LoginActivity's nine view fields and routes taps on seven of them to its onViewClicked.
 * Each clickable view is looked up, cast to its field type, kept in a private field here and given
 * a click listener that forwards the tapped view. The two text fields are only bound. unbind
 * reverses this: it nulls the activity fields, removes each listener and drops the kept views, and
 * it may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These are kept only so unbind can remove the listener from each view after the activity's
   * fields are cleared.
   */
  private View loginIvBackView;
  private View loginIvWeChatView;
  private View loginTvWeChatView;
  private View loginIbPhoneClearView;
  private View loginIbPasswordClearView;
  private View loginBtnView;
  private View loginLlGoRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search starts from the window's decor view, so the layout must already be set, as
    // LoginActivity does by binding after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and for the listener. The message
    // names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onViewClicked'");
    // castView throws with the field named if the view found is not an ImageButton.
    target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageButton.class);
    loginIvBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has settled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_WeChat, "field 'loginIvWeChat' and method 'onViewClicked'");
    target.loginIvWeChat = Utils.castView(view, R.id.login_iv_WeChat, "field 'loginIvWeChat'", ImageView.class);
    loginIvWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_WeChat, "field 'loginTvWeChat' and method 'onViewClicked'");
    target.loginTvWeChat = Utils.castView(view, R.id.login_tv_WeChat, "field 'loginTvWeChat'", TextView.class);
    loginTvWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input fields have no click handler, so a plain typed lookup is enough and no view is
    // kept for unbind.
    target.loginEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_ib_phone_clear, "field 'loginIbPhoneClear' and method 'onViewClicked'");
    target.loginIbPhoneClear = Utils.castView(view, R.id.login_ib_phone_clear, "field 'loginIbPhoneClear'", ImageButton.class);
    loginIbPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_ib_password_clear, "field 'loginIbPasswordClear' and method 'onViewClicked'");
    target.loginIbPasswordClear = Utils.castView(view, R.id.login_ib_password_clear, "field 'loginIbPasswordClear'", ImageButton.class);
    loginIbPasswordClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_ll_go_register, "field 'loginLlGoRegister' and method 'onViewClicked'");
    target.loginLlGoRegister = Utils.castView(view, R.id.login_ll_go_register, "field 'loginLlGoRegister'", LinearLayout.class);
    loginLlGoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginIvBack = null;
    target.loginIvWeChat = null;
    target.loginTvWeChat = null;
    target.loginEtPhone = null;
    target.loginIbPhoneClear = null;
    target.loginEtPassword = null;
    target.loginIbPasswordClear = null;
    target.loginBtn = null;
    target.loginLlGoRegister = null;

    // Removing each listener drops the anonymous listeners, which hold the activity as their final
    // target.
    loginIvBackView.setOnClickListener(null);
    loginIvBackView = null;
    loginIvWeChatView.setOnClickListener(null);
    loginIvWeChatView = null;
    loginTvWeChatView.setOnClickListener(null);
    loginTvWeChatView = null;
    loginIbPhoneClearView.setOnClickListener(null);
    loginIbPhoneClearView = null;
    loginIbPasswordClearView.setOnClickListener(null);
    loginIbPasswordClearView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginLlGoRegisterView.setOnClickListener(null);
    loginLlGoRegisterView = null;
  }
}
