/*
 * Looks up the text view and linear layout by id in source and assigns them to the
 * FilterAdapter.ViewHolder fields. ButterKnife.bind in the holder's constructor reaches this
 * class, and unbind nulls the fields again.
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

public class FilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.ViewHolder target;

  @UiThread
  public FilterAdapter$ViewHolder_ViewBinding(FilterAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is of another class; the
    // quoted field name goes into that error message.
    target.itemFilterTv = Utils.findRequiredViewAsType(source, R.id.item_filter_tv, "field 'itemFilterTv'", TextView.class);
    target.itemFilterLl = Utils.findRequiredViewAsType(source, R.id.item_filter_ll, "field 'itemFilterLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFilterTv = null;
    target.itemFilterLl = null;
  }
}
