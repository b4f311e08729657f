/*
 * Runs the app's main tabbed screen and prepares the page templates that other screens read from
 * the application object. On creation it enables push registration and copies the user data saved
 * in shared preferences into the application object. It then loads three template strings, either
 * from bundled assets or from files under the config directory, and builds a four-page ViewPager
 * with a bottom tab bar. When the installed version code is higher than the stored one, the files
 * directory is wiped and the asset copies are used. When the html template file is missing, the
 * asset copies are used and a /config request is sent, and its success callback writes fresh
 * template files and stores the weixin and url settings. Tab clicks and page swipes restyle the
 * same labels and icons, and onResume redirects to login when the application's logout flag is
 * set.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.Utils;
import com.belnotro.util.YWDApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.belnotro.util.Configs;
import org.misaza.whgl.com.belnotro.util.SharePreferenceUtil;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

/**
 * Implements the request callback so that this activity can be handed to the config request and
 * receive its response in OnSuccess or onFailure.
 */
public class MainFragmentActivity extends FragmentActivity implements YWDAPI.RequestCallback
{
    private YWDApplication app;
    /**
     * The version code is looked up under this package name, and a NameNotFoundException skips all
     * template loading, so the application's template fields are then left unset.
     */
    private static String PACKAGE_NAME = "cn.belnotro.wenhua.shenghuo";
    /**
     * The numbering does not follow file order: DBDIR3 is the event template and DBDIR2 the home
     * template, so check which constant is meant before editing reads or writes.
     */
    private static final String DBDIR1 = Configs.getFiles() + "config/html_tpl.txt";
    private static final String DBDIR3 = Configs.getFiles() + "config/event_tpl.txt";
    private static final String DBDIR2 = Configs.getFiles() + "config/home_tpl.txt";
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private LinearLayout lin_main;
    private LinearLayout lin_rili;
    private LinearLayout lin_center;
    private LinearLayout lin_nearby;
    private TextView tv_main;
    private TextView tv_rili;
    private TextView tv_center;
    private TextView tv_nearby;
    private ImageView img_main;
    private ImageView img_rili;
    private ImageView img_center;
    private ImageView img_nearby;
    private SharePreferenceUtil util;
    private LinearLayout rel_faile;
    private PushAgent mPushAgent;

    // 页面数量
    private int viewCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_fragment_main_whgl);
        initEvent();
    }

    /**
     * Must run after setContentView, because the second half looks up views in the inflated
     * layout.
     */
    private void initEvent() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String pushToken) {
            }
        });
        // This cast requires the manifest's application class to be YWDApplication, otherwise it
        // throws ClassCastException.
        app = (YWDApplication)getApplicationContext();
        util = new SharePreferenceUtil(this,"whgl_saveUser");
        app.setWhgl_userAvatar(util.getUserAvatar());
        app.setWhgl_userName(util.getUserName());
        app.setWhgl_unionid(util.getUnionid());
        app.setWhgl_about_url(util.getAbout());
        app.setWhgl_feedback_url(util.getFeedBack());
        app.setWhgl_weixin(util.getWeiXin());

        int code = 0;
        try {
            code = getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
            // For example, with a stored code of 3 and an installed code of 4, cached files are
            // deleted and templates come from assets. With equal codes, the else branch reuses the
            // files written by getConfig.
            if (code > util.getCode()) {

                String path = Configs.getFiles();
                File f = new File(path);
                if (f.exists()) {
                    RecursionDeleteFile(f);
                }
                // The new code is saved right after the wipe, so the next launch takes the else
                // branch and can trigger the config download.
                util.setCode(code);
                app.setWhgl_html_tpl(getFromAssets("html_tpl.txt"));
                app.setWhgl_event_tpl(getFromAssets("event_tpl.txt"));
                app.setWhgl_home_tpl(getFromAssets("home_tpl.txt"));
                app.setIsNewAPP(true);
            } else {
                app.setIsNewAPP(false);
                // Only the html template file's existence is checked; if it exists, the event and
                // home files are read as well, on the assumption they were written together.
                File dirh1 = new File(DBDIR1);
                if (!dirh1.exists()) {
                    app.setWhgl_html_tpl(getFromAssets("html_tpl.txt"));
                    app.setWhgl_event_tpl(getFromAssets("event_tpl.txt"));
                    app.setWhgl_home_tpl(getFromAssets("home_tpl.txt"));
                    // For this run the asset templates stay in use. The files that getConfig
                    // writes from the response are only read on a later launch, through the branch
                    // below.
                    YWDAPI.Get("/config")
                            .setTag("config")
                            .addParam("icon_format", "png")
                            .addParam("updateon", "")
                            .setCallback(this)
                            .execute();
                } else {
                    app.setWhgl_html_tpl(Utils.file2String("utf-8", DBDIR1));
                    app.setWhgl_event_tpl(Utils.file2String("utf-8", DBDIR3));
                    app.setWhgl_home_tpl(Utils.file2String("utf-8", DBDIR2));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        rel_faile = (LinearLayout)findViewById(R.id.rel_faile);
        lin_main = (LinearLayout)findViewById(R.id.lin_main);
        lin_rili = (LinearLayout)findViewById(R.id.lin_rili);
        lin_center = (LinearLayout)findViewById(R.id.lin_center);
        lin_nearby = (LinearLayout)findViewById(R.id.lin_nearby);
        tv_main = (TextView)findViewById(R.id.tv_main);
        tv_rili = (TextView)findViewById(R.id.tv_rili);
        tv_center = (TextView)findViewById(R.id.tv_center);
        tv_nearby = (TextView)findViewById(R.id.tv_nearby);
        img_main = (ImageView)findViewById(R.id.img_main);
        img_rili = (ImageView)findViewById(R.id.img_rili);
        img_center = (ImageView)findViewById(R.id.img_center);
        img_nearby = (ImageView)findViewById(R.id.img_nearby);
        lin_main.setOnClickListener(mTabClickListener);
        lin_rili.setOnClickListener(mTabClickListener);
        lin_center.setOnClickListener(mTabClickListener);
        lin_nearby.setOnClickListener(mTabClickListener);

        // Starting on index 1 selects the nearby tab. An offscreen limit of 4 is larger than the
        // three neighbours a four-page pager can have, so all pages stay alive once created.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.viewPager1);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(1);
        mViewPager.setOffscreenPageLimit(4);

        // Tapping the failure bar only hides it; nothing here makes it visible.
        rel_faile.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                rel_faile.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Deletes depth-first, children before their parent, because File.delete cannot remove a
     * non-empty directory. A null listFiles result (an I/O error) falls through to a direct delete
     * attempt. Delete results are ignored, and a path that is neither a file nor a directory, such
     * as one that does not exist, is left untouched.
     */
    public static void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }
    /**
     * Joins lines without their terminators, because readLine strips them: an asset holding "a\nb"
     * yields "ab". Any exception, such as a missing asset, is printed and the method returns "".
     * The finally block closes the reader on both paths.
     */
    private String getFromAssets(String fileName){
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
    /**
     * 选项卡的点击监听器
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab to page mapping: lin_main to 0, lin_nearby to 1, lin_rili to 2, lin_center to 3.
            // The chosen tab gets colour 0xFF2BBCEB and its select icon, and the other tabs get
            // 0xFF999999. When the page actually changes, setCurrentItem also fires
            // onPageSelected, which applies the same styling again.
            int id=v.getId();
            switch (id) {
                case R.id.lin_main:
                    mViewPager.setCurrentItem(0);
                    tv_main.setTextColor(0xFF2BBCEB);
                    tv_nearby.setTextColor(0xFF999999);
                    tv_rili.setTextColor(0xFF999999);
                    tv_center.setTextColor(0xFF999999);
                    img_main.setImageResource(R.mipmap.btn_bottom_main_select_whgl);
                    img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                    img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                    img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
                    break;
                case R.id.lin_rili:
                    mViewPager.setCurrentItem(2);
                    tv_main.setTextColor(0xFF999999);
                    tv_nearby.setTextColor(0xFF999999);
                    tv_rili.setTextColor(0xFF2BBCEB);
                    tv_center.setTextColor(0xFF999999);
                    img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                    img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                    img_rili.setImageResource(R.mipmap.btn_bottom_rili_select_whgl);
                    img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
                    break;
                case R.id.lin_nearby:
                    mViewPager.setCurrentItem(1);
                    tv_main.setTextColor(0xFF999999);
                    tv_nearby.setTextColor(0xFF2BBCEB);
                    tv_rili.setTextColor(0xFF999999);
                    tv_center.setTextColor(0xFF999999);
                    img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                    img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_select_whgl);
                    img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                    img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
                    break;
                case R.id.lin_center:
                    mViewPager.setCurrentItem(3);
                    tv_main.setTextColor(0xFF999999);
                    tv_nearby.setTextColor(0xFF999999);
                    tv_rili.setTextColor(0xFF999999);
                    tv_center.setTextColor(0xFF2BBCEB);
                    img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                    img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                    img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                    img_center.setImageResource(R.mipmap.btn_bottom_center_select_whgl);

                    break;
                default:
                    break;
            }
        }
    };

    private int Selected = -1;
    // 页卡切换监听
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }
        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                tv_main.setTextColor(0xFF2BBCEB);
                tv_nearby.setTextColor(0xFF999999);
                tv_rili.setTextColor(0xFF999999);
                tv_center.setTextColor(0xFF999999);
                img_main.setImageResource(R.mipmap.btn_bottom_main_select_whgl);
                img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
            } else if (i == 1) {
                mViewPager.setCurrentItem(1);
                tv_main.setTextColor(0xFF999999);
                tv_nearby.setTextColor(0xFF2BBCEB);
                tv_rili.setTextColor(0xFF999999);
                tv_center.setTextColor(0xFF999999);
                img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_select_whgl);
                img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
            } else if (i == 2) {
                mViewPager.setCurrentItem(2);
                tv_main.setTextColor(0xFF999999);
                tv_nearby.setTextColor(0xFF999999);
                tv_rili.setTextColor(0xFF2BBCEB);
                tv_center.setTextColor(0xFF999999);
                img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                img_rili.setImageResource(R.mipmap.btn_bottom_rili_select_whgl);
                img_center.setImageResource(R.mipmap.btn_bottom_center_whgl);
            } else if (i == 3) {
                tv_main.setTextColor(0xFF999999);
                tv_nearby.setTextColor(0xFF999999);
                tv_rili.setTextColor(0xFF999999);
                tv_center.setTextColor(0xFF2BBCEB);
                img_main.setImageResource(R.mipmap.btn_bottom_main_whgl);
                img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_whgl);
                img_rili.setImageResource(R.mipmap.btn_bottom_rili_whgl);
                img_center.setImageResource(R.mipmap.btn_bottom_center_select_whgl);
            }
        }
        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
    /**
     * 页卡视图集合
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager m) {
            super(m);
        }
        /**
         * FragmentStatePagerAdapter calls this only when a page has to be built, and each call
         * returns a new fragment instance.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new NoticeActivity();
            } else if (position == 1) {
                return new ListEventFragment();
            } else if (position == 2) {
                return new LinkmanActivity();
            } else {
                return new WeiXinActivity();
            }
        }
        @Override
        public int getCount() {
            return viewCount;
        }
    }

    @Override
    public void OnSuccess(JsonObject response , YWDAPI.Request request) {
        if(request.getTag() == "config"){
            // The Gson tree is turned back into text so that getConfig can parse it again with
            // org.json.
            String config = response.toString();
            getConfig(config);
        }
    }
    /**
     * Expects a top-level "updateon" and a "config" value whose text is itself JSON holding
     * html_tpl, home_tpl, event_tpl, weixin and urls. Any missing key or bad JSON throws
     * JSONException and the method returns false. Steps already done stay done: for example,
     * updateon is saved even if "urls" is missing. OnSuccess ignores the return value.
     */
    private  boolean getConfig(String config) {
        try {
            JSONObject conf = new JSONObject(config);
            String out_updateon = conf.getString("updateon");
            util.setUpdateon(out_updateon);
            JSONObject config_body = new JSONObject(conf.getString("config"));
            String html_tpl = config_body.getString("html_tpl");
            // An empty template string skips the write, so any file written earlier keeps its old
            // content.
            if (html_tpl.length() != 0) {
                DensityUtils.string2File(config_body.getString("html_tpl"), DBDIR1);
            }
            String home_tpl = config_body.getString("home_tpl");
            if (home_tpl.length() != 0) {
                DensityUtils.string2File(config_body.getString("home_tpl"), DBDIR2);
            }
            String event_tpl = config_body.getString("event_tpl");
            if (event_tpl.length() != 0) {
                DensityUtils.string2File(config_body.getString("event_tpl"), DBDIR3);
            }
            JSONObject weixin = new JSONObject(config_body.getString("weixin"));
            // Parsing and re-serialising weixin keeps only valid JSON text, which goes to both the
            // application object and preferences, where initEvent restores it on the next launch.
            app.setWhgl_weixin(weixin.toString());
            util.setWeixin(weixin.toString());

            JSONObject urls = new JSONObject(config_body.getString("urls"));
            // The about and feedback urls are saved persistently and also applied in memory, so
            // the current session sees them without restarting.
            util.setAbout(urls.getString("about"));
            util.setFeedBack(urls.getString("feedback"));
            app.setWhgl_about_url(urls.getString("about"));
            app.setWhgl_feedback_url(urls.getString("feedback"));
            return true;
        } catch (JSONException e1) {
            return false;
        }
    }
    /**
     * On failure no template file is written, so DBDIR1 stays missing and the next launch sends
     * the config request again.
     */
    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finish so that the redirect to login happens only once per
        // logout.
        if(app.isWhgl_logout()){
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            app.setWhgl_logout(false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager and adapter references are dropped once the activity is destroyed.
        mViewPager = null;
        mPagerAdapter = null;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
