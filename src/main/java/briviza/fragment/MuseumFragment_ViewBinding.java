/*
 * Connects MuseumFragment's fields to the views in its inflated layout and routes clicks on the
 * language label, search icon and scan icon to onViewClicked. The constructor does the lookups and
 * attaches the listeners, and unbind undoes both.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class MuseumFragment_ViewBinding implements Unbinder {
  private MuseumFragment target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View view2131296778;

  private View view2131296779;

  private View view2131296777;

  /**
   * Required lookups fail with an exception naming the field when a view id is missing from the
   * layout, so layout and fields must stay in step.
   */
  @UiThread
  public MuseumFragment_ViewBinding(final MuseumFragment target, View source) {
    this.target = target;

    View view;
    target.idMuseumTopTitle = Utils.findRequiredViewAsType(source, R.id.id_museum_top_title, "field 'idMuseumTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_museum_top_language, "field 'idMuseumTopLanguage' and method 'onViewClicked'");
    target.idMuseumTopLanguage = Utils.castView(view, R.id.id_museum_top_language, "field 'idMuseumTopLanguage'", TextView.class);
    view2131296778 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then passes the
    // view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_museum_top_search, "field 'idMuseumTopSearch' and method 'onViewClicked'");
    target.idMuseumTopSearch = Utils.castView(view, R.id.id_museum_top_search, "field 'idMuseumTopSearch'", ImageView.class);
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.idMuseumBigBg = Utils.findRequiredViewAsType(source, R.id.id_museum_big_bg, "field 'idMuseumBigBg'", ImageView.class);
    target.idMuseumBigBg2 = Utils.findRequiredViewAsType(source, R.id.id_museum_big_bg_2, "field 'idMuseumBigBg2'", ImageView.class);
    target.idMuseumRvCard = Utils.findRequiredViewAsType(source, R.id.id_museum_rv_card, "field 'idMuseumRvCard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_museum_scan, "field 'idMuseumScan' and method 'onViewClicked'");
    target.idMuseumScan = Utils.castView(view, R.id.id_museum_scan, "field 'idMuseumScan'", ImageView.class);
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuseumFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.idMuseumTopTitle = null;
    target.idMuseumTopLanguage = null;
    target.idMuseumTopSearch = null;
    target.idMuseumBigBg = null;
    target.idMuseumBigBg2 = null;
    target.idMuseumRvCard = null;
    target.idMuseumScan = null;

    // Removing each listener breaks the link from the view back to the fragment.
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
  }
}
