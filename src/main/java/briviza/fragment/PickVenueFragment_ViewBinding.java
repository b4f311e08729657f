/*
 * Connects PickVenueFragment's five view fields to views in an inflated layout and releases them
 * again. The constructor looks up each id in the given root view and casts it to the field's type,
 * failing when a view is missing or has another type. unbind nulls the same fields and drops the
 * fragment reference.
 */
package briviza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.venue.view.MoveLayout;
import briviza.view.venue.view.VenueView;

public class PickVenueFragment_ViewBinding implements Unbinder {
    private PickVenueFragment target;

    @UiThread
    public PickVenueFragment_ViewBinding(PickVenueFragment target, View source) {
        // The reference is kept so unbind can clear the same fields later.
        this.target = target;

        target.pickVenueView = Utils.findRequiredViewAsType(source, R.id.pick_venue_view, "field 'pickVenueView'", VenueView.class);
        target.moveLayout = Utils.findRequiredViewAsType(source, R.id.moveLayout, "field 'moveLayout'", MoveLayout.class);
        target.pickVenueReadyOrder = Utils.findRequiredViewAsType(source, R.id.pick_venue_ready_order, "field 'pickVenueReadyOrder'", HorizontalScrollView.class);
        target.pickVenueOrderBtn = Utils.findRequiredViewAsType(source, R.id.pick_venue_order_btn, "field 'pickVenueOrderBtn'", TextView.class);
        target.pickVenueLlTips = Utils.findRequiredViewAsType(source, R.id.pick_venue_ll_tips, "field 'pickVenueLlTips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickVenueFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickVenueView = null;
        target.moveLayout = null;
        target.pickVenueReadyOrder = null;
        target.pickVenueOrderBtn = null;
        target.pickVenueLlTips = null;
    }
}
