/*
 * Connects NewRegisterActivity's annotated fields and its onViewClicked method to the views under
 * a given root. Each field is looked up by id and cast to its declared type. Nine of these views
 * also get a DebouncingOnClickListener that forwards the tap to onViewClicked. Those nine are kept
 * in private fields so unbind can later clear the target's references and detach the listeners.
 * unbind may run only once; a second call throws IllegalStateException.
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

public class NewRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null value to detect a second
   * call.
   */
  private NewRegisterActivity target;

  /**
   * Each of these fields keeps one clickable view purely so unbind can remove its listener; the
   * views holding only data have no such field.
   */
  private View view2131296784;

  private View view2131296790;

  private View view2131296791;

  private View view2131296792;

  private View view2131296793;

  private View view2131296794;

  private View view2131296795;

  private View view2131296797;

  private View view2131297341;

  @UiThread
  public NewRegisterActivity_ViewBinding(NewRegisterActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegisterActivity_ViewBinding(final NewRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first and then cast, so the same object can be stored for unbind
    // and given a listener. The description text names the field and method for the error raised
    // if the id is absent or has the wrong type.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener drops a tap that closely follows another, so a double tap reaches
    // onViewClicked once. This matters for the get-code and register actions, which send network
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call, and no reference to them is
    // kept in this class.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idRegisterEtPhone = Utils.findRequiredViewAsType(source, R.id.id_register_et_phone, "field 'idRegisterEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_register_ib_phone_clear, "field 'idRegisterIbPhoneClear' and method 'onViewClicked'");
    target.idRegisterIbPhoneClear = Utils.castView(view, R.id.id_register_ib_phone_clear, "field 'idRegisterIbPhoneClear'", ImageButton.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idRegisterTvGetCode = Utils.findRequiredViewAsType(source, R.id.id_register_tv_get_code, "field 'idRegisterTvGetCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_register_ll_get_code, "field 'idRegisterLlGetCode' and method 'onViewClicked'");
    target.idRegisterLlGetCode = Utils.castView(view, R.id.id_register_ll_get_code, "field 'idRegisterLlGetCode'", LinearLayout.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idRegisterEtCode = Utils.findRequiredViewAsType(source, R.id.id_register_et_code, "field 'idRegisterEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_register_ib_code_clear, "field 'idRegisterIbCodeClear' and method 'onViewClicked'");
    target.idRegisterIbCodeClear = Utils.castView(view, R.id.id_register_ib_code_clear, "field 'idRegisterIbCodeClear'", ImageButton.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idRegisterEtNickname = Utils.findRequiredViewAsType(source, R.id.id_register_et_nickname, "field 'idRegisterEtNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_register_ib_nickname_clear, "field 'idRegisterIbNicknameClear' and method 'onViewClicked'");
    target.idRegisterIbNicknameClear = Utils.castView(view, R.id.id_register_ib_nickname_clear, "field 'idRegisterIbNicknameClear'", ImageButton.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idRegisterEtReadNumber = Utils.findRequiredViewAsType(source, R.id.id_register_et_read_number, "field 'idRegisterEtReadNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_register_ib_read_number_clear, "field 'idRegisterIbReadNumberClear' and method 'onViewClicked'");
    target.idRegisterIbReadNumberClear = Utils.castView(view, R.id.id_register_ib_read_number_clear, "field 'idRegisterIbReadNumberClear'", ImageButton.class);
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idRegisterEtReadPwd = Utils.findRequiredViewAsType(source, R.id.id_register_et_read_pwd, "field 'idRegisterEtReadPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_register_ib_read_pwd_clear, "field 'idRegisterIbReadPwdClear' and method 'onViewClicked'");
    target.idRegisterIbReadPwdClear = Utils.castView(view, R.id.id_register_ib_read_pwd_clear, "field 'idRegisterIbReadPwdClear'", ImageButton.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_register_btn, "field 'idRegisterBtn' and method 'onViewClicked'");
    target.idRegisterBtn = Utils.castView(view, R.id.id_register_btn, "field 'idRegisterBtn'", TextView.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_register_tv_intro_read, "field 'idRegisterTvIntroRead' and method 'onViewClicked'");
    target.idRegisterTvIntroRead = Utils.castView(view, R.id.id_register_tv_intro_read, "field 'idRegisterTvIntroRead'", TextView.class);
    view2131296797 = view;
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
    NewRegisterActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's target reference is cleared first, which marks it as released even though the
    // remaining steps then run on the local copy.
    this.target = null;

    // Nulling the activity's fields means later code that touches a view after unbind will see
    // null rather than a detached view.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idRegisterEtPhone = null;
    target.idRegisterIbPhoneClear = null;
    target.idRegisterTvGetCode = null;
    target.idRegisterLlGetCode = null;
    target.idRegisterEtCode = null;
    target.idRegisterIbCodeClear = null;
    target.idRegisterEtNickname = null;
    target.idRegisterIbNicknameClear = null;
    target.idRegisterEtReadNumber = null;
    target.idRegisterIbReadNumberClear = null;
    target.idRegisterEtReadPwd = null;
    target.idRegisterIbReadPwdClear = null;
    target.idRegisterBtn = null;
    target.idRegisterTvIntroRead = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // target. Nulling the stored view then frees it from this binding.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
  }
}
