/*
 * Binds the fragment's RecyclerView field: the constructor looks up the required view by id in
 * source and assigns it to the target. unbind clears the field and drops the target.
 */
package briviza.fragment.venueweek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class OnlineVenueFragment_ViewBinding implements Unbinder {
    private OnlineVenueFragment target;

    @UiThread
    public OnlineVenueFragment_ViewBinding(OnlineVenueFragment target, View source) {
        this.target = target;

        target.onlineVenueRecycler = Utils.findRequiredViewAsType(source, R.id.online_venue_recycler, "field 'onlineVenueRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineVenueFragment target = this.target;
        // A second unbind call throws, because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onlineVenueRecycler = null;
    }
}
