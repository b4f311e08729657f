/*
 * Connects an ArtMessageAdapter.ViewHolder to its row view. The constructor looks up the image
 * view and the two text views by id and stores them in the holder's fields, and the lookup fails
 * if a view is absent or of another type. unbind later clears those fields.
 */
package briviza.adapter.art;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class ArtMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtMessageAdapter.ViewHolder target;

  @UiThread
  public ArtMessageAdapter$ViewHolder_ViewBinding(ArtMessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the view is missing or has the wrong
    // type.
    target.itemArtVerticalIv = Utils.findRequiredViewAsType(source, R.id.item_art_vertical_iv, "field 'itemArtVerticalIv'", ImageView.class);
    target.itemArtVerticalTvTitle = Utils.findRequiredViewAsType(source, R.id.item_art_vertical_tv_title, "field 'itemArtVerticalTvTitle'", TextView.class);
    target.itemArtVerticalTvTime = Utils.findRequiredViewAsType(source, R.id.item_art_vertical_tv_time, "field 'itemArtVerticalTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtMessageAdapter.ViewHolder target = this.target;
    // unbind works once: the target is cleared before the fields, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemArtVerticalIv = null;
    target.itemArtVerticalTvTitle = null;
    target.itemArtVerticalTvTime = null;
  }
}
