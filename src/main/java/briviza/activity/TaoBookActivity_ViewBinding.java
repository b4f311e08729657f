/*
 * Binds TaoBookActivity's views from a root view into the activity's fields and routes clicks on
 * four of them (back, show time, confirm, cancel) to the activity's single onViewClicked method.
 * The constructor looks up each view by id, and a missing id or wrong type fails at once through
 * ButterKnife's Utils. unbind() later clears those fields and detaches the four listeners. A
 * binding is meant to be unbound once, since the cleared target marks it as spent.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class TaoBookActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private TaoBookActivity target;

  /**
   * Holds the navigation back view so unbind can remove its click listener; the other three View
   * fields below do the same for the show-time, confirm and cancel views.
   */
  private View view2131297341;

  private View view2131296820;

  private View view2131296819;

  private View view2131296818;

  @UiThread
  public TaoBookActivity_ViewBinding(TaoBookActivity target) {
    // Uses the window's decor view as the lookup root, so this only works after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaoBookActivity_ViewBinding(final TaoBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the hierarchy; the description string is used
    // only to name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    // castView checks that the found view is a RelativeLayout before assigning it to the activity
    // field.
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, so onViewClicked must branch on the view's id
        // to tell them apart.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step; fields bound this way
    // get no click listener.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idTaoBookEtName = Utils.findRequiredViewAsType(source, R.id.id_tao_book_et_name, "field 'idTaoBookEtName'", EditText.class);
    target.idTaoBookEtPhone = Utils.findRequiredViewAsType(source, R.id.id_tao_book_et_phone, "field 'idTaoBookEtPhone'", EditText.class);
    target.idTaoBookEtMail = Utils.findRequiredViewAsType(source, R.id.id_tao_book_et_mail, "field 'idTaoBookEtMail'", EditText.class);
    // Show-time view is both stored in a field and wired for clicks, like the back view.
    view = Utils.findRequiredView(source, R.id.id_tao_book_tv_show_time, "field 'idTaoBookTvShowTime' and method 'onViewClicked'");
    target.idTaoBookTvShowTime = Utils.castView(view, R.id.id_tao_book_tv_show_time, "field 'idTaoBookTvShowTime'", TextView.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idTaoBookEtNum = Utils.findRequiredViewAsType(source, R.id.id_tao_book_et_num, "field 'idTaoBookEtNum'", EditText.class);
    target.idTaoBookEtAddress = Utils.findRequiredViewAsType(source, R.id.id_tao_book_et_address, "field 'idTaoBookEtAddress'", EditText.class);
    // Confirm view: same pattern, its listener also feeds onViewClicked.
    view = Utils.findRequiredView(source, R.id.id_tao_book_tv_confirm, "field 'idTaoBookTvConfirm' and method 'onViewClicked'");
    target.idTaoBookTvConfirm = Utils.castView(view, R.id.id_tao_book_tv_confirm, "field 'idTaoBookTvConfirm'", TextView.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel view: the last of the four clickable views.
    view = Utils.findRequiredView(source, R.id.id_tao_book_tv_cancel, "field 'idTaoBookTvCancel' and method 'onViewClicked'");
    target.idTaoBookTvCancel = Utils.castView(view, R.id.id_tao_book_tv_cancel, "field 'idTaoBookTvCancel'", TextView.class);
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoBookActivity target = this.target;
    // Throws on a second call, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the state check above sees null on any later call.
    this.target = null;

    // Nulling the activity's view fields lets the activity stop referencing views from its old
    // layout.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idTaoBookEtName = null;
    target.idTaoBookEtPhone = null;
    target.idTaoBookEtMail = null;
    target.idTaoBookTvShowTime = null;
    target.idTaoBookEtNum = null;
    target.idTaoBookEtAddress = null;
    target.idTaoBookTvConfirm = null;
    target.idTaoBookTvCancel = null;

    // Each anonymous listener captures target, so removing it from the view drops the view's
    // reference back to the activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
  }
}
