/*
 * Connects a CampiganTypeAdapter.ViewHolder to the views in its row. ButterKnife.bind in the
 * holder's constructor reaches this class by name. The constructor finds the text view and the
 * linear layout by id in source and stores them in the holder's fields, and unbind clears them
 * again.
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

public class CampiganTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CampiganTypeAdapter.ViewHolder target;

  @UiThread
  public CampiganTypeAdapter$ViewHolder_ViewBinding(CampiganTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemCampiganTypeTv = Utils.findRequiredViewAsType(source, R.id.item_campigan_type_tv, "field 'itemCampiganTypeTv'", TextView.class);
    target.itemCampiganTypeLl = Utils.findRequiredViewAsType(source, R.id.item_campigan_type_ll, "field 'itemCampiganTypeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampiganTypeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCampiganTypeTv = null;
    target.itemCampiganTypeLl = null;
  }
}
