/*
 * Connects a BookResultActivity to its inflated layout. The constructor fills every annotated
 * field from the source view and attaches a click listener to three of those views: the back
 * button, the title row and the address row. Each of these listeners forwards to the activity's
 * single onViewClicked. unbind clears all fields and detaches the three listeners; a second call
 * throws because the target reference is already null.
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

public class BookResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which marks this binding as spent.
   */
  private BookResultActivity target;

  /**
   * Back-button view kept only so unbind can remove its listener.
   */
  private View view2131297341;

  /**
   * Title-row view kept for listener removal at unbind.
   */
  private View view2131296727;

  /**
   * Address-row view kept for listener removal at unbind.
   */
  private View view2131296723;

  /**
   * Uses the window's decor view as the lookup root, so the activity must already have called
   * setContentView.
   */
  @UiThread
  public BookResultActivity_ViewBinding(BookResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in field order. Any missing id or wrong view class throws at once, leaving the
   * fields after it unset, so this must run after the layout is inflated.
   */
  @UiThread
  public BookResultActivity_ViewBinding(final BookResultActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, cast into the field, kept for unbind and then given a listener;
    // the typed one-step lookup is used only for views without a click handler.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // Clicks pass through a debouncing listener, so a second tap before the first has been handled
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views reach the same method, so the activity distinguishes them by
        // the clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idBookResultLlCheck = Utils.findRequiredViewAsType(source, R.id.id_book_result_ll_check, "field 'idBookResultLlCheck'", LinearLayout.class);
    target.idBookResultTvJoinTime = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_join_time, "field 'idBookResultTvJoinTime'", TextView.class);
    target.idBookResultLlAgree = Utils.findRequiredViewAsType(source, R.id.id_book_result_ll_agree, "field 'idBookResultLlAgree'", LinearLayout.class);
    target.idBookResultTvReason = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_reason, "field 'idBookResultTvReason'", TextView.class);
    target.idBookResultLlRefuse = Utils.findRequiredViewAsType(source, R.id.id_book_result_ll_refuse, "field 'idBookResultLlRefuse'", LinearLayout.class);
    target.idBookResultTvTitle = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_title, "field 'idBookResultTvTitle'", TextView.class);
    // The title row follows the same find, cast, keep and listen sequence as the back button.
    view = Utils.findRequiredView(source, R.id.id_book_result_ll_title, "field 'idBookResultLlTitle' and method 'onViewClicked'");
    target.idBookResultLlTitle = Utils.castView(view, R.id.id_book_result_ll_title, "field 'idBookResultLlTitle'", LinearLayout.class);
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.idBookResultTvDoingTime = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_doing_time, "field 'idBookResultTvDoingTime'", TextView.class);
    target.idBookResultTvAddress = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_address, "field 'idBookResultTvAddress'", TextView.class);
    // The address row is the third and last clickable view, and it is bound in the same way.
    view = Utils.findRequiredView(source, R.id.id_book_result_ll_address, "field 'idBookResultLlAddress' and method 'onViewClicked'");
    target.idBookResultLlAddress = Utils.castView(view, R.id.id_book_result_ll_address, "field 'idBookResultLlAddress'", LinearLayout.class);
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.idBookResultTvName = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_name, "field 'idBookResultTvName'", TextView.class);
    target.idBookResultTvNum = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_num, "field 'idBookResultTvNum'", TextView.class);
    target.idBookResultTvPhone = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_phone, "field 'idBookResultTvPhone'", TextView.class);
    target.idBookResultTvTimeBook = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_time_book, "field 'idBookResultTvTimeBook'", TextView.class);
    target.idBookResultTvRemark = Utils.findRequiredViewAsType(source, R.id.id_book_result_tv_remark, "field 'idBookResultTvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before the fields are cleared, so a repeated call is rejected by the
    // check above rather than clearing twice.
    BookResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references stops the activity from keeping its old view tree alive.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idBookResultLlCheck = null;
    target.idBookResultTvJoinTime = null;
    target.idBookResultLlAgree = null;
    target.idBookResultTvReason = null;
    target.idBookResultLlRefuse = null;
    target.idBookResultTvTitle = null;
    target.idBookResultLlTitle = null;
    target.idBookResultTvDoingTime = null;
    target.idBookResultTvAddress = null;
    target.idBookResultLlAddress = null;
    target.idBookResultTvName = null;
    target.idBookResultTvNum = null;
    target.idBookResultTvPhone = null;
    target.idBookResultTvTimeBook = null;
    target.idBookResultTvRemark = null;

    // Listeners are detached before the kept views are released, since each anonymous listener
    // holds the activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
  }
}
