/*
 * Binds UploadFileActivity's view fields and its click handler to the views under a root view, and
 * undoes this in unbind. The constructor finds each required id, casts it and stores it on the
 * target. For the back button and the two upload buttons, it also keeps the view and installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind works once: it nulls the fields
 * and detaches the three listeners.
 */
package org.misaza.whgl.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class UploadFileActivity_ViewBinding implements Unbinder {
  private UploadFileActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View navigationBackView;
  private View btnUploadImageView;
  private View btnUploadVideoView;

  @UiThread
  public UploadFileActivity_ViewBinding(UploadFileActivity target) {
    // Uses the activity window's decor view as the root in which ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFileActivity_ViewBinding(final UploadFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    navigationBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "field 'btnUploadImage' and method 'onViewClicked'");
    target.btnUploadImage = Utils.castView(view, R.id.btn_upload_image, "field 'btnUploadImage'", TextView.class);
    btnUploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_video, "field 'btnUploadVideo' and method 'onViewClicked'");
    target.btnUploadVideo = Utils.castView(view, R.id.btn_upload_video, "field 'btnUploadVideo'", TextView.class);
    btnUploadVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvResources = Utils.findRequiredViewAsType(source, R.id.rv_resources, "field 'rvResources'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFileActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.btnUploadImage = null;
    target.btnUploadVideo = null;
    target.rvResources = null;

    // Removing the listeners stops further clicks from calling onViewClicked.
    navigationBackView.setOnClickListener(null);
    navigationBackView = null;
    btnUploadImageView.setOnClickListener(null);
    btnUploadImageView = null;
    btnUploadVideoView.setOnClickListener(null);
    btnUploadVideoView = null;
  }
}
