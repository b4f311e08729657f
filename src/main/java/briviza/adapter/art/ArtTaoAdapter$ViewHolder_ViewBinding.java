/*
 * Fills in the view fields of an ArtTaoAdapter.ViewHolder from one row view, and clears them again
 * on unbind. The constructor looks up each of the seven views by resource id inside the source
 * view and casts it to the field's type: the cover ImageView and six TextViews, including the
 * order view. unbind releases the holder reference first, then sets every field back to null.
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

public class ArtTaoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding writes; it becomes null once unbind runs, and that null is
   * what marks the binding as cleared.
   */
  private ArtTaoAdapter.ViewHolder target;

  @UiThread
  public ArtTaoAdapter$ViewHolder_ViewBinding(ArtTaoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife's Utils throws if the id is not found under source or
    // the view is not of the given class, and it puts the quoted field name in the message.
    target.idArtTaoIv = Utils.findRequiredViewAsType(source, R.id.id_art_tao_iv, "field 'idArtTaoIv'", ImageView.class);
    target.idArtTaoTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_tao_tv_title, "field 'idArtTaoTvTitle'", TextView.class);
    target.idArtTaoBtnOrder = Utils.findRequiredViewAsType(source, R.id.id_art_tao_btn_order, "field 'idArtTaoBtnOrder'", TextView.class);
    target.idArtTaoTvTeam = Utils.findRequiredViewAsType(source, R.id.id_art_tao_tv_team, "field 'idArtTaoTvTeam'", TextView.class);
    target.idArtTaoTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_tao_tv_time, "field 'idArtTaoTvTime'", TextView.class);
    target.idArtTaoTvPrice = Utils.findRequiredViewAsType(source, R.id.id_art_tao_tv_price, "field 'idArtTaoTvPrice'", TextView.class);
    target.idArtTaoTvOrg = Utils.findRequiredViewAsType(source, R.id.id_art_tao_tv_org, "field 'idArtTaoTvOrg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtTaoAdapter.ViewHolder target = this.target;
    // A second unbind call fails here rather than quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idArtTaoIv = null;
    target.idArtTaoTvTitle = null;
    target.idArtTaoBtnOrder = null;
    target.idArtTaoTvTeam = null;
    target.idArtTaoTvTime = null;
    target.idArtTaoTvPrice = null;
    target.idArtTaoTvOrg = null;
  }
}
