package org.misaza.bwg.ui;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;

/**
 * BitmapDrawable(Bitmap) and setBackgroundDrawable are deprecated platform APIs, used on every
 * button redraw below.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "DefaultLocale", "ValidFragment" })
public class YWDFragmentHandMap extends Fragment implements
        MapEventsListener, OnMapTouchListener, YWDAPI.RequestCallback,
        android.view.View.OnClickListener {

    // Must be set before any click, since each category tap calls setText and setMapBar on it.
    private TestMainActivity parentActivity;

    // btn_tese has no case in onClick; here it only gets its idle background back when a category
    // is selected.
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping,
            btn_transport, btn_life, btn_other,btn_tese;


    /**底部目的地按钮选中及没选中图片*/
    private Bitmap bitmap51seleted, bitmap51unseleted, bitmap52seleted,
            bitmap52unseleted, bitmap53seleted, bitmap53unseleted,
            bitmap54seleted, bitmap54unseleted, bitmap55seleted,
            bitmap55unseleted, bitmap56seleted, bitmap56unseleted,
            bitmap57seleted, bitmap57unseleted, bitmap58seleted,
            bitmap58unseleted;

    // Null until a popup is first built, so every dismiss is guarded by a null check.
    private PopupWindow popupwindowmeun;
    // Anchor for the category popup, which is shown directly below it with no offset.
    private LinearLayout lin_bottom;
    private RelativeLayout layout_topic_top;
    // Tese panel; hidden whenever a category is selected.
    private LinearLayout lay_tese;

    /**主题*/
    private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
    // Each dest_categorys list goes to initModel on a first tap and, with the matching dest_types
    // list, to the popup builder on later taps. All start empty.
    private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

    // Paired by category with the dest_categorys lists above; only passed to the popup builder.
    private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

    // Code of the current category, "51" for scenic through "58" for other; the bitmap field names
    // carry the same numbers. The default agrees with the starting values of check_type and
    // int_scenic.
    private String picid = "51";

    // Tap counters, one per bottom category. 0 means the category is not the current one. After
    // any category tap that runs to the end, only the tapped counter is nonzero. Scenic starts at
    // 1, so it counts as already selected and its first tap opens the popup instead of reloading.
    // Example with hotel: tap 1 selects it and sets 1, tap 2 opens the popup and sets 2, tap 3
    // closes it and returns with 2 unchanged, tap 4 opens it again and sets 3.
    private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
            int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0,check_tese = 0;


    // check_type holds one of "scenic", "hotel", "food", "ent", "shopping", "transport", "life" or
    // "other". dest_name prefixes every title; if it is still null the title starts with "null",
    // since string concatenation prints null that way.
    private String dest_name, check_type = "scenic";


    // Cleared to -1 at the start of every click.
    private int checked_id = -1;

    /**
     * Bottom category buttons: the first tap selects the category and loads its
     * markers, later taps toggle the category popup menu.
     */
    public void onClick(View v) {
        // Runs for every click before the switch, including ids that no case matches.
        checked_id = -1;
        switch (v.getId()) {
            case R.id.btn_scenic:


                // picid, check_type, title and map bar are updated before the branch. Even a tap
                // that only closes the popup leaves them on this category.
                picid = "51";
                check_type = "scenic";
                parentActivity.setText(dest_name + "—子景点");
                parentActivity.setMapBar(false);

                // First tap on this category since another one was chosen; for scenic, only after
                // another category has reset int_scenic to 0.
                if (int_scenic == 0) {
                    // A popup left open by the previous category is closed without returning, so
                    // the selection below still runs.
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // Loads this category with its own list and code; no popup is opened on this
                    // tap.
                    initModel(dest_categorys_scenic, "51");

                    // All eight category buttons are redrawn on each selection, so exactly one
                    // shows its selected image.
                    btn_scenic
                            .setBackgroundDrawable(new BitmapDrawable(
                                    bitmap51seleted));
                    btn_hotel
                            .setBackgroundDrawable(new BitmapDrawable(
                                    bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    // Selecting a category leaves the tese mode: its flag is cleared, its button
                    // gets the idle image and its panel is hidden.
                    check_tese  = 0 ;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    // Hidden on every category selection, together with the tese panel.
                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    // Both parities run the same steps: close the popup if it is showing,
                    // otherwise rebuild it from the scenic lists and show it under the bottom bar.
                    if (int_scenic % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            // Returning here skips the counter update below. A tap that only
                            // closes the popup leaves int_scenic as it was, so the next tap
                            // reopens the popup.
                            return;
                        }
                        Log.i("dest_types_scenic",
                                "" + dest_types_scenic.size());
                        Log.i("dest_types_scenic", ""
                                + dest_categorys_scenic.size());
                        initmPopupWindowMeunView(dest_types_scenic,
                                dest_categorys_scenic);
                        // Relies on initmPopupWindowMeunView having left popupwindowmeun non-null;
                        // a null field here throws.
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_scenic,
                                dest_categorys_scenic);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }

                // Only the tapped counter grows. The others drop to 0, so a later tap on any of
                // them counts as a first tap.
                int_scenic++;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                break;
            case R.id.btn_hotel:
                // Same flow as scenic, with the hotel lists, code "52" and the 52 bitmaps.
                picid = "52";
                check_type = "hotel";
                parentActivity.setText(dest_name + "—酒店");
                parentActivity.setMapBar(false);
                if (int_hotel == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_hotel, "52");

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52seleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_hotel % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            // The early return keeps int_hotel and check_tese unchanged, as in the
                            // scenic case.
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_hotel,
                                dest_categorys_hotel);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_hotel,
                                dest_categorys_hotel);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);
                    }
                }

                int_scenic = 0;
                int_hotel++;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                // check_tese is cleared on every hotel tap that does not return early.
                check_tese = 0;
                break;
            // Same flow with the food lists and code "53".
            case R.id.btn_food:

                check_type = "food";
                parentActivity.setText(dest_name + "—食物");
                parentActivity.setMapBar(false);
                // Set before the branch, so both the first-tap load and an early return see "53".
                picid = "53";
                if (int_food == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_food, "53");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53seleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_food % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_food,
                                dest_categorys_food);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_food,
                                dest_categorys_food);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);
                    }
                }

                int_scenic = 0;
                int_hotel = 0;
                int_food++;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Same flow with the ent lists and code "54".
            case R.id.btn_ent:
                check_type = "ent";
                picid = "54";
                parentActivity.setText(dest_name + "—娱乐");
                parentActivity.setMapBar(false);
                if (int_ent == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // initModel receives picid, which was just set to "54"; moving that assignment
                    // below this call would load the previous code.
                    initModel(dest_categorys_ent, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54seleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_ent % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_ent,
                                dest_categorys_ent);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_ent,
                                dest_categorys_ent);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }

                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent++;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Same flow with the shopping lists and code "55".
            case R.id.btn_shopping:

                check_type = "shopping";
                picid = "55";
                parentActivity.setText(dest_name + "—购物");
                parentActivity.setMapBar(false);
                if (int_shopping == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // picid is already "55" here.
                    initModel(dest_categorys_shopping, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55seleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_shopping % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_shopping,
                                dest_categorys_shopping);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_shopping,
                                dest_categorys_shopping);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }

                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping++;
                int_transport = 0;
                int_life = 0;
                int_other = 0;

                check_tese = 0;

                break;
            // Same flow with the transport lists and code "56".
            case R.id.btn_transport:
                check_type = "transport";
                picid = "56";
                parentActivity.setText(dest_name + "—交通");
                parentActivity.setMapBar(false);
                if (int_transport == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // picid is already "56" here.
                    initModel(dest_categorys_transport, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56seleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_transport % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_transport,
                                dest_categorys_transport);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_transport,
                                dest_categorys_transport);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }

                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport++;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Same flow with the life lists and code "57".
            case R.id.btn_life:
                check_type = "life";
                parentActivity.setText(dest_name + "—生活");
                parentActivity.setMapBar(false);
                picid = "57";
                if (int_life == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // picid was set to "57" just above the branch.
                    initModel(dest_categorys_life, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57seleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {

                    if (int_life % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_life,
                                dest_categorys_life);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_life,
                                dest_categorys_life);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }
                check_tese = 0;
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life++;
                int_other = 0;
                break;
            // Same flow with the other lists and code "58".
            case R.id.btn_other:
                check_type = "other";
                picid = "58";
                parentActivity.setText(dest_name + "—其他");
                parentActivity.setMapBar(false);

                if (int_other == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    // picid is already "58" here.
                    initModel(dest_categorys_other, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58seleted));
                    // The tese flag is also cleared after the branch, so it ends at 0 on any other
                    // tap that does not return early.
                    check_tese = 0;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_other % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_other,
                                dest_categorys_other);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_other,
                                dest_categorys_other);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }
                check_tese = 0;
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other++;
                break;
            // Unmatched ids change nothing beyond the checked_id reset.
            default:
                break;
        }

    }
}
