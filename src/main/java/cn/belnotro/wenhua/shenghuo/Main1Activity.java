/*
 * Shows the culture-section home screen as a WebView page built from a template plus cached JSON,
 * and sends taps in that page and on three buttons to other screens. onActivityCreated reads the
 * cached file, and initJson places the JSON into the application's template, loads it, and
 * registers android_js_interface so the page can report hash changes. hashchanged opens a list,
 * article, search or special category screen; for category 10 it fetches articles and opens the
 * first one when OnSuccess returns. Results reach the UI through the handler, whose codes trigger
 * a re-render, a toast, or a re-render that also saves the JSON to the cache file.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.bean.CommonBean;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.MyWebViewClient;
import com.belnotro.util.Utils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.ui.HomeActivity;

/**
 * 文化生活-首页-展示所有能展示action
 */
public class Main1Activity extends Fragment implements YWDAPI.RequestCallback, View.OnClickListener {

    private static final String DBDIR3 = Configs.getFiles() + "config/event_tpl1.txt";
    /**
     * Cache file read at start and written by handler code 4, so a later start shows the last data
     * saved.
     */
    private static final String DBDIR = Configs.getFiles() + "config/home.txt";
    private WebView wv_desc;
    private YWDApplication app;
    private ProgressBar bar_loading;
    /**
     * Text from the cache file, or " " when the file is missing.
     */
    private String json = "";
    private TextView no_desc;
    //列表数据对象
    private List<CommonBean> list_common = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are not looked up here; onActivityCreated finds them through the activity.
        View view = inflater.inflate(R.layout.activity_main1, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (YWDApplication) getActivity().getApplicationContext();
        // These lookups search the activity's whole view tree, which holds this fragment's
        // inflated layout by the time onActivityCreated runs.
        no_desc = (TextView) getActivity().findViewById(R.id.no_desc);
        bar_loading = (ProgressBar) getActivity().findViewById(R.id.bar_loading);
        wv_desc = (WebView) getActivity().findViewById(R.id.wv_desc);
        if (new File(DBDIR).exists()) {
            json = Utils.file2String("utf-8", DBDIR);
        } else {
            // " " is neither "" nor "null", so initJson still loads the template with a space in
            // place of the marker instead of showing no_desc.
            json = " ";
        }
        initJson(json);

        //初始化文化功能
        Btn_BWG = (TextView) getActivity().findViewById(R.id.home_btn_bwg);
        Btn_WHGL = (TextView) getActivity().findViewById(R.id.home_btn_whgl);
        Btn_WHHM = (TextView) getActivity().findViewById(R.id.home_btn_whhm);
        // The fragment handles all three buttons in onClick, which tells them apart by view id.
        Btn_BWG.setOnClickListener(Main1Activity.this);
        Btn_WHHM.setOnClickListener(Main1Activity.this);
        Btn_WHGL.setOnClickListener(Main1Activity.this);

    }

    //将json填入首页模板并载入网页
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initJson(String json) {
            // Only an empty string or the literal text "null" shows the no-content view; any other
            // text, even invalid JSON, is placed into the page.
            if (!json.equals("") & !json.equals("null")) {
                String tpl = app.getZhwh_home_tpl();
                WebSettings webSettings = wv_desc.getSettings();
                webSettings.setJavaScriptEnabled(true);
                MyWebViewClient myWebViewClient = new MyWebViewClient(getActivity(), bar_loading, "home");
                wv_desc.setWebViewClient(myWebViewClient);
                // Cached resources are used when present, even if expired, and the network only
                // when nothing is cached.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadsImagesAutomatically(true);
                // Every copy of the marker is replaced by the raw JSON text, unescaped, so the
                // JSON must be valid where the template puts it.
                String nHtml = tpl.replace("<!--{JSON}-->", json);
                wv_desc.loadDataWithBaseURL(null, nHtml, "text/html",
                        "utf-8", null);
                // Exposes hashchanged to page scripts under the name android_js_interface.
                wv_desc.addJavascriptInterface(new android_js_interface(),
                        "android_js_interface");
            } else {
                no_desc.setVisibility(View.VISIBLE);
            }
    }


    //网页hash变化时跳转到对应页面
    private class android_js_interface {
        /**
         * The annotation makes the method callable from page scripts; WebView calls it on its own
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void hashchanged(String url) {
            Log.e("url:", url);
            if (url.startsWith("category")) {
                // For "category=12" the id is "12"; replace removes every "category=" in the
                // string, not only the leading one.
                String category_id = url.replace("category=", "");
                Bundle bundle = new Bundle();
                bundle.putString("categoryid", category_id);
                // Category 8 opens MinRenActivity, category 10 opens its first article after a
                // request, and every other id opens ListActivity with the id in the bundle.
                if (category_id.equals("8")) {
                    Intent intent = new Intent(getActivity(),
                            MinRenActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (category_id.equals("10")) {
                    // The dialog is hidden again in OnSuccess or onFailure for the "articles" tag.
                    DialogFactory.showRequestDialog(getActivity());
                    YWDAPI.Get("/articles")
                            .setBelong("zhwh").addParam("categoryid",
                            category_id).setTag("articles")
                            .setCallback(Main1Activity.this).execute();
                } else {
                    Intent intent = new Intent(getActivity(),
                            ListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else if (url.startsWith("article")) {
                // "article=5" opens ArticleActivity with articleid "5".
                String id = url.replace("article=", "");
                Bundle bundle = new Bundle();
                bundle.putString("articleid", id);
                Intent intent = new Intent(getActivity(),
                        ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (url.startsWith("search")) {
                // Any hash starting with "search" opens the search screen; the rest of the string
                // is not used.
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                Intent intent = new Intent(getActivity(), EventSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Only replies tagged "articles" are handled; other tags are ignored.
        if (request.getTag() == "articles") {
            // list_common is replaced by each reply; only its first entry is opened.
            list_common = JSONContents.get_common_content(result.toString());
            if (list_common.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid", list_common.get(0).getArticleid());
                Intent intent = new Intent(getActivity(),
                        ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // An empty list shows the "no content" toast through the handler.
                handler.sendMessage(handler.obtainMessage(3));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void onFailure(String error, int id, YWDAPI.Request request) {
        // A failed articles request hides the dialog and shows the network error toast.
        if (request.getTag() == "articles") {
            DialogFactory.hideRequestDialog();
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

     /*******************************************文化功能********************************************/
    /*博物馆首页按钮*/
    private TextView Btn_BWG;
    private TextView Btn_WHHM;
    /*文化管理首页按钮*/
    private TextView Btn_WHGL;

    @Override
    public void onClick(View v) {
        // Each known id opens an activity from another package; any other id starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_btn_bwg:
                intent.setClass(getActivity(), HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.home_btn_whhm:
                intent.setClass(getActivity(), org.misaza.whhm.ui.MainFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.home_btn_whgl:
                intent.setClass(getActivity(), org.misaza.whgl.ui.LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created with the fragment, so its messages run on the looper of the thread that built it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 rebuilds the page from the current json.
                    initJson(json);
                    break;
                case 2:
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "暂无内容", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Log.e("Main1Activity", "setData");
                    initJson(json);
                    // Code 4 loads the template, calls the page's setData with the same JSON, and
                    // saves the JSON to the cache file.
                    wv_desc.loadUrl("javascript:setData(" + json + ")");
                    DensityUtils.string2File(json, DBDIR);
                    break;
            }
        }
    };
}
