/*
 * Connects MyCommentActivity to its layout for ButterKnife. The constructor looks up each bound id
 * under a root view, casts the view to the field's type and stores it on the activity. Six of the
 * views also get a debouncing click listener that calls the activity's single onClick. unbind
 * reverses this by nulling every view field and detaching those listeners. Binding must happen
 * after the layout is set, and unbind can run only once.
 */
package org.misaza.bwg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.tripbe.pulltorefresh.PullableListView;

public class MyCommentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MyCommentActivity target;

  /**
   * Each of these six fields keeps a view that was given a click listener, so that unbind can
   * remove the listener again.
   */
  private View view2131296337;

  private View view2131297706;

  private View view2131297686;

  private View view2131297685;

  private View view2131297689;

  private View view2131297707;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    // Searches the window's decor view, so any id in the activity's content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    // Stored for unbind; the listeners capture the final parameter instead.
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source. A
    // layout without one of these ids therefore stops binding here instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.btn_back_comment, "field 'btnBack' and method 'onClick'");
    // castView checks the found view against the field's declared class before the assignment.
    target.btnBack = Utils.castView(view, R.id.btn_back_comment, "field 'btnBack'", ImageButton.class);
    view2131296337 = view;
    // DebouncingOnClickListener drops rapid repeated clicks; doClick forwards the clicked view,
    // and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same pattern follows for tv_delete, tv_btn_museum, tv_btn_culture, tv_cannal and
    // tv_delete_all, and all six listeners call the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131297706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_museum, "field 'tvBtnMuseum' and method 'onClick'");
    target.tvBtnMuseum = Utils.castView(view, R.id.tv_btn_museum, "field 'tvBtnMuseum'", TextView.class);
    view2131297686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgUnDataOut = Utils.findRequiredViewAsType(source, R.id.img_un_data_out, "field 'imgUnDataOut'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_culture, "field 'tvBtnCulture' and method 'onClick'");
    target.tvBtnCulture = Utils.castView(view, R.id.tv_btn_culture, "field 'tvBtnCulture'", TextView.class);
    view2131297685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgTimeOut = Utils.findRequiredViewAsType(source, R.id.img_time_out, "field 'imgTimeOut'", ImageView.class);
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'relTop'", LinearLayout.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.lvEvent = Utils.findRequiredViewAsType(source, R.id.lv_event, "field 'lvEvent'", PullableListView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshListLayout.class);
    target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", LinearLayout.class);
    target.linFaile = Utils.findRequiredViewAsType(source, R.id.lin_faile, "field 'linFaile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cannal, "field 'tvCannal' and method 'onClick'");
    target.tvCannal = Utils.castView(view, R.id.tv_cannal, "field 'tvCannal'", TextView.class);
    view2131297689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onClick'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", TextView.class);
    view2131297707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relDelete = Utils.findRequiredViewAsType(source, R.id.rel_delete, "field 'relDelete'", RelativeLayout.class);
  }

  /**
   * Reverses the constructor; CallSuper marks that an override must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCommentActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.btnBack = null;
    target.tvDelete = null;
    target.tvBigTitle = null;
    target.tvBtnMuseum = null;
    target.imgUnDataOut = null;
    target.tvBtnCulture = null;
    target.imgTimeOut = null;
    target.relTop = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.lvEvent = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.refreshView = null;
    target.linMain = null;
    target.linFaile = null;
    target.tvCannal = null;
    target.tvDeleteAll = null;
    target.relDelete = null;

    // Removing each listener also drops its reference to the activity; the saved view field is
    // then cleared.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131297706.setOnClickListener(null);
    view2131297706 = null;
    view2131297686.setOnClickListener(null);
    view2131297686 = null;
    view2131297685.setOnClickListener(null);
    view2131297685 = null;
    view2131297689.setOnClickListener(null);
    view2131297689 = null;
    view2131297707.setOnClickListener(null);
    view2131297707 = null;
  }
}
