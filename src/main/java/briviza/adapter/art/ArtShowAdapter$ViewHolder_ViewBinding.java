/*
 * Connects an ArtShowAdapter.ViewHolder to its row view. The constructor looks up one image view
 * and four text views by id and stores them in the holder's fields, and the lookup fails if a view
 * is absent or of another type. unbind clears the same five fields.
 */
package briviza.adapter.art;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class ArtShowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtShowAdapter.ViewHolder target;

  @UiThread
  public ArtShowAdapter$ViewHolder_ViewBinding(ArtShowAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each quoted field name appears in the error raised when that view is missing or of the wrong
    // type.
    target.idArtShowIv = Utils.findRequiredViewAsType(source, R.id.id_art_show_iv, "field 'idArtShowIv'", ImageView.class);
    target.idArtShowTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_show_tv_title, "field 'idArtShowTvTitle'", TextView.class);
    target.idArtShowTvAddress = Utils.findRequiredViewAsType(source, R.id.id_art_show_tv_address, "field 'idArtShowTvAddress'", TextView.class);
    target.idArtShowTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_show_tv_time, "field 'idArtShowTvTime'", TextView.class);
    target.idArtShowTvIntro = Utils.findRequiredViewAsType(source, R.id.id_art_show_tv_intro, "field 'idArtShowTvIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtShowAdapter.ViewHolder target = this.target;
    // unbind clears the target before the fields, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idArtShowIv = null;
    target.idArtShowTvTitle = null;
    target.idArtShowTvAddress = null;
    target.idArtShowTvTime = null;
    target.idArtShowTvIntro = null;
  }
}
