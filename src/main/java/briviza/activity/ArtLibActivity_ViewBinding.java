/*
 * Fills ArtLibActivity's fifteen view fields from its layout and connects two clickable views, the
 * back bar and the audio button, to the same onViewClicked method. Because both listeners pass the
 * clicked view, the activity tells the two apart by that argument. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches a given root. unbind clears
 * every field and both listeners, and it may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.MyListView;
import briviza.view.MyPlayer;

public class ArtLibActivity_ViewBinding implements Unbinder {
  private ArtLibActivity target;

  /**
   * Keeps the back bar so unbind can remove its listener.
   */
  private View view2131297341;

  /**
   * Keeps the audio button for the same reason.
   */
  private View view2131296679;

  @UiThread
  public ArtLibActivity_ViewBinding(ArtLibActivity target) {
    // Looks up views from the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtLibActivity_ViewBinding(final ArtLibActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // Debounced so rapid repeat taps on the back bar are filtered; the clicked view is passed on
    // so onViewClicked can tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    // The cast checks the view against the custom MyPlayer type and fails with the field
    // description if the layout holds another type.
    target.idVideoView = Utils.findRequiredViewAsType(source, R.id.id_video_view, "field 'idVideoView'", MyPlayer.class);
    target.idAudioView = Utils.findRequiredViewAsType(source, R.id.id_audio_view, "field 'idAudioView'", RelativeLayout.class);
    // The same view fills the idArtLibBtnAudio field and receives the shared click handler, so the
    // layout must use an ImageView at this id.
    view = Utils.findRequiredView(source, R.id.id_art_lib_btn_audio, "field 'idArtLibBtnAudio' and method 'onViewClicked'");
    target.idArtLibBtnAudio = Utils.castView(view, R.id.id_art_lib_btn_audio, "field 'idArtLibBtnAudio'", ImageView.class);
    view2131296679 = view;
    // Routes to the same onViewClicked as the back bar; a change to that method's dispatch on the
    // view must keep both cases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.idArtLibTvAudioTitle = Utils.findRequiredViewAsType(source, R.id.id_art_lib_tv_audio_title, "field 'idArtLibTvAudioTitle'", TextView.class);
    target.idArtLibSbAudio = Utils.findRequiredViewAsType(source, R.id.id_art_lib_sb_audio, "field 'idArtLibSbAudio'", SeekBar.class);
    target.idArtLibTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.id_art_lib_tv_current_time, "field 'idArtLibTvCurrentTime'", TextView.class);
    target.idArtLibTvTotalTime = Utils.findRequiredViewAsType(source, R.id.id_art_lib_tv_total_time, "field 'idArtLibTvTotalTime'", TextView.class);
    target.idArtLibLvProgramList = Utils.findRequiredViewAsType(source, R.id.id_art_lib_lv_program_list, "field 'idArtLibLvProgramList'", MyListView.class);
    target.idArtLibTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_lib_tv_title, "field 'idArtLibTvTitle'", TextView.class);
    target.idArtLibWebContent = Utils.findRequiredViewAsType(source, R.id.id_art_lib_Web_content, "field 'idArtLibWebContent'", WebView.class);
    target.idArtLibLlIntro = Utils.findRequiredViewAsType(source, R.id.id_art_lib_ll_intro, "field 'idArtLibLlIntro'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtLibActivity target = this.target;
    // Calling unbind twice throws, because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.idVideoView = null;
    target.idAudioView = null;
    target.idArtLibBtnAudio = null;
    target.idArtLibTvAudioTitle = null;
    target.idArtLibSbAudio = null;
    target.idArtLibTvCurrentTime = null;
    target.idArtLibTvTotalTime = null;
    target.idArtLibLvProgramList = null;
    target.idArtLibTvTitle = null;
    target.idArtLibWebContent = null;
    target.idArtLibLlIntro = null;

    // Both stored views have their listeners detached, so neither keeps the activity reachable
    // after the bindings are cleared.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
  }
}
