/*
 * Connects a ResAdapter.ViewHolder to the three image views inside its row layout, and later
 * disconnects them. The constructor looks up each view by id in the row and stores it on the
 * holder. unbind clears the holder's fields and the stored target, so it can run only once per
 * binding.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class ResAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResAdapter.ViewHolder target;

  @UiThread
  public ResAdapter$ViewHolder_ViewBinding(ResAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if a view is missing, the error quotes the field name given here.
    target.itemResImage = Utils.findRequiredViewAsType(source, R.id.item_res_image, "field 'itemResImage'", ImageView.class);
    target.itemResDelete = Utils.findRequiredViewAsType(source, R.id.item_res_delete, "field 'itemResDelete'", ImageView.class);
    target.itemResPlay = Utils.findRequiredViewAsType(source, R.id.item_res_play, "field 'itemResPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemResImage = null;
    target.itemResDelete = null;
    target.itemResPlay = null;
  }
}
