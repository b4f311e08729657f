/*
 * Attaches the single name TextView of a TitlesTopAdapter row to its holder and detaches it again.
 * The constructor stores the holder and fills the field by id. unbind nulls both, and a second
 * call to it throws.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class TitlesTopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TitlesTopAdapter.ViewHolder target;

  @UiThread
  public TitlesTopAdapter$ViewHolder_ViewBinding(TitlesTopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemTopTvName = Utils.findRequiredViewAsType(source, R.id.item_top_tv_name, "field 'itemTopTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitlesTopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTopTvName = null;
  }
}
