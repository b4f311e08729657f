/*
 * Lists the topics passed in the intent's "topics" JSON string, split by type into wan, gou, chi
 * and kan lists plus a list of all topics, with radio tabs to switch between them. Tabs for empty
 * types are hidden, and the initial tab is picked from the ending of the "topics_type" extra.
 * Tapping a topic sends a /topic/get request. On success the response is parsed by
 * JSONContents.gettopic and TeSeDetailActivity is opened; otherwise a toast is shown through the
 * handler.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreTopicAdapter;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.bean.Topics;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**************
 * 
 *主题列表页面
 *
 *************/
public class TopicMoreListActivity extends Activity implements YWDAPI.RequestCallback{

	private TextView tv_title;
	//列表
	private ListView lv_more;
	//列表适配器
	private ListViewMoreTopicAdapter moreTopicAdapter;
	//分类图标
	private RadioButton rbtn_list_bottom_chi,rbtn_list_bottom_gou,rbtn_list_bottom_kan,rbtn_list_bottom_wan,
	rbtn_list_bottom_all;
	private RadioGroup radioGroup;
	//容器
	private List<Topics> topics_wan= new ArrayList<Topics>();
	private List<Topics> topics_chi= new ArrayList<Topics>();
	private List<Topics> topics_gou= new ArrayList<Topics>();
	private List<Topics> topics_kan= new ArrayList<Topics>();
	/**
	 * Holds every parsed topic, including types that match none of the four categories.
	 */
	private List<Topics> topics_all= new ArrayList<Topics>();
	//传递数据
	private Bundle getBundle;
	//传递过来的主题类型
	private String topics_type;
	private String topicid;
	private String topictype="";
	//返回内容
	private TopicDetail contents;
	//判断返回请求类型
	private int requ_type;
	//全局应用
	private YWDApplication app;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_more_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		//应用
		app = (YWDApplication) getApplicationContext();
		// 取数据
		getBundle = getIntent().getExtras();
		// Reads extras unconditionally: topics_type, title and topics must all be present.
		topics_type = getBundle.getString("topics_type");
		lv_more = (ListView) findViewById(R.id.lv_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getBundle.getString("title") + "周边");

		// 绑定控件
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		// 返回按钮
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		try {
			JSONArray jsonArray=new JSONArray(getBundle.getString("topics"));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jSon = (JSONObject) jsonArray.opt(i);
				// Each entry must have all five keys; one missing key stops parsing, and topics
				// already added are kept.
				Topics topic = new Topics(jSon.getString("topicid"),jSon.getString("title"), jSon.getString("memo"), jSon.getString("logo"), jSon.getString("type"));
				topics_all.add(topic);
				// Each topic goes into topics_all and into at most one type list.
				if (jSon.getString("type").equals("wan")) {
					topics_wan.add(topic);
				} else if (jSon.getString("type").equals("gou")) {
					topics_gou.add(topic);
				} else if (jSon.getString("type").equals("chi")) {
					topics_chi.add(topic);
				} else if (jSon.getString("type").equals("kan")) {
					topics_kan.add(topic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 表单
		rbtn_list_bottom_chi = (RadioButton) findViewById(R.id.rbtn_list_bottom_chi);
		rbtn_list_bottom_gou = (RadioButton) findViewById(R.id.rbtn_list_bottom_gou);
		rbtn_list_bottom_kan = (RadioButton) findViewById(R.id.rbtn_list_bottom_kan);
		rbtn_list_bottom_wan = (RadioButton) findViewById(R.id.rbtn_list_bottom_wan);
		rbtn_list_bottom_all = (RadioButton) findViewById(R.id.rbtn_list_bottom_all);
		// Tabs are hidden only for empty types; the all tab always stays visible.
		if (topics_chi.size() == 0) {
			rbtn_list_bottom_chi.setVisibility(View.GONE);
		}
		if (topics_gou.size() == 0) {
			rbtn_list_bottom_gou.setVisibility(View.GONE);
		}
		if (topics_kan.size() == 0) {
			rbtn_list_bottom_kan.setVisibility(View.GONE);
		}
		if (topics_wan.size() == 0) {
			rbtn_list_bottom_wan.setVisibility(View.GONE);
		}
		// 表单点击事件
		radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);
		// Registered before the initial setChecked calls below, so those calls also trigger this
		// listener.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_list_bottom_chi:
					listTopics(topics_chi);
					break;
				case R.id.rbtn_list_bottom_gou:
					listTopics(topics_gou);
					break;
				case R.id.rbtn_list_bottom_kan:
					listTopics(topics_kan);
					break;
				case R.id.rbtn_list_bottom_wan:
					listTopics(topics_wan);
					break;
				case R.id.rbtn_list_bottom_all:
					listTopics(topics_all);
					break;

				}
			}
		});
		// 选择类型
		if (topics_type.endsWith("chi")) {
			listTopics(topics_chi);
			rbtn_list_bottom_chi.setChecked(true);
		} else if (topics_type.endsWith("wan")) {
			listTopics(topics_wan);
			rbtn_list_bottom_wan.setChecked(true);
		} else if (topics_type.endsWith("gou")) {
			rbtn_list_bottom_gou.setChecked(true);
			listTopics(topics_gou);
		} else if (topics_type.endsWith("kan")) {
			listTopics(topics_kan);
			rbtn_list_bottom_kan.setChecked(true);
		} else if (topics_type.endsWith("all")) {
			listTopics(topics_all);
			
			rbtn_list_bottom_all.setChecked(true);
		}
	}
	/**
	 * Replaces the adapter and the click listener each time; the listener closes over the given
	 * list, so positions index into the list currently shown.
	 */
	private void listTopics(final List<Topics> topics) {
		moreTopicAdapter = new ListViewMoreTopicAdapter(TopicMoreListActivity.this,
				topics);
		lv_more.setAdapter(moreTopicAdapter);

		lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in fields; topicid is sent as the request parameter below.
				topicid = topics.get(position).getTopicid().toString();
				topictype=topics.get(position).getType();
				// 查询topic
				DialogFactory.showRequestDialog(TopicMoreListActivity.this);
				// The get_topic tag is what OnSuccess checks to route the response.
				YWDAPI.Get("/topic/get").setBelong("bwg").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(TopicMoreListActivity.this).execute();
			}

		});
	}
	/**
	 * Parses a /topic/get response into contents when error is the string "false" and sets
	 * requ_type to 1; any other error value or malformed JSON returns false.
	 */
	private boolean gettopic(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String error = jsonObject.getString("error");
			if (error.equals("false")) {
				String iString = jsonObject.getString("topic");
				JSONObject contentsjsObject = new JSONObject(iString);
				contents = new TopicDetail(contentsjsObject.getString("topicid"), 
						contentsjsObject.getString("type"),
						contentsjsObject.getString("title"),
						contentsjsObject.getString("memo"), 
						contentsjsObject.getString("description"),
						contentsjsObject.getString("logo"),
						contentsjsObject.getString("created_on"),
						contentsjsObject.getString("dests"),
						contentsjsObject.getString("photogroups"), 
						contentsjsObject.getString("goods"),
						contentsjsObject.getString("photo_count"));
				requ_type = 1;
				

				return true;
			} else {
				
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void onFailure(String statusCode, int errorNo, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// Only responses tagged get_topic are handled, and the dialog is hidden afterwards either
		// way.
		if (request.getTag() == "get_topic") {
			if (JSONContents.gettopic(response.toString())) {
				Intent intent = new Intent(TopicMoreListActivity.this,
						TeSeDetailActivity.class);
				// No extras are added; TeSeDetailActivity reads its topic from SetContent instead.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}
		}
		DialogFactory.hideRequestDialog();
	}
	/**
	 * Message 1 shows a network error toast and message 2 a data error toast; other codes are
	 * ignored.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

}
