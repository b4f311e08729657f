/*
 * Wires an ArtVisitAdapter.RightViewHolder to the right-hand row's image and its title, time and
 * address text views, using the right-side ids. The constructor does the lookups; unbind reverses
 * them once and refuses a second call.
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

public class ArtVisitAdapter$RightViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the four views; it is cleared to null by unbind.
   */
  private ArtVisitAdapter.RightViewHolder target;

  @UiThread
  public ArtVisitAdapter$RightViewHolder_ViewBinding(ArtVisitAdapter.RightViewHolder target,
      View source) {
    this.target = target;

    // Each field gets the view with the matching right-side id, cast to its class; a missing or
    // mistyped view makes the call throw.
    target.idArtVisitRightIv = Utils.findRequiredViewAsType(source, R.id.id_art_visit_right_iv, "field 'idArtVisitRightIv'", ImageView.class);
    target.idArtVisitRightTvTitle = Utils.findRequiredViewAsType(source, R.id.id_art_visit_right_tv_title, "field 'idArtVisitRightTvTitle'", TextView.class);
    target.idArtVisitRightTvTime = Utils.findRequiredViewAsType(source, R.id.id_art_visit_right_tv_time, "field 'idArtVisitRightTvTime'", TextView.class);
    target.idArtVisitRightTvAddress = Utils.findRequiredViewAsType(source, R.id.id_art_visit_right_tv_address, "field 'idArtVisitRightTvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtVisitAdapter.RightViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes a later unbind hit the
    // exception above.
    this.target = null;

    target.idArtVisitRightIv = null;
    target.idArtVisitRightTvTitle = null;
    target.idArtVisitRightTvTime = null;
    target.idArtVisitRightTvAddress = null;
  }
}
