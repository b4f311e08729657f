/*
 * Thin subclass of com.belnotro.bean.YWDJSBridge whose two constructors only forward their
 * arguments to the parent, adding no behaviour.
 */
package org.misaza.bwg.com.belnotro.bean;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class YWDJSBridge extends com.belnotro.bean.YWDJSBridge {
    public YWDJSBridge(Context ctx) { super(ctx); }
    public YWDJSBridge(Context ctx, WebView webView, ProgressBar bar_loading) { super(ctx, webView, bar_loading); }
}
