/*
 * Binds the two views of one HomeWcAdapter content row: the constructor looks each view up by id
 * in the row and stores it on the holder, and unbind() later drops those references. Construction
 * comes first, and unbind() succeeds only once.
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

public class HomeWcAdapter$ViewHolder_Content_ViewBinding implements Unbinder {
  private HomeWcAdapter.ViewHolder_Content target;

  @UiThread
  public HomeWcAdapter$ViewHolder_Content_ViewBinding(HomeWcAdapter.ViewHolder_Content target,
      View source) {
    this.target = target;

    target.idIndexGalleryItemImage = Utils.findRequiredViewAsType(source, R.id.id_index_gallery_item_image, "field 'idIndexGalleryItemImage'", ImageView.class);
    target.idIndexGalleryItemText = Utils.findRequiredViewAsType(source, R.id.id_index_gallery_item_text, "field 'idIndexGalleryItemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWcAdapter.ViewHolder_Content target = this.target;
    // Checking target before clearing it makes a second unbind() stop here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idIndexGalleryItemImage = null;
    target.idIndexGalleryItemText = null;
  }
}
