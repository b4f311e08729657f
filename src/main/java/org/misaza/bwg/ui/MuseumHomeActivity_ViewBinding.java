/*
 * Binds MuseumHomeActivity's views by id for ButterKnife.bind. The constructor looks up each
 * required view under the source view, casts it into the activity's field, and gives the four
 * clickable views a DebouncingOnClickListener that forwards to the activity's onClick. Those four
 * views are also kept in fields so that unbind can detach their listeners; unbind clears the
 * activity's six view fields and may run once.
 */
package org.misaza.bwg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class MuseumHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private MuseumHomeActivity target;

  private View view2131296344;

  private View view2131296345;

  private View view2131297334;

  private View view2131296447;

  @UiThread
  public MuseumHomeActivity_ViewBinding(MuseumHomeActivity target) {
    // With only the activity given, the lookup root is the window's decor view, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuseumHomeActivity_ViewBinding(final MuseumHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this text, naming the field and method,
    // goes into that error.
    view = Utils.findRequiredView(source, R.id.btn_bwg_back, "field 'btnBwgBack' and method 'onClick'");
    target.btnBwgBack = Utils.castView(view, R.id.btn_bwg_back, "field 'btnBwgBack'", ImageButton.class);
    view2131296344 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, then passes the view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and the recycler have no click binding, so they are only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bwg_search, "field 'btnBwgSearch' and method 'onClick'");
    target.btnBwgSearch = Utils.castView(view, R.id.btn_bwg_search, "field 'btnBwgSearch'", ImageButton.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.museumRecycler = Utils.findRequiredViewAsType(source, R.id.museum_recycler, "field 'museumRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.museum_qr_code, "field 'museumQrCode' and method 'onClick'");
    target.museumQrCode = Utils.castView(view, R.id.museum_qr_code, "field 'museumQrCode'", ImageView.class);
    view2131297334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_language, "field 'btnSwitchLanguage' and method 'onClick'");
    target.btnSwitchLanguage = Utils.castView(view, R.id.btn_switch_language, "field 'btnSwitchLanguage'", TextView.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuseumHomeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBwgBack = null;
    target.tvTitle = null;
    target.btnBwgSearch = null;
    target.museumRecycler = null;
    target.museumQrCode = null;
    target.btnSwitchLanguage = null;

    // Removing the listeners drops their references to the activity before the fields are nulled.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131297334.setOnClickListener(null);
    view2131297334 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
