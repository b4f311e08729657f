/*
 * Searches articles by keyword and keeps a local search history. Submitting a keyword from the
 * keyboard, which first saves it with Save, or tapping a history entry both send a GET to
 * "/articles/search" for the first 30 results, with this activity as the callback. OnSuccess and
 * onFailure replace listData and post a message to the handler, which shows or hides the failure
 * view and rebuilds the result list through initView. The history is a comma-separated string
 * under "history" in the "history_strs" preferences. Save appends to it, and getHistory reads it
 * back and lists the entries newest first.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnotro.adapter.ListEventAdapter;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.ListSearchHistoryAdapter;
import com.belnotro.bean.ListEventBean;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventSearchActivity extends Activity implements YWDAPI.RequestCallback {
    private ImageButton btn_back, btn_clear;
    private YWDApplication app;

    private ArrayList<HashMap<String, Object>> listType = new ArrayList<HashMap<String, Object>>();
    private ListEventAdapter apapter;
    private ListView lv_event;
    /**
     * Replaced as a whole by each response, not filled in place; initView then builds a new
     * adapter over the new list.
     */
    private List<ListEventBean> listData = new ArrayList<ListEventBean>();
    private EditText ed_search;
    private LinearLayout lin_history, lin_faile;
    private RelativeLayout rel_search;
    private SharePreferenceUtil util;
    private Bundle getBundle;
    private String categoryid = "";
    private ListHeightAdater lv_history;
    private TextView tv_history_clear;
    private ListSearchHistoryAdapter adapter_history;

    /**
     * The stored history split at commas, oldest first. The history list shows it in reverse
     * through the index mapping in onItemClick.
     */
    private String[] hisArrays;
    /**
     * The last keyword submitted. It is passed to ListEventAdapter when initView runs.
     */
    private String word = "";


    // 消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    lin_faile.setVisibility(View.GONE);
                    initView();
                    break;
                case 0:
                    lin_faile.setVisibility(View.VISIBLE);
                    initView();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_search);
        app = (YWDApplication) getApplicationContext();
        getBundle = getIntent().getExtras();
        util = new SharePreferenceUtil(this, "saveUser");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_clear = (ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text also triggers onTextChanged, which shows the history and
                // clears the results; the history is then reloaded once more here.
                ed_search.setText("");
                getHistory();
            }
        });
        tv_history_clear = (TextView) findViewById(R.id.tv_history_clear);
        tv_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("history_strs", MODE_PRIVATE)
                        .edit().putString("history", "").commit();
                lv_history.setVisibility(View.GONE);
                tv_history_clear.setVisibility(View.GONE);
            }
        });
        lv_event = (ListView) findViewById(R.id.lv_event);
        lv_history = (ListHeightAdater) findViewById(R.id.lv_history);
        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's send action or a hardware Enter. event is null for most
                // keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    lin_history.setVisibility(View.GONE);
                    btn_clear.setVisibility(View.VISIBLE);
                    // Save reads the text field itself, so it runs before word is updated and does
                    // not depend on it.
                    Save();
                    word = ed_search.getText().toString();
                    // The tag "get_events" is what the callbacks match on. start 0 and count 30
                    // ask only for the first page of 30 results.
                    YWDAPI.Get("/articles/search")
                            .setTag("get_events").setBelong("zhwh")
                            .addParam("filter", word)
                            .addParam("start", "0")
                            .addParam("count", "30")
                            .setCallback(EventSearchActivity.this).execute();
                    return true;
                }
                return false;
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("sssss", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("sssss", "onTextChanged");
                // When the field becomes empty, the screen goes back to history mode. The size
                // check also guards apapter, which only exists once a response has been handled
                // and initView has run.
                if (ed_search.getText().toString().length() == 0) {
                    btn_clear.setVisibility(View.GONE);
                    lin_history.setVisibility(View.VISIBLE);
                    getHistory();
                    if(listData.size()>0){
                        listData.clear();
                        apapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("sssss", "afterTextChanged");
            }
        });

        lin_history = (LinearLayout) findViewById(R.id.lin_history);
        lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
        rel_search = (RelativeLayout) findViewById(R.id.rel_search);
        rel_search.setVisibility(View.VISIBLE);
        lin_history.setVisibility(View.VISIBLE);
        getHistory();
    }

    /***
     * 历史记录
     */
    private void getHistory() {
        String saveHis = getSharedPreferences("history_strs", MODE_PRIVATE)
                .getString("history", "");
        // Because each saved entry ends with ",", the trailing empty piece is dropped: "a,b,"
        // splits to ["a","b"].
        hisArrays = saveHis.split(",");
        if (saveHis.equals("")) {
            lv_history.setVisibility(View.GONE);
            tv_history_clear.setVisibility(View.GONE);
        } else {
            lv_history.setVisibility(View.VISIBLE);
            tv_history_clear.setVisibility(View.VISIBLE);
        }
        adapter_history = new ListSearchHistoryAdapter(EventSearchActivity.this, hisArrays);
        lv_history.setAdapter(adapter_history);
        lv_history
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        lin_history.setVisibility(View.GONE);
                        btn_clear.setVisibility(View.VISIBLE);
                        // Position 0 maps to the last element, so the newest entry is listed
                        // first. With ["a","b","c"], tapping the first row searches "c". This path
                        // does not call Save.
                        ed_search.setText(hisArrays[hisArrays.length - 1 - position]);
                        word = hisArrays[hisArrays.length - 1 - position];
                        YWDAPI.Get("/articles/search")
                                .setTag("get_events").setBelong("zhwh")
                                .addParam("filter", word)
                                .addParam("start", "0")
                                .addParam("count", "30")
                                .setCallback(EventSearchActivity.this).execute();
                    }
                });
    }

    /***
     * 保存历史记录
     */
    private void Save() {
        // Appends the current text plus "," only if that exact entry is not already stored.
        // Because entries are separated by commas, a keyword containing a comma is read back as
        // several entries.
        boolean isExist = false;
        String word = ed_search.getText().toString();
        SharedPreferences put = getSharedPreferences("history_strs", MODE_PRIVATE);
        String saveHis = put.getString("history", "");
        String[] hisArray = saveHis.split(",");
        for (int i = 0; i < hisArray.length; i++) {
            if (hisArray[i].equals(word)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            StringBuilder sb = new StringBuilder(saveHis);
            sb.append(word + ",");
            put.edit().putString("history", sb.toString()).commit();
        }
    }

    // 初始化View
    private void initView() {
        // A new adapter is created for every response and given the current keyword; tapping a row
        // opens ArticleActivity with that item's articleid.
        apapter = new ListEventAdapter(this, listData, word);
        lv_event.setAdapter(apapter);
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid",
                        listData.get(position).getArticleid());
                Intent intent = new Intent(EventSearchActivity.this, ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onFailure(String failCode, int errCode, YWDAPI.Request request) {
        // Only the "get_events" request is handled. On failure the list is emptied and message 0
        // shows the failure view over an empty list.
        if (request.getTag() == "get_events") {
            DialogFactory.hideRequestDialog();
            listData = new ArrayList<ListEventBean>();
            handler.sendMessage(handler.obtainMessage(0));
        }

    }

    @Override
    public void OnSuccess(JsonObject ObjResult, YWDAPI.Request request) {
        if (request.getTag() == "get_events") {

            // Parses the whole response into beans. An empty result is handled the same way as a
            // failure, with message 0.
            listData = JSONContents.get_list_event(ObjResult.toString());
            if (listData.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }

    }


}
