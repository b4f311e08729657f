/*
 * Binds the five views of one MovieAdapter row, the poster image and four text views, onto the
 * holder by id, and unbind() clears them once.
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

public class MovieAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovieAdapter.ViewHolder target;

  @UiThread
  public MovieAdapter$ViewHolder_ViewBinding(MovieAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row lacks the id or holds
    // another view type.
    target.itemMovieIvPlot = Utils.findRequiredViewAsType(source, R.id.item_movie_iv_plot, "field 'itemMovieIvPlot'", ImageView.class);
    target.itemMovieTvName = Utils.findRequiredViewAsType(source, R.id.item_movie_tv_name, "field 'itemMovieTvName'", TextView.class);
    target.itemMovieTvStarring = Utils.findRequiredViewAsType(source, R.id.item_movie_tv_starring, "field 'itemMovieTvStarring'", TextView.class);
    target.itemMovieTvScore = Utils.findRequiredViewAsType(source, R.id.item_movie_tv_score, "field 'itemMovieTvScore'", TextView.class);
    target.itemMovieTvInto = Utils.findRequiredViewAsType(source, R.id.item_movie_tv_into, "field 'itemMovieTvInto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieAdapter.ViewHolder target = this.target;
    // The check runs before target is nulled, so only the first unbind() gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the holder's view references lets the row's views be released along with it.
    target.itemMovieIvPlot = null;
    target.itemMovieTvName = null;
    target.itemMovieTvStarring = null;
    target.itemMovieTvScore = null;
    target.itemMovieTvInto = null;
  }
}
