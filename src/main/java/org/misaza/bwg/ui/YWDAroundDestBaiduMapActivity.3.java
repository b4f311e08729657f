package org.misaza.bwg.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.mapapi.map.Marker;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener {
    private String dest_id;
    private ListAroundTopicAdapter topicAdapter;
    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
    private int event_type=0;
    private LinearLayout lay_tese;
    private ListView lv_tese;
    private TextView tv_top_title;
    private PopupWindow popupwindow;
    private TextView btn_km1000,btn_km3000,btn_km5000;
    private String distance;
    private String DestName;

    private int check_tese = 0;
    private ImageButton btn_tese;
    private String topicid = "";
    private Marker chexk_marker = null;
    private int toicp_posit = -1;
    private RelativeLayout layout_topic_top;
    private ImageView img_topic_cover;
    private TextView img_topic_title;
    private ImageView img_topic_type;
    private Button btn_km;

    /**
     * Returns null when the file is missing; BitmapFactory also returns null when the file cannot
     * be decoded, so callers must handle null either way.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binds list_topic_around to the topic list and handles taps on its items. Call it after the
     * list is filled, since the title count is read only once here.
     */
    private void ListTese() {

        tv_top_title.setText(DestName+"景区周边旅游特色(" + list_topic_around.size() + ")项");
        topicAdapter = new ListAroundTopicAdapter(YWDAroundDestBaiduMapActivity.this, list_topic_around
        );
        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before the lookups below, which read the tapped row through toicp_posit
                // rather than i.
                toicp_posit = i;
                layout_topic_top.setVisibility(View.VISIBLE);
                // toString() throws NullPointerException if the row map has no "topicid", and the
                // same holds for "logo", "title" and "type" below.
                topicid = list_topic_around.get(i).get("topicid").toString();
                // event_type marks which request is in flight: 2 for the topic fetch here, 3 for
                // the distance fetch from the popup.
                event_type = 2;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .setBelong("bwg")
                        .addParam("topicid",topicid)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                YWDImage.Create(YWDAroundDestBaiduMapActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(),50,50,1,50, false).into(img_topic_cover);
                img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
                String type = list_topic_around.get(toicp_posit).get("type").toString();
                // Any other type leaves both icons as they were from the previous selection.
                if(type.equals("wan")) {//玩
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
                }else if(type.equals("gou")){//购
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
                }else if(type.equals("kan")){//看
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
                }else if(type.equals("chi")){//吃
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
                }
                topicAdapter.setSelectIndex(i);
                topicAdapter.notifyDataSetChanged();
                lay_tese.setVisibility(View.GONE);
                // Counts item selections made from this list.
                check_tese ++;
                // Clears any marker held as checked, so the list choice replaces a map choice.
                chexk_marker = null;
            }
        });
    }

    //初始化poPuindows
    public void initmPopupWindowView() {

        // 获取自定义布局文件popview_km_item的视图

        View customView = getLayoutInflater().inflate(R.layout.popview_km_item, null,
                false);
        // 90dp is converted to pixels for this screen's density, so the popup keeps the same
        // physical size on every device.
        int popView_x = DensityUtils.dp2px(this,90);
        int popView_y = DensityUtils.dp2px(this,90);
        // 创建PopupWindow实例,宽度和高度均为90dp
        popupwindow = new PopupWindow(customView,popView_x,popView_y);

        popupwindow.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the popup's root view dismisses it.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    // Nulled after dismissing, so initmPopupWindowView must run again before the
                    // popup can be shown a second time.
                    popupwindow = null;
                }

                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        btn_km1000 = (TextView)customView.findViewById(R.id.btn_km1000);
        btn_km3000 = (TextView)customView.findViewById(R.id.btn_km3000);
        btn_km5000 = (TextView)customView.findViewById(R.id.btn_km5000);
        // Each distance button keeps the button label and the distance parameter in step. The
        // distance is sent in metres as a string, for example "1000" with the label "1000米".
        btn_km1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("1000米");
                distance = "1000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                // The null check is needed because the touch listener may already have dismissed
                // and nulled the popup.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
        btn_km3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("3000米");
                distance = "3000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
        btn_km5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("5000米");
                distance = "5000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });

    }
}
