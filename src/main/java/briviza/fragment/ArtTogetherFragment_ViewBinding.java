/*
 * Connects the fragment's annotated fields to views in its layout and sends clicks on the search
 * icon and the filter button to onViewClicked. The constructor looks up each view and fails if one
 * is missing or has the wrong type. It keeps the two clickable views so that unbind can remove
 * their listeners and null every field.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.flyco.tablayout.SlidingTabLayout;

public class ArtTogetherFragment_ViewBinding implements Unbinder {
  private ArtTogetherFragment target;

  /**
   * Kept only so that unbind can remove the search icon's click listener.
   */
  private View view2131296706;

  /**
   * Kept only so that unbind can remove the filter button's click listener.
   */
  private View view2131296654;

  @UiThread
  public ArtTogetherFragment_ViewBinding(final ArtTogetherFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is absent or the view has a different type.
    target.idArtTopTitle = Utils.findRequiredViewAsType(source, R.id.id_art_top_title, "field 'idArtTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_art_top_search, "field 'idArtTopSearch' and method 'onViewClicked'");
    target.idArtTopSearch = Utils.castView(view, R.id.id_art_top_search, "field 'idArtTopSearch'", ImageView.class);
    view2131296706 = view;
    // A debounced listener, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idArtTab = Utils.findRequiredViewAsType(source, R.id.id_art_tab, "field 'idArtTab'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.id_art_btn_filter, "field 'idArtBtnFilter' and method 'onViewClicked'");
    target.idArtBtnFilter = Utils.castView(view, R.id.id_art_btn_filter, "field 'idArtBtnFilter'", LinearLayout.class);
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idArtViewpager = Utils.findRequiredViewAsType(source, R.id.id_art_viewpager, "field 'idArtViewpager'", ViewPager.class);
    target.idArtTopLl = Utils.findRequiredViewAsType(source, R.id.id_art_top_ll, "field 'idArtTopLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtTogetherFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idArtTopTitle = null;
    target.idArtTopSearch = null;
    target.idArtTab = null;
    target.idArtBtnFilter = null;
    target.idArtViewpager = null;
    target.idArtTopLl = null;

    // Removing the listeners drops the views' references back to the fragment.
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
  }
}
