/*
 * Fills the five views of a VenueAdapter row, one image and four texts, into the holder's fields
 * by id, and clears them on unbind. Field names and ids are matched exactly as written, including
 * the iten_ prefixes. Renaming one side without the other breaks the lookup, which fails at bind
 * time and quotes the field name.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class VenueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenueAdapter.ViewHolder target;

  @UiThread
  public VenueAdapter$ViewHolder_ViewBinding(VenueAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itenVenueImage = Utils.findRequiredViewAsType(source, R.id.iten_venue_image, "field 'itenVenueImage'", ImageView.class);
    target.itemVenueName = Utils.findRequiredViewAsType(source, R.id.item_venue_name, "field 'itemVenueName'", TextView.class);
    target.itenVenueAddress = Utils.findRequiredViewAsType(source, R.id.iten_venue_address, "field 'itenVenueAddress'", TextView.class);
    target.itenVenueDistance = Utils.findRequiredViewAsType(source, R.id.iten_venue_distance, "field 'itenVenueDistance'", TextView.class);
    target.itenVenuePrice = Utils.findRequiredViewAsType(source, R.id.iten_venue_price, "field 'itenVenuePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueAdapter.ViewHolder target = this.target;
    // Clearing runs once per binding: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itenVenueImage = null;
    target.itemVenueName = null;
    target.itenVenueAddress = null;
    target.itenVenueDistance = null;
    target.itenVenuePrice = null;
  }
}
