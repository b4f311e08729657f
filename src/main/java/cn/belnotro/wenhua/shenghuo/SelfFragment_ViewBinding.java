/*
 * Wires SelfFragment's view fields to views found in a source view by resource id, and routes
 * clicks on twenty of them to the fragment's single onClick method. The constructor does every
 * lookup in one pass. Each plain field is found and cast. Each clickable one is also kept in a
 * private View field and given a debounced listener that forwards to target.onClick. unbind must
 * follow the constructor and may run only once: it nulls all 29 fragment fields, then detaches and
 * drops the twenty listeners. The target field tells both methods whether the bindings are live.
 */
package cn.belnotro.wenhua.shenghuo;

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

import com.belnotro.util.CircularImage;

public class SelfFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is non-null from construction until unbind, and unbind
   * uses null here to detect a second call.
   */
  private SelfFragment target;

  /**
   * Each of these twenty fields holds the uncast view that received a click listener. unbind needs
   * them to remove the listeners, because by then it has already nulled the fragment's typed
   * fields.
   */
  private View btnLoginView;
  private View btnLogoutView;
  private View btnMySignupView;
  private View btnMyCollectView;
  private View btnMyFollowView;
  private View btnMyMemoryView;
  private View btnMyCommentView;
  private View btnMyNewsView;
  private View relMapView;
  private View relPublicView;
  private View tvFeedBackView;
  private View tvAboutView;
  private View tvClearView;
  private View btnSettingView;
  private View btnManagerView;
  private View btnMyOrderView;
  private View btnBookActivityView;
  private View btnBookTaoView;
  private View btnMyselfArtCommentView;
  private View btnMyselfVenueCommentView;

  /**
   * Must run on the main thread. A missing id or a view of the wrong class makes ButterKnife's
   * Utils throw an exception naming the quoted description, so the layout behind source must
   * contain every id used here.
   */
  @UiThread
  public SelfFragment_ViewBinding(final SelfFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is bound as CircularImage and gets no listener.
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", CircularImage.class);
    // For clickable views the lookup and the cast are split: the plain View is needed for the
    // listener and for btnLoginView, and the cast result is needed for the fragment field.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // Every listener in this constructor calls the same target.onClick with the clicked view, so
    // that method must tell the twenty sources apart by the view it receives.
    // DebouncingOnClickListener calls doClick as the handler and holds back rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // relLogin and layoutTop are bound for the fragment's own use and take no clicks.
    target.relLogin = Utils.findRequiredViewAsType(source, R.id.rel_login, "field 'relLogin'", RelativeLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_my_signup, "field 'btnMySignup' and method 'onClick'");
    target.btnMySignup = Utils.castView(view, R.id.btn_my_signup, "field 'btnMySignup'", LinearLayout.class);
    btnMySignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_collect, "field 'btnMyCollect' and method 'onClick'");
    target.btnMyCollect = Utils.castView(view, R.id.btn_my_collect, "field 'btnMyCollect'", LinearLayout.class);
    btnMyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_follow, "field 'btnMyFollow' and method 'onClick'");
    target.btnMyFollow = Utils.castView(view, R.id.btn_my_follow, "field 'btnMyFollow'", LinearLayout.class);
    btnMyFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_memory, "field 'btnMyMemory' and method 'onClick'");
    // The declared class decides the cast: btnMyMemory and btnMyComment are RelativeLayouts while
    // their neighbours are LinearLayouts. Changing a view's class in the layout therefore means
    // changing the class here and in the fragment field.
    target.btnMyMemory = Utils.castView(view, R.id.btn_my_memory, "field 'btnMyMemory'", RelativeLayout.class);
    btnMyMemoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_comment, "field 'btnMyComment' and method 'onClick'");
    target.btnMyComment = Utils.castView(view, R.id.btn_my_comment, "field 'btnMyComment'", RelativeLayout.class);
    btnMyCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_news, "field 'btnMyNews' and method 'onClick'");
    target.btnMyNews = Utils.castView(view, R.id.btn_my_news, "field 'btnMyNews'", TextView.class);
    btnMyNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three text views and the three after relMap take no clicks; in this group only relMap
    // and relPublic forward clicks.
    target.tvWeixin1 = Utils.findRequiredViewAsType(source, R.id.tv_weixin1, "field 'tvWeixin1'", TextView.class);
    target.tvMapGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_map_guanzhu, "field 'tvMapGuanzhu'", TextView.class);
    target.tvIsMapGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_is_map_guanzhu, "field 'tvIsMapGuanzhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_map, "field 'relMap' and method 'onClick'");
    target.relMap = Utils.castView(view, R.id.rel_map, "field 'relMap'", RelativeLayout.class);
    relMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvWeixin2 = Utils.findRequiredViewAsType(source, R.id.tv_weixin2, "field 'tvWeixin2'", TextView.class);
    target.tvPublicGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_public_guanzhu, "field 'tvPublicGuanzhu'", TextView.class);
    target.tvIsPublicGuanzhu = Utils.findRequiredViewAsType(source, R.id.tv_is_public_guanzhu, "field 'tvIsPublicGuanzhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_public, "field 'relPublic' and method 'onClick'");
    target.relPublic = Utils.castView(view, R.id.rel_public, "field 'relPublic'", RelativeLayout.class);
    relPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feed_back, "field 'tvFeedBack' and method 'onClick'");
    target.tvFeedBack = Utils.castView(view, R.id.tv_feed_back, "field 'tvFeedBack'", TextView.class);
    tvFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onClick'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    // btnSetting is the only view here cast to ImageView.
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manager, "field 'btnManager' and method 'onClick'");
    target.btnManager = Utils.castView(view, R.id.btn_manager, "field 'btnManager'", TextView.class);
    btnManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_order, "field 'btnMyOrder' and method 'onClick'");
    target.btnMyOrder = Utils.castView(view, R.id.btn_my_order, "field 'btnMyOrder'", LinearLayout.class);
    btnMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_activity, "field 'btnBookActivity' and method 'onClick'");
    target.btnBookActivity = Utils.castView(view, R.id.btn_book_activity, "field 'btnBookActivity'", LinearLayout.class);
    btnBookActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_tao, "field 'btnBookTao' and method 'onClick'");
    target.btnBookTao = Utils.castView(view, R.id.btn_book_tao, "field 'btnBookTao'", LinearLayout.class);
    btnBookTaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myself_art_comment, "field 'btnMyselfArtComment' and method 'onClick'");
    target.btnMyselfArtComment = Utils.castView(view, R.id.btn_myself_art_comment, "field 'btnMyselfArtComment'", LinearLayout.class);
    btnMyselfArtCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myself_venue_comment, "field 'btnMyselfVenueComment' and method 'onClick'");
    target.btnMyselfVenueComment = Utils.castView(view, R.id.btn_myself_venue_comment, "field 'btnMyselfVenueComment'", LinearLayout.class);
    btnMyselfVenueCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment fields so the double-call check above holds; the
    // rest of the method works on the local copy.
    this.target = null;

    // Nulling the fragment's view fields stops it from keeping views alive after its view is gone;
    // fragment code that reads these fields after unbind sees null.
    target.imAvatar = null;
    target.btnLogin = null;
    target.btnLogout = null;
    target.relLogin = null;
    target.layoutTop = null;
    target.btnMySignup = null;
    target.btnMyCollect = null;
    target.btnMyFollow = null;
    target.btnMyMemory = null;
    target.btnMyComment = null;
    target.btnMyNews = null;
    target.tvWeixin1 = null;
    target.tvMapGuanzhu = null;
    target.tvIsMapGuanzhu = null;
    target.relMap = null;
    target.tvWeixin2 = null;
    target.tvPublicGuanzhu = null;
    target.tvIsPublicGuanzhu = null;
    target.relPublic = null;
    target.tvFeedBack = null;
    target.tvAbout = null;
    target.tvClear = null;
    target.btnSetting = null;
    target.btnManager = null;
    target.btnMyOrder = null;
    target.btnBookActivity = null;
    target.btnBookTao = null;
    target.btnMyselfArtComment = null;
    target.btnMyselfVenueComment = null;

    // Each listener is an anonymous class that captures the fragment, so clearing it breaks the
    // reference from view to fragment; the view field is then dropped too.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    btnMySignupView.setOnClickListener(null);
    btnMySignupView = null;
    btnMyCollectView.setOnClickListener(null);
    btnMyCollectView = null;
    btnMyFollowView.setOnClickListener(null);
    btnMyFollowView = null;
    btnMyMemoryView.setOnClickListener(null);
    btnMyMemoryView = null;
    btnMyCommentView.setOnClickListener(null);
    btnMyCommentView = null;
    btnMyNewsView.setOnClickListener(null);
    btnMyNewsView = null;
    relMapView.setOnClickListener(null);
    relMapView = null;
    relPublicView.setOnClickListener(null);
    relPublicView = null;
    tvFeedBackView.setOnClickListener(null);
    tvFeedBackView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnManagerView.setOnClickListener(null);
    btnManagerView = null;
    btnMyOrderView.setOnClickListener(null);
    btnMyOrderView = null;
    btnBookActivityView.setOnClickListener(null);
    btnBookActivityView = null;
    btnBookTaoView.setOnClickListener(null);
    btnBookTaoView = null;
    btnMyselfArtCommentView.setOnClickListener(null);
    btnMyselfArtCommentView = null;
    btnMyselfVenueCommentView.setOnClickListener(null);
    btnMyselfVenueCommentView = null;
  }
}
