/*
 * Lists the member's event sign-ups in a pull-to-refresh list, with two filter tabs and a
 * multi-select delete mode. Every load is a YWDAPI GET to /member/signups with filter, start and
 * count. The request tag (get_signups, refresh_signups, more_signups, or favorite for deletes)
 * picks the branch in OnSuccess and onFailure. Those callbacks parse the result into listData and
 * post numbered messages to the handler, which updates the adapter, the failure view and the
 * refresh layout. onResume reloads from offset 0, so the list is rebuilt each time the screen
 * returns.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.tripbe.pulltorefresh.PullableListView;
import com.belnotro.adapter.ListMysignupEventAdapter;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whhm.com.belnotro.bean.MySignupsBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;

public class MySignUpEventActivity extends Activity implements YWDAPI.RequestCallback,PullToRefreshListLayout.OnRefreshListener{
	
	private ListMysignupEventAdapter adapter;
	private LinearLayout lin_main;
	private LinearLayout lin_faile;
	private ImageButton btn_back;
	private TextView tv_time_out,tv_un_data_out,tv_cannal,tv_delete_all;
	private PullableListView lv_event;
	/**
	 * Rows on screen: replaced wholesale on a first-page load or refresh and appended to on
	 * load-more; the adapter is handed this same reference.
	 */
	private List<MySignupsBean> listData=new ArrayList<MySignupsBean>();
	private List<MySignupsBean> moreData=new ArrayList<MySignupsBean>();
	private TextView tv_delete;
	private RelativeLayout rel_delete;
	private ImageView img_un_data_out,img_time_out;
	private PullToRefreshListLayout refresh_view;
	/**
	 * True while not in edit mode; tv_delete flips it between entering and leaving selection.
	 */
	private boolean isdelete=true;
	/**
	 * Filter sent with every signups request: "dns" for the tv_un_data_out tab, "od" for the
	 * tv_time_out tab; it starts as "dns", so the first load matches the first tab.
	 */
	private String load_type="dns";
	/**
	 * One selection flag per row, reallocated all-false to listData.size() after a refresh or
	 * load-more so its indexes line up with the list.
	 */
	private boolean[] checkDelete;
	/**
	 * Event ids sent for deletion, used afterwards to strip the matching rows from listData.
	 */
	private List<String> delete_eventid=new ArrayList<String>();
	 /**
	  * Built during field initialization on the activity's thread, so its messages run there; the
	  * callbacks below post codes here so view changes happen in one place.
	  */
	 private Handler handler=new Handler(){
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		switch (msg.what) {
	    		// 0: load failed or came back empty, so the failure overlay is shown.
	    		case 0:
	    			lin_faile.setVisibility(View.VISIBLE);
	    			break;
	    		case 1:
	    			// 1: first page arrived; initView builds a fresh adapter on the new listData.
	    			initView();
	    			lin_faile.setVisibility(View.GONE);
	    			break;
	    		case 2:
	    			// 2 and 3 give the existing adapter the new list and flags and then end the
	    			// refresh (2) or load-more (3) animation. Both rely on spullToRefreshLayout
	    			// having been set in onRefresh or onLoadMore.
	    			adapter.listData=listData;
	    			adapter.setCheckDelete(checkDelete);
	    			adapter.notifyDataSetChanged();
	    			lin_faile.setVisibility(View.GONE);
	    			spullToRefreshLayout.refreshFinish(0);
	    			break;
	    		case 3:
	    			adapter.listData=listData;
	    			adapter.setCheckDelete(checkDelete);
	    			adapter.notifyDataSetChanged();
	    			lin_faile.setVisibility(View.GONE);
	    			spullToRefreshLayout.loadmoreFinish(0);
	    			break;
	    		// 4 and 5 only stop the load-more or refresh animation.
	    		case 4:
	    			spullToRefreshLayout.loadmoreFinish(0);
	    			break;
	    		case 5:
	    			spullToRefreshLayout.refreshFinish(0);
	    			break;
	    		case 6:
	    			// 6: a delete request failed, so the user is warned and the first page is
	    			// reloaded with the current filter, resetting start to 0.
	    			Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
	    			YWDAPI.Get("/member/signups")
	    			.setTag("get_signups")
	    			.setBelong("whhm")
	    			.addParam("filter", load_type)
	    			.addParam("start", start=0)
	    			.addParam("count", count)
	    			.setCallback(MySignUpEventActivity.this).execute();
	    			break;
					}
	    	};
	    };
	PullToRefreshListLayout spullToRefreshLayout;
	/**
	 * Offset of the next page; count is the page size of 15.
	 */
	private int start=0;
	private int count=15;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_sign_up_event);
		lin_main=(LinearLayout) findViewById(R.id.lin_main);
		refresh_view=(PullToRefreshListLayout) findViewById(R.id.refresh_view);
		// The activity itself handles pull-down refresh and pull-up load-more.
		refresh_view.setOnRefreshListener(this);
		lv_event=(PullableListView) findViewById(R.id.lv_event);
		lin_faile=(LinearLayout) findViewById(R.id.lin_faile);
		lin_faile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		rel_delete=(RelativeLayout) findViewById(R.id.rel_delete);
		tv_delete=(TextView) findViewById(R.id.tv_delete);
		img_time_out=(ImageView) findViewById(R.id.img_time_out);
		img_un_data_out=(ImageView) findViewById(R.id.img_un_data_out);
		tv_cannal=(TextView) findViewById(R.id.tv_cannal);
		tv_delete_all=(TextView) findViewById(R.id.tv_delete_all);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entering edit mode tells the adapter to show selection, reveals the rel_delete
				// bar and relabels the button "取消"; a second tap reverses all three.
				if(isdelete){
					isdelete=false;
						adapter.delete(true);
						adapter.notifyDataSetChanged();
						tv_delete.setText("取消");
						rel_delete.setVisibility(View.VISIBLE);
				}else{
					isdelete=true;
						adapter.delete(false);
						adapter.notifyDataSetChanged();
						tv_delete.setText("编辑");
						rel_delete.setVisibility(View.GONE);
						}
			}
		});
		tv_cannal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel button in the bar always leaves edit mode, the same as a second tap
				// on tv_delete.
				isdelete=true;
				adapter.delete(false);
				adapter.notifyDataSetChanged();
				tv_delete.setText("编辑");
				rel_delete.setVisibility(View.GONE);
			}
		});
		tv_delete_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For each checked row, POSTs /event/signup/delete with its eventid under the tag
				// favorite. Only failures get a reply path (message 6).
				checkDelete=adapter.getCheckDelete();
				for (int i = 0; i < checkDelete.length; i++) {
					if(checkDelete[i]){
						delete_eventid.add(listData.get(i).getEventid());
						YWDAPI.Post("/event/signup/delete")
			     		.setTag("favorite")
			     		.addParam("eventid", listData.get(i).getEventid())
			     		.setBelong("user")
			     		.setCallback(MySignUpEventActivity.this)
			     		.execute();
					}
				}
				// Rows are removed locally without waiting for replies: each collected id is
				// matched against listData. E.g. [A,B,C] with B checked collects B and leaves
				// [A,C].
				for (int j = 0; j < delete_eventid.size(); j++) {
					for (int i = 0; i < listData.size(); i++) {
						if(listData.get(i).getEventid().equals(delete_eventid.get(j))){
							listData.remove(i);
						}
					}
				}
				// The adapter stays in selection mode and the success toast appears at once; an
				// emptied list shows the failure overlay.
				adapter.delete(true);
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
				if(listData.size()==0){
					lin_faile.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_un_data_out=(TextView) findViewById(R.id.tv_un_data_out);
		tv_un_data_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches to the "dns" tab: recolours both tabs, hides the delete bar and the
				// edit button, shows a dialog and reloads from offset 0.
				load_type="dns";
				tv_un_data_out.setTextColor(0xff2BBCEB);
				tv_time_out.setTextColor(0xff999999);
				rel_delete.setVisibility(View.GONE);
				img_time_out.setVisibility(View.GONE);
				img_un_data_out.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.GONE);
				DialogFactory.showRequestDialog(MySignUpEventActivity.this);
				YWDAPI.Get("/member/signups")
				.setTag("get_signups")
				.addParam("filter", load_type)
				.setBelong("whhm")
	    		.addParam("start", start=0)
				.addParam("count", count)
				.setCallback(MySignUpEventActivity.this)
				.execute();
			}
		});
		tv_time_out=(TextView) findViewById(R.id.tv_time_out);
		tv_time_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the other tab, but with filter "od" and the edit button shown, so
				// deletion is offered only on this tab.
				load_type="od";
				tv_un_data_out.setTextColor(0xff999999);
				tv_time_out.setTextColor(0xff2BBCEB);
				rel_delete.setVisibility(View.GONE);
				img_time_out.setVisibility(View.VISIBLE);
				img_un_data_out.setVisibility(View.GONE);
				tv_delete.setVisibility(View.VISIBLE);
				DialogFactory.showRequestDialog(MySignUpEventActivity.this);
				YWDAPI.Get("/member/signups")
				.setTag("get_signups")
				.addParam("filter", load_type)
	    		.setBelong("whhm")
	    		.addParam("start", start=0)
				.addParam("count", count)
				.setCallback(MySignUpEventActivity.this)
				.execute();
			}
		});
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySignUpEventActivity.this.finish();
			}
		});
	}
	private void initView() {
		// A new adapter is made on each first-page load, bound to the current listData reference.
		adapter=new ListMysignupEventAdapter(MySignUpEventActivity.this, listData);
		lv_event.setAdapter(adapter);
		lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows whose deleted field is the string "false" open SignUpResultActivity,
				// which gets the row's eventid as an extra.
				if(listData.get(position).getDeleted().equals("false")){
					Intent intent=new Intent(MySignUpEventActivity.this,SignUpResultActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("eventid", listData.get(position).getEventid());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onFailure(String msg, int errorCode, YWDAPI.Request request) {
		// The initial load also hides the request dialog; refresh and load-more failures also stop
		// their animation; a delete failure posts 6.
		if(request.getTag()=="get_signups"){
			DialogFactory.hideRequestDialog();
			handler.sendMessage(handler.obtainMessage(0));
		}else if(request.getTag()=="refresh_signups"){
			handler.sendMessage(handler.obtainMessage(0));
			handler.sendMessage(handler.obtainMessage(5));
		}else if(request.getTag()=="more_signups"){
			handler.sendMessage(handler.obtainMessage(0));
			handler.sendMessage(handler.obtainMessage(4));
		}else if(request.getTag()=="favorite"){
			handler.sendMessage(handler.obtainMessage(6));
		}
	}
	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) {
		if(request.getTag()=="get_signups"){
			// The first page replaces listData: non-empty posts 1 to build the adapter, empty
			// posts 0.
			listData=JSONContents.list_signup(result.toString());
			if(listData.size()>0){
				handler.sendMessage(handler.obtainMessage(1));
			}else{
				handler.sendMessage(handler.obtainMessage(0));
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="refresh_signups"){
			listData=JSONContents.list_signup(result.toString());
			if(listData.size()>0){
				// On refresh, fresh all-false flags are sized to the new list before message 2
				// passes them to the adapter.
				checkDelete=new boolean[listData.size()];
				handler.sendMessage(handler.obtainMessage(2));
			}else{
				handler.sendMessage(handler.obtainMessage(0));
			}
		}else if(request.getTag()=="more_signups"){
			// Load-more appends the page, e.g. 15 rows plus 7 new gives 22 rows and a 22-flag
			// array; an empty page only stops the animation.
			moreData=JSONContents.list_signup(result.toString());
			for (int i = 0; i <moreData.size(); i++) {
				listData.add(moreData.get(i));
			}
			if(moreData.size()>0){
				checkDelete=new boolean[listData.size()];
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first load happens here, with the main dialog
		// shown.
		DialogFactory.showMainDialog(this);
		YWDAPI.Get("/member/signups")
		.setTag("get_signups")
		.setBelong("whhm")
		.addParam("filter", load_type)
		.addParam("start", start=0)
		.addParam("count", count)
		.setCallback(this).execute();
	}
	@Override
	public void onRefresh(PullToRefreshListLayout refreshView) {
		spullToRefreshLayout=refreshView;
		// Refresh always restarts at offset 0 and keeps the layout so the handler can end its
		// animation.
		start=0;
		YWDAPI.Get("/member/signups")
		.setTag("refresh_signups")
		.addParam("filter", load_type)
		.setBelong("whhm")
		.addParam("start", start)
		.addParam("count", count)
		.setCallback(this)
		.execute();
	}
	@Override
	public void onLoadMore(PullToRefreshListLayout refreshView) {
		// The offset advances by one page before the request: 0, then 15, then 30.
		start=start+count;
		spullToRefreshLayout=refreshView;
		YWDAPI.Get("/member/signups")
		.setTag("more_signups")
		.addParam("filter", load_type)
		.setBelong("whhm")
		.addParam("start", start)
		.addParam("count", count)
		.setCallback(this)
		.execute();
	}
}
