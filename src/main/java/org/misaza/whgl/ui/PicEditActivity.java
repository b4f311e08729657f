/*
 * Edits or deletes one stored item identified by the stuffid extra: a title of at most 10
 * characters, a description of at most 200, and a set of tags. onResume fetches the item from
 * /api/whhm/hm/stuff each time the screen comes back. OnSuccess stores it in stuff, and handler
 * message 1 runs initJson, which fills the form once, redraws the tags in wrapping rows and
 * collects their ids in tagids. Submitting posts the text and tagids, and deleting posts the id
 * after a confirmation. Both end by setting flags on the shared application object and finishing.
 * Tags are chosen in ChooseTypeActivity, and the following onResume picks up the result.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.bean.StuffBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class PicEditActivity extends Activity implements View.OnClickListener, YWDAPI.RequestCallback {
    private ImageButton btn_back;
    private YWDApplication app;
    private TextView tv_add_type,tv_submit,tv_delete;
    private EditText ed_title,ed_desc;
    private ViewGroup lin_type;
    private TextView  tv_title_length,tv_desc_length;
    private Dialog mDialog = null;
    /**
     * Comma-joined tag ids, rebuilt by every initJson call and sent as tagids on save; ids 3 and 8
     * give "3,8," with a trailing comma.
     */
    private String tagids="";
    private Bundle getBundle;
    private StuffBean stuff;
    /**
     * Set once the form has shown the server's title and description. Later reloads refresh only
     * the tags, so unsaved edits stay.
     */
    private boolean filled;
    private int type;
    private int pading=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_edit);
        app= (YWDApplication) getApplicationContext();

        btn_back= (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by this button, the system back key, a save or a delete sets this flag.
                app.setWhgl_picDetailChange(true);
                finish();
            }
        });

        lin_type = (ViewGroup) findViewById(R.id.lin_type);

        ed_desc= (EditText) findViewById(R.id.ed_desc);
        ed_desc.addTextChangedListener(new TextWatcher() {
            private int cou=0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou=before+count;
                // Filtered text is written back only when the filter removed something. setText
                // fires this watcher again, and on that pass the text already matches, so the
                // recursion stops after one round.
                String editable = ed_desc.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    ed_desc.setText(str);
                }
                //设置新的光标所在位置
                ed_desc.setSelection(ed_desc.length());

                cou=ed_desc.length();
                // The counter shows the filtered length against the 200-character limit that
                // tv_submit enforces.
                tv_desc_length.setText(cou+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        ed_title=(EditText) findViewById(R.id.ed_title);
        ed_title.addTextChangedListener(new TextWatcher() {
            private int cou=0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou=before+count;
                // Same filtering and counting as the description watcher, against the 10-character
                // title limit.
                String editable = ed_title.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    ed_title.setText(str);
                }
                //设置新的光标所在位置
                ed_title.setSelection(ed_title.length());

                cou=ed_title.length();
                tv_title_length.setText(cou+"/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // The counters are looked up after the watchers are registered. This works because no text
        // is set before onCreate returns; the first setText comes from initJson.
        tv_title_length= (TextView) findViewById(R.id.tv_title_length);
        tv_desc_length=(TextView) findViewById(R.id.tv_desc_length);
        tv_delete=(TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_add_type=(TextView)findViewById(R.id.tv_add_type);
        tv_add_type.setOnClickListener(this);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        getBundle = getIntent().getExtras();
        pading= DensityUtils.dp2px(this,7);
    }

    /**
     * Message codes: 0 means the request failed, stuff parsed to null or is not loaded yet, 1
     * fills the form, 2 means the edit was saved, 3 means the item was deleted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "网络不稳定！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    initJson();
                    break;
                case 2:
                    app.setWhgl_picDetailChange(true);
                    finish();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "删除成功！！", Toast.LENGTH_SHORT).show();
                    app.setWhgl_picDetailChange(true);
                    app.setWhgl_isDelete(true);
                    finish();
                    break;
            }
        }
    };
    /**
     * Right margin after each tag and top margin of every row after the first, in pixels as passed
     * to setMargins.
     */
    final int itemMargins = 50;
    final int lineMargins = 25;
    /**
     * Fills the form and lays tags out in wrapping rows. Each tag's width is measured with
     * item_textview's text size plus its compound padding; a tag joins the row when it fits the
     * remaining width or the row is still empty, otherwise it starts a new one.
     */
    private void initJson() {
        // The form text is set only on the first successful load, so a reload after choosing tags
        // keeps the user's edits. These setText calls also run the watchers, which filter the
        // server text and update the counters.
        if (!filled) {
            filled = true;
            ed_title.setText(stuff.getTitle());
            ed_desc.setText(stuff.getDescription());
        }
        try {
            // Rows and ids are rebuilt from scratch on each call, so repeated reloads do not
            // duplicate tags.
            lin_type.removeAllViews();
            tagids = "";
            // getTags must be a JSON array string. A parse failure ends the method with lin_type
            // already emptied and tagids empty.
            JSONArray json = new JSONArray(stuff.getTags());
            if (json.length() > 0) {
                // Depends on lin_type having been measured. Before its first layout pass the width
                // is 0, so every tag after the first would start its own row.
                int width = lin_type.getMeasuredWidth() - lin_type.getPaddingRight() - lin_type.getPaddingLeft();
                LayoutInflater vi = getLayoutInflater();
                Paint p = new Paint();
                // Inflated only to read item_textview's text size and compound padding for
                // measuring; it is never added to the layout.
                TextView ediText = (TextView) vi.inflate(R.layout.item_textview, null);
                int padding = ediText.getCompoundPaddingLeft() + ediText.getCompoundPaddingRight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, itemMargins, 0);
                p.setTextSize(ediText.getTextSize());
                LinearLayout linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams lineParams_one = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lineParams_one);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置为横着排列
                lin_type.addView(linearLayout);
                LinearLayout.LayoutParams lineParams_two = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineParams_two.setMargins(0, lineMargins, 0, 0);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject content = (JSONObject) json.opt(i);
                    String title = content.getString("name");
                    tagids+=content.getString("tagid")+",";
                    // Estimated on-screen width: the measured text plus the left and right
                    // compound padding.
                    float w = p.measureText(title) + padding;
                    // Worked example with 600 px of room and itemMargins 50: a 150 px tag fits and
                    // leaves (int)(600-150+0.5)-50 = 400. A 380 px tag fits and leaves -30. The
                    // next tag starts a new row, which resets the width to 600 before its own
                    // width and margin are subtracted.
                    if (width > w || linearLayout.getChildCount() == 0) {
                        addItemView(vi,linearLayout, params, title);
                    } else {
                        // The last tag in the row being closed loses its right margin before the
                        // new row is made.
                        resetTextViewMarginsRight(linearLayout);
                        linearLayout = new LinearLayout(this);
                        linearLayout.setLayoutParams(lineParams_two);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        addItemView(vi,linearLayout, params, title);
                        lin_type.addView(linearLayout);
                        width = lin_type.getMeasuredWidth() - lin_type.getPaddingRight() - lin_type.getPaddingLeft();
                    }
                    width = (int) (width - w + 0.5f) - itemMargins;
                }
                // The trailing margin is also removed from the final row.
                resetTextViewMarginsRight(linearLayout);
            }
        }catch (JSONException e){

        }

    }

    /**
     * Replacing the last child's layout params with fresh WRAP_CONTENT ones drops the shared right
     * margin for that one view. A row always has at least one child when this runs.
     */
    private void resetTextViewMarginsRight(ViewGroup layout) {
        TextView textView = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(childParams);
    }

    private void addItemView(LayoutInflater vi,ViewGroup layout, LinearLayout.LayoutParams params, String title) {
        // Every tag is a new item_textview laid out with params, which all tags share.
        TextView tv = (TextView) vi.inflate(R.layout.item_textview, null);
        tv.setText(title);
        layout.addView(tv, params);
    }

    /**
     * Runs on every return to this screen, including after ChooseTypeActivity, so the tags are
     * reloaded. The title and description being edited are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // OnSuccess or onFailure hides this dialog, for every tag.
        DialogFactory.showRequestDialog(this);
        YWDAPI.Get("/api/whhm/hm/stuff").setTag("stuff").addParam("stuffid",getBundle.getString("stuffid")).setCallback(this).execute();
    }

    /**
     * Decodes the image file at the given path and closes the stream whether or not decoding
     * succeeds. Returns null when the file cannot be opened; otherwise returns whatever
     * decodeStream gives.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
        handler.sendMessage(handler.obtainMessage(0));
    }

    @Override
    public void OnSuccess(JsonObject jsonElements, YWDAPI.Request request) {
        // The message is chosen by the tag set on the request: stuff fills the form, while edit
        // and delete leave the screen.
        if(request.getTag()=="stuff"){
            // A null result reports a network problem through message 0 and leaves the form as it
            // was.
            stuff=JSONContents.getstuffDetail(jsonElements.toString());
            if (stuff!=null){
                handler.sendMessage(handler.obtainMessage(1));
            }else {
                handler.sendMessage(handler.obtainMessage(0));
            }

        }else if(request.getTag()=="edit"){
            handler.sendMessage(handler.obtainMessage(2));
        }else if(request.getTag()=="delete"){
            handler.sendMessage(handler.obtainMessage(3));
        }
        // Hidden for every tag, including stuff when parsing failed.
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete:// 删除
            {
                // 提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("删除");
                builder.setMessage("确定删除素材？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogFactory.showRequestDialog(PicEditActivity.this);
                                YWDAPI.Post("/api/whhm/hm/stuff/delete").setTag("delete").addParam("stuffid", getBundle.getString("stuffid")).setCallback(PicEditActivity.this).execute();
                            }
                        });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();
            }
            break;
            case R.id.tv_add_type:
                // Without a loaded item there is nothing to choose tags for, nor to save below.
                if (stuff == null) {
                    handler.sendMessage(handler.obtainMessage(0));
                    break;
                }
                // The whole item is passed so that ChooseTypeActivity sees the current tags; the
                // choice comes back through the reload in onResume.
                Bundle bundle=new Bundle();
                bundle.putSerializable("stuff",stuff);
                Intent intent=new Intent(PicEditActivity.this,ChooseTypeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                break;
            case R.id.tv_submit:
                if (stuff == null) {
                    handler.sendMessage(handler.obtainMessage(0));
                    break;
                }
                // Both limits are checked on the filtered text, title first; an 11-character title
                // with a 250-character description reports only the title.
                if(ed_title.getText().toString().length()<=10){
                    if(ed_desc.getText().toString().length()<=200){
                        // Sends the tagids collected by the last initJson, so the saved tags match
                        // the most recent reload.
                        YWDAPI.Post("/api/whhm/hm/stuff/edit").setTag("edit").addParam("stuffid",stuff.getStuffid())
                                .addParam("name",ed_title.getText().toString()).addParam("description",ed_desc.getText().toString())
                                .addParam("tagids",tagids).setCallback(this).execute();
                    }else {
                        Toast.makeText(getApplicationContext(), "描述太长！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "标题太长！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 过滤特殊字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*?<>|\"\n\t\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public void onBackPressed() {
        // 点击了返回按钮
        super.onBackPressed();
        // Set after super.onBackPressed, which finishes the activity; the application object
        // outlives the activity, so the value is still recorded.
        app.setWhgl_picDetailChange(true);
    }
}
