/*
 * Connects each annotated field of VenueInfoActivity to its view in the layout and wires the
 * navigation back and phone row views to onViewClicked. The one-argument constructor uses the
 * window's decor view as the root, so it needs setContentView to have run first. Each lookup goes
 * through ButterKnife's Utils, which finds a required view by id and casts it to the field's type,
 * using the description text in its error. unbind clears every field and both listeners and works
 * once; a second call finds target null and throws IllegalStateException.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.flyco.tablayout.CommonTabLayout;

import briviza.view.MyListView;

public class VenueInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; set to null by unbind itself.
   */
  private VenueInfoActivity target;

  /**
   * Views with click listeners are kept only so unbind can remove those listeners.
   */
  private View navigationBackView;

  private View venueInfoLlPhoneView;

  @UiThread
  public VenueInfoActivity_ViewBinding(VenueInfoActivity target) {
    // The decor view is the window's root, so every id in the activity layout is searched under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VenueInfoActivity_ViewBinding(final VenueInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing-view error states
    // everything that needed this view.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    navigationBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks and passes the view to doClick, which
    // forwards it so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which does the lookup and the
    // cast in one call.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.venueInfoWeek = Utils.findRequiredViewAsType(source, R.id.venue_info_week, "field 'venueInfoWeek'", LinearLayout.class);
    target.venueInfoKindCtl = Utils.findRequiredViewAsType(source, R.id.venue_info_kind_ctl, "field 'venueInfoKindCtl'", CommonTabLayout.class);
    target.venueInfoFl = Utils.findRequiredViewAsType(source, R.id.venue_info_fl, "field 'venueInfoFl'", FrameLayout.class);
    target.venueInfoLlOtherDevice = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_other_device, "field 'venueInfoLlOtherDevice'", LinearLayout.class);
    target.venueInfoLlOtherService = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_other_service, "field 'venueInfoLlOtherService'", LinearLayout.class);
    target.venueInfoIvImage = Utils.findRequiredViewAsType(source, R.id.venue_info_iv_image, "field 'venueInfoIvImage'", ImageView.class);
    target.venueInfoTvName = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_name, "field 'venueInfoTvName'", TextView.class);
    target.venueInfoTvPrice = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_price, "field 'venueInfoTvPrice'", TextView.class);
    target.venueInfoLlTips = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_tips, "field 'venueInfoLlTips'", LinearLayout.class);
    target.venueInfoTvTips = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_tips, "field 'venueInfoTvTips'", TextView.class);
    target.venueInfoTvAddress = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_address, "field 'venueInfoTvAddress'", TextView.class);
    target.venueInfoTvDevice = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_device, "field 'venueInfoTvDevice'", TextView.class);
    target.venueInfoTvOtherService = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_other_service, "field 'venueInfoTvOtherService'", TextView.class);
    target.venueInfoIvOtherLine = Utils.findRequiredViewAsType(source, R.id.venue_info_iv_other_line, "field 'venueInfoIvOtherLine'", ImageView.class);
    target.venueInfoWebIntro = Utils.findRequiredViewAsType(source, R.id.venue_info_web_intro, "field 'venueInfoWebIntro'", WebView.class);
    target.venueInfoLlIntro = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_intro, "field 'venueInfoLlIntro'", LinearLayout.class);
    target.venueInfoLvComment = Utils.findRequiredViewAsType(source, R.id.venue_info_lv_comment, "field 'venueInfoLvComment'", MyListView.class);
    target.venueInfoLlNoComments = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_no_comments, "field 'venueInfoLlNoComments'", LinearLayout.class);
    target.myScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScroll'", ScrollView.class);
    target.culturePeopleRefresh = Utils.findRequiredViewAsType(source, R.id.culture_people_refresh, "field 'culturePeopleRefresh'", RecyclerView.class);
    target.venueInfoLlInstructors = Utils.findRequiredViewAsType(source, R.id.venue_info_ll_instructors, "field 'venueInfoLlInstructors'", LinearLayout.class);
    target.venueInfoTvPhone = Utils.findRequiredViewAsType(source, R.id.venue_info_tv_phone, "field 'venueInfoTvPhone'", TextView.class);
    // Same pattern as navigation_back: the phone row is both a bound field and a click source
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.venue_info_ll_phone, "field 'venueInfoLlPhone' and method 'onViewClicked'");
    target.venueInfoLlPhone = Utils.castView(view, R.id.venue_info_ll_phone, "field 'venueInfoLlPhone'", LinearLayout.class);
    venueInfoLlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.venueInfoPhoneLine = Utils.findRequiredViewAsType(source, R.id.venue_info_phone_line, "field 'venueInfoPhoneLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueInfoActivity target = this.target;
    // Guard against a second unbind; the exception text states the bindings are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    // Nulling every field drops the activity's references to its views once binding ends.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.venueInfoWeek = null;
    target.venueInfoKindCtl = null;
    target.venueInfoFl = null;
    target.venueInfoLlOtherDevice = null;
    target.venueInfoLlOtherService = null;
    target.venueInfoIvImage = null;
    target.venueInfoTvName = null;
    target.venueInfoTvPrice = null;
    target.venueInfoLlTips = null;
    target.venueInfoTvTips = null;
    target.venueInfoTvAddress = null;
    target.venueInfoTvDevice = null;
    target.venueInfoTvOtherService = null;
    target.venueInfoIvOtherLine = null;
    target.venueInfoWebIntro = null;
    target.venueInfoLlIntro = null;
    target.venueInfoLvComment = null;
    target.venueInfoLlNoComments = null;
    target.myScroll = null;
    target.culturePeopleRefresh = null;
    target.venueInfoLlInstructors = null;
    target.venueInfoTvPhone = null;
    target.venueInfoLlPhone = null;
    target.venueInfoPhoneLine = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that capture target.
    navigationBackView.setOnClickListener(null);
    navigationBackView = null;
    venueInfoLlPhoneView.setOnClickListener(null);
    venueInfoLlPhoneView = null;
  }
}
