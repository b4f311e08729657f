/*
 * Connects an ArtVisitAdapter.LeftViewHolder to its row's cover image and its title, time and
 * address text views. The constructor looks each one up by id and stores it on the holder. unbind
 * undoes this by releasing the holder and nulling the four fields.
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

public class ArtVisitAdapter$LeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, and after that a second unbind throws.
   */
  private ArtVisitAdapter.LeftViewHolder target;

  @UiThread
  public ArtVisitAdapter$LeftViewHolder_ViewBinding(ArtVisitAdapter.LeftViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: a missing id, or a view of another class, makes the call throw with the
    // field name in the message.
    target.idArtVisitLeftIv = Utils.findRequiredViewAsType(source, R.id.id_art_visit_left_iv, "field 'idArtVisitLeftIv'", ImageView.class);
    target.idArtVisitLeftTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_visit_left_tv_title, "field 'idArtVisitLeftTvTitle'", TextView.class);
    target.idArtVisitLeftTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_visit_left_tv_time, "field 'idArtVisitLeftTvTime'", TextView.class);
    target.idArtVisitLeftTvAddress = Utils.findRequiredViewAsType(source, R.id.id_art_visit_left_tv_address, "field 'idArtVisitLeftTvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtVisitAdapter.LeftViewHolder target = this.target;
    // The target is read into a local and cleared before the fields are nulled, so a repeated call
    // is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idArtVisitLeftIv = null;
    target.idArtVisitLeftTvTitle = null;
    target.idArtVisitLeftTvTime = null;
    target.idArtVisitLeftTvAddress = null;
  }
}
