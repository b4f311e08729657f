package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen with category buttons. A click on a category button clears and redraws the
 * map overlays for that category, or toggles the drop-down menu for it.
 */
public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener, YWDAPI.RequestCallback {
    private ImageButton btn_scenic;
    private ImageButton btn_hotel;
    private ImageButton btn_food;
    private ImageButton btn_ent;
    private ImageButton btn_shopping;
    private ImageButton btn_transport;
    private ImageButton btn_life;
    private ImageButton btn_other;
    private ImageButton btn_tese;
    /**
     * Category id of the last clicked button, set at the start of each case. The values run from
     * "51" for btn_scenic to "58" for btn_other, and the id is passed to initOverlay.
     */
    private String picid;
    private PopupWindow popupwindowmeun;
    /**
     * One list per category, passed to initOverlay on a redraw and, with the matching dest_types
     * list, to initmPopupWindowMeunView for the menu.
     */
    private ArrayList<HashMap<String, Object>> dest_categorys_scenic=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_hotel=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_food=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_ent=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_shopping=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_transport=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_life=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_other=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_scenic=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_hotel=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_food=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_ent=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_shopping=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_transport=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_life=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_other=new ArrayList<HashMap<String,Object>>();
    
    private ArrayList<HashMap<String, Object>> dest_name_detail=new ArrayList<HashMap<String,Object>>();
    /**
     * Cleared on every redraw together with mBaiduMap and dest_name_detail.
     */
    private List<Marker> listMarker=new ArrayList<Marker>();
    
    private String dest_type="scenic";
    /**
     * int_scenic starts at 1, so scenic counts as the current category. The first click on
     * btn_scenic opens its menu instead of rebuilding the map. All other counters start at 0, so
     * their first click redraws.
     */
    private int int_scenic=1;
    private int int_hotel=0;
    private int int_food=0;
    private int int_ent=0;
    private int int_shopping=0;
    private int int_transport=0;
    private int int_life=0;
    private int int_other=0;
    /**
     * Each button has a selected and an unselected bitmap. The number in the name matches that
     * category's picid.
     */
    private Bitmap bitmap51seleted;
    private Bitmap bitmap52seleted;
    private Bitmap bitmap53seleted;
    private Bitmap bitmap54seleted;
    private Bitmap bitmap55seleted;
    private Bitmap bitmap56seleted;
    private Bitmap bitmap57seleted;
    private Bitmap bitmap58seleted;
    private Bitmap bitmap51unseleted;
    private Bitmap bitmap52unseleted;
    private Bitmap bitmap53unseleted;
    private Bitmap bitmap54unseleted;
    private Bitmap bitmap55unseleted;
    private Bitmap bitmap56unseleted;
    private Bitmap bitmap57unseleted;
    private Bitmap bitmap58unseleted;
    private LinearLayout lay_map_bottom;
	private BaiduMap mBaiduMap;
	/**
	 * Set to 0 by category clicks, except the scenic menu branches, which leave it unchanged.
	 */
	private int check_tese=0;
	
    private LinearLayout lay_tese;

    /**
     * Every category case uses the same scheme, driven by its counter. A count of zero means the
     * category is not the current one, so the map is rebuilt for it and its button shows as
     * selected. A count above zero, odd or even, takes the same steps: close an open menu and
     * stop, or else build and show that category's menu. Afterwards the clicked counter is raised
     * and every other counter is set to zero, so leaving a category and coming back counts as a
     * first click again. Example: with int_hotel at 0 a click redraws and int_hotel becomes 1. The
     * next click opens the menu and it becomes 2. The next closes the menu and returns early, so
     * it stays 2. The next opens the menu again and it becomes 3. A click on btn_food then redraws
     * food and sets int_hotel back to 0. Ids with no case fall to default and change nothing.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ent://娱乐 54
	        picid="54";
	        if (int_ent==0) {
	            // A menu left open from an earlier category is closed first. Unlike the menu
	            // branches below, this does not return, so the redraw still happens.
	            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
	                popupwindowmeun.dismiss();
	            }
	            // BaiduMap.clear() removes every overlay, the road overlay included, so
	            // initOverlayRoad must run again before the category markers are added.
	            mBaiduMap.clear();
	            // These lists are emptied along with the map, so after the redraw they hold
	            // entries only for overlays added by the calls below.
	            dest_name_detail.clear();
	    		listMarker.clear();
			    initOverlayRoad();
			    initOverlay(dest_categorys_ent,picid);// 添加poi要素
			    // Exactly one category button gets its selected bitmap and the other seven get
			    // their unselected one. btn_tese goes back to ts_bottom_tese and lay_tese is
			    // hidden.
			    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
		        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
		        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
		        lay_tese.setVisibility(View.GONE);
		        
			} else if (int_ent%2==1) {
				// Closing the menu returns at once, so the counter updates at the end of the case
				// are skipped and int_ent keeps its value. A click that only closes the menu never
				// counts.
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			    // initmPopupWindowMeunView is relied on to assign popupwindowmeun, since the field
			    // is used here without a null check. Before the first menu is built the field may
			    // be null, which is why each isShowing() test checks for null first.
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}
	        
			// Reached only when no early return happened. check_tese is reset on every path that
			// gets here.
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent++;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;
		case R.id.btn_food://餐饮 53
		    picid="53";
		    dest_type="food";
		    if (int_food==0) {
		         if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		             popupwindowmeun.dismiss();
		         }
		         mBaiduMap.clear();
		         dest_name_detail.clear();
		         listMarker.clear();
		         initOverlayRoad();
		         // "53" is the same value just stored in picid.
		         initOverlay(dest_categorys_food,"53");// 添加poi要素
		         btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
		         btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		         btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
		         btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		         btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		         btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		         btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		         btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		         btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
		         lay_tese.setVisibility(View.GONE);
				} else if (int_food%2==1) {
					// As in the btn_ent case, closing the menu returns early and int_food is not
					// raised.
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
			int_scenic=0;
			int_hotel=0;
			int_food++;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
		    int_other=0;
		    check_tese=0;
		    break;
		case R.id.btn_hotel://住宿 52
		    picid="52";
		    dest_type="hotel";
		    if (int_hotel==0) {
		        if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		        }
		        mBaiduMap.clear();
		        dest_name_detail.clear();
	    		listMarker.clear();
	            initOverlayRoad();
	            // "52" is the same value just stored in picid.
	            initOverlay(dest_categorys_hotel,"52");// 添加poi要素
	            
	            btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
	            btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
	            btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
	            btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
	            btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
	            btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
	            btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
	            btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
	            btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
	            lay_tese.setVisibility(View.GONE);
		        
			} else if (int_hotel%2==1) {
				// As in the btn_ent case, closing the menu returns early and int_hotel is not
				// raised.
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				
			}
	        
			int_scenic=0;
			int_hotel++;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;
		case R.id.btn_life://生活服务57
			picid="57";
			 if (int_life==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    initOverlay(dest_categorys_life,picid);// 添加poi要素
				    
				    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			        lay_tese.setVisibility(View.GONE);
			        
				} else if (int_life%2==1) {
					// As in the btn_ent case, closing the menu returns early and int_life is not
					// raised.
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}
				check_tese=0;
				int_scenic=0;
				int_hotel=0;
				int_food=0;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life++;
		        int_other=0;
			break;
		case R.id.btn_other:
			picid="58";
			 if (int_other==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    initOverlay(dest_categorys_other,picid);// 添加poi要素
				    
				    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
			        check_tese=0;
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			        lay_tese.setVisibility(View.GONE);
				} else if (int_other%2==1) {
					// As in the btn_ent case, closing the menu returns early and int_other is not
					// raised.
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}
			check_tese=0;
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other++;
			break;
		case R.id.btn_scenic://景点51
		    picid="51";
		    dest_type="scenic";
		    if (int_scenic==0) {
                if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                }
                mBaiduMap.clear();
                dest_name_detail.clear();
        		listMarker.clear();
                initOverlayRoad();
                // "51" is the same value just stored in picid.
                initOverlay(dest_categorys_scenic,"51");// 添加poi要素
                
                btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                // In this case check_tese is reset only on the redraw path. The menu branches
                // below leave it as it was.
                check_tese=0;
                btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                lay_tese.setVisibility(View.GONE);
			} else if (int_scenic%2==1) {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						return;
					}
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
		    // Reached only when no early return happened. Unlike the other cases, check_tese is
		    // not reset here.
		    int_scenic++;
		    int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
		    break;
		case R.id.btn_shopping://购物 55
		    picid="55";
		     if (int_shopping==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    initOverlay(dest_categorys_shopping,picid);// 添加poi要素
				    
				    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			        lay_tese.setVisibility(View.GONE);
				} else if(int_shopping%2==1){
					// As in the btn_ent case, closing the menu returns early and int_shopping is
					// not raised.
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping++;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;
		case R.id.btn_transport://交通 56
		    picid="56";
		    if (int_transport==0) {
	            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
	                popupwindowmeun.dismiss();
	            }
	            mBaiduMap.clear();
	            dest_name_detail.clear();
	    		listMarker.clear();
			    initOverlayRoad();
			    initOverlay(dest_categorys_transport,picid);// 添加poi要素
			    
			    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
		        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
		        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
		        lay_tese.setVisibility(View.GONE);
	        
			} else if (int_transport%2==1) {
				// As in the btn_ent case, closing the menu returns early and int_transport is not
				// raised.
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				
			}
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport++;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;

		default:
			break;
		}
		
	}

}
