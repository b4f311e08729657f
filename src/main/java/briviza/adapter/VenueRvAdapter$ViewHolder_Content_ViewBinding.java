/*
 * Binds the cover image and title text of a VenueRvAdapter content row to ViewHolder_Content by
 * id, and releases them on unbind. The grid adapter's cells use the same ids, since both inflate
 * the same row layout. Unbinding twice throws, because the first call clears the stored target.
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

public class VenueRvAdapter$ViewHolder_Content_ViewBinding implements Unbinder {
  private VenueRvAdapter.ViewHolder_Content target;

  @UiThread
  public VenueRvAdapter$ViewHolder_Content_ViewBinding(VenueRvAdapter.ViewHolder_Content target,
      View source) {
    this.target = target;

    target.itemHomeVenueImg = Utils.findRequiredViewAsType(source, R.id.item_home_venue_img, "field 'itemHomeVenueImg'", ImageView.class);
    target.itemHomeVenueTitle = Utils.findRequiredViewAsType(source, R.id.item_home_venue_title, "field 'itemHomeVenueTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueRvAdapter.ViewHolder_Content target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHomeVenueImg = null;
    target.itemHomeVenueTitle = null;
  }
}
