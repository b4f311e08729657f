/*
 * Binds the 17 annotated view fields of TaoCultureActivity from a root view and sends clicks on
 * the back and order views to the activity's onViewClicked. Each lookup fails at once if its id is
 * missing or the view has the wrong type. unbind() nulls every one of those fields and detaches
 * both listeners, and it may run only once per binding.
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

public class TaoCultureActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; a null value marks the binding as already cleared.
   */
  private TaoCultureActivity target;

  /**
   * Holds the back view so unbind can remove its click listener; the next field does the same for
   * the order view.
   */
  private View view2131297341;

  private View view2131296826;

  @UiThread
  public TaoCultureActivity_ViewBinding(TaoCultureActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaoCultureActivity_ViewBinding(final TaoCultureActivity target, View source) {
    this.target = target;

    View view;
    // A missing navigation_back id throws here, naming both the field and the click method in the
    // message.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // Debounced, so quick repeated taps on back call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups only assign fields; no listeners are attached to them.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.idTaoCultureImg = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_img, "field 'idTaoCultureImg'", ImageView.class);
    target.idTaoCultureTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_title, "field 'idTaoCultureTvTitle'", TextView.class);
    target.idTaoCultureTvTeam = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_team, "field 'idTaoCultureTvTeam'", TextView.class);
    target.idTaoCultureTvDuration = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_duration, "field 'idTaoCultureTvDuration'", TextView.class);
    target.idTaoCultureTvPrice = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_price, "field 'idTaoCultureTvPrice'", TextView.class);
    target.idTaoCultureTvContactPeople = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_contact_people, "field 'idTaoCultureTvContactPeople'", TextView.class);
    target.idTaoCultureTvContactTel = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_tv_contact_tel, "field 'idTaoCultureTvContactTel'", TextView.class);
    // The three WebViews are bound like the other fields; SetUi configures their settings later.
    target.idTaoCultureWvContent = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_wv_content, "field 'idTaoCultureWvContent'", WebView.class);
    target.idTaoCultureWvTeam = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_wv_team, "field 'idTaoCultureWvTeam'", WebView.class);
    target.idTaoCultureWvNotice = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_wv_notice, "field 'idTaoCultureWvNotice'", WebView.class);
    // The order view is the second and last clickable view; its listener shares onViewClicked with
    // the back view.
    view = Utils.findRequiredView(source, R.id.id_tao_culture_tv_order, "field 'idTaoCultureTvOrder' and method 'onViewClicked'");
    target.idTaoCultureTvOrder = Utils.castView(view, R.id.id_tao_culture_tv_order, "field 'idTaoCultureTvOrder'", TextView.class);
    view2131296826 = view;
    // onViewClicked tells the two callers apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Team section container that SetUi hides for the equipment and train categories.
    target.llTeamIntro = Utils.findRequiredViewAsType(source, R.id.ll_team_intro, "field 'llTeamIntro'", LinearLayout.class);
    // Heading whose text SetUi changes for the equipment and train categories.
    target.idTaoCultureContentIntroTxt = Utils.findRequiredViewAsType(source, R.id.id_tao_culture_content_intro_txt, "field 'idTaoCultureContentIntroTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoCultureActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 17 fields so the activity no longer references these views.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idTaoCultureImg = null;
    target.idTaoCultureTvTitle = null;
    target.idTaoCultureTvTeam = null;
    target.idTaoCultureTvDuration = null;
    target.idTaoCultureTvPrice = null;
    target.idTaoCultureTvContactPeople = null;
    target.idTaoCultureTvContactTel = null;
    target.idTaoCultureWvContent = null;
    target.idTaoCultureWvTeam = null;
    target.idTaoCultureWvNotice = null;
    target.idTaoCultureTvOrder = null;
    target.llTeamIntro = null;
    target.idTaoCultureContentIntroTxt = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // target.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
  }
}
