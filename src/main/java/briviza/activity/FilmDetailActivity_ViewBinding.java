/*
 * Connects FilmDetailActivity to its layout. The constructors look up each annotated view by id
 * under a root view, store it in the activity's fields and attach click listeners that forward to
 * onViewClicked. unbind reverses this, clearing the fields and listeners so the activity no longer
 * holds the views. The binding must be created after setContentView, because lookups on a layout
 * without these ids fail, and unbind may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class FilmDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its being null afterwards is what makes a second unbind throw.
   */
  private FilmDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back view.
   */
  private View view2131297341;

  /**
   * Same role for the order button view.
   */
  private View view2131296586;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public FilmDetailActivity_ViewBinding(FilmDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmDetailActivity_ViewBinding(final FilmDetailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field and method if the id is absent, instead
    // of leaving a null field.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    // castView checks that the view is a RelativeLayout and fails with the field name if it is
    // not.
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener ignores clicks that follow the first one too closely, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers only need a type-checked lookup.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.filmDetailIvPoster = Utils.findRequiredViewAsType(source, R.id.film_detail_iv_poster, "field 'filmDetailIvPoster'", ImageView.class);
    target.filmDetailTvName = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_name, "field 'filmDetailTvName'", TextView.class);
    target.filmDetailRb = Utils.findRequiredViewAsType(source, R.id.film_detail_rb, "field 'filmDetailRb'", RatingBar.class);
    target.filmDetailTvScore = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_score, "field 'filmDetailTvScore'", TextView.class);
    target.filmDetailTvReleaseTime = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_release_time, "field 'filmDetailTvReleaseTime'", TextView.class);
    target.filmDetailTvType = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_type, "field 'filmDetailTvType'", TextView.class);
    target.filmDetailTvVersion = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_version, "field 'filmDetailTvVersion'", TextView.class);
    target.filmDetailTvArea = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_area, "field 'filmDetailTvArea'", TextView.class);
    target.filmDetailTvDuration = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_duration, "field 'filmDetailTvDuration'", TextView.class);
    target.filmDetailTvDirector = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_director, "field 'filmDetailTvDirector'", TextView.class);
    target.filmDetailTvStarring = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_starring, "field 'filmDetailTvStarring'", TextView.class);
    target.filmDetailTvPlot = Utils.findRequiredViewAsType(source, R.id.film_detail_tv_plot, "field 'filmDetailTvPlot'", TextView.class);
    // The second clickable view shares onViewClicked with the back view.
    view = Utils.findRequiredView(source, R.id.film_detail_btn_order, "field 'filmDetailBtnOrder' and method 'onViewClicked'");
    target.filmDetailBtnOrder = Utils.castView(view, R.id.film_detail_btn_order, "field 'filmDetailBtnOrder'", TextView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmDetailActivity target = this.target;
    // Calling unbind twice is an error, detected through the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.filmDetailIvPoster = null;
    target.filmDetailTvName = null;
    target.filmDetailRb = null;
    target.filmDetailTvScore = null;
    target.filmDetailTvReleaseTime = null;
    target.filmDetailTvType = null;
    target.filmDetailTvVersion = null;
    target.filmDetailTvArea = null;
    target.filmDetailTvDuration = null;
    target.filmDetailTvDirector = null;
    target.filmDetailTvStarring = null;
    target.filmDetailTvPlot = null;
    target.filmDetailBtnOrder = null;

    // Listener removal needs the saved view references because the activity's fields were already
    // nulled above.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
  }
}
