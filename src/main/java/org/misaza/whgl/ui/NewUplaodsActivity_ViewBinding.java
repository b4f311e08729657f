/*
 * Binds six views from the NewUplaodsActivity layout into the activity's fields by id and clears
 * them again on unbind; a missing view or one of the wrong type fails at bind time.
 */
package org.misaza.whgl.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.view.AddFileGridView;

@SuppressWarnings("ALL")
public class NewUplaodsActivity_ViewBinding implements Unbinder {
  private NewUplaodsActivity target;

  @UiThread
  public NewUplaodsActivity_ViewBinding(NewUplaodsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUplaodsActivity_ViewBinding(NewUplaodsActivity target, View source) {
    this.target = target;

    // Throws with the quoted field description if the id is absent from the layout or the view has
    // another type.
    target.navigationBack = Utils.findRequiredViewAsType(source, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.whglUploadScreenshots = Utils.findRequiredViewAsType(source, R.id.whgl_upload_screenshots, "field 'whglUploadScreenshots'", AddFileGridView.class);
    target.whglUploadImg = Utils.findRequiredViewAsType(source, R.id.whgl_upload_img, "field 'whglUploadImg'", AddFileGridView.class);
    target.whglUploadAudio = Utils.findRequiredViewAsType(source, R.id.whgl_upload_audio, "field 'whglUploadAudio'", AddFileGridView.class);
    target.whglUploadVideo = Utils.findRequiredViewAsType(source, R.id.whgl_upload_video, "field 'whglUploadVideo'", AddFileGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUplaodsActivity target = this.target;
    // Unbinding works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.whglUploadScreenshots = null;
    target.whglUploadImg = null;
    target.whglUploadAudio = null;
    target.whglUploadVideo = null;
  }
}
