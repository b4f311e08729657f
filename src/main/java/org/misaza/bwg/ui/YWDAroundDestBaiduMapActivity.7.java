package org.misaza.bwg.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen that shows points around a destination, sorted into eight categories plus a road
 * view. Each category has its own button and its own click counter, and at most one counter is
 * non-zero after any click. The first click on a category redraws the map for it. Later clicks on
 * the same category open or close its filter popup.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {
    /**
     * One popup is shared by every category. Each category click dismisses it first if it is
     * showing, so two category menus are never open at once.
     */
    private PopupWindow popupwindowmeun;
    private BaiduMap mBaiduMap;
    /**
     * Holds the markers for the current category. It is cleared together with mBaiduMap.clear(),
     * because that call removes the markers from the map and stale entries would be left behind.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();
    /**
     * Cached road intersection data. When it is non-empty, selecting the road view reuses it
     * through initView() instead of sending a new /road/intersect request.
     */
    private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
    /**
     * Roads for this screen. Each entry must hold a "roadid" value, because the road case calls
     * toString() on it. The list's size also decides whether the road name bar is shown.
     */
    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
    /**
     * Category data for each button. Each list is drawn on the map by initOverlay and is also
     * passed to the popup together with the matching dest_types_ list.
     */
    private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

    /**
     * Filter types for each category's popup. Each list is paired with the dest_categorys_ list of
     * the same suffix.
     */
    private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
    /**
     * Emptied on every switch to a new category, so details from the previous category do not
     * carry over.
     */
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

    private LinearLayout lay_road_detail,lay_tese;
    private RelativeLayout layout_top,layout_topic_top;

    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping, btn_transport, btn_life,btn_other,btn_road,btn_tese;
    private ListView listview;
    // Click counters: 0 means the category is not selected yet, later clicks toggle its popup menu
    private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0, int_shopping = 0, int_transport = 0,int_life = 0,int_other =0,int_road = 0;

    private LinearLayout lin_bottom,lin_road_name;
    /**
     * road_id is rebuilt from "" on every new road selection. picid stays null until a category
     * button is clicked. The road button does not change picid, so picid keeps the last category's
     * value.
     */
    private String picid,road_id="";
    /**
     * Starts as "scenic" to match int_scenic = 1. Scenic counts as already selected, so the first
     * tap on it opens the popup instead of redrawing the map.
     */
    private String dest_type = "scenic";
    private RelativeLayout lay_dest_detail;

    /**
     * Selected and unselected images for each category button. The number in each name is the
     * picid of that category, from 51 for scenic to 58 for other.
     */
    private Bitmap bitmap51seleted,bitmap51unseleted,bitmap52seleted,bitmap52unseleted,bitmap53seleted,bitmap53unseleted,bitmap54seleted,bitmap54unseleted,bitmap55seleted,bitmap55unseleted,bitmap56seleted,bitmap56unseleted,bitmap57seleted,bitmap57unseleted,bitmap58seleted,bitmap58unseleted;

    /**
     * Handles every button in the same pattern. When a counter is 0, the category becomes active:
     * the popup is dismissed, lists and the map are cleared, roads and markers are redrawn, button
     * images are reset and the panels are hidden. When the counter is non-zero, the click toggles
     * that category's popup. The odd and even branches do the same thing, so only the 0 case
     * behaves differently.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scenic:// 景点
                // dest_type and picid are set before the popup check, so they change even when the
                // click only closes the popup.
                dest_type = "scenic";
                picid = "51";
                // The counter is 0 only when another button was pressed last. Every case resets
                // all the other counters.
                if (int_scenic == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    // Clearing the map also removes the road overlay. initOverlayRoad must
                    // therefore run after this call and before initOverlay, so the roads are
                    // redrawn under the new category's markers.
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_scenic, "51");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    // The road name bar is shown only when there are roads to name. With an empty
                    // list it is hidden rather than shown blank.
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                } else if (int_scenic % 2 == 1) {
                    // The early return closes the popup without running the counter updates below.
                    // The counter keeps its value, so the next tap opens the popup again.
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
                    // The popup drops down from lin_bottom with no offset.
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                }
                // Reached only when the popup was opened or the category was newly selected. The
                // click counts for scenic, and every other counter goes back to 0, so the next tap
                // on another button counts as a first selection. Example: scenic at 1 and tapped
                // with no popup showing gives scenic 2 and all other counters 0.
                int_scenic++;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Same flow as scenic, using the hotel data and picid 52.
            case R.id.btn_hotel:// 酒店
                dest_type = "hotel";
                picid = "52";
                if (int_hotel == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_hotel, "52");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                } else if (int_hotel % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                }
                // Counter updates for hotel: only int_hotel counts, and the rest return to 0.
                int_scenic = 0;
                int_hotel++;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;
            // Same flow as scenic, using the food data and picid 53.
            case R.id.btn_food:// 美食
                dest_type = "food";
                picid = "53";
                if (int_food == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_food, "53");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);

                } else if (int_food % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food++;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Same flow as scenic, using the ent data and picid 54. Passing picid here gives the
            // same value as the literal "54".
            case R.id.btn_ent:// 娱乐
                dest_type = "ent";
                picid = "54";
                if (int_ent == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_ent, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                } else if (int_ent % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent++;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Same flow as scenic, using the shopping data and picid 55.
            case R.id.btn_shopping:// 购物
                dest_type = "shopping";
                picid = "55";
                if (int_shopping == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_shopping, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    

                } else if (int_shopping % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping++;
                int_transport = 0;
                int_life = 0;
                int_road=0;
                int_other=0;
                break;

            // Same flow as scenic, using the transport data and picid 56.
            case R.id.btn_transport:// 交通
                dest_type = "transport";
                picid = "56";
                if (int_transport == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_transport, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    
                } else if (int_transport % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport++;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;
            // Same flow as scenic, using the life data and picid 57.
            case R.id.btn_life:// 生活
                dest_type = "life";
                picid = "57";
                if (int_life == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_life, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    
                } else if (int_life % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life++;
                int_other=0;
                int_road=0;
                break;
            // Same flow as scenic, using the other data and picid 58.
            case R.id.btn_other:// 其它
                dest_type = "other";
                picid = "58";
                if (int_other == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_other, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                } else if (int_other % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other++;
                int_road=0;
                break;
            // The road view has no popup and does not touch picid. When int_road is already
            // non-zero, a tap only increments the counter, and the open popup and the map stay as
            // they are.
            case R.id.btn_road://道路
                dest_type = "road";
                // The popup is dismissed only on the first road tap. The early-return toggle used
                // by the categories does not apply here.
                if (int_road == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    // Reset before the loop so that ids from an earlier road selection are not
                    // appended twice.
                    road_id="";
                    int size = list_roads.size();

                    // Comma-separated list of all road ids
                    for(int i=0;i<size;i++){
                        // No comma is written after the last id. For roads with ids 3, 7 and 9 the
                        // result is "3,7,9", and an empty road list leaves road_id as "".
                        if((i+1) == size){
                            road_id = road_id + list_roads.get(i).get("roadid").toString();
                        }else{
                            road_id = road_id + list_roads.get(i).get("roadid").toString()+",";
                        }
                    }
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    // With cached intersection data the current map content is left as is and
                    // initView() draws from the cache. Without cached data the map is cleared
                    // before the request, so it stays empty until the response arrives.
                    if(list_roads_intersect.size()>0){
                        initView();
                    }else{
                        mBaiduMap.clear();
                        // The request dialog is shown before the request is sent. The response
                        // arrives through this activity's RequestCallback methods, because
                        // setCallback(this) is used.
                        DialogFactory.showRequestDialog(this);
                        // Tagged "get_road" with belong "bwg". The road ids are sent as one
                        // comma-separated roadid parameter.
                        YWDAPI.Get("/road/intersect").setTag("get_road").setBelong("bwg")
                                .addParam("roadid", road_id)
                                .setCallback(this).execute();
                    }

                    // The road button uses a resource drawable for its selected state, while the
                    // category buttons use the loaded bitmaps. Every category is shown as
                    // unselected here.
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    // Same rule as in the categories: the road name bar is visible only when
                    // list_roads has entries.
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                }
                // Every category counter is reset, so the next tap on any category redraws the map
                // for it even if it was active before the road view.
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road++;
                break;

        }
    }

}
