/*
 * Connects a NewLoginActivity to the views of its layout: the constructor looks up 21 views by
 * resource id, stores each in a field of the activity, and attaches a click listener to 11 of them
 * that forwards every click to the activity's onViewClicked. unbind reverses both steps. It clears
 * the activity's view fields and removes the listeners, using the private view fields that the
 * constructor filled for exactly that purpose. The constructor must run after the activity's
 * layout is in place, and unbind may run only once per instance.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

/**
 * Each instance serves one activity. It is live between construction and the single allowed unbind
 * call.
 */
public class NewLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value here to detect a second
   * call.
   */
  private NewLoginActivity target;

  /**
   * Each of these eleven fields keeps one view that received a click listener, so that unbind can
   * detach that listener later. Views that are only assigned to the activity get no field here.
   */
  private View view2131297341;

  private View view2131297343;

  private View view2131297412;

  private View view2131297406;

  private View view2131297414;

  private View view2131297445;

  private View view2131297451;

  private View view2131297410;

  private View view2131297409;

  private View view2131297448;

  private View view2131297449;

  /**
   * Searches the activity's whole window by using its decor view as the root. The layout must
   * already be set, or the first required lookup fails.
   */
  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every lookup searches. A missing or wrongly typed view throws in the
   * middle of the constructor, and fields assigned before that point stay set.
   */
  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws instead of returning null when the id is absent. The text names the field
    // and the method, and is used only in that error message.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    // The cast is checked against RelativeLayout, so a layout that uses a different widget for
    // this id fails here instead of at first use.
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eleven listeners call the same method and pass the clicked view. onViewClicked has
        // to tell the sources apart by the view it receives, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // Lookup and cast happen in one step because this view needs no listener. For the same reason
    // no private view field keeps it.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_right_btn, "field 'navigationRightBtn' and method 'onViewClicked'");
    target.navigationRightBtn = Utils.castView(view, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    view2131297343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    // From here the views of the phone-and-code login form are bound. The readcode form starts at
    // readcodeLoginEtNumber.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", LinearLayout.class);
    target.phoneLoginEtPhone = Utils.findRequiredViewAsType(source, R.id.phone_login_et_phone, "field 'phoneLoginEtPhone'", EditText.class);
    target.phoneLoginTvGetCode = Utils.findRequiredViewAsType(source, R.id.phone_login_tv_get_code, "field 'phoneLoginTvGetCode'", TextView.class);
    // The code row itself is clickable, not the TextView phoneLoginTvGetCode inside it, so taps on
    // that text are handled here only if they fall through to this row.
    view = Utils.findRequiredView(source, R.id.phone_login_ll_code, "field 'phoneLoginLlCode' and method 'onViewClicked'");
    target.phoneLoginLlCode = Utils.castView(view, R.id.phone_login_ll_code, "field 'phoneLoginLlCode'", LinearLayout.class);
    view2131297412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.phoneLoginEtCode = Utils.findRequiredViewAsType(source, R.id.phone_login_et_code, "field 'phoneLoginEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_login_btn, "field 'phoneLoginBtn' and method 'onViewClicked'");
    target.phoneLoginBtn = Utils.castView(view, R.id.phone_login_btn, "field 'phoneLoginBtn'", TextView.class);
    view2131297406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login_tv_register, "field 'phoneLoginTvRegister' and method 'onViewClicked'");
    target.phoneLoginTvRegister = Utils.castView(view, R.id.phone_login_tv_register, "field 'phoneLoginTvRegister'", TextView.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The container of the phone form is bound but has no listener. Code in the activity can use
    // it, for example to switch which form is visible.
    target.phoneLoginLl = Utils.findRequiredViewAsType(source, R.id.phone_login_ll, "field 'phoneLoginLl'", LinearLayout.class);
    target.readcodeLoginEtNumber = Utils.findRequiredViewAsType(source, R.id.readcode_login_et_number, "field 'readcodeLoginEtNumber'", EditText.class);
    target.readcodeLoginEtPwd = Utils.findRequiredViewAsType(source, R.id.readcode_login_et_pwd, "field 'readcodeLoginEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.readcode_login_btn, "field 'readcodeLoginBtn' and method 'onViewClicked'");
    target.readcodeLoginBtn = Utils.castView(view, R.id.readcode_login_btn, "field 'readcodeLoginBtn'", TextView.class);
    view2131297445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readcode_login_tv_register, "field 'readcodeLoginTvRegister' and method 'onViewClicked'");
    target.readcodeLoginTvRegister = Utils.castView(view, R.id.readcode_login_tv_register, "field 'readcodeLoginTvRegister'", TextView.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.readcodeLoginLl = Utils.findRequiredViewAsType(source, R.id.readcode_login_ll, "field 'readcodeLoginLl'", LinearLayout.class);
    // The four clear buttons share the same onViewClicked entry, so the activity decides which
    // input to empty from the clicked view.
    view = Utils.findRequiredView(source, R.id.phone_login_ib_phone_clear, "field 'phoneLoginIbPhoneClear' and method 'onViewClicked'");
    target.phoneLoginIbPhoneClear = Utils.castView(view, R.id.phone_login_ib_phone_clear, "field 'phoneLoginIbPhoneClear'", ImageButton.class);
    view2131297410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login_ib_code_clear, "field 'phoneLoginIbCodeClear' and method 'onViewClicked'");
    target.phoneLoginIbCodeClear = Utils.castView(view, R.id.phone_login_ib_code_clear, "field 'phoneLoginIbCodeClear'", ImageButton.class);
    view2131297409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readcode_login_ib_number_clear, "field 'readcodeLoginIbNumberClear' and method 'onViewClicked'");
    target.readcodeLoginIbNumberClear = Utils.castView(view, R.id.readcode_login_ib_number_clear, "field 'readcodeLoginIbNumberClear'", ImageButton.class);
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readcode_login_ib_pwd_clear, "field 'readcodeLoginIbPwdClear' and method 'onViewClicked'");
    target.readcodeLoginIbPwdClear = Utils.castView(view, R.id.readcode_login_ib_pwd_clear, "field 'readcodeLoginIbPwdClear'", ImageButton.class);
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Callers that override this method must call it, as CallSuper requires, or the fields and
   * listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // A second call fails at once here, before any field is touched, because the first call set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work, so a call that fails partway still counts
    // as unbound and cannot be repeated.
    this.target = null;

    // Setting the activity's view fields to null lets the views be collected even if the activity
    // object is still referenced. Any later access through these fields gets null.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.loginPhone = null;
    target.phoneLoginEtPhone = null;
    target.phoneLoginTvGetCode = null;
    target.phoneLoginLlCode = null;
    target.phoneLoginEtCode = null;
    target.phoneLoginBtn = null;
    target.phoneLoginTvRegister = null;
    target.phoneLoginLl = null;
    target.readcodeLoginEtNumber = null;
    target.readcodeLoginEtPwd = null;
    target.readcodeLoginBtn = null;
    target.readcodeLoginTvRegister = null;
    target.readcodeLoginLl = null;
    target.phoneLoginIbPhoneClear = null;
    target.phoneLoginIbCodeClear = null;
    target.readcodeLoginIbNumberClear = null;
    target.readcodeLoginIbPwdClear = null;

    // Removing each listener matters because the anonymous listener holds a reference to the
    // activity. The listener must go before the field is set to null, because the field is the
    // only reference left to the view.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
    view2131297412.setOnClickListener(null);
    view2131297412 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131297445.setOnClickListener(null);
    view2131297445 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297410.setOnClickListener(null);
    view2131297410 = null;
    view2131297409.setOnClickListener(null);
    view2131297409 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131297449.setOnClickListener(null);
    // After this step the instance holds no references and cannot be used again, since target is
    // null.
    view2131297449 = null;
  }
}
