/*
 * Connects IndexFragment's fields to its layout: the banner and three image views. Clicks on the
 * images go to target.onClick through debouncing listeners. The constructor keeps each clickable
 * view so unbind() can later drop its listener. unbind() clears the fragment's fields and
 * listeners, and a second call throws IllegalStateException.
 */
package cn.belnotro.wenhua.shenghuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Kept apart from the target's fields so unbind() can still reach the views to remove their
   * click listeners.
   */
  private View indexCultureView;
  private View indexMuseumView;
  private View indexEventView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    target.indexBanner = Utils.findRequiredViewAsType(source, R.id.index_banner, "field 'indexBanner'", Banner.class);
    // A missing id makes this throw, with the description naming the field and method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.index_culture, "field 'indexCulture' and method 'onClick'");
    target.indexCulture = Utils.castView(view, R.id.index_culture, "field 'indexCulture'", ImageView.class);
    indexCultureView = view;
    // The debouncing listener drops quick repeat clicks before passing the view to the fragment's
    // shared onClick, which tells the images apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_museum, "field 'indexMuseum' and method 'onClick'");
    target.indexMuseum = Utils.castView(view, R.id.index_museum, "field 'indexMuseum'", ImageView.class);
    indexMuseumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_event, "field 'indexEvent' and method 'onClick'");
    target.indexEvent = Utils.castView(view, R.id.index_event, "field 'indexEvent'", ImageView.class);
    indexEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind() hit the check above.
    this.target = null;

    target.indexBanner = null;
    target.indexCulture = null;
    target.indexMuseum = null;
    target.indexEvent = null;

    indexCultureView.setOnClickListener(null);
    indexCultureView = null;
    indexMuseumView.setOnClickListener(null);
    indexMuseumView = null;
    indexEventView.setOnClickListener(null);
    indexEventView = null;
  }
}
