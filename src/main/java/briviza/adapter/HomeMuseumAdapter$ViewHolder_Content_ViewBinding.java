/*
 * Connects a HomeMuseumAdapter.ViewHolder_Content to its row. It finds the image view and the two
 * text views by id in source and stores them in the holder; ButterKnife.bind in the holder's
 * constructor reaches this class. unbind clears target first and then the three fields, and a
 * second unbind throws IllegalStateException because target is already null.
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

public class HomeMuseumAdapter$ViewHolder_Content_ViewBinding implements Unbinder {
  private HomeMuseumAdapter.ViewHolder_Content target;

  @UiThread
  public HomeMuseumAdapter$ViewHolder_Content_ViewBinding(
      HomeMuseumAdapter.ViewHolder_Content target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is not of the given class; the quoted
    // field name appears in that message.
    target.idIndexGalleryItemImage = Utils.findRequiredViewAsType(source, R.id.id_index_gallery_item_image, "field 'idIndexGalleryItemImage'", ImageView.class);
    target.idIndexGalleryItemText = Utils.findRequiredViewAsType(source, R.id.id_index_gallery_item_text, "field 'idIndexGalleryItemText'", TextView.class);
    target.idIndexGalleryItemIntro = Utils.findRequiredViewAsType(source, R.id.id_index_gallery_item_intro, "field 'idIndexGalleryItemIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMuseumAdapter.ViewHolder_Content target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idIndexGalleryItemImage = null;
    target.idIndexGalleryItemText = null;
    target.idIndexGalleryItemIntro = null;
  }
}
