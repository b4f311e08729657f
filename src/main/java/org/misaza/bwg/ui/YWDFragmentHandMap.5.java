package org.misaza.bwg.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import com.belnotro.util.Configs;
import com.belnotro.util.ScreenUtils;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class YWDFragmentHandMap extends Fragment implements MapEventsListener, OnMapTouchListener, YWDAPI.RequestCallback, View.OnClickListener {

    /**
     * Resolved once, when the class is initialised, from Configs.getFiles(). Every icon path in
     * this class is this folder plus a prefix, a typeid and ".png1".
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    /**
     * One button per category; the popup handlers pick among them by the picid value.
     */
    private ImageButton btn_food, btn_hotel, btn_scenic, btn_ent, btn_shopping, btn_transport, btn_life, btn_other;
    private PopupWindow popupwindowmeun;
    /**
     * Selects which category button the popup updates. "51" maps to btn_scenic, "52" to btn_hotel,
     * "53" to btn_food, "54" to btn_ent, "55" to btn_shopping, "56" to btn_transport, "57" to
     * btn_life and "58" to btn_other. Any other value matches no branch, so no button changes and
     * "all" reloads nothing. None of the popup handlers change it.
     */
    private String picid = "51";
    /**
     * Restored to the current button by the "all" row. The 51 field is named seleted, while 52–58
     * are named unseleted.
     */
    private Bitmap bitmap51seleted;
    /**
     * The filterbox bitmaps are used only for the "all" row's icon, chosen by picid.
     */
    private Bitmap bitmap51filterbox_unseleted;
    private Bitmap bitmap52unseleted;
    private Bitmap bitmap52filterbox_unseleted;
    private Bitmap bitmap53unseleted;
    private Bitmap bitmap53filterbox_unseleted;
    private Bitmap bitmap54unseleted;
    private Bitmap bitmap54filterbox_unseleted;
    private Bitmap bitmap55unseleted;
    private Bitmap bitmap55filterbox_unseleted;
    private Bitmap bitmap56unseleted;
    private Bitmap bitmap56filterbox_unseleted;
    private Bitmap bitmap57unseleted;
    private Bitmap bitmap57filterbox_unseleted;
    private Bitmap bitmap58unseleted;
    private Bitmap bitmap58filterbox_unseleted;

    /**
     * Builds the filter popup: an "all" row plus one row per dest_type_list entry, up to 15. Each
     * typed row is shown only when at least one lvdata item lists that typeid in its "dest_types"
     * JSON. Entries in dest_type_list need "typeid" and "name" keys, because toString on a missing
     * key throws NullPointerException. This method creates the window but never shows it. Any
     * window held in the field before the call is replaced without being dismissed.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_type_list, final ArrayList<HashMap<String, Object>> lvdata) {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_meun_item_1, null, false);
        // 创建PopupWindow实例,宽度为屏幕宽度,高度为屏幕高度减50dp
        int w = ScreenUtils.getScreenWidth(getActivity());
        // The height leaves 50dp of the screen uncovered. For example, a 1920px screen at density
        // 3 gives 50dp = 150px and a height of 1770px.
        int h = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 50);
        popupwindowmeun = new PopupWindow(customView, w, h);
        // 设置动画效果
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            // A touch on the popup's root view closes it and clears the field, so later close
            // checks skip it. Returning false leaves the event unconsumed, so the view's own touch
            // handling still runs.
            public boolean onTouch(View v, MotionEvent event) {
                // Every close path checks both null and isShowing. The field may already have been
                // cleared by another handler, and a window that was never shown is not dismissed.
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });
        // 全部
        LinearLayout lay_btn_all = (LinearLayout) customView.findViewById(R.id.lay_btn_all);
        // The "all" row is always shown, unlike the typed rows, whose visibility depends on
        // lvdata.
        lay_btn_all.setVisibility(View.VISIBLE);
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current category button gets its default bitmap back before the model is
                // reloaded. For "51" that bitmap is the one named seleted, and for "52"–"58" the
                // one named unseleted.
                if (picid.equals("51")) {
                    btn_scenic.setBackgroundDrawable((new BitmapDrawable(bitmap51seleted)));
                } else if (picid.equals("52")) {
                    btn_hotel.setBackgroundDrawable((new BitmapDrawable(bitmap52unseleted)));
                } else if (picid.equals("53")) {
                    btn_food.setBackgroundDrawable((new BitmapDrawable(bitmap53unseleted)));
                } else if (picid.equals("54")) {
                    btn_ent.setBackgroundDrawable((new BitmapDrawable(bitmap54unseleted)));
                } else if (picid.equals("55")) {
                    btn_shopping.setBackgroundDrawable((new BitmapDrawable(bitmap55unseleted)));
                } else if (picid.equals("56")) {
                    btn_transport.setBackgroundDrawable((new BitmapDrawable(bitmap56unseleted)));
                } else if (picid.equals("57")) {
                    btn_life.setBackgroundDrawable((new BitmapDrawable(bitmap57unseleted)));
                } else if (picid.equals("58")) {
                    btn_other.setBackgroundDrawable((new BitmapDrawable(bitmap58unseleted)));
                }
                // This chain has the same effect as initModel(lvdata, picid) for "51" through
                // "58". For any other picid nothing is reloaded. The full, unfiltered lvdata is
                // passed, which is what makes this the "all" choice.
                if (picid.equals("51")) {
                    initModel(lvdata, "51");
                } else if (picid.equals("52")) {
                    initModel(lvdata, "52");
                } else if (picid.equals("53")) {
                    initModel(lvdata, "53");
                } else if (picid.equals("54")) {
                    initModel(lvdata, "54");
                } else if (picid.equals("55")) {
                    initModel(lvdata, "55");
                } else if (picid.equals("56")) {
                    initModel(lvdata, "56");
                } else if (picid.equals("57")) {
                    initModel(lvdata, "57");
                } else if (picid.equals("58")) {
                    initModel(lvdata, "58");
                }
                // 关闭
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        })
        ;
        // Set once at build time; changing picid later does not update this icon in an already
        // built popup.
        ImageView btn_all = (ImageView) customView.findViewById(R.id.img_all);
        //根据当前选中的字符串 设定状态
        if (picid.equals("51")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        } else if (picid.equals("52")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        } else if (picid.equals("53")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        } else if (picid.equals("54")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        } else if (picid.equals("55")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        } else if (picid.equals("56")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        } else if (picid.equals("57")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        } else if (picid.equals("58")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // Only the first 15 entries (indices 0–14) get a row, each guarded by itemcount > index.
        // An empty list leaves only the "all" row configured. Rows whose block does not run keep
        // whatever visibility the layout gives them.
        int itemcount = dest_type_list.size();
        if (itemcount > 0) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_one);

            // The typeid of entry 0 is the filter key for this row. Its string form must match the
            // typeid strings inside each item's dest_types.
            String filterbar = dest_type_list.get(0).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            // An item joins the filtered list at most once, no matter how many of its dest_types
            // entries match. For example, dest_types [{"typeid":"3"},{"typeid":"5"}] puts the item
            // in both the "3" row and the "5" row. An empty lvdata gives an empty list and hides
            // the row.
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    // Each item's "dest_types" must hold the text of a JSON array. If the key is
                    // missing, get returns null and toString throws NullPointerException, which
                    // the catch does not handle. Every row block parses the whole of lvdata again,
                    // so with 15 type entries each item is parsed up to 15 times.
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        // The cast assumes every element of dest_types is a JSON object. A string
                        // or number element throws ClassCastException, which the JSONException
                        // catch below does not handle. If the typeid lookup under it fails
                        // instead, the whole item is skipped, even if an earlier entry in the same
                        // array already matched, because the add happens only after the inner loop
                        // ends.
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        // Android's org.json getString coerces non-string values, so a numeric
                        // typeid 3 compares as "3". A missing "typeid" key throws JSONException
                        // and drops this item from this row.
                        String typeid = jso.getString("typeid");

                        // The match is an exact, case-sensitive string comparison against the
                        // typeid taken from dest_type_list, so "03" and "3" do not match.
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types1", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    // Reset before the next item so the flag reflects only the item just scanned.
                    // The catch path does not reach this line.
                    ishas = false;

                } catch (JSONException e) {
                    // A JSONException skips only this item for this row; the remaining items are
                    // still scanned.
                    e.printStackTrace();
                }
            }
            // A type with no matching items is hidden, so the menu never offers a filter that
            // would produce an empty model.
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            // Clicking reloads the model with this row's pre-filtered items, then gives the
            // current category button this type's selected icon. picid is read at click time, so
            // the button is chosen by the category current then.
            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The typeid is read again from dest_type_list at click time, not at build
                    // time, so the list must still hold index 0 when the row is clicked. The
                    // filtered data_one was fixed when the popup was built, so items added to
                    // lvdata later do not appear.
                    initModel(data_one, dest_type_list.get(0).get("typeid").toString());//重绘 已选类型
                    // The selected icon path is DBDIR + "filterbar_selected" + typeid + ".png1".
                    // For a typeid of 12 that is DBDIR + "filterbar_selected12.png1". The model is
                    // refreshed before the icon is swapped.
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(0).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            // The label text comes from the entry's "name" key, which must be present.
            TextView txt_one = (TextView) customView.findViewById(R.id.tv_one);
            txt_one.setText(dest_type_list.get(0).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_one);
            // The unselected icon path is DBDIR + "filterbox_unselected" + typeid + ".png1". For a
            // typeid of 12 that is DBDIR + "filterbox_unselected12.png1".
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(0).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 1, built like index 0 but bound to the *_two views.
        if (itemcount > 1) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_two);

            String filterbar = dest_type_list.get(1).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types2", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 1 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(1).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(1).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_two);
            txt_one.setText(dest_type_list.get(1).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_two);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(1).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 2, bound to the *_three views.
        if (itemcount > 2) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_three);

            String filterbar = dest_type_list.get(2).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types3", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 2 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(2).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(2).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_three);
            txt_one.setText(dest_type_list.get(2).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_three);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(2).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 3, bound to the *_four views.
        if (itemcount > 3) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_four);

            String filterbar = dest_type_list.get(3).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types4", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 3 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(3).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(3).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_four);
            txt_one.setText(dest_type_list.get(3).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_four);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(3).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 4, bound to the *_five views.
        if (itemcount > 4) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_five);

            String filterbar = dest_type_list.get(4).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types5", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 4 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(4).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(4).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_five);
            txt_one.setText(dest_type_list.get(4).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_five);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(4).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 5, bound to the *_six views.
        if (itemcount > 5) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_six);

            String filterbar = dest_type_list.get(5).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types5", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 5 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(5).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(5).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_six);
            txt_one.setText(dest_type_list.get(5).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_six);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(5).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 6, bound to the *_seven views.
        if (itemcount > 6) {//处理第7个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_seven);

            String filterbar = dest_type_list.get(6).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types7", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 6 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(6).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(6).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_seven);
            txt_one.setText(dest_type_list.get(6).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_seven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(6).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 7, bound to the *_eight views.
        if (itemcount > 7) {//处理第8个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_eight);

            String filterbar = dest_type_list.get(7).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types8", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 7 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(7).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(7).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_eight);
            txt_one.setText(dest_type_list.get(7).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_eight);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(7).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 8, bound to the *_nine views.
        if (itemcount > 8) {//处理第9个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_nine);

            String filterbar = dest_type_list.get(8).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types9", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 8 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(8).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(8).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_nine);
            txt_one.setText(dest_type_list.get(8).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_nine);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(8).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 9, bound to the *_ten views.
        if (itemcount > 9) {//处理第10个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_ten);
            String filterbar = dest_type_list.get(9).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types10", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 9 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(9).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(9).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_ten);
            txt_one.setText(dest_type_list.get(9).get("name").toString());
            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_ten);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(9).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 10, bound to the *_eleven views.
        if (itemcount > 10) {//处理第11个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_eleven);
            String filterbar = dest_type_list.get(10).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types11", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 10 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(10).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(10).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_eleven);
            txt_one.setText(dest_type_list.get(10).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_eleven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(10).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 11, bound to the *_twelve views.
        if (itemcount > 11) {//处理第12个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_twelve);
            String filterbar = dest_type_list.get(11).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types12", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 11 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(11).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(11).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_twelve);
            txt_one.setText(dest_type_list.get(11).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_twelve);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(11).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 12, bound to the *_thirteen views.
        if (itemcount > 12) {//处理第13个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_thirteen);
            String filterbar = dest_type_list.get(12).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types13", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 12 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(12).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(12).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_thirteen);
            txt_one.setText(dest_type_list.get(12).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_thirteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(12).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Row for index 13, bound to the *_fourteen views.
        if (itemcount > 13) {//处理第14个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_fourteen);
            String filterbar = dest_type_list.get(13).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types14", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 13 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(13).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(13).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_fourteen);
            txt_one.setText(dest_type_list.get(13).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_fourteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(13).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Last handled row, index 14. Entries from index 15 on get no row and no filter.
        if (itemcount > 14) {//处理第15个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_fifteen);
            String filterbar = dest_type_list.get(14).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types15", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Index 14 must still exist in dest_type_list when this row is clicked.
                    initModel(data_one, dest_type_list.get(14).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(14).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }

                }
            });


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_fifteen);
            txt_one.setText(dest_type_list.get(14).get("name").toString());
            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_fifteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(14).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

}
