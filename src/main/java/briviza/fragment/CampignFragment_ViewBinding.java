/*
 * Assigns the fragment's four annotated view fields from its layout and clears them again on
 * unbind. Binding fails if any id is missing or has a different type, and no click listeners are
 * set.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CampignFragment_ViewBinding implements Unbinder {
  private CampignFragment target;

  @UiThread
  public CampignFragment_ViewBinding(CampignFragment target, View source) {
    this.target = target;

    target.campgainLlSearch = Utils.findRequiredViewAsType(source, R.id.campgain_ll_search, "field 'campgainLlSearch'", LinearLayout.class);
    target.campgainRvType = Utils.findRequiredViewAsType(source, R.id.campgain_rv_type, "field 'campgainRvType'", RecyclerView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.campgainListRefresh = Utils.findRequiredViewAsType(source, R.id.campgain_list_refresh, "field 'campgainListRefresh'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampignFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that runs later must not use
    // them.
    target.campgainLlSearch = null;
    target.campgainRvType = null;
    target.swipeTarget = null;
    target.campgainListRefresh = null;
  }
}
