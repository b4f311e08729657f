/*
 * Binds the nine views of an order-list row into OrderListAdapter.ViewHolder and clears them
 * again. The constructor looks up each id in the inflated row through ButterKnife's
 * Utils.findRequiredViewAsType, which throws with the quoted field name when an id is missing or
 * has another view type. unbind nulls the same fields and drops the holder reference, so each
 * binding object can be unbound once.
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

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private OrderListAdapter.ViewHolder target;

    @UiThread
    public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup casts to the field's declared type; the quoted text is used only in the
        // error message when the lookup fails.
        target.itemOrderTvName = Utils.findRequiredViewAsType(source, R.id.item_order_tv_name, "field 'itemOrderTvName'", TextView.class);
        target.itemOrderTvPrice = Utils.findRequiredViewAsType(source, R.id.item_order_tv_price, "field 'itemOrderTvPrice'", TextView.class);
        target.itemOrderTvTime = Utils.findRequiredViewAsType(source, R.id.item_order_tv_time, "field 'itemOrderTvTime'", TextView.class);
        target.itemOrderTvOrderTime = Utils.findRequiredViewAsType(source, R.id.item_order_tv_order_time, "field 'itemOrderTvOrderTime'", TextView.class);
        target.itemOrderIvVenue = Utils.findRequiredViewAsType(source, R.id.item_order_iv_venue, "field 'itemOrderIvVenue'", ImageView.class);
        target.itemOrderIvStatus = Utils.findRequiredViewAsType(source, R.id.item_order_iv_status, "field 'itemOrderIvStatus'", ImageView.class);
        target.itemOrderBtnDetail = Utils.findRequiredViewAsType(source, R.id.item_order_btn_detail, "field 'itemOrderBtnDetail'", TextView.class);
        target.itemOrderTvStatus = Utils.findRequiredViewAsType(source, R.id.item_order_tv_status, "field 'itemOrderTvStatus'", TextView.class);
        target.itemOrderDotDetail = Utils.findRequiredViewAsType(source, R.id.item_order_dot_detail, "field 'itemOrderDotDetail'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderListAdapter.ViewHolder target = this.target;
        // A repeated call throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the holder no longer keeps the row's views reachable.
        target.itemOrderTvName = null;
        target.itemOrderTvPrice = null;
        target.itemOrderTvTime = null;
        target.itemOrderTvOrderTime = null;
        target.itemOrderIvVenue = null;
        target.itemOrderIvStatus = null;
        target.itemOrderBtnDetail = null;
        target.itemOrderTvStatus = null;
        target.itemOrderDotDetail = null;
    }
}
