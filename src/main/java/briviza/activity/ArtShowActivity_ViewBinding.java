/*
 * Connects an ArtShowActivity to its inflated layout. The constructor looks up each required view
 * by resource id and stores it in the matching activity field. Clicks on the back button and on
 * the order text view are routed to the activity's onViewClicked. unbind reverses this by clearing
 * every field and both listeners, and it works once per binding: a second call throws.
 * Construction needs the layout to be set first so the views can be found.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.MyListView;

public class ArtShowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private ArtShowActivity target;

  /**
   * Back-button view kept so unbind can detach its click listener after the activity field is
   * cleared.
   */
  private View view2131297341;

  /**
   * Order view, kept for the same reason as the back-button view.
   */
  private View view2131296664;

  /**
   * Searches the whole window's decor view, so each id may sit anywhere in the activity's window.
   */
  @UiThread
  public ArtShowActivity_ViewBinding(ArtShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or the view is of another class, so the layout and
   * these field types must change together; the quoted string names the field in that error.
   */
  @UiThread
  public ArtShowActivity_ViewBinding(final ArtShowActivity target, View source) {
    this.target = target;

    View view;
    // The raw view is fetched and cast in two steps, rather than in one typed lookup, because it
    // is also kept in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both clickable views call this one method, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idArtEventHeadImg = Utils.findRequiredViewAsType(source, R.id.id_art_event_head_img, "field 'idArtEventHeadImg'", ImageView.class);
    target.idArtEventTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_title, "field 'idArtEventTvTitle'", TextView.class);
    target.idArtEventTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_time, "field 'idArtEventTvTime'", TextView.class);
    target.idArtEventTvAddress = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_address, "field 'idArtEventTvAddress'", TextView.class);
    target.idArtEventTvType = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_type, "field 'idArtEventTvType'", TextView.class);
    target.idArtEventTvTxtDetail = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_txt_detail, "field 'idArtEventTvTxtDetail'", TextView.class);
    target.idArtEventWv = Utils.findRequiredViewAsType(source, R.id.id_art_event_wv, "field 'idArtEventWv'", WebView.class);
    target.idArtEventTvNotesContent = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_notes_content, "field 'idArtEventTvNotesContent'", TextView.class);
    target.idArtEventLlNotes = Utils.findRequiredViewAsType(source, R.id.id_art_event_ll_notes, "field 'idArtEventLlNotes'", LinearLayout.class);
    target.idArtEventTvSignTime = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_sign_time, "field 'idArtEventTvSignTime'", TextView.class);
    target.idArtEventTvPeopleNumber = Utils.findRequiredViewAsType(source, R.id.id_art_event_tv_people_number, "field 'idArtEventTvPeopleNumber'", TextView.class);
    target.idArtEventLlSignUp = Utils.findRequiredViewAsType(source, R.id.id_art_event_ll_sign_up, "field 'idArtEventLlSignUp'", LinearLayout.class);
    target.idArtEventLv = Utils.findRequiredViewAsType(source, R.id.id_art_event_lv, "field 'idArtEventLv'", MyListView.class);
    target.idArtEventLlNoComments = Utils.findRequiredViewAsType(source, R.id.id_art_event_ll_no_comments, "field 'idArtEventLlNoComments'", LinearLayout.class);
    target.idArtEventLlComment = Utils.findRequiredViewAsType(source, R.id.id_art_event_ll_comment, "field 'idArtEventLlComment'", LinearLayout.class);
    // Same pattern as the back button: the order view is both a bound field and a click source.
    view = Utils.findRequiredView(source, R.id.id_art_event_tv_order, "field 'idArtEventTvOrder' and method 'onViewClicked'");
    target.idArtEventTvOrder = Utils.castView(view, R.id.id_art_event_tv_order, "field 'idArtEventTvOrder'", TextView.class);
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.idArtEventLlIntro = Utils.findRequiredViewAsType(source, R.id.id_art_event_ll_intro, "field 'idArtEventLlIntro'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before anything else, so a repeated unbind fails at the null check
    // instead of touching the views again.
    ArtShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be freed even if the activity object is still
    // reachable.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idArtEventHeadImg = null;
    target.idArtEventTvTitle = null;
    target.idArtEventTvTime = null;
    target.idArtEventTvAddress = null;
    target.idArtEventTvType = null;
    target.idArtEventTvTxtDetail = null;
    target.idArtEventWv = null;
    target.idArtEventTvNotesContent = null;
    target.idArtEventLlNotes = null;
    target.idArtEventTvSignTime = null;
    target.idArtEventTvPeopleNumber = null;
    target.idArtEventLlSignUp = null;
    target.idArtEventLv = null;
    target.idArtEventLlNoComments = null;
    target.idArtEventLlComment = null;
    target.idArtEventTvOrder = null;
    target.idArtEventLlIntro = null;

    // The anonymous listeners hold the activity, so they are detached before the kept views are
    // released.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
  }
}
