/*
 * Creates a new tag or edits or deletes an existing one, with the mode chosen by the "type" extra.
 * The grid's backing list holds an empty placeholder at index 0 that opens ChoosePicActivity, then
 * the items picked into SetContent's shared new-picture list, then the items already under the
 * tag, which are fetched from the server in edit mode. onResume rebuilds that list and the
 * comma-joined stuffids each time the screen returns. Save sends the name and stuffids to the edit
 * or add endpoint. Each response is routed by its request tag to a handler message that rebuilds
 * the grid or shows a toast and finishes. The shared new-picture list is cleared both on create
 * and on destroy.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.misaza.whgl.com.belnotro.adapter.GridViewAdapter;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.SetContent;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class NewTypeActivity extends Activity implements YWDAPI.RequestCallback {

    private GridView gridview;
    private GridViewAdapter gridViewAdapter;
    /**
     * Backing list for the adapter; every rebuild puts the empty placeholder entry at index 0
     * first.
     */
    private ArrayList<HashMap<String, Object>> list_all_pic = new ArrayList<HashMap<String, Object>>();
    /**
     * Items already under the tag, as returned by the list request; stays empty in new-tag mode.
     */
    private ArrayList<HashMap<String, Object>> list_old_pic = new ArrayList<HashMap<String, Object>>();
    private ImageButton btn_back;
    private EditText ed_desc;
    private String tv_content;
    private TextView tv_save;
    private TextView tv_top_title,tv_delete;
    private Bundle getBundle;
    /**
     * Stays empty in new-tag mode; it is passed to ChoosePicActivity and to the edit request.
     */
    private String tagid = "";
    private RelativeLayout rel_end;
    private TextView tv_title_length;
    private boolean isOld = true;
    /**
     * Ids of the newly picked items only, each followed by a comma, e.g. picks with ids 7 and 9
     * give "7,9,"; items already under the tag are not included.
     */
    private String stuffids = "";

    /**
     * Strips slashes, backslashes, colon, asterisk, question mark, angle brackets, pipe, double
     * quote and all whitespace, e.g. "a b/c" becomes "abc". The pattern is fixed, so the declared
     * exception does not arise here.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // removes path-unsafe characters and whitespace
        String regEx = "[/\\\\:*?<>|\"\n\t\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_type);
        // Empties the shared pick list so picks from an earlier visit do not appear in this tag.
        SetContent.clear_new();
        HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
        itemHashMap.put("stuffid", "");
        itemHashMap.put("path", "");
        itemHashMap.put("neworold", "old");
        list_all_pic.add(itemHashMap);
        tv_title_length= (TextView)findViewById(R.id.tv_title_length);
        ed_desc = (EditText) findViewById(R.id.ed_desc);
        ed_desc.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This value is overwritten below; only the final field length is shown.
                cou = before + count;
                String str = ed_desc.getText().toString();
                String doubleStr = stringFilter(str.toString());
                // setText fires this listener again, but the second pass finds the text already
                // filtered and makes no further change; the cursor is then moved to the end
                // because setText resets it.
                if (!str.equals(doubleStr)) {
                    ed_desc.setText(doubleStr);

                }
                ed_desc.setSelection(ed_desc.length());
                cou = ed_desc.length();
                // The counter shows the length against 10 but does not cap typing; the save
                // handler rejects names longer than 10.
                tv_title_length.setText(cou + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        gridview = (GridView) findViewById(R.id.gridview);
        rel_end = (RelativeLayout) this.findViewById(R.id.rel_end);
        tv_top_title = (TextView) this.findViewById(R.id.tv_top_title);
        tv_delete= (TextView) this.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showRequestDialog(NewTypeActivity.this);
                // Deletes the tag whose id came in the "tagid" extra; success posts message 3,
                // which finishes the screen.
                YWDAPI.Post("/api/whhm/hm/stuff/tag/delete").setTag("tag_delete").addParam("tagid", getBundle.getString("tagid")).setCallback(NewTypeActivity.this).execute();
            }
        });
        tv_save = (TextView) this.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_content = ed_desc.getText().toString();
                // Accepts names of 1 to 10 characters; anything else shows a toast and sends
                // nothing.
                if (tv_content.length() > 10 | tv_content.length() == 0) {
                    Toast.makeText(getApplicationContext(), "标签名称错误！", Toast.LENGTH_SHORT).show();
                } else {
                    // Existing tags are updated by tagid, new ones are added; both send the
                    // stuffids built in onResume.
                    if (isOld) {
                        DialogFactory.showRequestDialog(NewTypeActivity.this);
                        YWDAPI.Upload("/api/whhm/hm/stuff/tag/edit").setTag("edit_tag").addParam("tagid", tagid).addParam("name", tv_content).addParam("stuffids", stuffids).setCallback(NewTypeActivity.this).execute();
                    } else {
                        DialogFactory.showRequestDialog(NewTypeActivity.this);
                        YWDAPI.Upload("/api/whhm/hm/stuff/tag/add").setTag("add_tag").addParam("name", tv_content).addParam("stuffids", stuffids).setCallback(NewTypeActivity.this).execute();
                    }
                }

            }
        });
        // Extras with a "type" string are required; "old" also expects "tagid" and "name".
        getBundle = this.getIntent().getExtras();
        if (getBundle.getString("type").equals("old")) {
            isOld = true;
            tv_top_title.setText("标签分组");
            ed_desc.setText(getBundle.getString("name"));
            rel_end.setVisibility(View.VISIBLE);
            tagid = getBundle.getString("tagid");
            DialogFactory.showRequestDialog(NewTypeActivity.this);
            // Fetches up to 100 items starting at 0; the grid adapter is only created when the
            // response arrives, as message 1 on success or message 4 on failure.
            YWDAPI.Get("/api/whhm/hm/stuffs").setTag("list_stuffs").addParam("tagid", tagid).addParam("start", 0).addParam("count", 100).setCallback(NewTypeActivity.this).execute();
        } else {
            tv_top_title.setText("新建标签");
            rel_end.setVisibility(View.GONE);
            isOld = false;
            // In new-tag mode nothing has to be fetched, so the grid is built at once.
            initGridView();
        }


    }
    /**
     * Builds a fresh adapter over the shared list each time; only position 0, the placeholder,
     * reacts to taps, opening the picker with the current tagid.
     */
    private void initGridView(){
        gridViewAdapter = new GridViewAdapter(NewTypeActivity.this,
                list_all_pic);
        gridview.setAdapter(gridViewAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int state,
                                    long arg3) {
                if (state == 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(NewTypeActivity.this,
                            ChoosePicActivity.class);
                    bundle.putString("tagid", tagid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.layout_null);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        stuffids = "";
        list_all_pic.clear();
        HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
        itemHashMap.put("stuffid", "");
        itemHashMap.put("path", "");
        itemHashMap.put("neworold", "old");
        list_all_pic.add(itemHashMap);
        for (int i = 0; i < SetContent.getList_new_pic().size(); i++) {
            list_all_pic.add(SetContent.getList_new_pic().get(i));
            stuffids += SetContent.getList_new_pic().get(i).get("stuffid").toString() + ",";
        }
        for (int i = 0; i < list_old_pic.size(); i++) {
            list_all_pic.add(list_old_pic.get(i));
        }
        // The adapter is still null in edit mode until the list response has arrived.
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(String message, int errorCode, YWDAPI.Request request) {
        // Message 0 falls to the default case. A failed item list still builds the grid and
        // shows the error through message 4.
        if (request.getTag() == "list_stuffs") {
            handler.sendMessage(handler.obtainMessage(4, message));
        }
        handler.sendMessage(handler.obtainMessage(0));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Rebuilds the list as the placeholder plus the stored items; new picks are merged in only
        // by onResume.
        if (request.getTag() == "list_stuffs") {
            list_old_pic = JSONContents.getPicByTags(result.toString(), "old");
            list_all_pic.clear();
            HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
            itemHashMap.put("stuffid", "");
            itemHashMap.put("path", "");
            itemHashMap.put("neworold", "old");
            list_all_pic.add(itemHashMap);
            for (int i = 0; i < list_old_pic.size(); i++) {
                list_all_pic.add(list_old_pic.get(i));
            }

            handler.sendMessage(handler.obtainMessage(1));
        } else if (request.getTag() == "tag_delete") {
            // Delete posts 3, while add and edit both post 2; both toast and finish.
            handler.sendMessage(handler.obtainMessage(3));
        } else if (request.getTag() == "add_tag") {
            handler.sendMessage(handler.obtainMessage(2));
        } else if (request.getTag() == "edit_tag") {
            handler.sendMessage(handler.obtainMessage(2));
        }
        // The dialog is hidden for every tag, including ones that match no branch.
        DialogFactory.hideRequestDialog();

    }

    /**
     * Message codes: 1 builds the grid, 2 confirms a save and finishes, 3 confirms a delete and
     * finishes, 4 builds the grid and shows the error text carried in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initGridView();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 4:
                    initGridView();
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the shared picks so the next tag screen starts with none.
        super.onDestroy();
        SetContent.clear_new();
    }

}
