/*
 * Shows the shared memory list from SetContent as swipeable full-screen images, starting at the
 * index passed in the intent. For the current item, text views show its title, its tag names
 * parsed from a JSON array string, and its description, which is cut to 15 characters until the
 * header area is tapped. stuffid follows the current page so the edit button can open
 * PicEditActivity for that item. On resume, when the app flags a change, the list is fetched
 * again; on success, message 1 to the handler rebuilds the pager after a deletion, refreshes the
 * labels, or closes the screen if the list is now empty.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.adapter.HackyViewPager;
import com.belnotro.util.ImageDetailFragment;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.SetContent;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class MemorysDetailActivity extends FragmentActivity implements YWDAPI.RequestCallback {
    /**
     * Intent extra keys; only EXTRA_IMAGE_INDEX is read here.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Bundle key under which the current pager page is saved and restored.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private TextView tv_type, tv_desc, tv_pic_name, tv_edit;
    private PhoneInfo phoneInfo;
    private RelativeLayout top;
    private ImageButton btn_back;
    /**
     * Index of the item whose labels are shown; the page listener and the handler both read and
     * update it.
     */
    private int pagerPosition;
    private YWDApplication app;
    private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<>();
    /**
     * Values of the current item: stuffid is sent to the edit screen, description drives the
     * expand and collapse toggle, and tagids_name is the joined tag text.
     */
    private String stuffid = "", tagids_name = "", description = "";
    /**
     * True while the full description is shown; each tap on the header flips it.
     */
    private boolean check_desc = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_memorys_detail);

        app = (YWDApplication) getApplicationContext();

        phoneInfo = new PhoneInfo(MemorysDetailActivity.this);

        //整个界面
        top = (RelativeLayout) findViewById(R.id.top);

        //点击布局展开或收起描述
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing follows the same rule as the initial display. A 20-character
                // description shows its first 15 characters plus "...", a 10-character one shows
                // in full, and an empty one shows the placeholder text.
                if (check_desc) {
                    if (description.length() > 15) {
                        tv_desc.setText(description.substring(0, 15) + "...");
                    } else if (description.length() <= 15 & description.length() > 0) {
                        tv_desc.setText(description);
                    } else {
                        tv_desc.setText("暂无描述");
                    }
                    check_desc = false;
                } else {
                    // Expanding shows the whole description, or the placeholder when it is empty.
                    if (description.length() == 0) {
                        tv_desc.setText("暂无描述");
                    } else {
                        tv_desc.setText(description);
                    }

                    check_desc = true;
                }
            }
        });

        //返回
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //判断是否传入被选中的图片，有则显示选中的，没有则显示第一张
        Intent intent = this.getIntent();
        // Index 0 is used when the caller passes no index. The get(pagerPosition) calls below need
        // it to lie within the list.
        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);

        //获取记忆列表
        list_more_memorys = SetContent.getList_more_memorys();
        for (int i = 0; i < list_more_memorys.size(); i++) {
            // Each item must have a "path" entry; the "@500w.jpg" suffix is added to every image
            // URL.
            urls.add(list_more_memorys.get(i).get("path").toString() + "@500w.jpg");
        }

        //当前展示图片等id
        stuffid = list_more_memorys.get(pagerPosition).get("stuffid").toString();

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_pic_name = (TextView) findViewById(R.id.tv_pic_name);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("stuffid", stuffid);
                Intent intent = new Intent(MemorysDetailActivity.this, PicEditActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mPager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter holds the same urls list object that the handler later clears and refills.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        //默认显示当前图片名称
        tv_pic_name.setText(list_more_memorys.get(pagerPosition).get("title").toString());
        //默认设置图片描述
        description = list_more_memorys.get(pagerPosition).get("description").toString();
        if (description.length() > 15) {
            tv_desc.setText(description.substring(0, 15) + "...");
        } else if (description.length() <= 15 & description.length() > 0) {
            tv_desc.setText(description);
        } else {
            tv_desc.setText("暂无描述");
        }

        //默认展示图片的标签
        try {
            // The tags entry is a JSON array of objects with a "name" field. For
            // [{"name":"a"},{"name":"b"}], tagids_name becomes "a b ", with a trailing space. A
            // parse error leaves any names already joined.
            JSONArray jsonArray = new JSONArray(list_more_memorys.get(pagerPosition).get("tags").toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.opt(i);
                tagids_name = tagids_name + object.getString("name") + " ";
            }
        } catch (JSONException e) {
        }

        // With no tag names, a placeholder is shown instead of an empty label.
        if (tagids_name.equals("")) {
            tv_type.setText("暂无标签");
        } else {
            tv_type.setText(tagids_name);
        }


        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The page listener keeps pagerPosition and all the labels in step with the page
                // the user swipes to.
                pagerPosition = position;
                //显示当前图片名称
                tv_pic_name.setText(list_more_memorys.get(position).get("title").toString());
                // Reset so tags from the previous page are not joined onto this one.
                tagids_name = "";
                try {
                    JSONArray jsonArray = new JSONArray(list_more_memorys.get(position).get("tags").toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.opt(i);
                        tagids_name = tagids_name + object.getString("name") + " ";
                    }
                } catch (JSONException e) {
                }

                if (tagids_name.equals("")) {
                    tv_type.setText("暂无标签");
                } else {
                    tv_type.setText(tagids_name);
                }


                description = list_more_memorys.get(position).get("description").toString();
                if (description.length() > 15) {
                    tv_desc.setText(description.substring(0, 15) + "...");
                } else if (description.length() <= 15 & description.length() > 0) {
                    tv_desc.setText(description);
                } else {
                    tv_desc.setText("暂无描述");
                }

                //当前展示图片的id
                stuffid = list_more_memorys.get(position).get("stuffid").toString();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // A saved position from a recreated activity takes precedence over the intent index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);

    }

    /**
     * Field initializers run when the activity object is built, so this list already exists when
     * onCreate fills it, even though it is declared further down.
     */
    ArrayList<String> urls = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved from the pager itself, which is the page actually on screen.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Builds an ImageDetailFragment per URL; FragmentStatePagerAdapter can destroy off-screen
     * fragments and keeps only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }
    }

    /**
     * Only message 1 is handled; the message 2 sent when parsing fails goes to no case and is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reads the list that JSONContents.getMemoryList has just replaced in
                    // SetContent.
                    list_more_memorys = SetContent.getList_more_memorys();
                    // The delete flag is reset here so it takes effect once. The URLs are rebuilt
                    // from the new list, and the view moves back one item: a deletion at index 3
                    // shows index 2, and one at index 0 stays at 0.
                    if (app.isWhgl_isDelete()) {
                        app.setWhgl_isDelete(false);
                        app.setExit(true);
                        urls.clear();
                        for (int i = 0; i < list_more_memorys.size(); i++) {
                            urls.add(list_more_memorys.get(i).get("path").toString() + "@500w.jpg");
                        }
                        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
                        mPager.setAdapter(mAdapter);
                        pagerPosition = Math.max(pagerPosition - 1, 0);
                        mPager.setCurrentItem(pagerPosition);
                    }
                    // An empty list closes the screen before any get(pagerPosition) call could
                    // fail.
                    if (list_more_memorys.isEmpty()) {
                        finish();
                        break;
                    }
                    //显示当前图片名称
                    tv_pic_name.setText(list_more_memorys.get(pagerPosition).get("title").toString());

                    //展示当前图片的标签
                    tagids_name = "";
                    try {
                        JSONArray jsonArray = new JSONArray(list_more_memorys.get(pagerPosition).get("tags").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            tagids_name = tagids_name + object.getString("name") + " ";
                        }
                    } catch (JSONException e) {
                    }

                    if (tagids_name.equals("")) {
                        tv_type.setText("暂无标签");
                    } else {
                        tv_type.setText(tagids_name);
                    }

                    //设置图片描述
                    description = list_more_memorys.get(pagerPosition).get("description").toString();
                    if (description.length() > 15) {
                        tv_desc.setText(description.substring(0, 15) + "...");
                    } else if (description.length() <= 15 & description.length() > 0) {
                        tv_desc.setText(description);
                    } else {
                        tv_desc.setText("暂无描述");
                    }

                    //当前展示图片的id
                    stuffid = list_more_memorys.get(pagerPosition).get("stuffid").toString();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only fetches when another screen has set the change flag. The flag is cleared after the
        // check whether or not a request was sent.
        if (app.isWhgl_picDetailChange()) {
            // Requests items 0 to 1000 with an empty tagid; the tag "list_stuffs" lets OnSuccess
            // recognise the reply.
            YWDAPI.Get("/api/whhm/hm/stuffs")
                    .setTag("list_stuffs")
                    .addParam("tagid", "")
                    .addParam("start", 0)
                    .addParam("count", 1000)
                    .setCallback(this)
                    .execute();
        }
        app.setWhgl_picDetailChange(false);
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Only replies tagged "list_stuffs" are handled; the tag is compared by reference, with
        // the same literal used in onResume.
        if (request.getTag() == "list_stuffs") {
            // getMemoryList reports whether parsing succeeded. Success posts message 1, so the UI
            // refresh runs through the handler.
            if (JSONContents.getMemoryList(result.toString()))
                handler.sendMessage(handler.obtainMessage(1));
            else
                handler.sendMessage(handler.obtainMessage(2));
        }
    }

    @Override
    public void onFailure(String reason, int errCode, YWDAPI.Request request) {
    }
}
