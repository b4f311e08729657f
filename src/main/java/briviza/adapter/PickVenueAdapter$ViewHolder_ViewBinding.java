/*
 * Binds the week label, the day label and the underline image of a date-filter row into
 * PickVenueAdapter.ViewHolder, and clears them on unbind. Each lookup throws with the quoted field
 * name if its id is missing or has another view type.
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

public class PickVenueAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PickVenueAdapter.ViewHolder target;

    @UiThread
    public PickVenueAdapter$ViewHolder_ViewBinding(PickVenueAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemDateWeeks = Utils.findRequiredViewAsType(source, R.id.item_date_weeks, "field 'itemDateWeeks'", TextView.class);
        target.itemDateDay = Utils.findRequiredViewAsType(source, R.id.item_date_day, "field 'itemDateDay'", TextView.class);
        target.itemDateLine = Utils.findRequiredViewAsType(source, R.id.item_date_line, "field 'itemDateLine'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PickVenueAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are cleared, so a repeated call fails at the check above.
        this.target = null;

        target.itemDateWeeks = null;
        target.itemDateDay = null;
        target.itemDateLine = null;
    }
}
