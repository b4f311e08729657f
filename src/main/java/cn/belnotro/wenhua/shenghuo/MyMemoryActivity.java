/*
 * Shows the signed-in user's memory pictures in a grid, fetched in pages from "/memory/list/mine"
 * with a start offset and a page size of 50. The first load, a pull-down refresh and a pull-up
 * load-more each use their own request tag. OnSuccess and onFailure tell them apart by that tag,
 * store the parsed rows in list_pic and SetContent, and post a numbered message to the handler.
 * The handler then rebuilds or updates the grid and ends the pull gesture. A choose/cancel pair
 * switches the adapter's delete mode, and the delete button posts one delete request per checked
 * picture and drops matching rows from list_pic.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.belnotro.adapter.ChoosePicGridViewAdapter;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class MyMemoryActivity extends Activity implements YWDAPI.RequestCallback,
		PullToRefreshListLayout.OnRefreshListener {
	/**
	 * Rows the grid shows, each a map holding at least a "memoryid" entry; the first load and a
	 * refresh replace the whole list, and a load-more appends to it.
	 */
	private ArrayList<HashMap<String, Object>> list_pic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> moreData=new ArrayList<HashMap<String, Object>>();
	private GridView gridview;
	private Bundle getBundle;
	private YWDApplication app;
	private ImageButton btn_back;
	private PullToRefreshListLayout refresh_view;
	private TextView tv_choose,btn_cannal,tv_delete;
	private String stuffids = "";
	private ChoosePicGridViewAdapter gridViewAdapter;
	private LinearLayout lin_faile;
	/**
	 * One flag per row of list_pic, matched by index; it is rebuilt all false at list_pic's size
	 * whenever the list changes.
	 */
	private boolean[] checkDelete;//保存 拿来比较
	/**
	 * Ids sent for deletion, used afterwards to find which local rows to drop.
	 */
	private List<String> delete_memoryid = new ArrayList<String>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 shows the failure panel, 1 builds the grid, 2 ends a refresh, 3 ends a load-more,
			// 4 ends a load-more that got nothing, 5 ends a refresh that got nothing.
			switch (msg.what) {
			case 0:
				lin_faile.setVisibility(View.VISIBLE);
				break;
			case 1:
				lin_faile.setVisibility(View.GONE);
				initGridView();
				break;
			case 2:
				// The adapter does not exist yet if the first load failed or came back empty, so a
				// refresh that now has rows builds it before pushing the new data.
				if(gridViewAdapter==null){
					lin_faile.setVisibility(View.GONE);
					initGridView();
				}
				gridViewAdapter.checkDelete=checkDelete;
				gridViewAdapter.listData=list_pic;
				gridViewAdapter.notifyDataSetChanged();
				// Cases 2 to 5 are only sent from refresh or load-more replies, after onRefresh or
				// onLoadMore has set spullToRefreshLayout.
				spullToRefreshLayout.refreshFinish(0);
				break;
			case 3:
				if(gridViewAdapter==null){
					lin_faile.setVisibility(View.GONE);
					initGridView();
				}
				gridViewAdapter.checkDelete=checkDelete;
				gridViewAdapter.listData=list_pic;
				gridViewAdapter.notifyDataSetChanged();
				spullToRefreshLayout.loadmoreFinish(0);
				break;
			case 4:
				spullToRefreshLayout.loadmoreFinish(1);
				break;
			case 5:
				spullToRefreshLayout.refreshFinish(1);
				break;
			default:
				break;
			}
		};
	};
	private String tagid = "";
	/**
	 * Offset of the page to ask for. With count at 50, load-more moves it to 50, 100 and so on,
	 * and a failed load-more steps it back by 50 so the same page is asked for next time.
	 */
	private int start = 0;
	private int count=50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_memory);
		lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
		app = (YWDApplication) getApplicationContext();
		refresh_view = (PullToRefreshListLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyMemoryActivity.this.finish();
			}
		});
		getBundle = this.getIntent().getExtras();
		gridview = (GridView) findViewById(R.id.gridview);
		btn_cannal = (TextView) findViewById(R.id.btn_cannal);
		btn_cannal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_back.setVisibility(View.VISIBLE);
				tv_choose.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.GONE);
				btn_cannal.setVisibility(View.GONE);
				if(gridViewAdapter!=null){
					gridViewAdapter.setDelete(false);
					gridViewAdapter.notifyDataSetChanged();
				}
				}
		});
		tv_choose = (TextView) findViewById(R.id.tv_save);
		tv_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_back.setVisibility(View.GONE);
				tv_choose.setVisibility(View.GONE);
				tv_delete.setVisibility(View.VISIBLE);
				btn_cannal.setVisibility(View.VISIBLE);
				if(gridViewAdapter!=null){
					gridViewAdapter.setDelete(true);
					gridViewAdapter.notifyDataSetChanged();
					}
				}
		});
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(gridViewAdapter!=null){
					// The flags come from the adapter and are read by position in list_pic, so a
					// checked flag at index i marks row i.
					checkDelete=gridViewAdapter.getCheckDelete();
					boolean isD=false;
					for(int i=0;i<list_pic.size();i++){
						Logger.e("onClick: "+checkDelete[i]);
						if(checkDelete[i]){
							isD=true;
							delete_memoryid.add((list_pic.get(i).get("memoryid").toString()));
							// One POST per checked picture, each with its own memoryid. OnSuccess
							// has no branch for the "delete_memory" tag.
							YWDAPI.Post("/memory/delete").setTag("delete_memory")
									.setBelong("bwg")
									.addParam("memoryid", list_pic.get(i).get("memoryid").toString())
									.addParam("count",count)
									.setCallback(MyMemoryActivity.this).execute();
						}
					}
					// Drop the deleted entries from the local list
					for (int ii=0;ii<delete_memoryid.size();ii++){
						for(int i=0;i< list_pic.size();i++) {
							if (list_pic.get(i).get("memoryid").toString().equals(delete_memoryid.get(ii))) {
								list_pic.remove(i);
							}
						}
					}
					// After removal every flag is rebuilt false at the new size, which clears all
					// selections.
					checkDelete=new boolean[list_pic.size()];
					gridViewAdapter.checkDelete = checkDelete;
					gridViewAdapter.notifyDataSetChanged();
					// The toast depends only on whether any box was checked; it is shown before
					// any server reply arrives.
					if(isD) {
						Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "请选择图片!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The dialog shown here is hidden again in both OnSuccess and onFailure when the
		// "list_memory" reply comes back.
		DialogFactory.showRequestDialog(this);
		YWDAPI.Get("/memory/list/mine").setTag("list_memory")
				.setBelong("bwg").addParam("start", start).addParam("count",count)
				.setCallback(this).execute();
	}
	private void initGridView() {
		// The adapter starts with list_pic as it is now. Later lists reach it through the handler
		// assigning listData and checkDelete.
		gridViewAdapter = new ChoosePicGridViewAdapter(MyMemoryActivity.this,list_pic);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only the clicked position is passed to the detail screen.
				startActivity(new Intent(MyMemoryActivity.this, MemorysDetailActivity.class)
						.putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, arg2));
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onFailure(String error, int code, YWDAPI.Request request) {
		// A failed refresh ends its gesture with code 5, and a failed load-more rolls start back
		// by count and ends with code 4. Message 0 then shows the failure panel for every tag.
		if(request.getTag() == "list_memory"){
			DialogFactory.hideRequestDialog();
		}
		if(request.getTag() == "refresh_memory"){
			handler.sendMessage(handler.obtainMessage(5));
		}else if(request.getTag() == "more_memory"){
			start -= count;
			handler.sendMessage(handler.obtainMessage(4));
		}
		handler.sendMessage(handler.obtainMessage(0));
	}
	/**
	 * The layout handed to the most recent onRefresh or onLoadMore, kept so the handler can end
	 * that gesture.
	 */
	PullToRefreshListLayout spullToRefreshLayout;
	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		// If the first page parses to an empty list, an empty list is stored in SetContent and the
		// failure panel is shown instead of the grid.
		if (request.getTag() == "list_memory") {
			list_pic = JSONContents.getMyMemory(data.toString(),
					app.getUserName(),app.getUserAvatar());
			Logger.e("[网络请求]: list_pic.size=="+list_pic.size());
			if (list_pic.size() > 0) {
				SetContent.setList_my_memorys(list_pic);
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				SetContent.setList_my_memorys(new ArrayList<HashMap<String,Object>>());
				handler.sendMessage(handler.obtainMessage(0));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "refresh_memory") {
			list_pic = JSONContents.getMyMemory(data.toString(),app.getUserName(),app.getUserAvatar());
			if (list_pic.size() > 0) {
				SetContent.setList_my_memorys(list_pic);
				// A refresh that parses to rows replaces list_pic and sizes fresh flags to match.
				// An empty result ends the gesture with code 5 and leaves the old rows in place.
				checkDelete=new boolean[list_pic.size()];
				handler.sendMessage(handler.obtainMessage(2));
			}else{
				handler.sendMessage(handler.obtainMessage(5));
			}
		}else if (request.getTag() == "more_memory") {
			//注意 adapter中的数据 和 更多的数据
			moreData = JSONContents.getMyMemory(data.toString(),app.getUserName(),
					app.getUserAvatar());
			// New rows go after the existing ones. For example, 50 rows plus 20 more gives 70, and
			// checkDelete becomes 70 false flags.
			for(int i=0;i<moreData.size();i++){
				list_pic.add(moreData.get(i));
			}
			if (moreData.size() > 0) {
				SetContent.setList_my_memorys(list_pic);
				checkDelete=new boolean[list_pic.size()];
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}
	@Override
	public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
		// A refresh always asks again from offset 0, so load-more paging restarts after it.
		start = 0;
		spullToRefreshLayout=pullToRefreshLayout;
		YWDAPI.Get("/memory/list/mine").setTag("refresh_memory")
		.setBelong("bwg").addParam("start", start).addParam("count",count)
		.setCallback(this).execute();
	}
	@Override
	public void onLoadMore(PullToRefreshListLayout pullToRefreshLayout) {
		// The offset is moved forward before the request is sent; onFailure undoes this if the
		// page fails.
		start += count;
		spullToRefreshLayout=pullToRefreshLayout;
		YWDAPI.Get("/memory/list/mine").setTag("more_memory").setBelong("bwg")
		.addParam("start", start).addParam("count",count).setCallback(this).execute();
	}
}
