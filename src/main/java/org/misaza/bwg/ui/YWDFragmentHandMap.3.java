package org.misaza.bwg.ui;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.demo.model.MapObjectContainer;
import org.misaza.bwg.com.ls.demo.model.MapObjectModel;
import org.misaza.bwg.com.ls.demo.popup.Popup;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.config.OfflineMapConfig;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * This fragment shows a hand-drawn map with one layer of destination pins, plus the key and common
 * destination lists that select those pins and a list of nearby topics.
 */
public class YWDFragmentHandMap extends Fragment
        implements MapEventsListener, OnMapTouchListener, YWDAPI.RequestCallback, View.OnClickListener {



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This needs map to have been created by initMap. The saved bundle is handed back to the
        // MapWidget constructor on recreation.
        map.saveState(outState);
    }

    /** layer identifier */
    private static final Integer LAYER1_ID = 0;

    /** root map object model */
    private MapObjectContainer model;

    /** next object unique identifier */
    private int nextObjectId;

    /** map object info popup */
    private Popup mapObjectInfoPopup;


    private TestMainActivity parentActivity;

    /** minimum zoom level */
    private int minLevel = 1;

    /** maximum zoom level */
    private int maxLevel = 3;

    private MapWidget map;

    private String language,dest_name;

    private TextView tv_top_title, img_topic_title;

    private LinearLayout lay_dest_detail, lay_tese;
    private ImageButton btn_tese;
    private ListView lv_common_dest, lv_importance_dest, lv_tese;
    private ImageView img_topic_type, img_topic_cover;
    private RelativeLayout layout_topic_top;
    private ListAroundTopicAdapter topicAdapter;

    private SharePreferenceUtil util;

    private int pinHeight, screenWidth, smallScreenHeight;

    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();

    private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();

    private String topicid = "", mapUrl = "", dest_id = "";

    private int size_height = 0, size_width = 0, check_tese = 0, checked_id = -1, toicp_posit = -1;
    private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();

    private ListImportanceDestAdapter importanceAdapter;
    private ListCommonDestAdapter commonAdapter;
    private boolean isKeyCheck = false, isCommonCheck = false;

    /**
     * An empty stored language falls back to the first-run language.
     */
    private void initLanguage() {
        String lang = this.util.getLanguage();
        if (lang.equals("")) {
            this.language = this.util.getFirstLanguage();
        } else {
            this.language = this.util.getLanguage();
        }
    }

    /**
     * This parses a children reply into list_importance_dest and list_common_dest. It returns true
     * only when "error" is the string "false" and every required key parses. Any JSONException
     * returns false.
     */
    private  boolean getChilds(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            String error = obj.getString("error");
            // Both lists are cleared before the error flag is checked. An error reply therefore
            // leaves them empty. A reply without "error" throws first and keeps the previous
            // contents.
            list_importance_dest.clear();
            list_common_dest.clear();
            HashMap<String, Object> map;
            if (error.equals("false")) {
                JSONObject objj = new JSONObject(obj.getString("dest"));
                objj.getString("guides");
                JSONArray jarray = new JSONArray(obj.getString("childs"));

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject j = (JSONObject) jarray.opt(i);
                    String is_key_dest = j.getString("is_key_dest");
                    map = new HashMap<String, Object>();
                    map.put("destid", j.getString("destid"));
                    map.put("name", j.getString("name"));
                    map.put("poitype", j.getString("poitype"));
                    map.put("cover", j.getString("cover"));
                    map.put("type", j.getString("type"));

                    // A child without scenic data gets empty levels and ticket "false".
                    if (j.getString("scenic").equals("null")) {
                        map.put("levels", "");
                        map.put("ticket", "false");
                    } else {
                        JSONObject jo = new JSONObject(j.getString("scenic"));
                        map.put("levels", jo.getString("levels"));
                        map.put("ticket", jo.getString("ticket"));
                    }
                    map.put("dest_types", j.getString("dest_types"));
                    map.put("category", j.getString("category"));
                    // A literal "null" coordinate is stored as "-1" in both fields.
                    if (j.getString("baidu_lnglat").equals("null")) {
                        map.put("myLon", "-1");
                        map.put("myLat", "-1");
                    } else {
                        JSONArray jarray2 = j.getJSONArray("baidu_lnglat");
                        if (jarray2.length() > 0) {
                            map.put("myLon", jarray2.get(0));
                            map.put("myLat", jarray2.get(1));
                        }
                    }
                    map.put("is_key_dest", is_key_dest);
                    String xy = j.getString("xy");
                    // Without a hand map, no x or y is stored. The key and common split still
                    // applies.
                    if (!parentActivity.isHas_hand_map()) {
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(map);
                        } else {
                            JSONArray json = j.getJSONArray("category");
                            boolean is_scenic = false;
                            for (int k = 0; k < json.length(); k++) {
                                if (json.getString(k).equals("scenic")) {
                                    is_scenic = true;
                                    break;
                                }
                            }

                            if (is_scenic) {
                                list_common_dest.add(map);
                            }
                        }
                    } else {
                        if (!xy.equals("null")) {
                            JSONArray jaf = j.getJSONArray("xy");
                            if (jaf.length() > 0) {
                                map.put("x", jaf.get(0));
                                map.put("y", jaf.get(1));
                            }
                        } else {
                            // objects without hand-map coordinates are placed off the map
                            map.put("x", -500);
                            map.put("y", -500);
                        }
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(map);
                        } else {
                            JSONArray json = j.getJSONArray("category");
                            boolean is_scenic = false;
                            for (int k = 0; k < json.length(); k++) {
                                if (json.getString(k).equals("scenic")) {
                                    is_scenic = true;
                                    break;
                                }
                            }
                            if (is_scenic) {
                                list_common_dest.add(map);
                            }
                        }
                    }
                }
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            return false;
        }
    }

    private void setImportanceDest() {
        int size = list_importance_dest.size();
        ViewGroup.LayoutParams params = lv_importance_dest.getLayoutParams();
        // The height is fixed at 65dp per row so the list shows every row without scrolling
        // itself. For example, 3 rows give 195dp.
        params.height = DensityUtils.dp2px(
                getActivity(), size * 65);
        lv_importance_dest.setLayoutParams(params);
        importanceAdapter = new ListImportanceDestAdapter(getActivity(), list_importance_dest);
        lv_importance_dest.setOverScrollMode(
                View.OVER_SCROLL_NEVER
        );

        lv_importance_dest.setAdapter(importanceAdapter);
        lv_importance_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view,
                                                                              int position, long id) {
                                                          importanceAdapter.setSelected(position);
                                                          importanceAdapter.notifyDataSetChanged();
                                                          isKeyCheck = true;
                                                          // Only one list keeps a highlighted row. Selecting
                                                          // here clears the other list's highlight.
                                                          if (isCommonCheck) {
                                                              commonAdapter.setSelected(-1);
                                                              commonAdapter.notifyDataSetChanged();
                                                              isCommonCheck = false;
                                                          }

                                                          checked_id = position;

                                                          // Integer.equals matches only a boxed Integer -500,
                                                          // which is the marker stored in getChilds for
                                                          // entries without xy.
                                                          if (list_importance_dest.get(checked_id).get("x").equals(-500)) {
                                                              checked_id = -1;
                                                              initModel(list_all_dest, "0");
                                                          } else {
                                                              // The object is looked up by list position before
                                                              // initModel replaces the model. This only matches
                                                              // while key entries come first in list_all_dest and
                                                              // are numbered from 0.
                                                              MapObjectModel object = model.getObjectById(position);


                                                              // The rebuild runs before the popup is shown because
                                                              // initModel hides any open popup. Showing the popup
                                                              // first would close it again straight away.
                                                              initModel(list_all_dest, "0");

                                                              double density = YWDApplication.density;
                                                              // The popup anchor is lifted by the pin height in
                                                              // pixels, so it sits above the pin instead of over
                                                              // it.
                                                              int xx = xToScreenCoords(object.getX()),
                                                                      yy = yToScreenCoords(object.getY()) -
                                                                              (int) (pinHeight * density);

                                                              showLocationsPopup(object, xx, yy, object.getCaption());
                                                              // This scrolls so the selected point lands in the
                                                              // middle of the visible map. For example, xx=900
                                                              // with screenWidth=720 scrolls right by 540.
                                                              map.scrollBy(xx - screenWidth / 2,
                                                                      yy - smallScreenHeight / 2);
                                                          }


                                                      }
                                                  }

        );

    }

    private void setCommonDest() {
        int size = list_common_dest.size();
        ViewGroup.LayoutParams params = lv_common_dest.getLayoutParams();
        // This uses 50dp per row. For example, 4 rows give 200dp.
        params.height = DensityUtils.dp2px(
                getActivity(), size * 50);
        lv_common_dest.setLayoutParams(params);
        lv_common_dest.setOverScrollMode(
                View.OVER_SCROLL_NEVER
        );
        commonAdapter = new ListCommonDestAdapter(getActivity(), list_common_dest);
        lv_common_dest.setAdapter(commonAdapter);
        lv_common_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view,
                                                                          int position, long id) {

                                                      commonAdapter.setSelected(position);
                                                      commonAdapter.notifyDataSetChanged();
                                                      isCommonCheck = true;
                                                      // This mirrors the key list handler, so at most one
                                                      // of the two lists shows a selection.
                                                      if (isKeyCheck) {
                                                          importanceAdapter.setSelected(-1);
                                                          importanceAdapter.notifyDataSetChanged();
                                                          isKeyCheck = false;
                                                      }

                                                      // Object ids count the key list first and then the
                                                      // common list, so this assumes list_all_dest holds
                                                      // every key entry followed by every common entry,
                                                      // and that all of them pass the poitype filter in
                                                      // initModel. For example, with 4 key entries, common
                                                      // position 2 becomes object id 6.
                                                      checked_id = list_importance_dest.size() + position;
                                                      String typee = list_common_dest.get(position).get("type").toString();
                                                      // Guide entries are never centred on the map. They
                                                      // clear the selection and redraw.
                                                      if (typee.equals("guide")) {
                                                          checked_id = -1;
                                                          initModel(list_all_dest, "0");
                                                      } else {
                                                          // Entries carrying the off-map marker have no pin to
                                                          // show, so the selection is dropped and the map is
                                                          // only redrawn.
                                                          if (list_common_dest.get(position).get("x").equals(-500)) {
                                                              checked_id = -1;
                                                              initModel(list_all_dest, "0");
                                                          } else {
                                                              MapObjectModel object = model.getObjectById(checked_id);
                                                              initModel(list_all_dest, "0");

                                                              double density = YWDApplication.density;
                                                              int xx = xToScreenCoords(object.getX()),
                                                                      yy = yToScreenCoords(object.getY()) -
                                                                              (int) (pinHeight * density);
                                                              showLocationsPopup(object, xx, yy, object.getCaption());
                                                              map.scrollBy(xx - screenWidth / 2,
                                                                      yy - smallScreenHeight / 2);
                                                          }
                                                      }
                                                  }
                                              }

        );
    }

    private void ListTese() {
        // The count in the title is the number of topics in list_topic_around when this runs.
        tv_top_title.setText(dest_name + "景区旅游特色(" + list_topic_around.size() + ")项");
        topicAdapter = new ListAroundTopicAdapter(getActivity(), list_topic_around);

        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                   long id) {
                                               // The tapped position is kept in toicp_posit. The
                                               // title, cover and type below are all read from that
                                               // entry.
                                               toicp_posit = position;
                                               layout_topic_top.setVisibility(View.VISIBLE);
                                               topicid = list_topic_around.get(position).get("topicid").toString();
                                               DialogFactory.showRequestDialog(getActivity());
                                               // The topic details arrive asynchronously in this
                                               // fragment's callback under the tag "get_topic". The
                                               // header fields are filled straight away from the
                                               // list entry.
                                               YWDAPI.Get("/v2/topic/get")
                                                       .setTag("get_topic")
                                                       .setBelong("bwg")
                                                       .addParam("topicid", topicid)
                                                       .addParam("lang", language)
                                                       .setCallback(YWDFragmentHandMap.this)
                                                       .execute();
                                               YWDImage.Create(getActivity(), list_topic_around.get(toicp_posit).get("logo").toString(),
                                                       50, 50, 1, 50, false).into(img_topic_cover);
                                               img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
                                               String types = list_topic_around.get(toicp_posit).get("type").toString();
                                               // An unknown type keeps whichever drawables were set
                                               // before.
                                               if (types.equals("wan")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
                                               } else if (types.equals("gou")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
                                               } else if (types.equals("kan")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
                                               } else if (types.equals("chi")) {
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
                                               }

                                               topicAdapter.setSelectIndex(position);
                                               topicAdapter.notifyDataSetChanged();
                                               lay_tese.setVisibility(View.GONE);
                                               // This counts how many topics were opened from the
                                               // list.
                                               check_tese++;

                                           }
                                       }

        );
    }

    private void initMap(Bundle savedState) {
        // clear the map library's built-in logo through reflection
        try {
            Class<?> resources = Class.forName("org.misaza.bwg.com.ls.widgets.map.utils.Resources");
            Object object = resources.newInstance();

            Field field = resources.getDeclaredField("LOGO");

            field.setAccessible(true);

            // With null, the field holds no logo object on this instance, or on the class if LOGO
            // is static.
            field.set(object, null);
        } catch (Exception e) {

            e.printStackTrace();
        }
        ScreenUtils.getScreenWidth(
                getActivity()
        );

        Log.e("BrowseMapActivity", "initMap: " + size_width + "," + size_height);
        map = new MapWidget(savedState, getActivity(), mapUrl,
                2, size_width, size_height, dest_name, dest_id);
        map.setId(23);
        // set background color for map
        map.setBackgroundColor(Color.parseColor("#E5E3DF"));

        OfflineMapConfig config = map.getConfig();
        config.setZoomBtnsVisible(false);
        config.setPinchZoomEnabled(true);
        config.setFlingEnabled(true);
        // Centering is off so the scrollBy calls in the list handlers can move the map freely.
        config.setMapCenteringEnabled(false);


        // Zoom is limited to levels minLevel through maxLevel, which is 1 to 3.
        config.setMaxZoomLevelLimit(maxLevel);
        config.setMinZoomLevelLimit(minLevel);
        FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.rootLayout);
        // Index 0 puts the map beneath the other children of rootLayout, so overlays declared in
        // the layout draw on top of it.
        frameLayout.addView(map, 0);
        frameLayout.setBackgroundColor(Color.parseColor("#E5E3DF"));
        // The layer is created after the map is attached and configured, and uses the single
        // LAYER1_ID.
        map.createLayer(LAYER1_ID);
    }


    private void initModel(ArrayList<HashMap<String, Object>> check_date_, String px) {
        dest_name_detail.clear();
        // This keeps the caller's list itself, not a copy, so later changes to that list show
        // through check_date.
        this.check_date = check_date_;
        // The open popup and detail panel are closed before the model is replaced, since they
        // refer to the old objects.
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
        nextObjectId = 0;


        // Only entries whose poitype passes the filter get an id, so ids run 0, 1, 2 over the
        // accepted entries. An id can be lower than the entry's list index, and dest_name_detail
        // stays aligned with the ids, not with check_date_.
        int i = 0, id = 0;
        for (; i < check_date_.size(); i++) {
            MapObjectModel object;
            String poitype = check_date_.get(i).get("poitype").toString();
            // map coordinates are scaled by 4
            int x_val = Integer.valueOf(check_date_.get(i).get("x").toString()) * 4,
                    y_val = Integer.valueOf(check_date_.get(i).get("y").toString()) * 4;
            String myLon = check_date_.get(i).get("myLon").toString(), myLat = check_date_.get(i).get("myLat").toString();
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                object = new MapObjectModel(id, x_val, y_val, check_date_.get(i).get("name").toString(), myLon, myLat);
                model.addObject(object);
                HashMap<String, Object> map = new HashMap<>();
                map.put("destid", check_date_.get(i).get("destid").toString());
                map.put("name", check_date_.get(i).get("name").toString());
                map.put("category", check_date_.get(i).get("category").toString());
                map.put("poitype", check_date_.get(i).get("poitype").toString());
                map.put("dest_types", check_date_.get(i).get("dest_types").toString());
                map.put("cover", check_date_.get(i).get("cover").toString());
                map.put("is_key_dest", check_date_.get(i).get("is_key_dest").toString());

                dest_name_detail.add(map);

                id++;
            }

        }
        // Objects are placed before the handler is signalled, so whatever message 5 triggers sees
        // the complete model.
        initMapObjects(px, check_date_);

        handler.sendMessage(handler.obtainMessage(5));
    }

    private void initModel() {
        dest_name_detail.clear();
        this.check_date = lvdata1;
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
        nextObjectId = 0;


        // Unlike the filtered overload, every lvdata1 entry becomes an object, so each object id
        // equals its list index.
        int i = 0, id = 0;
        for (; i < lvdata1.size(); i++) {
            MapObjectModel object;
            lvdata1.get(i).get("poitype").toString();
            lvdata1.get(i).get("x").toString();
            int x_val = Integer.valueOf(lvdata1.get(i).get("x").toString()) * 4,
                    y_val = Integer.valueOf(lvdata1.get(i).get("y").toString()) * 4;
            String myLon = lvdata1.get(i).get("myLon").toString(), myLat = lvdata1.get(i).get("myLat").toString();
            object = new MapObjectModel(id, x_val, y_val, lvdata1.get(i).get("name").toString(), myLon, myLat);
            model.addObject(object);
            HashMap<String, Object> map = new HashMap<>();
            map.put("destid", lvdata1.get(i).get("destid").toString());
            map.put("name", lvdata1.get(i).get("name").toString());
            map.put("category", lvdata1.get(i).get("category").toString());
            map.put("poitype", lvdata1.get(i).get("poitype").toString());
            map.put("dest_types", lvdata1.get(i).get("dest_types").toString());
            map.put("cover", lvdata1.get(i).get("cover").toString());
            map.put("is_key_dest", lvdata1.get(i).get("is_key_dest").toString());

            dest_name_detail.add(map);
            id++;
        }


        // The popup argument is fixed at "600" here, where the other overload lets the caller
        // choose it.
        initMapObjects("600", lvdata1);

        handler.sendMessage(handler.obtainMessage(5));
    }








}
