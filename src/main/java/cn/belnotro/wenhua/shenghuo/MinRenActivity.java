/*
 * Shows the people of one category, named by the name, categoryid and template extras, as a
 * wrapping image gallery or a list, and opens a tapped person in ArticleActivity. onCreate wires
 * the search and filter controls and requests /articles. search sends the same request with a
 * keyword and a tag, so every reply goes through OnSuccess. OnSuccess and onFailure only post
 * messages to handler, which shows a toast, rebuilds both adapters in initRes, or sets up the
 * filter bar and tag popup. onClick switches between the two layouts, with a two-stage 3D turn on
 * newer systems or a plain visibility swap on KitKat and older.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.adapter.CategraryAdapter;
import com.belnotro.adapter.GalleryView;
import com.belnotro.adapter.ImageAdapter;
import com.belnotro.adapter.ListMinRenAdapter;
import com.belnotro.bean.PeopleBean;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.Rotate3dAnimation;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the callback for its own requests and as the click listener for iv_change_view only;
 * every other view gets an anonymous listener.
 */
public class MinRenActivity  extends Activity implements YWDAPI.RequestCallback, View.OnClickListener{

    private GalleryView gallery;
    private TextView tv_all_count ,tv_now_count ,tv_title,tv_search,tv_filter_categrary_name;
    /**
     * Both adapters and every item click handler read this list. Positions from the gallery are
     * reduced modulo its size before get, because gallery positions run past the list's end.
     */
    private List<PeopleBean> list_people = new ArrayList<>();
    private ImageButton btn_back ,btn_clear;
    private EditText  et_search;
    private Bundle getBundle;
    private String categoryid = "" ,template = "";
    private RelativeLayout layout,rll_filter_categrary;
    private ImageView iv_change_view,iv_categrary_arrow;
    private LinearLayout ll_gv,ll_lv,ll_filter;
    private ImageAdapter adapter;
    private ListView mylistview;
    private ListMinRenAdapter  adapter_list ;
    private CategraryAdapter adapter_categrary;
    /**
     * is_low_version is set in onCreate for SDK levels up to KitKat and selects the instant layout
     * swap over the rotation; has_filter comes from each reply's category object.
     */
    private boolean is_low_version = false,has_filter;
    private PopupWindow popupWindow;
    /**
     * list_tags holds the reply's filter tags with "全部" inserted at index 0, and the tag popup is
     * built over it.
     */
    private List<String> list_tags ,list_tags_content;
    private String[] filter_tags;
    private String  text_content;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform rejects it.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grallery_layout);
        tv_title = (TextView)findViewById(R.id.tv_title);
        btn_back =(ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // The starting Intent must carry extras holding name, categoryid and template.
        getBundle =this.getIntent().getExtras();
        tv_title.setText(getBundle.getString("name"));
        categoryid = getBundle.getString("categoryid");
        template = getBundle.getString("template");
        iv_categrary_arrow =(ImageView)findViewById(R.id.iv_categrary_arrow) ;
        tv_filter_categrary_name  = (TextView)findViewById(R.id.tv_filter_categrary_name);
        btn_clear = (ImageButton)findViewById(R.id.btn_clear);
        tv_search =(TextView)findViewById(R.id.tv_search);
        rll_filter_categrary = (RelativeLayout)findViewById(R.id.rll_filter_categrary);
        ll_filter = (LinearLayout)findViewById(R.id.rll_filter);
        et_search = (EditText)findViewById(R.id.et_search);
        rll_filter_categrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_categrary_arrow.setImageResource(R.drawable.ic_arrow_up);
                // On the first tap with no popup built, isfirst_pop is cleared so
                // initpop_categrary both builds and shows the popup. Once a popup exists, the same
                // one is reshown under the filter row.
                if(popupWindow == null) {
                    isfirst_pop = false;
                    initpop_categrary();
                }else{
                    popupWindow.showAsDropDown(rll_filter_categrary);
                }
             }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only toggles the clear button; a search is sent only when tv_search is tapped.
                text_content = et_search.getText().toString().trim();
                if(text_content.length() > 0){
                    btn_clear.setVisibility(View.VISIBLE);
                }else{
                    btn_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                btn_clear.setVisibility(View.GONE);
                // Clearing reloads the category with a single space as both keyword and tag, the
                // same blank form the tag popup sends for no keyword.
                search(" "," ");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = et_search.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and sends no request.
                if(search.length() > 0) {
                    search(search ," ");
                }else{
                    Toast.makeText(MinRenActivity.this,"关键字不能为空！",Toast.LENGTH_LONG).show();
                }
            }
        });
        DialogFactory.showRequestDialog(MinRenActivity.this);
        // The first load passes only categoryid. The "get_articles" tag sends the reply down the
        // same OnSuccess path as a search.
        YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid",categoryid).setTag("get_articles").setCallback(this).execute();

        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            is_low_version = true;
        }
    }

    /**
     * Runs on every message 1, that is after each non-empty load or search. OnSuccess replaces
     * list_people only with a non-empty list, so both adapters are rebuilt here over the current one.
     */
    private void initRes() {
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
         layout = (RelativeLayout) findViewById(R.id.rll_root);
        // Total shown as "/N"; tv_now_count fills in the current index in front of it.
        tv_all_count.setText("/" + list_people.size());
        tv_now_count = (TextView) findViewById(R.id.tv_now_count);
        gallery = (GalleryView) findViewById(R.id.mygallery);
        iv_change_view = (ImageView) findViewById(R.id.iv_change_view);
        ll_gv = (LinearLayout) findViewById(R.id.ll_minren_gv);
        ll_lv = (LinearLayout) findViewById(R.id.ll_minren_lv);
        mylistview = (ListView) findViewById(R.id.mylistview);
        iv_change_view.setOnClickListener(this);

        adapter = new ImageAdapter(this, list_people);
        gallery.setAdapter(adapter);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Gallery positions wrap through the list, so they are reduced modulo its size.
                // With 12 people, position 125 gives 125 % 12 = 5 and shows "6". The size is
                // non-zero here because OnSuccess keeps the shown people when a reply has none.
                tv_now_count.setText("" + (position % list_people.size() + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Position size*10 reduces modulo the size to 0, so the first person is selected: with 12
        // people, 120 % 12 = 0 and the counter reads "1".
        gallery.setSelection(list_people.size() * 10);
        gallery.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("template",template);
                // Sends the tapped person's articleid together with this category's template.
                bundle.putString("articleid", list_people.get(position % list_people.size()).getArticleid());
                Intent intent = new Intent(MinRenActivity.this, ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        //初始化listview
        adapter_list = new ListMinRenAdapter(this,list_people);
        mylistview.setAdapter(adapter_list);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putString("template",template);
                // List positions already lie within the list, so the modulo leaves them unchanged;
                // with 12 people, position 3 stays 3.
                bundle.putString("articleid",list_people.get(position%list_people.size()).getArticleid());
                Intent intent = new Intent(MinRenActivity.this, ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * A tag of "全部", the first entry the popup lists, is sent as an empty string, which drops the
     * tag from the query. Callers pass a single space for an argument they do not use.
     */
    private  void  search(String keywords ,String filter_tag){
        if(filter_tag.equals("全部")){
            filter_tag = "";
        }
        DialogFactory.showRequestDialog(MinRenActivity.this);
        YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid",categoryid).
                addParam("filter_key",keywords).addParam("filter_tag",filter_tag).setTag("search").setCallback(this).execute();
    }

    @Override
    public void onFailure(String msg, int status, YWDAPI.Request request) {
        // A failed request shows the same toast as a reply with no people.
        handler.sendMessage(handler.obtainMessage(0));
        DialogFactory.hideRequestDialog();

    }

    @Override
    public void OnSuccess(JsonObject resultJsonObj, YWDAPI.Request request) {
        if((request.getTag() == "get_articles") || (request.getTag().equals("search"))){
            JsonObject jsonObject = resultJsonObj.get("category").getAsJsonObject();
            List<PeopleBean> people = JSONContents.get_people_content(resultJsonObj.toString());
            // has_filter decides in handler case 11 whether the filter bar is shown at all.
            has_filter = jsonObject.get("has_filter").getAsBoolean();
            try {
                // The tags are taken from the JSON array's text: ["A","B"] loses its brackets and
                // quotes and splits on commas into A and B. An empty array [] leaves one empty
                // string, so the length is 1.
                filter_tags = jsonObject.get("filter_tags").toString().replace("[", "").replace("]", "").replace("\"", "").split(",");
                list_tags_content = Arrays.asList(filter_tags);
                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                // before add(0) inserts "全部".
                list_tags = new ArrayList<>(list_tags_content);
                list_tags.add(0, "全部");
                // Posted before message 1 or 0 on the same handler, so the filter bar is updated
                // before the gallery is rebuilt.
                handler.sendMessage(handler.obtainMessage(11));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply with no people keeps the people on screen, so a tap still opens one of them.
            if(people.size() > 0){
                list_people = people;
                handler.sendMessage(handler.obtainMessage(1));
            }else{
                handler.sendMessage(handler.obtainMessage(0));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so every
     * message runs there; callbacks only post to it.
     */
    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Toast.makeText(getApplicationContext(),"加载失败!",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    initRes();
                    break;
                case  11:
                    if(has_filter){
                        ll_filter.setVisibility(View.VISIBLE);
                        // The tag row and popup need two or more tags. initpop_categrary runs here
                        // with isfirst_pop as it stands: it only builds the popup until the filter
                        // row has first been tapped, and after that it shows the popup as well.
                        if(filter_tags.length > 1){
                            rll_filter_categrary.setVisibility(View.VISIBLE);
                            initpop_categrary();
                        }else{
                            rll_filter_categrary.setVisibility(View.GONE);
                        }
                    }else{
                        ll_filter.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_change_view) {
                // is_gv is flipped first, so each branch describes the layout being switched to.
                is_gv = !is_gv;
                if (is_gv) {
                    iv_change_view.setImageResource(R.drawable.ic_minren_list);
                    if (is_low_version) {
                        ll_gv.setVisibility(View.VISIBLE);
                        ll_lv.setVisibility(View.GONE);
                    } else {
                        // The pivot is the root layout's current centre, read at tap time.
                        float centerX = layout.getWidth() / 2.0f;
                        float centerY = layout.getHeight() / 2.0f;
                        // The first half turns the root edge-on; TurnToListView then swaps in
                        // ll_gv and turns it back from 270 to 360.
                        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 400.0f, true);
                        rotation.setDuration(300);
                        // Fill-after holds the edge-on pose until the listener starts the second
                        // half, so the old layout does not flash back.
                        rotation.setFillAfter(true);
                        rotation.setInterpolator(new AccelerateInterpolator());
                        rotation.setAnimationListener(new TurnToListView());
                        layout.startAnimation(rotation);
                    }
                }else {
                    iv_change_view.setImageResource(R.drawable.ic_minren_gv);
                    if (is_low_version) {
                        ll_lv.setVisibility(View.VISIBLE);
                        ll_gv.setVisibility(View.GONE);
                    } else {
                        float centerX = layout.getWidth() / 2.0f;
                        float centerY = layout.getHeight() / 2.0f;
                        // Mirror of the gallery branch: it turns from 360 to 270, then
                        // TurnToImageView shows ll_lv and turns it from 90 to 0.
                        final Rotate3dAnimation rotation = new Rotate3dAnimation(360, 270, centerX, centerY, 400.0f, true);
                        rotation.setDuration(300);
                        rotation.setFillAfter(true);
                        rotation.setInterpolator(new AccelerateInterpolator());
                        rotation.setAnimationListener(new TurnToImageView());
                        layout.startAnimation(rotation);
                    }
                }
            }

    }

    /**
     * Starts true, so the first tap on iv_change_view takes the list branch.
     */
    private  boolean is_gv = true;

    /**
     * imageview转 listview翻转视图
     */
    class TurnToImageView implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            float centerX = layout.getWidth() / 2.0f;
            float centerY = layout.getHeight() / 2.0f;
            // The layouts are swapped while the root is edge-on, then the root turns back to face
            // the viewer.
            ll_gv.setVisibility(View.GONE);
            ll_lv.setVisibility(View.VISIBLE);
            ll_lv.requestFocus();
            Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 400.0f, false);
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            layout.startAnimation(rotation);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * listview转 imageview翻转视图
     */
    class TurnToListView implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            float centerX = layout.getWidth() / 2.0f;
            float centerY = layout.getHeight() / 2.0f;

            // Same swap as in TurnToImageView, with the gallery brought in and the turn continuing
            // from 270 to 360.
            ll_lv.setVisibility(View.GONE);
            ll_gv.setVisibility(View.VISIBLE);
            ll_gv.requestFocus();

            Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 400.0f, false);
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            layout.startAnimation(rotation);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
    /**
     * Stays true until the filter row is tapped while no popup exists; while it is true,
     * initpop_categrary builds the popup without showing it.
     */
    private  boolean  isfirst_pop = true;

    /**
     * Each call builds a new focusable popup over the current list_tags. The target API matches
     * the four-argument showAsDropDown, which KitKat introduced.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initpop_categrary(){
            final View pop_contents =  LayoutInflater.from(this) .inflate(R.layout.dialog_categrary, null);
           popupWindow = new PopupWindow(pop_contents,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
            // A background drawable lets a touch outside the popup dismiss it on older platform
            // releases.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            ListView listView = (ListView) pop_contents.findViewById(R.id.lv_categrary);
            adapter_categrary =new CategraryAdapter(MinRenActivity.this,list_tags);
            listView.setAdapter(adapter_categrary);
             listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    popupWindow.dismiss();
                    // Picking a tag searches with a blank keyword, so the request carries no
                    // keyword even if text remains in et_search.
                    tv_filter_categrary_name.setText(list_tags.get(position));
                     search (" " ,list_tags.get(position));
                }
            });
            if(!isfirst_pop) {
                popupWindow.showAsDropDown(findViewById(R.id.rll_filter_categrary), 0, 0,3);
            }
            // Puts the arrow back down; the filter-row click sets it up when it opens the popup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
               @Override
                public void onDismiss() {
                    iv_categrary_arrow.setImageResource(R.drawable.ic_arrow_down);
                }
            });
    }
}
