/*
 * Shows a looping full-screen gallery of photos that belong to groups, and broadcasts swipe
 * directions on the "jason.broadcast.actions" action. onCreate sizes three layout panels to the
 * screen and reads the start index, the photo maps and the head-group list from the intent. It
 * then builds suffixed image URLs and fills the title, name, description, indicator and selected
 * group from the current map. The adapter reports 9999 pages and maps each one back onto the list
 * by modulo, and the page listener folds the position the same way before updating the texts and
 * sending direction broadcasts. A group_back flag kept on the application object suppresses those
 * broadcasts for the first selection after opening at a non-zero index.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotro.adapter.HackyViewPager;
import com.belnotro.adapter.ListBannerGroupAdapter;
import com.belnotro.util.ImageDetailFragment;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Each map describes one photo and is read under the keys pic, now_count, count, top_name,
     * title, description and belong; belong is parsed as an integer group index.
     */
    private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_head_group = new ArrayList<HashMap<String, Object>>();
    

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * When this extra is missing or zero, onCreate sends an opening broadcast with data 1.
     */
    public static final String EXTRA_IS_HHEAD = "is_head";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_HEAD_LIST = "list_head_group";
    
    /**
     * Every direction broadcast uses this action with an int "data" extra. In the first check of
     * onPageSelected, 1 goes with the list index rising by one and 0 with it falling by one.
     */
    public static final String action = "jason.broadcast.actions";
    
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private PopupWindow popupwindow;
    private TextView tv_more,tv_description,tv_name,tv_title;
    FrameLayout.LayoutParams linearParams_main;
	RelativeLayout.LayoutParams linearParams_content;
	RelativeLayout.LayoutParams linearParams_menu;
	private int ScreenHeight,ScreenWidth;
	private RelativeLayout rel_main,rel_content,rel_menu;
	private boolean isrung = true;
	Handler mHandler;
	private ListBannerGroupAdapter list_adapter;
	/**
	 * updateAlpha raises this in 0.01 steps up to 0.80.
	 */
	private float image_alpha = 0;
	/**
	 * List index of the previously selected photo; it starts at 0, so the first selection compares
	 * groups against entry 0.
	 */
	private int last_arg = 0;
    /**
     * Overwritten from the intent in onCreate.
     */
    private int is_head = -1;
    
    private YWDApplication app ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);
        app = (YWDApplication) getApplicationContext();
        rel_main = (RelativeLayout) findViewById(R.id.rel_main);
        rel_content = (RelativeLayout) findViewById(R.id.rel_content);
        rel_menu = (RelativeLayout) findViewById(R.id.rel_menu);
        ScreenHeight = ScreenUtils.getScreenHeight(ImagePagerActivity.this);
		ScreenWidth = ScreenUtils.getScreenWidth(ImagePagerActivity.this);
		linearParams_main  = (android.widget.FrameLayout.LayoutParams) rel_main.getLayoutParams();
		linearParams_main.height =  ScreenHeight ;
		linearParams_main.width =  ScreenWidth ;
		rel_main.setLayoutParams(linearParams_main); 
		
		linearParams_content  = (android.widget.RelativeLayout.LayoutParams) rel_content.getLayoutParams();
		linearParams_content.height =  ScreenHeight ;
		linearParams_content.width =  ScreenWidth ;
		rel_content.setLayoutParams(linearParams_content); 
		
		linearParams_menu  = (android.widget.RelativeLayout.LayoutParams) rel_menu.getLayoutParams();
		linearParams_menu.height = ScreenHeight ;
		// The side menu panel takes 80% of the screen width, so a 1080-pixel-wide screen gives 864
		// pixels; the main and content panels above take the full screen.
		linearParams_menu.width = (int) (ScreenWidth * 0.8);
		rel_menu.setLayoutParams(linearParams_menu); 
        
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        
        
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        
        // The default of 0 means callers that omit the extra trigger the opening broadcast below.
        is_head = getIntent().getIntExtra(EXTRA_IS_HHEAD, 0);
       
        if (is_head == 0) {
        	Intent intent = new Intent(action);
	  	      intent.putExtra("data", 1);
	  	      sendBroadcast(intent);
            
        }
        
        // Opening on any photo but the first sets the shared group_back flag. That flag makes the
        // first onPageSelected skip its direction broadcasts, and onPageSelected then clears it.
        if(pagerPosition == 0){
        	app.setGroup_back(false);
        }else{
        	app.setGroup_back(true);
        }
        
        ArrayList<String> fileList = new ArrayList<String>();
        list_photogroups = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        
        list_head_group = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra(EXTRA_HEAD_LIST);
        
        for (int i = 0; i < list_photogroups.size(); i++) {
				
				// Each "pic" value gets "@500w_50q.jpg" appended; fileList stays parallel to
				// list_photogroups, so list index i is image i.
				fileList.add(list_photogroups.get(i).get("pic").toString()+"@500w_50q.jpg");
	  	  }

		list_adapter = new ListBannerGroupAdapter(ImagePagerActivity.this, list_head_group);
		tv_more = (TextView)findViewById(R.id.tv_more);
		
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicking tv_more only acts while a popup is showing: it dismisses the popup,
				// drops the reference and hides tv_more completely.
				if(popupwindow !=null){
					if(popupwindow.isShowing()){
						popupwindow.dismiss();
						popupwindow = null;


						tv_more.setVisibility(View.GONE);
						tv_more.setAlpha(0);
					}
				}
			}
		});
		
	        tv_description = (TextView)findViewById(R.id.tv_description);
	        tv_name = (TextView)findViewById(R.id.tv_name);
	        tv_title = (TextView)findViewById(R.id.tv_title);
	        mPager = (HackyViewPager) findViewById(R.id.pager);
	        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
	                fileList);
		
	        mPager.setAdapter(mAdapter);
	        indicator = (TextView) findViewById(R.id.indicator);

	        // The intent index is used directly as a list index here, so it must be below the list
	        // size.
	        indicator.setText(list_photogroups.get(pagerPosition).get("now_count").toString()+"/"+list_photogroups.get(pagerPosition).get("count").toString());
	        tv_name.setText(list_photogroups.get(pagerPosition).get("top_name").toString());
	        tv_title.setText(list_photogroups.get(pagerPosition).get("title").toString());
	        tv_description.setText(list_photogroups.get(pagerPosition).get("description").toString());
	        
	        // The head-group adapter highlights the group given by the current photo's belong
	        // value.
	        list_adapter.setSelectIndex(Integer.valueOf(list_photogroups.get(pagerPosition).get("belong").toString()));
	        list_adapter.notifyDataSetChanged();
	        
	        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// 页面是循环的，取实际下标
					int index = position % list_photogroups.size();
					
					// Compares the new list index with the previous one: a difference of +1, or a
					// jump below -1, sends data 1; a difference of -1, or a jump above +1, sends
					// data 0. With 5 photos, a wrap from index 4 to 0 (difference -4) therefore
					// sends the same 1 as a step from 0 to 1.
					if(!app.isGroup_back()){
					if(index-pagerPosition  == 1){
						Intent intent = new Intent(action);
			  	      intent.putExtra("data", 1);
			  	      sendBroadcast(intent);
					}else if(index-pagerPosition == -1){
						Intent intent = new Intent(action);
			  	      intent.putExtra("data", 0);
			  	      sendBroadcast(intent);
					}
					else if(index-pagerPosition > 1){
						Intent intent = new Intent(action);
			  	      intent.putExtra("data", 0);
			  	      sendBroadcast(intent);
					}
					else if(index-pagerPosition < -1){
						Intent intent = new Intent(action);
			  	      intent.putExtra("data", 1);
			  	      sendBroadcast(intent);
					}
					}
					
					list_adapter.setSelectIndex(Integer.valueOf(list_photogroups.get(index).get("belong").toString()));
					list_adapter.notifyDataSetChanged();
					
					indicator.setText(list_photogroups.get(index).get("now_count").toString()+"/"+list_photogroups.get(index).get("count").toString());
					
					// The now_count values of the new and the previous photo, parsed as integers,
					// drive a second broadcast check.
					int index_1 = Integer.valueOf(list_photogroups.get(index).get("now_count").toString());
					
					int index_2 = Integer.valueOf(list_photogroups.get(pagerPosition).get("now_count").toString());
					
					if(!app.isGroup_back()){
					// If the group changes, or if now_count jumps by more than one inside a group,
					// a rising count sends data 0 and a falling one sends data 1. For example,
					// now_count going from 4 to 1 sends 1. This can add a second broadcast to the
					// one sent above.
					if(!(list_photogroups.get(index).get("belong").toString()).equals(list_photogroups.get(last_arg).get("belong").toString())){
						
						if(index_1-index_2>0){
							Intent intent = new Intent(action);
				  	      intent.putExtra("data", 0);
				  	      sendBroadcast(intent);
						}else if(index_1-index_2<0){
							Intent intent = new Intent(action);
				  	      intent.putExtra("data", 1);
				  	      sendBroadcast(intent);
						}
						
					}else if(((index_1-index_2<-1)|(index_1-index_2>1))){
						
						if(index_1-index_2>0){
							Intent intent = new Intent(action);
				  	      intent.putExtra("data", 0);
				  	      sendBroadcast(intent);
						}else if(index_1-index_2<0){
							Intent intent = new Intent(action);
				  	      intent.putExtra("data", 1);
				  	      sendBroadcast(intent);
						}
					}
					
					}
					
			          // Stores the new index as the baseline for the next selection and clears
			          // group_back, so every later selection runs both checks.
			          pagerPosition = index;
				  	     app.setGroup_back(false);
				  	     last_arg = index;
				  	     tv_title.setText(list_photogroups.get(index).get("title").toString());
					     tv_name.setText(list_photogroups.get(index).get("top_name").toString());
					     tv_description.setText(list_photogroups.get(index).get("description").toString());
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
	        
	        
	        if (savedInstanceState != null) {
	            pagerPosition = savedInstanceState.getInt(STATE_POSITION) % list_photogroups.size();
	            
	            
	        }
	        // Starts deep inside the 9999 fake pages so the user can swipe both ways. size*100
	        // maps to index 0, so with 5 images, 500+2 = 502 shows index 2. This needs
	        // size*100+pagerPosition below 9999. After a restore, the raw looped page saved in
	        // onSaveInstanceState is folded back into a list index.
	        if(pagerPosition == 0){
	        	mPager.setCurrentItem(list_photogroups.size()*100);
	        }else{
	        	mPager.setCurrentItem((list_photogroups.size()*100)+pagerPosition);
	        }
	    }
	    
	    /**
	     * Each call raises image_alpha by 0.01 until it reaches 0.80, and after that clears isrung
	     * instead. Either way one empty message goes to mHandler, so starting from 0 it takes
	     * roughly 80 calls for the rise to stop.
	     */
	    public void updateAlpha() {
	    	
	    	if(image_alpha >= 0.80){
	    		isrung = false;
	    	}else {
	    		image_alpha = image_alpha+0.01f;
			}

	    	mHandler.sendMessage(mHandler.obtainMessage());

	    }
	    
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        // Stores the raw looped page (for example 502), not the list index; onCreate folds it
	        // back with modulo.
	        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	        
	    }
	    

	    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

	        public ArrayList<String> fileList;

	        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
	            super(fm);
	            this.fileList = fileList;
	        }

	        @Override
	        public Fragment getItem(int position) {
	        	// Folds the looped page onto the file list: with 5 files, page 502 gives file 2.
	        	// The modulo needs a non-empty list, so at least one photo is expected.
	        	position = position%fileList.size();
	        	String url = fileList.get(position);
	            return ImageDetailFragment.newInstance(url);
	        }
	        
	        @Override
	        public int getCount() {
	        	// The fixed count gives the loop its room, since onCreate starts the pager near
	        	// size*100 so swipes can go a long way in either direction.
	        	return 9999;
	        }

	    }
	    
	    @Override
		public void onBackPressed() {
			
			finish();
		}
}
