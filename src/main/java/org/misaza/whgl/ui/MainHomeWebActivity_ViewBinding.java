/*
 * Binds MainHomeWebActivity's annotated view fields by id through ButterKnife's Utils helpers,
 * using the window decor view as the root unless another root is given. The back and close
 * containers are stored both as fields and as local view references, each with a debounced click
 * listener that calls the activity's onViewClicked. unbind nulls the activity's fields and removes
 * both listeners; it can run only once.
 */
package org.misaza.whgl.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class MainHomeWebActivity_ViewBinding implements Unbinder {
    private MainHomeWebActivity target;

    /**
     * Kept apart from the target's fields so unbind can still remove the listeners after it has
     * nulled those fields.
     */
    private View linTopBackView;
    private View linTopCloseView;

    @UiThread
    public MainHomeWebActivity_ViewBinding(MainHomeWebActivity target) {
        // Uses the activity's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainHomeWebActivity_ViewBinding(final MainHomeWebActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is missing or has another view type; the quoted text
        // names the field in that error.
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.whglHomeWeb = Utils.findRequiredViewAsType(source, R.id.whgl_home_web, "field 'whglHomeWeb'", WebView.class);
        target.linTopTextBack = Utils.findRequiredViewAsType(source, R.id.lin_top_text_back, "field 'linTopTextBack'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lin_top_back, "field 'linTopBack' and method 'onViewClicked'");
        target.linTopBack = Utils.castView(view, R.id.lin_top_back, "field 'linTopBack'", LinearLayout.class);
        linTopBackView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly,
        // so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_top_close, "field 'linTopClose' and method 'onViewClicked'");
        target.linTopClose = Utils.castView(view, R.id.lin_top_close, "field 'linTopClose'", LinearLayout.class);
        linTopCloseView = view;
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
        MainHomeWebActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching views that are
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTopTitle = null;
        target.whglHomeWeb = null;
        target.linTopTextBack = null;
        target.linTopBack = null;
        target.linTopClose = null;

        // Removing the listeners drops their references to the activity.
        linTopBackView.setOnClickListener(null);
        linTopBackView = null;
        linTopCloseView.setOnClickListener(null);
        linTopCloseView = null;
    }
}
