/*
 * Connects OrderConfirmActivity's annotated fields and its click handler to the views of its
 * layout. The constructor looks up each id in the source view, checks the view's type and stores
 * it in the matching field. The back view and the commit view also get click listeners that
 * forward to onViewClicked. unbind reverses this by clearing every field and both listeners, and
 * it may run only once per binding.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    private OrderConfirmActivity target;

    /**
     * These keep the two clickable views so that unbind can remove their listeners after the
     * activity's fields have been set to null.
     */
    private View view2131297341;
    private View view2131297367;

    @UiThread
    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
        // The window's decor view is the search root, so setContentView must already have run, as
        // it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming this description when the id is not in the
        // layout. castView fails the same way when the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
        target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
        view2131297341 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run again after
        // a handled click, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Fields without a click handler use findRequiredViewAsType, which finds the view and
        // checks its type in one call.
        target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
        target.orderConfirmTvVenue = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_venue, "field 'orderConfirmTvVenue'", TextView.class);
        target.orderConfirmTvType = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_type, "field 'orderConfirmTvType'", TextView.class);
        target.orderConfirmTvTime = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_time, "field 'orderConfirmTvTime'", TextView.class);
        target.orderConfirmLlInfo = Utils.findRequiredViewAsType(source, R.id.order_confirm_ll_info, "field 'orderConfirmLlInfo'", TextView.class);
        target.orderConfirmEtOrderName = Utils.findRequiredViewAsType(source, R.id.order_confirm_et_order_name, "field 'orderConfirmEtOrderName'", EditText.class);
        target.orderConfirmEtOrderPhone = Utils.findRequiredViewAsType(source, R.id.order_confirm_et_order_phone, "field 'orderConfirmEtOrderPhone'", EditText.class);
        target.orderConfirmTvPayPrice = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_pay_price, "field 'orderConfirmTvPayPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.order_confirm_rl_btn_commit, "field 'orderConfirmRlBtnCommit' and method 'onViewClicked'");
        target.orderConfirmRlBtnCommit = Utils.castView(view, R.id.order_confirm_rl_btn_commit, "field 'orderConfirmRlBtnCommit'", RelativeLayout.class);
        view2131297367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.orderConfirmTvTimeDown = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_time_down, "field 'orderConfirmTvTimeDown'", TextView.class);
        target.orderConfirmLlTimeDown = Utils.findRequiredViewAsType(source, R.id.order_confirm_ll_time_down, "field 'orderConfirmLlTimeDown'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderConfirmActivity target = this.target;
        // target is cleared before the fields, so a second call finds null and throws instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBack = null;
        target.navigationTitle = null;
        target.orderConfirmTvVenue = null;
        target.orderConfirmTvType = null;
        target.orderConfirmTvTime = null;
        target.orderConfirmLlInfo = null;
        target.orderConfirmEtOrderName = null;
        target.orderConfirmEtOrderPhone = null;
        target.orderConfirmTvPayPrice = null;
        target.orderConfirmRlBtnCommit = null;
        target.orderConfirmTvTimeDown = null;
        target.orderConfirmLlTimeDown = null;

        // Removing the listeners keeps a later click from reaching onViewClicked on an activity
        // whose view fields are now null.
        view2131297341.setOnClickListener(null);
        view2131297341 = null;
        view2131297367.setOnClickListener(null);
        view2131297367 = null;
    }
}
