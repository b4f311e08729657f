/*
 * Binds DetailWebActivity's view fields to the views in its layout and forwards clicks on the back
 * area to the no-argument onViewClicked(). The constructor looks up each id under the root view
 * and casts it to the field's type. unbind nulls the fields, detaches the one listener, and throws
 * if called a second time.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class DetailWebActivity_ViewBinding implements Unbinder {
  private DetailWebActivity target;

  /**
   * Back-area view, kept so unbind can remove its click listener.
   */
  private View view2131297341;

  @UiThread
  public DetailWebActivity_ViewBinding(DetailWebActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailWebActivity_ViewBinding(final DetailWebActivity target, View source) {
    this.target = target;

    View view;
    target.idWebLl = Utils.findRequiredViewAsType(source, R.id.id_web_ll, "field 'idWebLl'", LinearLayout.class);
    target.idWebFr = Utils.findRequiredViewAsType(source, R.id.id_web_fr, "field 'idWebFr'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debounced listener drops its View argument because the target method takes none.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idShowWeb = Utils.findRequiredViewAsType(source, R.id.id_show_web, "field 'idShowWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idWebLl = null;
    target.idWebFr = null;
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idShowWeb = null;

    // Clearing the listener stops the view from holding on to the activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
