/*
 * Binds UserTaoBookActivity's views to its fields and wires the title-bar back button to
 * onViewClicked, and unbind reverses both. Each lookup is required, so the layout must be set
 * before the constructor runs, and unbind may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class UserTaoBookActivity_ViewBinding implements Unbinder {
  private UserTaoBookActivity target;

  /**
   * Holds the back button so that unbind can detach its click listener.
   */
  private View view2131297341;

  @UiThread
  public UserTaoBookActivity_ViewBinding(UserTaoBookActivity target) {
    // With no explicit root, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTaoBookActivity_ViewBinding(final UserTaoBookActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idUserTaoWv = Utils.findRequiredViewAsType(source, R.id.id_user_tao_wv, "field 'idUserTaoWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTaoBookActivity target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idUserTaoWv = null;

    // Detaching the listener releases the anonymous class's hold on the activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
