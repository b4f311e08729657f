/*
 * A fragment that requests the category list from "/categorys" once its activity exists and shows
 * it in a list view. Network callbacks only post codes to a Handler, and the Handler either builds
 * the list or shows a toast. Tapping a row opens MinRenActivity for "名人" and ListActivity for most
 * other names. For "方言" it instead fetches "/articles" for that category and opens the first
 * result in ArticleActivity. The list field is shared: OnSuccess replaces it and the click
 * listener reads it by position.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.adapter.ListAdapter;
import com.belnotro.bean.CommonBean;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Fragment implements YWDAPI.RequestCallback {
	private ListView lv_list;
	/**
	 * Each row map must hold "categoryid" and "name" entries, since the click listener calls
	 * toString on both.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private ListAdapter listAdapter;
	/**
	 * Filled by the last "articles" response; only its first element is used.
	 */
	private List<CommonBean> list_common = new ArrayList<CommonBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main,container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tag is how OnSuccess and onFailure tell this response apart from the article
		// request.
		YWDAPI.Get("/categorys").setTag("get_categorys").setBelong("zhwh")
				.setCallback(this).execute();
		lv_list = (ListView) getView().findViewById(R.id.lv_list);
	}

	// 1: categories loaded, 2: no categories returned, 3: no data / request failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;
			case 2:
				Toast.makeText(getActivity(), "网络不给力!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(getActivity(), "暂无数据!", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		// The adapter keeps the list object current at this call, so a later category reload that
		// assigns a new list needs initView again to show it.
		listAdapter = new ListAdapter(getActivity(), list);
		lv_list.setAdapter(listAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("categoryid", list.get(position)
						.get("categoryid").toString());
				bundle.putString("name", list.get(position).get("name")
						.toString());
				if (list.get(position).get("name").toString().equals("名人")) {
					Intent intent = new Intent(getActivity(),
							MinRenActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (list.get(position).get("name").toString()
						.equals("方言")) {
					// The dialog shown here is hidden in both callbacks once a response tagged
					// "articles" arrives.
					DialogFactory.showRequestDialog(getActivity());
					YWDAPI.Get("/articles")
							.setBelong("zhwh")
							.addParam(
									"categoryid",
									list.get(position).get("categoryid")
											.toString()).setTag("articles")
							.setCallback(MainActivity.this).execute();
				} else {
					Intent intent = new Intent(getActivity(),
							ListActivity.class);
					intent.putExtras(bundle);

					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onFailure(String message, int status_code, YWDAPI.Request request) {
		// Failures of either request end in the same case 3 toast.
		handler.sendMessage(handler.obtainMessage(3));
		if ("articles".equals(request.getTag())) {
			DialogFactory.hideRequestDialog();
		}
	}

	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) {
		if (request.getTag() == "articles") {
			list_common = JSONContents.get_common_content(result.toString());
			// With three articles, only the first one's articleid is passed on; with none, case 3
			// shows a toast instead.
			if (list_common.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_common.get(0)
						.getArticleid());
				Intent intent = new Intent(getActivity(), ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_categorys") {
			list = JSONContents.get_list_content(result.toString());
			// On an empty result no adapter is set, so the list view stays blank.
			if (list.size() > 0) {
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}
		}
	}

}
