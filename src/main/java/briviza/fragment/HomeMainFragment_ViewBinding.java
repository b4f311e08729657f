/*
 * Binds a home-screen layout to a HomeMainFragment. The constructor looks up each view by id in
 * source, stores it in the fragment's field after a type check, and gives the clickable ones a
 * debounced listener that forwards to target.onViewClicked with the clicked View. Views that take
 * clicks are also kept in private fields, because unbind must remove their listeners after the
 * fragment's own fields are gone. Construct once with the inflated layout and unbind once when the
 * view is torn down, since a second unbind throws.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.youth.banner.Banner;

import briviza.view.MyGridView;

public class HomeMainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private HomeMainFragment target;

  /**
   * Kept only so unbind can detach listeners. The set covers every view given a listener,
   * including the wcx, museum and venue more buttons, which have no fragment field.
   */
  private View homeQuickBookView;
  private View homeQuickVenueView;
  private View homeQuickActivityView;
  private View homeQuickTaoView;
  private View idHomeTopSearchView;
  private View homeBookRlView;
  private View homeFilmRlView;
  private View homeBookTvMoreView;
  private View homeFilmTvMoreView;
  private View homeWcxTvMoreView;
  private View homeBookgoodLlBookView;
  private View homeBookgoodLlScanView;
  private View homeBookgoodLlPlanView;
  private View homeBookgoodLlBuyView;
  private View homeMuseumTvMoreView;
  private View homeVenueRlView;
  private View homeVenueTvMoreView;

  @UiThread
  public HomeMainFragment_ViewBinding(final HomeMainFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view across lookup, cast and listener setup.
    View view;
    // Display-only views are looked up and type-checked in one call. A missing id or a wrong view
    // class fails here, and the quoted description names the field in that error.
    target.bannerHome = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'bannerHome'", Banner.class);
    // Clickable views take two steps, finding the raw View and then casting it, so the same View
    // can be assigned to the fragment and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.home_quick_venue, "field 'homeQuickVenue' and method 'onViewClicked'");
    target.homeQuickVenue = Utils.castView(view, R.id.home_quick_venue, "field 'homeQuickVenue'", TextView.class);
    homeQuickVenueView = view;
    // Every listener forwards to the single onViewClicked and passes the clicked View, so the
    // fragment can tell the buttons apart. The debouncing base class drops repeat clicks that
    // arrive before it re-enables itself, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_quick_activity, "field 'homeQuickActivity' and method 'onViewClicked'");
    target.homeQuickActivity = Utils.castView(view, R.id.home_quick_activity, "field 'homeQuickActivity'", TextView.class);
    homeQuickActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_quick_book, "field 'homeQuickBook' and method 'onViewClicked'");
    target.homeQuickBook = Utils.castView(view, R.id.home_quick_book, "field 'homeQuickBook'", TextView.class);
    homeQuickBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_quick_tao, "field 'homeQuickTao' and method 'onViewClicked'");
    target.homeQuickTao = Utils.castView(view, R.id.home_quick_tao, "field 'homeQuickTao'", TextView.class);
    homeQuickTaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The art lists are bound as plain RecyclerView and ListView fields with no listener, and
    // nothing here sets their adapters.
    target.recyclerHomeArtHorizontal = Utils.findRequiredViewAsType(source, R.id.recycler_home_art_horizontal, "field 'recyclerHomeArtHorizontal'", RecyclerView.class);
    target.listHomeArtVertical = Utils.findRequiredViewAsType(source, R.id.list_home_art_vertical, "field 'listHomeArtVertical'", ListView.class);
    // This more button is cast to ImageView, while the book one below is a TextView. If the layout
    // uses another class, castView fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.home_film_tv_more, "field 'homeFilmTvMore' and method 'onViewClicked'");
    target.homeFilmTvMore = Utils.castView(view, R.id.home_film_tv_more, "field 'homeFilmTvMore'", ImageView.class);
    homeFilmTvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_book_tv_more, "field 'homeBookTvMore' and method 'onViewClicked'");
    target.homeBookTvMore = Utils.castView(view, R.id.home_book_tv_more, "field 'homeBookTvMore'", TextView.class);
    homeBookTvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Grid sections are bound as MyGridView, so the layout must use that class or a subclass of it
    // for the cast to pass.
    target.homeBookGv = Utils.findRequiredViewAsType(source, R.id.home_book_gv, "field 'homeBookGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.home_book_rl, "field 'homeBookRl' and method 'onViewClicked'");
    target.homeBookRl = Utils.castView(view, R.id.home_book_rl, "field 'homeBookRl'", RelativeLayout.class);
    homeBookRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The refresh layout and its scroll child are bound as plain fields with no listener, so any
    // refresh handling is left to the fragment.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.idHomeRefresh = Utils.findRequiredViewAsType(source, R.id.id_home_refresh, "field 'idHomeRefresh'", SwipeToLoadLayout.class);
    target.idHomeTopRv = Utils.findRequiredViewAsType(source, R.id.id_home_top_rv, "field 'idHomeTopRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_home_top_search, "field 'idHomeTopSearch' and method 'onViewClicked'");
    target.idHomeTopSearch = Utils.castView(view, R.id.id_home_top_search, "field 'idHomeTopSearch'", ImageView.class);
    idHomeTopSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerMuseum = Utils.findRequiredViewAsType(source, R.id.recycler_museum, "field 'recyclerMuseum'", RecyclerView.class);
    target.recyclerWc = Utils.findRequiredViewAsType(source, R.id.recycler_wcx, "field 'recyclerWc'", RecyclerView.class);
    target.homeCultureRecycler = Utils.findRequiredViewAsType(source, R.id.home_culture_recycler, "field 'homeCultureRecycler'", RecyclerView.class);
    target.homeVenueLl = Utils.findRequiredViewAsType(source, R.id.home_venue_ll, "field 'homeVenueLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_bookgood_ll_buy, "field 'homeBookgoodLlBuy' and method 'onViewClicked'");
    target.homeBookgoodLlBuy = Utils.castView(view, R.id.home_bookgood_ll_buy, "field 'homeBookgoodLlBuy'", LinearLayout.class);
    homeBookgoodLlBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bookgood_ll_plan, "field 'homeBookgoodLlPlan' and method 'onViewClicked'");
    target.homeBookgoodLlPlan = Utils.castView(view, R.id.home_bookgood_ll_plan, "field 'homeBookgoodLlPlan'", LinearLayout.class);
    homeBookgoodLlPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bookgood_ll_book, "field 'homeBookgoodLlBook' and method 'onViewClicked'");
    target.homeBookgoodLlBook = Utils.castView(view, R.id.home_bookgood_ll_book, "field 'homeBookgoodLlBook'", LinearLayout.class);
    homeBookgoodLlBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bookgood_ll_scan, "field 'homeBookgoodLlScan' and method 'onViewClicked'");
    target.homeBookgoodLlScan = Utils.castView(view, R.id.home_bookgood_ll_scan, "field 'homeBookgoodLlScan'", LinearLayout.class);
    homeBookgoodLlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.homeVenueRv = Utils.findRequiredViewAsType(source, R.id.home_venue_rv, "field 'homeVenueRv'", RecyclerView.class);
    target.homeFilmGv = Utils.findRequiredViewAsType(source, R.id.home_film_gv, "field 'homeFilmGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.home_film_rl, "field 'homeFilmRl' and method 'onViewClicked'");
    target.homeFilmRl = Utils.castView(view, R.id.home_film_rl, "field 'homeFilmRl'", RelativeLayout.class);
    homeFilmRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.homeBookLl = Utils.findRequiredViewAsType(source, R.id.home_book_ll, "field 'homeBookLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_venue_rl, "field 'homeVenueRl' and method 'onViewClicked'");
    target.homeVenueRl = Utils.castView(view, R.id.home_venue_rl, "field 'homeVenueRl'", RelativeLayout.class);
    homeVenueRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound for its click only. The description mentions just the method, no fragment field is
    // assigned, and the View lives only in the private field used by unbind.
    view = Utils.findRequiredView(source, R.id.home_wcx_tv_more, "method 'onViewClicked'");
    homeWcxTvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_museum_tv_more, "method 'onViewClicked'");
    homeMuseumTvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_venue_tv_more, "method 'onViewClicked'");
    homeVenueTvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, which is the only place the
   * bindings are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeMainFragment target = this.target;
    // target is null only after an earlier unbind, so a second call fails fast instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work below, so if anything later throws, a retry reports the
    // bindings as already cleared.
    this.target = null;

    // Drops every view reference the constructor gave the fragment, so the fragment no longer
    // holds on to views from a layout that is being discarded.
    target.bannerHome = null;
    target.homeQuickVenue = null;
    target.homeQuickActivity = null;
    target.homeQuickBook = null;
    target.homeQuickTao = null;
    target.recyclerHomeArtHorizontal = null;
    target.listHomeArtVertical = null;
    target.homeFilmTvMore = null;
    target.homeBookTvMore = null;
    target.homeBookGv = null;
    target.homeBookRl = null;
    target.swipeTarget = null;
    target.idHomeRefresh = null;
    target.idHomeTopRv = null;
    target.idHomeTopSearch = null;
    target.recyclerMuseum = null;
    target.recyclerWc = null;
    target.homeCultureRecycler = null;
    target.homeVenueLl = null;
    target.homeBookgoodLlBuy = null;
    target.homeBookgoodLlPlan = null;
    target.homeBookgoodLlBook = null;
    target.homeBookgoodLlScan = null;
    target.homeVenueRv = null;
    target.homeFilmGv = null;
    target.homeFilmRl = null;
    target.homeBookLl = null;
    target.homeVenueRl = null;

    // Each listener is an anonymous class that captures target, so a view that keeps it also keeps
    // the fragment reachable. Removing the listener before dropping the private reference breaks
    // that link. The order within this block does not matter, but every view given a listener in
    // the constructor must appear here.
    homeQuickBookView.setOnClickListener(null);
    homeQuickBookView = null;
    homeQuickVenueView.setOnClickListener(null);
    homeQuickVenueView = null;
    homeQuickActivityView.setOnClickListener(null);
    homeQuickActivityView = null;
    homeQuickTaoView.setOnClickListener(null);
    homeQuickTaoView = null;
    idHomeTopSearchView.setOnClickListener(null);
    idHomeTopSearchView = null;
    homeBookRlView.setOnClickListener(null);
    homeBookRlView = null;
    homeFilmRlView.setOnClickListener(null);
    homeFilmRlView = null;
    homeBookTvMoreView.setOnClickListener(null);
    homeBookTvMoreView = null;
    homeFilmTvMoreView.setOnClickListener(null);
    homeFilmTvMoreView = null;
    homeWcxTvMoreView.setOnClickListener(null);
    homeWcxTvMoreView = null;
    homeBookgoodLlBookView.setOnClickListener(null);
    homeBookgoodLlBookView = null;
    homeBookgoodLlScanView.setOnClickListener(null);
    homeBookgoodLlScanView = null;
    homeBookgoodLlPlanView.setOnClickListener(null);
    homeBookgoodLlPlanView = null;
    homeBookgoodLlBuyView.setOnClickListener(null);
    homeBookgoodLlBuyView = null;
    homeMuseumTvMoreView.setOnClickListener(null);
    homeMuseumTvMoreView = null;
    homeVenueRlView.setOnClickListener(null);
    homeVenueRlView = null;
    homeVenueTvMoreView.setOnClickListener(null);
    homeVenueTvMoreView = null;
  }
}
