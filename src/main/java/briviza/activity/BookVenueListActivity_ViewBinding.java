/*
 * Connects a BookVenueListActivity to its layout. The constructor finds the back button, tab
 * layout and frame container in the given root view and stores them in the activity's fields. It
 * also makes a back-button click call the activity's onViewClicked. unbind undoes this exactly
 * once, and a second call throws.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.flyco.tablayout.CommonTabLayout;

public class BookVenueListActivity_ViewBinding implements Unbinder {
  private BookVenueListActivity target;

  /**
   * Keeps the back button so unbind can still detach its listener after the activity fields are
   * nulled.
   */
  private View view2131298004;

  @UiThread
  public BookVenueListActivity_ViewBinding(BookVenueListActivity target) {
    // The window's decor view is the search root, so each bound id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookVenueListActivity_ViewBinding(final BookVenueListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.venue_list_back, "field 'venueListBack' and method 'onViewClicked'");
    target.venueListBack = Utils.castView(view, R.id.venue_list_back, "field 'venueListBack'", RelativeLayout.class);
    view2131298004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idTabView = Utils.findRequiredViewAsType(source, R.id.id_tab_view, "field 'idTabView'", CommonTabLayout.class);
    target.flChange = Utils.findRequiredViewAsType(source, R.id.fl_change, "field 'flChange'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookVenueListActivity target = this.target;
    // A null target means unbind already ran; it is the only guard against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.venueListBack = null;
    target.idTabView = null;
    target.flChange = null;

    // Listener removal uses the stored view because target.venueListBack was just set to null
    // above.
    view2131298004.setOnClickListener(null);
    view2131298004 = null;
  }
}
