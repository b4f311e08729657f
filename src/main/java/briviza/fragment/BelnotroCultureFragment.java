/*
 * Renders a home screen in a WebView by putting JSON data into an HTML template held by the
 * application, and turns taps inside the page into screen changes. On start it renders the cached
 * JSON from DBDIR, or "{}" when there is no cache, and then requests fresh data with tag
 * "get_home". OnSuccess stores the reply in the json field and sends message 4. The handler then
 * re-renders, passes the JSON to the page's setData, and rewrites the cache. The page calls
 * android_js_interface.hashchanged to open a category, an article or search. Category 10 makes an
 * "articles" request, and OnSuccess opens the first article returned.
 */
package briviza.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.ArticleActivity;
import cn.belnotro.wenhua.shenghuo.EventSearchActivity;
import cn.belnotro.wenhua.shenghuo.ListActivity;
import cn.belnotro.wenhua.shenghuo.MinRenActivity;
import cn.belnotro.wenhua.shenghuo.R;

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

/**
 * 鄞州文化  首页
 */
public class BelnotroCultureFragment extends Fragment implements YWDAPI.RequestCallback {
    private static final String DBDIR3 = Configs.getFiles() + "config/event_tpl1.txt";
    /**
     * Cache of the home JSON: it is read once in initEvent and overwritten each time the handler
     * gets message 4.
     */
    private static final String DBDIR = Configs.getFiles() + "config/home.txt";

    private WebView wv_desc;
    private TextView no_desc;
    private YWDApplication app;
    private ProgressBar bar_loading;
    private ImageView searchBtn;

    /**
     * Holds the latest JSON text shared by OnSuccess and the handler; the handler renders whatever
     * this field holds when it processes the message.
     */
    private String json = "";
    View rootView;

    // 文章列表
    private List<CommonBean> list_common = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept because initEvent finds its child views through rootView
        // later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_belnotro_culture, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initEvent();

    }

    private void initEvent() {
        // The cast requires the application object to be a YWDApplication, which supplies the home
        // template used by initJson.
        app = (YWDApplication) getActivity().getApplicationContext();
        no_desc = (TextView) rootView.findViewById(R.id.no_desc);
        bar_loading = (ProgressBar) rootView.findViewById(R.id.bar_loading);
        wv_desc = (WebView) rootView.findViewById(R.id.wv_desc);

        // 初始化搜索按钮
        searchBtn = (ImageView) rootView.findViewById(R.id.id_YZ_top_search);
        // This button opens search with no extras, while the page's "search" link adds
        // type=search.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventSearchActivity.class);
                startActivity(intent);
            }
        });

        // 判断缓存文件是否存在
        boolean flag3 = new File(DBDIR).exists();
        if (flag3) {
            this.json = Utils.file2String("utf-8", DBDIR);
        } else {
            // With no cache, "{}" still passes the empty check in initJson, so the template is
            // rendered with an empty object instead of showing no_desc.
            this.json = "{}";
        }
        // The cached data is rendered before the network request is sent, so the page has content
        // while waiting for the reply.
        initJson(json);

        // 初始化数据
        YWDAPI.Get("/config/home").setTag("get_home").setBelong("zhwh").setCallback(this).execute();
    }

    /**
     * A Handler built without a Looper delivers to the looper of the thread that creates the
     * fragment; what 1 and what 4 both render the current json field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initJson(json);
                    break;
                case 4:
                    Log.e("Main1Activity", "setData");
                    initJson(json);
                    // The JSON text goes straight into a javascript: URL as the argument
                    // expression, so the page's setData receives it as an object literal.
                    wv_desc.loadUrl("javascript:setData(" + json + ")");
                    //更新缓存
                    DensityUtils.string2File(json, DBDIR);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求数据初始化WEBVIEW
     *
     * @param json
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initJson(String json) {

        // An empty string or the literal text "null" shows no_desc and returns before the WebView
        // is touched.
        if (json.equals("") | json.equals("null")) {
            // 如果请求的json的数据为空，提示没有数据
            no_desc.setVisibility(View.VISIBLE);
            return;
        }

        // 初始化 模板
        String home_tpl = app.getZhwh_home_tpl();

        // If the application holds no template, nothing can be rendered, so no_desc is shown
        // instead.
        if (home_tpl == null) {
            Log.e("home_tpl", "home_tpl == null");
            no_desc.setVisibility(View.VISIBLE);
            return;

        } else {
            Log.e("home_tpl", "home_tpl != null");
        }

        // 使用 WebView 加载
        WebSettings webSettings = wv_desc.getSettings();
        // These settings, the client and the bridge are applied again on every render rather than
        // once.
        webSettings.setJavaScriptEnabled(true);

        // A new client is created on each call and receives the progress bar and the "home" label.
        MyWebViewClient myWebViewClient = new MyWebViewClient(getActivity(), bar_loading, "home");
        wv_desc.setWebViewClient(myWebViewClient);

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //js可以打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //适配
        webSettings.setUseWideViewPort(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 得到模板，拼接数据
        String home = home_tpl.replace("<!--{JSON}-->", json);
        // The template's <!--{JSON}--> marker has been replaced by the raw JSON text; for example,
        // a template containing var d = <!--{JSON}-->; becomes var d = {};. The JSON and the
        // merged page are then written to files under config.
        DensityUtils.string2File(json, Configs.getFiles() + "config/122.txt.txt");
        DensityUtils.string2File(home, Configs.getFiles() + "config/111.txt.txt");

        // The page reaches hashchanged through this name.
        wv_desc.addJavascriptInterface(new android_js_interface(), "android_js_interface");

        // The merged HTML is loaded from a string with a null base URL.
        wv_desc.loadDataWithBaseURL(null, home, "text/html", "utf-8", null);

    }


    /**
     * 请求完成，返回状态
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {


        // The reply is routed by its request tag: "get_home" refreshes the page, and "articles"
        // comes from category 10 in hashchanged.
        if (request.getTag() == "get_home") {

            // The field is set before the message is sent, because the handler reads json and not
            // the message.
            json = result.toString();
            handler.sendMessage(handler.obtainMessage(4));
            DialogFactory.hideRequestDialog();

        } else if (request.getTag() == "articles") {

            // 初始化文章列表
            list_common = JSONContents.get_common_content(result.toString());

            // Only the first article of the list is opened. An empty list sends what 3, which the
            // handler's switch sends to its default branch.
            if (list_common.size() > 0) {
                // 如果数据不为空，打开第一篇文章

                Bundle bundle = new Bundle();
                bundle.putString("articleid", list_common.get(0).getArticleid());

                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                // 数据为空

                handler.sendMessage(handler.obtainMessage(3));
            }

            DialogFactory.hideRequestDialog();
        }

    }

    // 请求失败
    @Override
    public void onFailure(final String message, int code, YWDAPI.Request request) {
        // The request dialog is hidden on every failure, but a toast appears only for the
        // "articles" request.
        DialogFactory.hideRequestDialog();
        if ("articles".equals(request.getTag())) {
            // Replies come on a network thread; the toast is shown on the main one.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time this runs, and then getActivity
                    // returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }


    private class android_js_interface {

        @JavascriptInterface
        public void hashchanged(String url) {
            Log.e("忆鄞州 url:", url);

            // 跳转类型
            if (url.startsWith("category")) {
                // Every "category=" is removed from the string, so "category=8" gives "8".
                String cid = url.replace("category=", "");

                Bundle bundle = new Bundle();
                bundle.putString("categoryid", cid);

                // Category 8 opens MinRenActivity, category 10 fetches articles, and any other id
                // opens ListActivity with the id.
                if (cid.equals("8")) {
                    Intent intent = new Intent(getActivity(), MinRenActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (cid.equals("10")) {
                    // 请求该分类的文章，打开第一篇

                    DialogFactory.showRequestDialog(getActivity());
                    // The dialog shown just before this stays up until OnSuccess or onFailure
                    // hides it.
                    YWDAPI.Get("/articles").addParam("categoryid", cid)
                            .setTag("articles")
                            .setBelong("zhwh")
                            .setCallback(BelnotroCultureFragment.this)
                            .execute();


                } else {
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else if (url.startsWith("article")) {
                // 跳转到文章详情

                String aid = url.replace("article=", "");

                // The id is the string after "article=" is removed, so "article=42" gives "42".
                Bundle bundle = new Bundle();
                bundle.putString("articleid", aid);

                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (url.startsWith("search")) {

                // Any string starting with "search" lands here, and the rest of the string is
                // ignored.
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                Intent intent = new Intent(getActivity(), EventSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }


    }


}
