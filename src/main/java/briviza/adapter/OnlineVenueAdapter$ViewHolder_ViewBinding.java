/*
 * Binds the OnlineVenueAdapter row's three text views and its order LinearLayout onto the holder
 * by id, and unbind() releases them once.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class OnlineVenueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnlineVenueAdapter.ViewHolder target;

  @UiThread
  public OnlineVenueAdapter$ViewHolder_ViewBinding(OnlineVenueAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the quoted field, so
    // the row layout must hold all four views.
    target.onlineVenueTvWeek = Utils.findRequiredViewAsType(source, R.id.online_venue_tv_week, "field 'onlineVenueTvWeek'", TextView.class);
    target.onlineVenueTvDate = Utils.findRequiredViewAsType(source, R.id.online_venue_tv_date, "field 'onlineVenueTvDate'", TextView.class);
    target.onlineVenueTvOrder = Utils.findRequiredViewAsType(source, R.id.online_venue_tv_order, "field 'onlineVenueTvOrder'", TextView.class);
    target.onlineVenueLlOrder = Utils.findRequiredViewAsType(source, R.id.online_venue_ll_order, "field 'onlineVenueLlOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineVenueAdapter.ViewHolder target = this.target;
    // After the first unbind() target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineVenueTvWeek = null;
    target.onlineVenueTvDate = null;
    target.onlineVenueTvOrder = null;
    target.onlineVenueLlOrder = null;
  }
}
