/*
 * Shows the guides for the destination chosen in the host TestMainActivity. On activity creation
 * it reads the destination id from the host, hands both list views to it and requests the
 * destination's child guides. OnSuccess routes each response by request tag to a parser that fills
 * listGuides or detail, then posts a what-code to the handler, which builds adapters and switches
 * between the guide list and its empty placeholder. Tapping a guide fetches its detail and opens
 * YWDExplainActivity, and tapping a topic fetches it and opens TeSeDetailActivity. Failures show a
 * network toast and hide the shared request dialog.
 */
package org.misaza.bwg.ui;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.http.YWDAPI.Request;
import briviza.http.YWDAPI.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreGuidesAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreTopicAdapter;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.misaza.bwg.com.belnotro.bean.Guides;
import org.misaza.bwg.com.belnotro.bean.Topics;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;

public class YWDFragmentFind extends Fragment implements RequestCallback {
	
	private ImageButton btn_back;
	private ListViewMoreTopicAdapter moreTopicAdapter;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	private String topicid;
	private GuideDetail detail;
	private YWDApplication app;
	private List<Topics> topics_all = new ArrayList<Topics>();
	private LinearLayout lin_no_topic_data,lin_no_guide_data;
	private List<Guides> listGuides = new ArrayList<Guides>();
	private PopupWindow popupwindow;
	private ListView lv_guides, lv_topic;
	private String dest_id, flag = "topic";
	private TestMainActivity parentActivity;

	/**
	 * Needs an existing instance to call. It returns a fresh fragment whose arguments hold the
	 * given text under "address".
	 */
	public YWDFragmentFind create(String info) {
		YWDFragmentFind findFragment = new YWDFragmentFind();
		Bundle args = new Bundle();
		args.putString("address", info);
		findFragment.setArguments(args);
		return findFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find, container, false);

	}

	private String topic = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (YWDApplication) getActivity().getApplicationContext();
		// The cast requires the host activity to be a TestMainActivity; any other host throws
		// ClassCastException.
		parentActivity = (TestMainActivity) getActivity();
		dest_id = parentActivity.getDest_id();
		lin_no_topic_data = (LinearLayout) getView().findViewById(R.id.lin_no_topic_data);
		lin_no_guide_data = (LinearLayout) getView().findViewById(R.id.lin_no_guide_data);
		// The back button is looked up in the activity's view tree, not in this fragment's layout.
		btn_back = (ImageButton) getActivity().findViewById(R.id.btn_find_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		lv_guides = (ListView) getView().findViewById(R.id.lv_guides);
		lv_topic = (ListView) getView().findViewById(R.id.lv_topic);
		if (Build.MODEL.equals("m1")) {
			lv_guides.setOverScrollMode(View.OVER_SCROLL_NEVER);
			lv_topic.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// The host receives both lists before they have adapters.
		parentActivity.setLv_topic(lv_topic);
		parentActivity.setLv_guides(lv_guides);
		// The guide list starts visible but empty and both placeholders hidden, until the
		// "get_childs" response switches the view through handler code 3.
		lv_topic.setVisibility(View.GONE);
		lv_guides.setVisibility(View.VISIBLE);
		lin_no_topic_data.setVisibility(View.GONE);
		lin_no_guide_data.setVisibility(View.GONE);
		
		// The response comes back to OnSuccess under the tag "get_childs" and is parsed by
		// getChilds.
		YWDAPI.Get("/dest/childs").setTag("get_childs").setBelong("bwg")
				.addParam("destid", dest_id).addParam("field", "guide")
				.setCallback(this).execute();
		
	}

	/**
	 * 获取指定目的地的攻略
	 */
	private boolean getChilds(String str){
		// Returns false when the body is not valid JSON, when any expected key is missing or when
		// "error" is not the text "false". On success it replaces listGuides with the guides
		// parsed from the nested "dest" object.
		try {
			JSONObject json = new JSONObject(str);
			if (json.getString("error").equals("false")) {
				JSONObject json2 = new JSONObject(json.getString("dest"));
				listGuides = DensityUtils.set_guides(json2.getString("guides"));
			}else{
				 return false;
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	/**
	 * The click listener indexes the topics list passed in here, not topics_all, so a tap at
	 * position p opens topics.get(p).
	 */
	private void listTopics(final List<Topics> topics) {
		moreTopicAdapter = new ListViewMoreTopicAdapter(getActivity(),
				topics);
		lv_topic.setAdapter(moreTopicAdapter);
		lv_topic.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				topicid = topics.get(position).getTopicid().toString();
				// The dialog shown here is hidden at the end of OnSuccess or in onFailure.
				DialogFactory.showRequestDialog(getActivity());
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.setBelong("bwg").addParam("topicid", topicid)
						.setCallback(YWDFragmentFind.this).execute();
			}
		});
	}
	/**
	 * Builds a new adapter over the current listGuides on every call. The click listener reads the
	 * listGuides field at tap time. A NullPointerException is printed and swallowed, leaving the
	 * list as it was.
	 */
	private void listGuides(){
		try {
			moreGuidesAdapter = new ListViewMoreGuidesAdapter(getActivity(),
					listGuides);
			lv_guides.setAdapter(moreGuidesAdapter);
			lv_guides.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String guideid = listGuides.get(position).getGuideid();
					DialogFactory.showRequestDialog(getActivity());
					YWDAPI.Get("/guide/get").setTag("get_guide")
							.setBelong("bwg").addParam("guideid", guideid)
							.setCallback(YWDFragmentFind.this).execute();
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 攻略详情
	 */
	private boolean guidedetail(String str){
		try {
			JSONObject json = new JSONObject(str);
			if (!json.getBoolean("error")) {
				JSONObject json2 = new JSONObject(json.getString("guide"));
				detail = new GuideDetail(json2.getString("guideid"),
						json2.getString("title"), json2.getString("summary"),
						json2.getString("cover"), json2.getString("content"),
						json2.getString("dests"), json2.getString("photogroups"),
						json2.getString("photo_count"), json2.getString("videos"),
						json2.getString("audios"));

			}else{
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	/**
	 * Code 1 shows the network toast, code 2 rebuilds the guide list, and code 3 rebuilds it or
	 * shows the empty-guide placeholder.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(app, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				listGuides();
				break;
			case 3:
				// For example, a response with an empty guides array leaves size 0, so both lists
				// are hidden and only lin_no_guide_data is shown.
				if(listGuides.size()>0){
					listGuides();
					lv_topic.setVisibility(View.GONE);
					lv_guides.setVisibility(View.VISIBLE);
					lin_no_topic_data.setVisibility(View.GONE);
					lin_no_guide_data.setVisibility(View.GONE);
					
				}else{
					lv_topic.setVisibility(View.GONE);
					lv_guides.setVisibility(View.GONE);
					lin_no_topic_data.setVisibility(View.GONE);
					lin_no_guide_data.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	@Override
	public void onFailure(String msg, int time, Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	/**
	 * Same as getChilds, except the guides sit at the top level of the response and "error" is a
	 * boolean.
	 */
	private boolean module(String str){
		try {
			JSONObject json = new JSONObject(str);
			if (!json.getBoolean("error")) {
				listGuides = DensityUtils.set_guides(json.getString("guides"));
			}else{
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		// A topic response is parsed by JSONContents.gettopic. On success, TeSeDetailActivity
		// opens in a new task without any extras.
		if (request.getTag() == "get_topic" ) {
			if(JSONContents.gettopic(json.toString())){
				Intent find_intent = new Intent(getActivity(),
						TeSeDetailActivity.class);
				find_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(find_intent);
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		// A "guide_list" response ends through the same code 3 as "get_childs".
		if(request.getTag() =="guide_list"){
			if(module(json.toString())){
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		//点击攻略Item项返回数据
		if (request.getTag() == "get_guide" ) {
			if(guidedetail(json.toString())){
				// The fragment may be detached by the time the response arrives, and then
				// getActivity() returns null and no screen is opened.
				if (getActivity() != null) {
					Intent find_intent = new Intent(getActivity(),
							YWDExplainActivity.class);
					Bundle bundle = new Bundle();
					// The detail travels as a Serializable extra, so GuideDetail must be
					// serializable for the intent to be delivered.
					bundle.putSerializable("detail", detail);
					find_intent.putExtras(bundle);
					getActivity().startActivity(find_intent);
				}
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag() == "get_childs"){
			if(getChilds(json.toString())){
				Log.i("sssss", "进来"+request.getTag());
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
				DialogFactory.hideRequestDialog();
			}
		}
		
		// Runs after every tag branch, including "get_childs", where no dialog was shown first.
		DialogFactory.hideRequestDialog();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
