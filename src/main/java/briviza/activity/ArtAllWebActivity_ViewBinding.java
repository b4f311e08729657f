/*
 * Fills ArtAllWebActivity's view fields from its layout and connects the back bar to
 * onViewClicked; unbind reverses both. The one-argument constructor searches the activity window's
 * decor view, and the two-argument one searches any given root. Each lookup is required and
 * carries a description naming the field, which is reported when the view is missing or has the
 * wrong type.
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

public class ArtAllWebActivity_ViewBinding implements Unbinder {
  private ArtAllWebActivity target;

  /**
   * Holds the clickable back bar so unbind can detach its listener.
   */
  private View view2131297341;

  @UiThread
  public ArtAllWebActivity_ViewBinding(ArtAllWebActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtAllWebActivity_ViewBinding(final ArtAllWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idArtWebView = Utils.findRequiredViewAsType(source, R.id.id_art_webView, "field 'idArtWebView'", WebView.class);
    target.noDesc = Utils.findRequiredViewAsType(source, R.id.no_desc, "field 'noDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtAllWebActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idArtWebView = null;
    target.noDesc = null;

    // Removing the listener stops the view from keeping a reference to the finished activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
