/*
 * Lists events either from a free-text search or for one category, chosen by the "type" extra of
 * the launching intent: "search" shows a search box with saved history, and anything else shows a
 * horizontal category strip and loads that category's events. Requests go through YWDAPI with this
 * activity as callback. OnSuccess and onFailure route each response by its tag and post numbered
 * messages to a Handler, which makes the view changes on the thread that built the activity.
 * Search history lives in the "history_strs" preferences as one comma-joined string that Save
 * appends to and getHistory splits. Category results page through start and count, which onRefresh
 * resets and onLoadMore advances.
 */
package org.misaza.whhm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.whhm.com.belnotro.adapter.ListEventAdapter;
import org.misaza.whhm.com.belnotro.adapter.ListHistoryAdapter;
import org.misaza.whhm.com.belnotro.adapter.ListTypeAdapter;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;

public class EventSearchActivity extends Activity implements YWDAPI.RequestCallback,PullToRefreshListLayout.OnRefreshListener{

	private YWDApplication app;
	/**
	 * Rows bound to the event adapter. OnSuccess replaces this reference for fresh results, which
	 * is why those paths rebuild the adapter, but appends to it in place for a further page.
	 */
	private List<ListEventBean> listData = new ArrayList<ListEventBean>();
	/**
	 * Holds only the latest page fetched by onLoadMore; its items are then copied into listData.
	 */
	private List<ListEventBean> moreData = new ArrayList<ListEventBean>();
	/**
	 * Category maps from the categorys response, each read through its "categoryid" key.
	 */
	private ArrayList<HashMap<String, Object>> listType = new ArrayList<HashMap<String, Object>>();
	private SharePreferenceUtil util;
	private Bundle getBundle;
	
	private RelativeLayout rel_search;
	private LinearLayout lin_type,lin_history,lin_faile;
	private ImageButton btn_back,btn_clear;
	private EditText ed_search;
	private TextView tv_history_clear;
	private ListView lv_event;
	private ListHeightAdater lv_history;
	private HorizontalListView lv_type;
	private PullToRefreshListLayout refresh_view;
	
	private ListTypeAdapter type_adapter;
	private ListEventAdapter adapter;
	private ListHistoryAdapter adapter_history;
	
	private String categoryid = "";
	private List<String> history = new ArrayList<String>();
	private String load_type = "dns";
	
	/**
	 * Split history terms, kept as a field so the history item listener reads the array built by
	 * the latest getHistory call.
	 */
	private String[] hisArrays;
	/**
	 * Index of the category matching categoryid, used to scroll the strip; it stays -1 when none
	 * matches.
	 */
	private int posit = -1;
	/**
	 * Set only by onRefresh and onLoadMore. Handler messages 2, 3, 4 and 6 use it, and those are
	 * sent only for refresh and more requests, which only those two methods issue.
	 */
	PullToRefreshListLayout spullToRefreshLayout;
	/**
	 * Message codes: 0 shows the failure layout; 1 binds listData to a new adapter; 2 does the
	 * same and ends a pull refresh; 3 shows rows appended by a load-more; 4 ends a load-more with
	 * nothing new; 5 builds the category strip; 6 ends a pull refresh with result 1 instead of 0.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				lin_faile.setVisibility(View.VISIBLE);
				break;
			case 1:
				lin_faile.setVisibility(View.GONE);
				initView();
				break;
			case 2:
				initView();
				lin_faile.setVisibility(View.GONE);
				spullToRefreshLayout.refreshFinish(0);
				break;
			case 3:
				adapter.notifyDataSetChanged();
				lin_faile.setVisibility(View.GONE);
				spullToRefreshLayout.loadmoreFinish(0);
				break;
			case 4:
				spullToRefreshLayout.loadmoreFinish(0);
				break;
			case 5:
				initType();
				break;
			case 6:
				spullToRefreshLayout.refreshFinish(1);
				break;
			}
		}
	};
	/**
	 * Paging window for category requests: start is the offset of the next page and count its
	 * size, so pages begin at 0, 15, 30 and so on.
	 */
	private int start = 0;
	private int count = 15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features can't be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_search_whhm);
		app=(YWDApplication) this.getApplicationContext();
		// The launching intent must carry extras with a "type" string, because onCreate, onRefresh
		// and onLoadMore all call equals on it.
		getBundle = getIntent().getExtras();
        util = new SharePreferenceUtil(this, "saveUser");
		refresh_view = (PullToRefreshListLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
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
				ed_search.setText("");
				getHistory();
			}
		});
		
		tv_history_clear = (TextView) findViewById(R.id.tv_history_clear);
		tv_history_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Writes the empty string that getHistory treats as no history, so the list stays
				// hidden on the next getHistory call.
				getSharedPreferences("history_strs", 0).edit().putString("history", "").commit();
				lv_history.setVisibility(View.GONE);
				tv_history_clear.setVisibility(View.GONE);
			}
		});
		
		lv_event = (ListView) findViewById(R.id.lv_event);
		lv_history = (ListHeightAdater) findViewById(R.id.lv_history);
		lv_type = (HorizontalListView) findViewById(R.id.lv_type);
		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for the keyboard's search action or an Enter key; event may be null for
				// soft-keyboard actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					lin_history.setVisibility(View.GONE);
					btn_clear.setVisibility(View.VISIBLE);
					// The term is saved before the request is sent, so it enters history whether
					// or not the search succeeds.
					Save();
					// Search asks for the first 30 matches at offset 0, and in search mode refresh
					// and load-more send no request, so these results are not paged.
					YWDAPI.Get("/events").setTag("get_events")
					.setBelong("whhm")
					.addParam("filter", ed_search.getText().toString())
					.addParam("start", 0)
					.addParam("count", "30")
					.setCallback(EventSearchActivity.this)
                    .execute();
                    return true;
                } else {
                    return false;
                }
			}
		});
		ed_search.addTextChangedListener(new TextWatcher() {  

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	String input=ed_search.getText().toString();
            	// Emptying the box returns to history mode: the clear button hides, the history
            	// reloads and any shown results are cleared.
            	if(input.length()==0){
            		btn_clear.setVisibility(View.GONE);
            		lin_history.setVisibility(View.VISIBLE);
                    getHistory();
                    
                    
                    if(listData.size()>0){
                    	listData.clear();
                    	adapter.notifyDataSetChanged();
                    }
            	}
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
                      
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
              
            }  
        });  
		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		lin_history = (LinearLayout) findViewById(R.id.lin_history);
		lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
		rel_search=(RelativeLayout)findViewById(R.id.rel_search);
		// Category mode sends two separate requests: one for the categories that fill the strip,
		// and one for the first page of events for categoryid. It also shows a dialog, which the
		// events response or its failure hides.
		if(getBundle.getString("type").equals("search")){
			rel_search.setVisibility(View.VISIBLE);
			lin_type.setVisibility(View.GONE);
			lin_history.setVisibility(View.VISIBLE);
			
			getHistory();
		}else{
			categoryid = getBundle.getString("categoryid");
			DialogFactory.showRequestDialog(EventSearchActivity.this);
			YWDAPI.Get("/event/categorys")
	    	.setTag("get_categorys")
	    	.setBelong("whhm")
	    	.setCallback(this)
	    	.execute();
			YWDAPI.Get("/events")
	    	.setTag("get_categoryid_events")
	    	.setBelong("whhm")
	    	.addParam("categoryid", categoryid)
	    	.addParam("start", start)
	    	.addParam("count", count)
	    	.setCallback(this).execute();
			rel_search.setVisibility(View.GONE);
			lin_type.setVisibility(View.VISIBLE);
			lin_history.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads the history array from preferences and rebinds the history list. Each term is stored
	 * followed by a comma, so "opera,jazz," splits to [opera, jazz] because split drops trailing
	 * empty strings. An empty store splits to one empty string, but the list is hidden in that
	 * case.
	 */
	private void getHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("history_strs", 0); 
        String strs=sharedPreferences.getString("history", "");  
        hisArrays = strs.split(",");  
        if(strs.equals("")){
        	lv_history.setVisibility(View.GONE);
    		tv_history_clear.setVisibility(View.GONE);
        }else{
        	lv_history.setVisibility(View.VISIBLE);
    		tv_history_clear.setVisibility(View.VISIBLE);
        }  
        adapter_history = new ListHistoryAdapter(EventSearchActivity.this, hisArrays);
        lv_history.setAdapter(adapter_history);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				lin_history.setVisibility(View.GONE);
				btn_clear.setVisibility(View.VISIBLE);
				// The position is mirrored against the array, so row 0 takes the last saved term:
				// with [opera, jazz], position 0 selects jazz.
				ed_search.setText(hisArrays[hisArrays.length-1-position]);
				YWDAPI.Get("/events").setTag("get_events")
				.setBelong("whhm")
				.addParam("filter", hisArrays[hisArrays.length-1-position])
				.addParam("start", 0)
				.addParam("count", 50)
				.setCallback(EventSearchActivity.this)
                .execute();
			}
		});
    }
	
	/**
	 * Appends the box text plus a comma to the stored history unless an exact match is already
	 * there, so each term is stored once and the newest is last.
	 */
	private void Save(){
    	String input=ed_search.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("history_strs", 0);  
        String historys=sharedPreferences.getString("history", "");  
        String[] strs = historys.split(",");
        for(int i=0;i<strs.length;i++){
        	if(strs[i].equals(input)){
        		return;
        	}
        }
		StringBuilder sb = new StringBuilder(historys);
        sb.append(input+",");
        sharedPreferences.edit().putString("history", sb.toString()).commit(); 
    }
	
	/**
	 * Creates a new adapter over the current listData reference, which is needed after each
	 * OnSuccess that replaces listData, since an old adapter would still hold the previous list. A
	 * tapped row opens MainActivity with that event's id and need_signup value.
	 */
	private void initView(){
		adapter = new ListEventAdapter(this, listData);
		lv_event.setAdapter(adapter);
		lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(EventSearchActivity.this, MainActivity.class);
				Bundle bd = new Bundle();
				bd.putString("eventid", listData.get(position).getEventid());
				bd.putString("need_signup", listData.get(position).getNeed_signup());
				it.putExtras(bd);
				startActivity(it);
			}
		});
	}
	
	private void initType(){
		// Keeps the last index whose categoryid matches; for example, a match at index 3 leads to
		// scrollTo(300) below.
		for (int i = 0; i < listType.size(); i++) {
			if (listType.get(i).get("categoryid").toString().equals(categoryid)) {
				posit = i;
			}
		}
		type_adapter = new ListTypeAdapter(EventSearchActivity.this, listType,categoryid);
        lv_type.setAdapter(type_adapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DialogFactory.showRequestDialog(EventSearchActivity.this);
				// Paging restarts because the new category's results begin from their first page.
				start = 0;
				categoryid = listType.get(position).get("categoryid").toString();
				// Marks the chosen category in the adapter; notifyDataSetChanged below redraws the
				// strip with it.
				type_adapter.setSelect(categoryid);
				YWDAPI.Get("/events")
    	    	.setTag("get_categoryid_events")
    	    	.setBelong("whhm")
    	    	.addParam("categoryid", categoryid)
    	    	.addParam("start", start)
    	    	.addParam("count", count)
    	    	.setCallback(EventSearchActivity.this).execute();
				type_adapter.notifyDataSetChanged();
			}
		});
        lv_type.scrollTo(posit*100);
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// Tag-specific cleanup comes first. The initial category load hides its dialog, and a
		// refresh ends with result 1. A failed load-more rolls start back by count, for example 15
		// back to 0, so the next attempt asks for the same page.
		if(request.getTag()=="get_categoryid_events"){
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="refresh_categoryid_events"){
			handler.sendMessage(handler.obtainMessage(6));
		}else if(request.getTag()=="more_categoryid_events"){
			start = start - count;
			handler.sendMessage(handler.obtainMessage(4));
		}
		// Sent for every failure, whatever the tag, after any tag-specific message.
		handler.sendMessage(handler.obtainMessage(0));
	}

	@Override
	public void OnSuccess(JsonObject jsonobj, YWDAPI.Request request) {
		int i = 0;
		if(request.getTag()=="get_events"){
			// An empty result still sends 1 and then 0: the new adapter clears the old rows, and
			// the failure layout is then shown.
			listData = JSONContents.get_list_event(jsonobj.toString());
			if(listData.size() > 0){
				handler.sendMessage(handler.obtainMessage(1));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
				handler.sendMessage(handler.obtainMessage(0));
			}
		}else if(request.getTag()=="get_categoryid_events"){
			listData = JSONContents.get_list_event(jsonobj.toString());
			if(listData.size() > 0){
				handler.sendMessage(handler.obtainMessage(1));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
				handler.sendMessage(handler.obtainMessage(0));
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="get_categorys"){
			// listType is replaced, so initType builds the strip from this response; an empty list
			// only shows the failure layout.
			listType = JSONContents.get_type(jsonobj.toString());
			if(listType.size() > 0){
				handler.sendMessage(handler.obtainMessage(5));
			}else{
				handler.sendMessage(handler.obtainMessage(0));
			}
		}else if(request.getTag()=="refresh_categoryid_events"){
			listData = JSONContents.get_list_event(jsonobj.toString());
			if(listData.size() > 0){
				handler.sendMessage(handler.obtainMessage(2));
			}else{
				handler.sendMessage(handler.obtainMessage(2));
				handler.sendMessage(handler.obtainMessage(0));
			}
		}else if(request.getTag()=="more_categoryid_events"){
			// Items are appended in place to the list the adapter already holds, so message 3 only
			// needs notifyDataSetChanged.
			moreData = JSONContents.get_list_event(jsonobj.toString());
			for (i = 0; i < moreData.size(); i++) {
				listData.add(moreData.get(i));
			}
			if(moreData.size() > 0){
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	@Override
	public void onRefresh(final PullToRefreshListLayout pullToRefreshLayout) {
		spullToRefreshLayout = pullToRefreshLayout;
        // Refresh starts again from offset 0; its response replaces listData and rebuilds the
        // adapter through message 2.
        start = 0;
		if(!getBundle.getString("type").equals("search")){
			YWDAPI.Get("/events").setTag("refresh_categoryid_events")
			.setBelong("whhm")
			.addParam("categoryid", categoryid)
			.addParam("start", start)
			.addParam("count", count)
			.setCallback(EventSearchActivity.this)
	        .execute();
		}else{
			// Search mode has nothing to refresh, so a one-off Handler closes the indicator after
			// 1000 ms with result 0.
			new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
	            }
	        }.sendEmptyMessageDelayed(0, 1000);
		}

	}

	@Override
	public void onLoadMore(final PullToRefreshListLayout pullToRefreshLayout) {
		// start advances before the mode check, so it also grows in search mode, where no request
		// reads it; in category mode 0 becomes 15 for the second page.
		start = start + count;
		spullToRefreshLayout = pullToRefreshLayout;
		if(!getBundle.getString("type").equals("search")){
			YWDAPI.Get("/events").setTag("more_categoryid_events")
			.setBelong("whhm")
			.addParam("categoryid", categoryid)
			.addParam("start", start)
			.addParam("count", count)
			.setCallback(EventSearchActivity.this)
			.execute();
		}else{
			new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
                    pullToRefreshLayout.loadmoreFinish(0);
	            }
	        }.sendEmptyMessageDelayed(0, 1000);
		}
	}

}
