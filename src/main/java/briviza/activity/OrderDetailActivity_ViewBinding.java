/*
 * Binds the order detail screen's views into the fields of an OrderDetailActivity and sends clicks
 * on seven of them to its single onViewClicked method. The constructor looks up each view in
 * source by id and casts it to the field's type. For each clickable view it also keeps the View in
 * one of the view... fields and installs a debouncing listener. unbind later nulls the activity's
 * fields, detaches those seven listeners and drops the kept references. Construct after the layout
 * is in place; unbind can succeed only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind, which is how a second unbind call is detected.
   */
  private OrderDetailActivity target;

  /**
   * Each of the seven view... fields keeps one clickable view so unbind can remove its listener;
   * all are assigned only in the two-argument constructor.
   */
  private View view2131297341;

  private View view2131297344;

  private View view2131297383;

  private View view2131297375;

  private View view2131297374;

  private View view2131297377;

  private View view2131297376;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content hierarchy, meaning this runs after setContentView.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Each lookup is required, so a missing id or a view
   * of the wrong type throws, naming the field in the message, and leaves the activity only partly
   * bound.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once as a plain View so the same instance can be cast into the
    // field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // Every listener forwards the clicked view to the same onViewClicked, which must tell the
    // seven views apart by v, for example by its id. DebouncingOnClickListener filters out repeat
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one call and get no listener, so unbind only has to
    // null their fields.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_right_image, "field 'navigationRightImage' and method 'onViewClicked'");
    target.navigationRightImage = Utils.castView(view, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    view2131297344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderDetailTvName = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_name, "field 'orderDetailTvName'", TextView.class);
    target.orderDetailTvPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_price, "field 'orderDetailTvPrice'", TextView.class);
    target.orderDetailTvType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_type, "field 'orderDetailTvType'", TextView.class);
    target.orderDetailTvDate = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_date, "field 'orderDetailTvDate'", TextView.class);
    target.orderDetailTvVenueInfo = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_venue_info, "field 'orderDetailTvVenueInfo'", TextView.class);
    target.orderDetailTvOrderTime = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_time, "field 'orderDetailTvOrderTime'", TextView.class);
    target.orderDetailTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_number, "field 'orderDetailTvOrderNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_tv_address, "field 'orderDetailTvAddress' and method 'onViewClicked'");
    target.orderDetailTvAddress = Utils.castView(view, R.id.order_detail_tv_address, "field 'orderDetailTvAddress'", TextView.class);
    view2131297383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderDetailIvQrCode = Utils.findRequiredViewAsType(source, R.id.order_detail_iv_qr_code, "field 'orderDetailIvQrCode'", ImageView.class);
    target.orderDetailTvCode = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_code, "field 'orderDetailTvCode'", TextView.class);
    target.orderDetailTvStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_status, "field 'orderDetailTvStatus'", TextView.class);
    target.orderDetailLlFinished = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_finished, "field 'orderDetailLlFinished'", LinearLayout.class);
    // The cancel, agree, disagree and comment buttons are bound as TextView, so the layout may use
    // any TextView subclass for them.
    view = Utils.findRequiredView(source, R.id.order_detail_btn_cancel, "field 'orderDetailBtnCancel' and method 'onViewClicked'");
    target.orderDetailBtnCancel = Utils.castView(view, R.id.order_detail_btn_cancel, "field 'orderDetailBtnCancel'", TextView.class);
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderDetailLlCancel = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_cancel, "field 'orderDetailLlCancel'", LinearLayout.class);
    target.orderDetailTvReason = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_reason, "field 'orderDetailTvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_btn_agree, "field 'orderDetailBtnAgree' and method 'onViewClicked'");
    target.orderDetailBtnAgree = Utils.castView(view, R.id.order_detail_btn_agree, "field 'orderDetailBtnAgree'", TextView.class);
    view2131297374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_btn_disagree, "field 'orderDetailBtnDisagree' and method 'onViewClicked'");
    target.orderDetailBtnDisagree = Utils.castView(view, R.id.order_detail_btn_disagree, "field 'orderDetailBtnDisagree'", TextView.class);
    view2131297377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderDetailLlAgree = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_agree, "field 'orderDetailLlAgree'", LinearLayout.class);
    target.orderDetailLlReason = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_reason, "field 'orderDetailLlReason'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.order_detail_btn_comment, "field 'orderDetailBtnComment' and method 'onViewClicked'");
    target.orderDetailBtnComment = Utils.castView(view, R.id.order_detail_btn_comment, "field 'orderDetailBtnComment'", TextView.class);
    view2131297376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target first, then every bound field, then the seven listeners. Afterwards the activity
   * holds no views, and the views no longer hold the activity through the anonymous listeners that
   * captured it.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.orderDetailTvName = null;
    target.orderDetailTvPrice = null;
    target.orderDetailTvType = null;
    target.orderDetailTvDate = null;
    target.orderDetailTvVenueInfo = null;
    target.orderDetailTvOrderTime = null;
    target.orderDetailTvOrderNumber = null;
    target.orderDetailTvAddress = null;
    target.orderDetailIvQrCode = null;
    target.orderDetailTvCode = null;
    target.orderDetailTvStatus = null;
    target.orderDetailLlFinished = null;
    target.orderDetailBtnCancel = null;
    target.orderDetailLlCancel = null;
    target.orderDetailTvReason = null;
    target.orderDetailBtnAgree = null;
    target.orderDetailBtnDisagree = null;
    target.orderDetailLlAgree = null;
    target.orderDetailLlReason = null;
    target.orderDetailBtnComment = null;

    // Each listener is removed before its reference is dropped, because these fields are the only
    // handles this class keeps to the views that carry the listeners.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131297344.setOnClickListener(null);
    view2131297344 = null;
    view2131297383.setOnClickListener(null);
    view2131297383 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
    view2131297374.setOnClickListener(null);
    view2131297374 = null;
    view2131297377.setOnClickListener(null);
    view2131297377 = null;
    view2131297376.setOnClickListener(null);
    view2131297376 = null;
  }
}
