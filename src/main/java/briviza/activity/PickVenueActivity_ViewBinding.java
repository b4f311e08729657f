/*
 * Binds PickVenueActivity's view fields: each one is looked up by id in a source view and cast to
 * its declared type, and unbind later clears them. The one-argument constructor uses the activity
 * window's decor view as the source, so it must run after setContentView. unbind may be called
 * only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.venue.view.MoveLayout;
import briviza.view.venue.view.VenueView;

public class PickVenueActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private PickVenueActivity target;

  @UiThread
  public PickVenueActivity_ViewBinding(PickVenueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickVenueActivity_ViewBinding(PickVenueActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, and the description
    // string names the field in that error.
    target.navigationBack = Utils.findRequiredViewAsType(source, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.pickVenueRecycler = Utils.findRequiredViewAsType(source, R.id.pick_venue_recycler, "field 'pickVenueRecycler'", RecyclerView.class);
    target.pickVenueView = Utils.findRequiredViewAsType(source, R.id.pick_venue_view, "field 'pickVenueView'", VenueView.class);
    target.moveLayout = Utils.findRequiredViewAsType(source, R.id.moveLayout, "field 'moveLayout'", MoveLayout.class);
    target.pickVenueReadyOrder = Utils.findRequiredViewAsType(source, R.id.pick_venue_ready_order, "field 'pickVenueReadyOrder'", HorizontalScrollView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.pickVenueLlTips = Utils.findRequiredViewAsType(source, R.id.pick_venue_ll_tips, "field 'pickVenueLlTips'", LinearLayout.class);
    target.pickVenueOrderBtn = Utils.findRequiredViewAsType(source, R.id.pick_venue_order_btn, "field 'pickVenueOrderBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickVenueActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.pickVenueRecycler = null;
    target.pickVenueView = null;
    target.moveLayout = null;
    target.pickVenueReadyOrder = null;
    target.imageView2 = null;
    target.pickVenueLlTips = null;
    target.pickVenueOrderBtn = null;
  }
}
