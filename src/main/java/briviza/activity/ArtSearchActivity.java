/*
 * Searches the art catalogue by keyword and keeps a local search history. Pressing the editor's
 * action key or Enter sends a GET to /yql/search with keyword, start 0 and count 30, with this
 * activity as the callback. Tapping a history entry sends the same request. OnSuccess parses the
 * reply into a SearchEntity, replaces the shared list and posts message 1 or 0 to the handler. On
 * the main thread, the handler then either builds the result adapter through initView or shows the
 * failure panel. History lives in the history_art preferences as a comma-terminated string that
 * Save appends to and getHistory reads back.
 */
package briviza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.ListSearchHistoryAdapter;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.adapter.SearchAdapter;
import briviza.bean.SearchEntity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtSearchActivity extends AppCompatActivity implements YWDAPI.RequestCallback {
    /**
     * Current results. OnSuccess replaces this reference with the parsed list, and initView hands
     * it to both the adapter and the click routing.
     */
    private List<SearchEntity.ListEntity> list = new ArrayList<>();
    private ImageButton btn_back, btn_clear;
    private LinearLayout lin_history;
    private ListHeightAdater lv_history;
    private ListView lv_event;
    private LinearLayout lin_faile;
    private ListSearchHistoryAdapter adapter_history;
    private YWDApplication app;
    private SearchEntity entity;
    private String categoryid = "";
    /**
     * Keyword of the latest request. It is passed to SearchAdapter when results arrive.
     */
    private String word = "";
    private Bundle getBundle;
    private SearchAdapter apapter;
    private SharePreferenceUtil util;
    private EditText ed_search;
    /**
     * History entries from the last getHistory call, in saved order. The history click listener
     * indexes this array from its end.
     */
    private String[] hisArrays;
    private ArrayList<HashMap<String, Object>> listType = new ArrayList<HashMap<String, Object>>();
    private RelativeLayout rel_search;
    private TextView tv_history_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_search);
        app = (YWDApplication) getApplicationContext();
        getBundle = this.getIntent().getExtras();
        util = new SharePreferenceUtil(this, "saveUser");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_clear = (ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires onTextChanged with an empty string, which restores
                // the history panel. getHistory then rebuilds the list a second time.
                ed_search.setText("");
                getHistory();
            }
        });
        tv_history_clear = (TextView) findViewById(R.id.tv_history_clear);
        tv_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty history with commit, which saves synchronously. Only the list
                // and its clear link are hidden; lin_history itself stays visible.
                getSharedPreferences(
                        "history_art", 0).edit().putString(
                        "history", "").commit();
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
                // Starts a search when the IME reports action id 4 or a hardware Enter key
                // arrives. Because && binds tighter than ||, event is null-checked before its key
                // code is read. Returning true consumes the action.
                if (actionId == 4
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    lin_history.setVisibility(View.GONE);
                    btn_clear.setVisibility(View.VISIBLE);
                    //存储搜索历史
                    Save();

                    word = ed_search.getText().toString();
                    // OnSuccess and onFailure match on the get_events tag. Only the first 30 hits
                    // from offset 0 are requested.
                    YWDAPI.Get("/yql/search").setTag("get_events").setBelong("whhm")
                            .addParam("keyword", word).addParam("start", "0")
                            .addParam("count", "30")
                            .setCallback(ArtSearchActivity.this).execute();

                    return true;
                }
                return false;
            }

        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.i("sssss", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("sssss", "onTextChanged");
                String tmp = ed_search.getText().toString();

                // Only an emptied field reacts here: it hides the clear button, shows and reloads
                // history, and drops any shown results. Non-empty edits don't search until the
                // action key is pressed.
                if (tmp.length() == 0) {
                    btn_clear.setVisibility(View.GONE);
                    lin_history.setVisibility(View.VISIBLE);
                    getHistory();
                    if (list.size() > 0) {
                        list.clear();
                        apapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("sssss", "afterTextChanged");
            }

        });
        // The text watcher attached above uses lin_history, which is only assigned here. This
        // works because no text change happens in between.
        lin_history = (LinearLayout) findViewById(R.id.lin_history);
        lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
        rel_search = (RelativeLayout) findViewById(R.id.rel_search);
        rel_search.setVisibility(View.VISIBLE);
        lin_history.setVisibility(View.VISIBLE);
        getHistory();
    }

    /**
     * Rebuilds the history adapter and its click listener on every call. Splitting an empty string
     * still yields one empty element, so the list is hidden explicitly in that case. Java's split
     * drops trailing empty strings, so "a,b," gives [a, b].
     */
    private void getHistory() {
        SharedPreferences pre = getSharedPreferences("history_art", 0);
        String history = pre.getString("history", "");

        hisArrays = history.split(",");
        if (history.equals("")) {
            lv_history.setVisibility(View.GONE);
            tv_history_clear.setVisibility(View.GONE);
        } else {
            lv_history.setVisibility(View.VISIBLE);
            tv_history_clear.setVisibility(View.VISIBLE);
        }
        adapter_history = new ListSearchHistoryAdapter(ArtSearchActivity.this,
                hisArrays);
        lv_history.setAdapter(adapter_history);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                lin_history.setVisibility(View.GONE);
                btn_clear.setVisibility(View.VISIBLE);
                // Position counts from the end of the array. With "a,b,c," stored, position 0
                // picks c, the entry saved last.
                ed_search.setText(hisArrays[hisArrays.length - 1 - position]);
                word = hisArrays[hisArrays.length - 1 - position];
                // Same request as the editor action. Save is not called here because the entry is
                // already stored.
                YWDAPI.Get("/yql/search").setTag("get_events").setBelong("whhm")
                        .addParam("keyword", word).addParam("start", "0")
                        .addParam("count", "30")
                        .setCallback(ArtSearchActivity.this).execute();
            }
        });
    }

    /**
     * Appends the current text plus a comma unless an identical entry already exists, so a
     * repeated word keeps its first position. With an empty history the split yields one empty
     * element, so an empty query matches it and nothing is written.
     */
    private void Save() {
        String save = ed_search.getText().toString();
        SharedPreferences pre = getSharedPreferences("history_art", 0);
        String history = pre.getString("history", "");
        String[] hisArrays = history.split(",");

        for (int i = 0; i < hisArrays.length; i++) {
            if (hisArrays[i].equals(save)) {
                return;
            }
        }
        StringBuilder builder = new StringBuilder(history);
        builder.append(save + ",");
        pre.edit().putString("history", builder.toString()).commit();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the request
     * callbacks are handled on the UI thread. Message 0 means no hits: it shows the failure panel
     * and detaches the list adapter. Message 1 means hits: it hides the panel and builds a fresh
     * adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    lin_faile.setVisibility(View.VISIBLE);
                    lv_event.setAdapter(null);
                    break;

                case 1:
                    lin_faile.setVisibility(View.GONE);
                    initView();
                    break;
            }
        }

        ;
    };

    /**
     * Builds a new adapter over the current list and word each time results arrive, and routes
     * clicks by the tapped entry. Type event opens ArtShowActivity with a title made of the
     * category plus a suffix, and the id. Category 艺库 opens ArtLibActivity with only the id.
     * Anything else opens ArtAllWebActivity with title and id. The type check runs first, so an
     * event in category 艺库 still opens ArtShowActivity.
     */
    private void initView() {
        apapter = new SearchAdapter(this, list, word);
        lv_event.setAdapter(apapter);
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                if (list.get(postion).getType().equals("event")) {
                    Intent intent = new Intent(ArtSearchActivity.this, ArtShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", list.get(postion).getCategory() + "详情");
                    bundle.putInt("id", list.get(postion).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (list.get(postion).getCategory().equals("艺库")) {
                    Intent intent = new Intent(ArtSearchActivity.this, ArtLibActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(postion).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ArtSearchActivity.this, ArtAllWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", list.get(postion).getCategory() + "详情");
                    bundle.putInt("id", list.get(postion).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onFailure(String message, int statusCode, YWDAPI.Request request) {
        // Only hides the request dialog; the previous results and the failure panel are left as
        // they were.
        if (request.getTag() == "get_events") {
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void OnSuccess(JsonObject object, YWDAPI.Request request) {
        if (request.getTag() == "get_events") {
            // Parses the reply through its JSON text into SearchEntity. list now points at the new
            // results, which the posted message then displays.
            entity = new Gson().fromJson(object.toString(), SearchEntity.class);
            list = entity.getList();
            // An empty result posts 0, so the failure panel shows instead of an empty list.
            if (list.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }

}
