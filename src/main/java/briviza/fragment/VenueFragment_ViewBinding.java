/*
 * Binds each annotated field of VenueFragment to its view in the inflated layout, looked up by id
 * and cast to the field's type. It also routes clicks on the three filter bars to onViewClicked
 * through ButterKnife's debouncing listener. The three clickable views are kept so unbind can
 * remove their listeners. unbind nulls every bound field and may run only once.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class VenueFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private VenueFragment target;

  /**
   * These hold the click views only so unbind can detach their listeners.
   */
  private View venueListLlFilterTimeView;
  private View venueListLlFilterTypeView;
  private View venueListLlFilterView;

  /**
   * A view that is missing or of the wrong type fails here with an exception naming the field, so
   * the layout must contain every id listed below.
   */
  @UiThread
  public VenueFragment_ViewBinding(final VenueFragment target, View source) {
    this.target = target;

    View view;
    target.venueListTvFilterTime = Utils.findRequiredViewAsType(source, R.id.venue_list_tv_filter_time, "field 'venueListTvFilterTime'", TextView.class);
    target.venueListIvFilterTime = Utils.findRequiredViewAsType(source, R.id.venue_list_iv_filter_time, "field 'venueListIvFilterTime'", ImageView.class);
    // The filter bars are looked up as plain views and then cast, because the same view also
    // receives the click listener; its description names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.venue_list_ll_filter_time, "field 'venueListLlFilterTime' and method 'onViewClicked'");
    target.venueListLlFilterTime = Utils.castView(view, R.id.venue_list_ll_filter_time, "field 'venueListLlFilterTime'", LinearLayout.class);
    venueListLlFilterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.venueListTvFilter = Utils.findRequiredViewAsType(source, R.id.venue_list_tv_filter, "field 'venueListTvFilter'", TextView.class);
    target.venueListIvFilter = Utils.findRequiredViewAsType(source, R.id.venue_list_iv_filter, "field 'venueListIvFilter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.venue_list_ll_filter, "field 'venueListLlFilter' and method 'onViewClicked'");
    target.venueListLlFilter = Utils.castView(view, R.id.venue_list_ll_filter, "field 'venueListLlFilter'", LinearLayout.class);
    venueListLlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.venueListTvFilterType = Utils.findRequiredViewAsType(source, R.id.venue_list_tv_filter_type, "field 'venueListTvFilterType'", TextView.class);
    target.venueListIvFilterType = Utils.findRequiredViewAsType(source, R.id.venue_list_iv_filter_type, "field 'venueListIvFilterType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.venue_list_ll_filter_type, "field 'venueListLlFilterType' and method 'onViewClicked'");
    target.venueListLlFilterType = Utils.castView(view, R.id.venue_list_ll_filter_type, "field 'venueListLlFilterType'", LinearLayout.class);
    venueListLlFilterTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.venueListRefresh = Utils.findRequiredViewAsType(source, R.id.venue_list_refresh, "field 'venueListRefresh'", SwipeToLoadLayout.class);
    target.showLine = Utils.findRequiredViewAsType(source, R.id.show_line, "field 'showLine'", ImageView.class);
    // grayLayout is declared as a plain View, so it needs no cast.
    target.grayLayout = Utils.findRequiredView(source, R.id.gray_layout, "field 'grayLayout'");
    target.venueListLl = Utils.findRequiredViewAsType(source, R.id.venue_list_ll, "field 'venueListLl'", LinearLayout.class);
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException. Detaching the
   * listeners afterwards stops clicks from reaching the fragment once its fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    VenueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.venueListTvFilterTime = null;
    target.venueListIvFilterTime = null;
    target.venueListLlFilterTime = null;
    target.venueListTvFilter = null;
    target.venueListIvFilter = null;
    target.venueListLlFilter = null;
    target.venueListTvFilterType = null;
    target.venueListIvFilterType = null;
    target.venueListLlFilterType = null;
    target.swipeTarget = null;
    target.venueListRefresh = null;
    target.showLine = null;
    target.grayLayout = null;
    target.venueListLl = null;

    venueListLlFilterTimeView.setOnClickListener(null);
    venueListLlFilterTimeView = null;
    venueListLlFilterView.setOnClickListener(null);
    venueListLlFilterView = null;
    venueListLlFilterTypeView.setOnClickListener(null);
    venueListLlFilterTypeView = null;
  }
}
