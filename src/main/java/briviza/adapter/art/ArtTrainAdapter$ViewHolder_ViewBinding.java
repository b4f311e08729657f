/*
 * Binds and unbinds the four view fields of an ArtTrainAdapter.ViewHolder. The constructor finds
 * the cover image and the title, time and address text views by id in the row and stores them on
 * the holder. unbind drops the holder reference first, then nulls each field.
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

public class ArtTrainAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; null after unbind.
   */
  private ArtTrainAdapter.ViewHolder target;

  @UiThread
  public ArtTrainAdapter$ViewHolder_ViewBinding(ArtTrainAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class, and it
    // names the field in the message.
    target.idArtTrainIv = Utils.findRequiredViewAsType(source, R.id.id_art_train_iv, "field 'idArtTrainIv'", ImageView.class);
    target.idArtTrainTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_train_tv_title, "field 'idArtTrainTvTitle'", TextView.class);
    target.idArtTrainTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_train_tv_time, "field 'idArtTrainTvTime'", TextView.class);
    target.idArtTrainTvAddress = Utils.findRequiredViewAsType(source, R.id.id_art_train_tv_address, "field 'idArtTrainTvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtTrainAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idArtTrainIv = null;
    target.idArtTrainTvTitle = null;
    target.idArtTrainTvTime = null;
    target.idArtTrainTvAddress = null;
  }
}
