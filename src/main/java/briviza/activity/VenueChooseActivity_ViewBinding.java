/*
 * Binds VenueChooseActivity's title bar, tab layout and pager to its fields and clears them in
 * unbind. All lookups are required, so the layout must be set first, and unbind may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.NoScrollViewPager;

public class VenueChooseActivity_ViewBinding implements Unbinder {
  private VenueChooseActivity target;

  @UiThread
  public VenueChooseActivity_ViewBinding(VenueChooseActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VenueChooseActivity_ViewBinding(VenueChooseActivity target, View source) {
    this.target = target;

    // No click handler is wired here; the activity sets the back button's listener itself in
    // initEvent.
    target.navigationBack = Utils.findRequiredViewAsType(source, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.tlVenue = Utils.findRequiredViewAsType(source, R.id.tl_venue, "field 'tlVenue'", TabLayout.class);
    target.vpVenue = Utils.findRequiredViewAsType(source, R.id.vp_venue, "field 'vpVenue'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueChooseActivity target = this.target;
    // A second unbind fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.tlVenue = null;
    target.vpVenue = null;
  }
}
