/*
 * Shows the detail page of one scenic spot inside a TestMainActivity host. The destination comes
 * from SetContent, getJson turns it into display strings, a media strip list and photo pager
 * lists, and initView and initMedia fill the views from them. Every YWDAPI request names this
 * fragment as its callback, and OnSuccess and onFailure route by request tag. UI work then goes
 * through the handler's message codes. Audio plays through a bound NatureService binder and a
 * broadcast receiver registered in onResume and removed in onPause. Sharing and third-party login
 * use the UMeng share SDK, and a language pick restarts the activity through changeAppLanguage.
 */
package org.misaza.bwg.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.ImagePagerActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.activity.NewLoginActivity;
import briviza.activity.SetLanguageLoadingActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreCommentAdapter;
import org.misaza.bwg.com.belnotro.adapter.MusicAdapter;
import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * Because it implements YWDAPI.RequestCallback, every request built here can pass this as its
 * callback. Replies then arrive in OnSuccess or onFailure, which tell requests apart only by the
 * tag string set when the request was built.
 */
public class YWDFragmentScenic extends Fragment implements YWDAPI.RequestCallback {

    /**
     * Joins Configs.getFiles() with config/html_tpl1.txt into a file path at class load. The
     * description page in initView takes its HTML template from app.getHtml_tpl(), not from this
     * path.
     */
    private static final String DBDIR3 = Configs.getFiles() + "config/"
            + "html_tpl1.txt";

    /**
     * This scroll container's offset drives the title-bar fade set up in findViewById. The same
     * instance is also handed to the parent activity and to MyWebView.
     */
    private MyScrollView ScrollView;
    private LinearLayout lin_main_bar, lin_bar_alpha, lin_levels,main_bar,lin_media,lin_summary;
    private RelativeLayout lin_desc,rel_alias,rel_level,rel_open_time,rel_phone,rel_webaddress;
    private TextView tv_title,tv_bottom_line, tv_bar_title, tv_summary,no_desc, tv_other, tv_ticket, read_like_count,tv_alias,tv_level,tv_open_time,tv_phone,tv_webaddress,
		    tv_levels, tv_cover_count,tv_address_out, read_count, tv_address_in, tv_distance;
    private ProgressBar bar_loading;
    private ImageButton btn_back, btn_back1, btn_share, btn_liked, btn_share_weixinquan, btn_share_weixin,btn_share_qzone, btn_share_sina, btn_share_qq;
    private ImageView img_cover,line_china, line_english, line_japan, line_korea;
    private WebView wv_desc;
    private RelativeLayout rel_main,rel_address_in, rel_address_out, rel_ticket, rel_other, rel_end, rel_shangji;

    /**
     * Assigned only in serviceConnection.onServiceConnected, so it stays null from
     * connectToNatureService until the connection callback arrives. onResume and ProgressReceiver
     * test it for null before use.
     */
    private NatureService.NatureBinder natureBinder;
    /**
     * Holds the result of bindService. onDestroy unbinds only when it is true and then clears it,
     * so the unbind happens at most once per binding.
     */
    private boolean serviceBound = false;
    private PhoneInfo phoneInfo;
    private ProgressReceiver progressReceiver;
    private HorizontalListView hListViewAudio;
    /**
     * The host activity. The cast in onActivityCreated ties this fragment to TestMainActivity,
     * which supplies the dest id and name and receives the scroll view, the loading call and the
     * in_scenic flag.
     */
    private TestMainActivity parentActivity;
    private YWDApplication app;
    private WebSettings settings;
    private ListHeightAdater lv_comment;
    private ListViewMoreCommentAdapter CommentAdapter;
    private View view;
    private SharePreferenceUtil util;
    private Bundle savedState;
    private MusicAdapter hListViewAudioAdapter;
    private Button btn_map, btn_call;
    private RelativeLayout rl_china, rl_english, rl_japan, rl_korea;
    private TextView add_comment;

    private LinearLayout rel_faile;

    /**
     * dest_contents is the destination shown on this page. shangji_dest_contents is the parent
     * destination fetched by the in-area map button. scenic_contents is parsed from
     * dest_contents.getScenic() in getJson.
     */
    private YWDDest dest_contents = null;
    private YWDDest shangji_dest_contents = null;
    private YWDScenic scenic_contents = null;
    /**
     * getJson rebuilds these as comma-joined or concatenated text. An empty string means the item
     * is absent, and initView hides the matching row.
     */
    private String str_levels = "", str_alias = "", str_other = "", str_scenicareas = "";
    private String dest_id, str_address,language,dest_name;
    /**
     * Set in getJson when the destination's path contains its parent area. initView uses it to
     * choose between the in-area map button and the outside address row.
     */
    private boolean in_scenic = false;
    /**
     * Items of the horizontal media strip in this order: at most one panorama entry, then audios,
     * then videos. Each item's type string (map, audio or videos) picks what a click does.
     */
    private List<MusicInfo> musicList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<>();

    /**
     * Scroll distance in pixels over which the title bar fades in. The 500 here is replaced in
     * onActivityCreated by the pixel value of 205dp.
     */
    private float cover_height = 500;
    private boolean enabled = true;

    /**
     * Holds the text true or false as delivered by getLiked(). The like button and handler cases 4
     * and 5 change it together with like_count, so the two always describe the same state.
     */
    private String liked = "";
    private int like_count = 0, notic_count;

    public int ScrollViewY = 0;
    private String levels_count = "";
    private String panoramaid = "";
    private String panorama_title = "";

    /**
     * list_dest_childs is rebuilt by get_dest_childs for the map screens. getJson fills the three
     * photo lists: list_head_group gets one header per photo group and list_head_detail gets one
     * entry per photo. list_head_all lists each header followed by its group's photos.
     */
    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_head_all = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_head_group = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_head_detail = new ArrayList<>();

    /**
     * share_contents, share_TargetUrl and image are filled in getJson. The share buttons read them
     * at click time, so they hold their initial values until getJson has run.
     */
    private String share_contents="";
    private String share_TargetUrl="";
    private UMImage image;
    private UMShareAPI mShareAPI = null;

    private MyWebView wv_desc_webview ;
    /**
     * Text of the content height that the description page reports through its console. Handler
     * case 8 reads it as an integer number of dp.
     */
    private String height = "";
    /**
     * Shared result callback for every share action. Each outcome shows a short toast naming the
     * platform with a success, failure or cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Board click callback that shares fixed text to the platform that was picked. No share action
     * shown here installs it.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withText("多平台分享").share();
        }
    };
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    // 三方授权
    private String access_token = "", expires_in = "", nickname = "";
    /**
     * Login in two steps. Once authorization completes, the token and expiry are kept in fields
     * and the platform profile is requested. The profile and token are then posted to
     * /user/login/openid under the tag weixin_login, which OnSuccess hands to login().
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getActivity(), "授权成功！", Toast.LENGTH_SHORT).show();
            // data.get(...).toString() throws NullPointerException if the authorization map lacks
            // access_token or expires_in.
            access_token = data.get("access_token").toString();
            expires_in = data.get("expires_in").toString();

            mShareAPI.getPlatformInfo(getActivity(), platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // headimgurl, nickname, unionid and openid must all be present, or toString()
                    // throws. nickname is kept in a field so that login() can fall back to it when
                    // the server returns an empty user name.
                    if (data != null) {
                        String avatar, openid, unionid;
                        avatar = data.get("headimgurl").toString();
                        nickname = data.get("nickname").toString();
                        unionid = data.get("unionid").toString();
                        openid = data.get("openid").toString();
                        YWDAPI.Post("/user/login/openid").setTag("weixin_login").setBelong("user")
                                .addParam("site", "weixin")
                                .addParam("site_access_token", access_token)
                                .addParam("expires_in", expires_in)
                                .addParam("openid", openid)
                                .addParam("screen_name", nickname)
                                .addParam("avatar", avatar)
                                .setCallback(YWDFragmentScenic.this).execute();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Toast.makeText(getActivity(), "取消授权！", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), "取消授权！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only inflates the layout. View lookup waits for findViewById, because it needs both
     * getView() and the host activity's title bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scenic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is kept in savedState.
        this.savedState = savedInstanceState;

        // Throws ClassCastException if the host activity is not a TestMainActivity.
        parentActivity = (TestMainActivity) getActivity();
        util = new SharePreferenceUtil(getActivity(), "saveUser");
        app = (YWDApplication) getActivity().getApplicationContext();
        // Binding starts here, but the binder arrives asynchronously through serviceConnection.
        connectToNatureService();
        phoneInfo = new PhoneInfo(getActivity());

        // Must run before the comments request below: it ends with initLanguage, which sets the
        // language parameter sent with that request. It also sets up every view that getJson and
        // initView touch.
        findViewById();
        mShareAPI = UMShareAPI.get(getActivity());
        // 205dp converted to pixels becomes the fade distance. For example, at a density of 2 this
        // gives 410 px.
        cover_height = DensityUtils.dp2px(getActivity().getApplicationContext(), 205);
        dest_name = parentActivity.getDest_name();
        dest_id = parentActivity.getDest_id();
        tv_bar_title.setText(dest_name);
        parentActivity.test();
        tv_title.setText(dest_name);

        // The destination is read from SetContent, not fetched here. Only a tap on the rel_faile
        // panel issues a fresh /v2/dest request.
        dest_contents = SetContent.getDest_content();
        // Comments load independently of the destination. The reply comes back to OnSuccess under
        // the tag refresh_comments.
        YWDAPI.Get("/comments")
                .setTag("refresh_comments")
                .setBelong("bwg")
                .addParam("destid", dest_id)
                .addParam("lang", language)
                .setCallback(this).execute();
        if(dest_contents!=null){
            SetContent.setDest_content(dest_contents);
            // Parsing and rendering run through handler message 1, which calls getJson.
            handler.sendMessage(handler.obtainMessage(1));
        }else{
            rel_main.setVisibility(View.GONE);
            rel_faile.setVisibility(View.VISIBLE);
        }
        parentActivity.setLoading();

    }

    /**
     * Parses dest_contents and its scenic part into fields, lists and application state, then
     * renders through initView and initMedia. It needs findViewById to have run and dest_contents
     * to be non-null. A JSONException stops parsing at the failing step, but the rendering after
     * the catch still runs with whatever was built so far.
     */
    private void getJson() {

        // JSONContents.ScenicMainContents parses the scenic part into scenic_contents; every later
        // step reads from it, and the next statement dereferences it.
        scenic_contents = JSONContents.ScenicMainContents(dest_contents.getScenic());

        dest_name = scenic_contents.getName();
        tv_title.setText(dest_name);
        tv_bar_title.setText(dest_name);
        // Titles other than the ch case get a smaller bar font.
        if(language!="ch"){
            tv_bar_title.setTextSize(12);
        }
        // The share image is the cover URL with a fixed suffix appended.
        image = new UMImage(getActivity(), scenic_contents.getCover() +"@250w_250h.jpg");
        // Share text is #name# followed by the summary. Above 140 characters it is cut to its
        // first 135; for example, a 200-character text keeps characters 0 to 134.
        share_contents = "#"+ dest_name + "# " + dest_contents.getSummary();
        if (share_contents.length() > 140) {
            share_contents = share_contents.substring(0, 135);
        }
        share_TargetUrl = "http://heritage.example/bwg/dest/"+dest_id+".html";
        // Publishes the current destination's id, range, coordinates, cover and name on the
        // application object for other screens.
        app.setDest_id(dest_id);
        app.setBaidu_rang(dest_contents.getBaidu_range());
        app.setBaidu_lnglat(dest_contents.getBaidu_lnglat());
        app.setCover(scenic_contents.getCover());
        app.setDest_name(dest_name);
        Lishi lishi = new Lishi(dest_id, "scenic", dest_name, scenic_contents.getAudios(), scenic_contents.getVideos());
        ArrayList<Lishi> lv_lishi = app.getLv_lishi();
        // Adds this spot to the app's Lishi list only once. If an entry with the same destid and
        // type scenic is already there, the list is left as it is.
        boolean temp = false;
        for (int i = 0; i < lv_lishi.size(); i++) {
            if (dest_id.equals(lv_lishi.get(i).getDestid()) & lv_lishi.get(i).getDesttype().equals("scenic")) {
                temp = true;
            }
        }
        if (!temp) {
            lv_lishi.add(lishi);
            app.setLv_lishi(lv_lishi);
        }
        JSONArray JsonArray;
        // Clearing the strings and lists first lets getJson run again, when message 1 arrives
        // after a retry, without doubling entries.
        str_levels = "";
        str_alias = "";
        str_other = "";
        str_scenicareas = "";
        musicList.clear();
        list_head_all.clear();
        list_head_group.clear();
        list_head_detail.clear();
        try {
            // path is a JSON array of destinations. An entry whose destid equals the parent id and
            // whose type is area marks the spot as inside an area and gives the name shown in the
            // in-area address row.
            String path = dest_contents.getPath();
            if (path != null) {
                JsonArray = new JSONArray(path);
                for (int i = 0; i < JsonArray.length(); i++) {
                    JSONObject dest = (JSONObject) JsonArray.opt(i);
                    if (dest.getString("destid").equals(dest_contents.getParentid()) & dest.getString("type").equals("area")) {
                        in_scenic = true;
                        parentActivity.setIn_scenic(true);
                        str_address = dest.getString("name");
                    }
                }
            }

            // Only the first panorama's id and title are kept. With an empty array, panoramaid and
            // panorama_title keep their previous values.
            JSONArray id_list = new JSONArray(dest_contents.getPanoramas());
            for (int i = 0; i < id_list.length(); i++) {
                JSONObject panoramas = (JSONObject) id_list.opt(i);
                if (i == 0) {
                    panoramaid = panoramas.getString("panoramaid");
                    panorama_title = panoramas.getString("title");
                }
            }

            //景区等级

            String levels = scenic_contents.getLevels();
            // Joins the array with commas and no trailing comma; for example, ["a","b","c"] gives
            // a,b,c and sets levels_count to 3. Both values go to LevelsActivity.
            if (levels != null) {
                JSONArray levels1 = new JSONArray(levels);
                levels_count = levels1.length() + "";
                for (int i = 0; i < levels1.length(); i++) {
                    if (i == levels1.length() - 1) {
                        str_levels = str_levels + levels1.get(i).toString();
                    } else {
                        str_levels = str_levels + levels1.get(i).toString() + ",";
                    }
                }
            }

            //景区别名
            String alias = scenic_contents.getAlias();
            // Aliases are joined by the same rule, so a single alias gives just that alias with no
            // comma.
            if (alias != null) {
                JSONArray alias1 = new JSONArray(alias);
                for (int i = 0; i < alias1.length(); i++) {
                    if (i == alias1.length() - 1) {
                        str_alias = str_alias + alias1.get(i).toString();
                    } else {
                        str_alias = str_alias + alias1.get(i).toString() + ",";
                    }
                }
            }

            //全景地图
            JSONArray panoramas_List = new JSONArray(dest_contents.getPanoramas());
            // The panorama array is parsed again to put at most one map entry at the head of
            // musicList. panoramaid must be numeric text, because Long.valueOf throws
            // NumberFormatException, which the JSONException catch does not handle.
            for (int i = 0; i < panoramas_List.length(); i++) {
                JSONObject panoramas = (JSONObject) panoramas_List.opt(i);
                if (i == 0) {
                    MusicInfo musicInfo = new MusicInfo(Long.valueOf(panoramas.getString("panoramaid")), "map", "720°全景", "", panoramas.getString("cover"), "");
                    musicList.add(musicInfo);
                }
            }

            // Audios and then videos are appended in the order DensityUtils returns them, each
            // with id 0; only the map entry carries a real id.
            List<Audios> list_audos = DensityUtils.set_audios(scenic_contents.getAudios());
            for (int i = 0; i < list_audos.size(); i++) {
                MusicInfo musicInfo = new MusicInfo(0, "audio", list_audos.get(i).getTitle(), list_audos.get(i).getPath(), "", list_audos.get(i).getDuration());
                musicList.add(musicInfo);
            }
            List<Videos> list_videos = DensityUtils.set_videos(scenic_contents.getVideos());
            for (int i = 0; i < list_videos.size(); i++) {
                MusicInfo musicInfo = new MusicInfo(0, "videos", list_videos.get(i).getTitle(), list_videos.get(i).getPath(), "", list_videos.get(i).getDuration());
                musicList.add(musicInfo);
            }

            // Scene areas are concatenated with no separator. An empty array leaves
            // str_scenicareas empty, which hides rel_shangji below.
            JSONArray scenicareas = new JSONArray(dest_contents.getScenicareas());
            for (int i = 0; i < scenicareas.length(); i++) {
                str_scenicareas = str_scenicareas + scenicareas.get(i).toString();
            }

            // relative_poit numbers the groups from 0, detail_position counts photos and
            // all_position counts entries of list_head_all. Trace two groups, the first with 2
            // photos and the second with 1. The output is header 0 (all 0, detail 0), photo (all
            // 1, detail 0), photo (all 2, detail 1), header 1 (all 3, detail 2), then photo (all
            // 4, detail 2). A header carries the detail position of its group's first photo, and a
            // group with no photos adds nothing.
            int relative_poit = -1, detail_position = 0, all_position = 0;
            JSONArray Photogroups = new JSONArray(scenic_contents.getPhotogroups());
            for (int i = 0; i < Photogroups.length(); i++) {
                JSONObject Group = (JSONObject) Photogroups.opt(i);
                JSONArray photos = new JSONArray(Group.getString("photos"));
                for (int j = 0; j < photos.length(); j++) {
                    JSONObject photo = (JSONObject) photos.opt(j);
                    if (j == 0) {
                        relative_poit++;
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("name", Group.getString("name"));
                        hashMap.put("top_name", Group.getString("name"));
                        hashMap.put("count", photos.length());
                        hashMap.put("now_count", "");
                        hashMap.put("title", photo.getString("title"));
                        hashMap.put("description", photo.getString("description"));
                        hashMap.put("belong", relative_poit);
                        hashMap.put("detail_posit", detail_position);
                        hashMap.put("all_posit", all_position);
                        all_position++;
                        // The first group's header shows the spot cover instead of its first
                        // photo.
                        if (i == 0) {
                            hashMap.put("pic", scenic_contents.getCover());
                        } else {
                            hashMap.put("pic", photo.getString("pic"));
                        }
                        list_head_all.add(hashMap);
                        list_head_group.add(hashMap);
                    }
                    HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
                    hashMap1.put("name", "");
                    hashMap1.put("top_name", Group.getString("name"));
                    hashMap1.put("count", photos.length());
                    hashMap1.put("now_count", "" + (j + 1));
                    hashMap1.put("title", photo.getString("title"));
                    hashMap1.put("description", photo.getString("description"));
                    hashMap1.put("pic", photo.getString("pic"));
                    hashMap1.put("belong", relative_poit);
                    hashMap1.put("detail_posit", detail_position);
                    hashMap1.put("all_posit", all_position);
                    all_position++;
                    detail_position++;
                    list_head_all.add(hashMap1);
                    list_head_detail.add(hashMap1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the main content and the title bar, or the failure panel when scenic_contents is
        // null.
        if (scenic_contents != null) {
            initView();
            rel_main.setVisibility(View.VISIBLE);
            rel_faile.setVisibility(View.GONE);
            lin_main_bar.setVisibility(View.VISIBLE);
        } else {
            rel_main.setVisibility(View.GONE);
            rel_faile.setVisibility(View.VISIBLE);
        }
        // The media block is shown and wired only when musicList has entries.
        if (musicList.size() > 0) {
            initMedia();
        } else {
            lin_media.setVisibility(View.GONE);
        }
        if(str_scenicareas == ""){
            rel_shangji.setVisibility(View.GONE);
        }
        // getPhoto_count() must be numeric text. A count of zero hides the counter and leaves the
        // cover without a pager click.
        if (Integer.valueOf(scenic_contents.getPhoto_count()) == 0) {
            tv_cover_count.setVisibility(View.GONE);
        } else {
            tv_cover_count.setText(scenic_contents.getPhoto_count() + "张");
            img_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", list_head_detail);
                    intent.putExtra("list_head_group", list_head_group);
                    // The pager opens at the detail position stored in the first entry of
                    // list_head_all. That is 0 whenever any group has photos, and get(0) throws if
                    // the list is empty.
                    intent.putExtra("image_index", Integer.valueOf(list_head_all.get(0).get("detail_posit").toString()));
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Each time message 6 arrives, a new adapter is built over list_comments, so the list view
     * shows the latest result of refresh_comments.
     */
    private void setComtent(){
        CommentAdapter = new ListViewMoreCommentAdapter(getActivity(), list_comments);
        lv_comment.setAdapter(CommentAdapter);
    }

    /**
     * Wires the horizontal media strip. getJson calls it only when musicList is non-empty, so the
     * else branch below hides the strip only if it is called some other way.
     */
    public void initMedia() {
        hListViewAudio = (HorizontalListView) getView().findViewById(R.id.horizon_listview_audio);
        if (musicList.size() > 0) {
            // With fewer than 5 items, the strip is narrowed to 90dp per item; for example, 3
            // items give 270dp. With 5 or more items, the layout's own width is kept.
            if (musicList.size() < 5) {

                LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) hListViewAudio.getLayoutParams();
                lin.width = DensityUtils.dp2px(getActivity().getApplicationContext(), musicList.size() * 90);
                hListViewAudio.setLayoutParams(lin);
            }
        } else {
            hListViewAudio.setVisibility(View.GONE);
        }
        hListViewAudioAdapter = new MusicAdapter(getActivity(), musicList);
        hListViewAudio.setAdapter(hListViewAudioAdapter);
        hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item type chooses the action. audio toggles or starts playback, videos hands
                // the URL to an external player, and any other type, which is the map entry, opens
                // the panorama screen.
                String  types = musicList.get(position).getType();
                if(types.equals("audio")){
                    // If the title matches the app's current track, this item is already loaded
                    // and the click only pauses or resumes it. A different title starts playback
                    // from position 0 and shows the request dialog, which ProgressReceiver hides
                    // once secondary progress passes 10.
                    if (musicList.get(position).getTitle().equals(app.getMusic_name())) {
                        if (natureBinder.isPlaying()) {
                            natureBinder.pausePlay();
                            app.setIsPlayMusic(false);
                        } else {
                            natureBinder.toStart();
                            app.setIsPlayMusic(true);
                        }
                    } else {
                        DialogFactory.showRequestDialog(getActivity());
                        natureBinder.startPlay(0, musicList.get(position));
                        app.setIsPlayMusic(true);
                        app.setMusic_name(musicList.get(position).getTitle());
                    }
                    // The strip is refreshed after the app's play flag and track name change, so
                    // rows can redraw their state.
                    hListViewAudioAdapter.notifyDataSetChanged();
                }else if(types.equals("videos")){
                    // Audio is paused before the external video player opens.
                    if (natureBinder.isPlaying()) {
                        natureBinder.pausePlay();
                    }
                    app.setIsPlayMusic(false);
                    hListViewAudioAdapter.notifyDataSetChanged();
                    Uri content_url = Uri.parse(musicList.get(position).getPath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Log.v("URI:::::::::",content_url.toString());
                    intent.setDataAndType(content_url, "video/mp4");
                    // FLAG_ACTIVITY_NEW_TASK starts the external viewer in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    // The panorama screen gets the id and title set in getJson plus the
                    // destination's map string.
                    Bundle data = new Bundle();
                    data.putString("panoramaid", panoramaid);
                    data.putString("title", panorama_title);
                    data.putString("map",dest_contents.getMap());
                    Intent intent = new Intent(getActivity(), AllMapActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills each section from dest_contents and scenic_contents and attaches click handlers,
     * hiding sections that have no data. Missing values arrive either as an empty string or as the
     * literal text null, so many checks test both. The getters used with equals must return
     * non-null strings.
     */
    private void initView() {
        // Loads the scenic cover into img_cover through YWDImage.
        YWDImage.Create(getActivity(), scenic_contents.getCover(), 500, 0, 1, 50, false).into(img_cover);
        // A non-empty levels string shows the row and opens LevelsActivity with the count and
        // joined text; an empty one hides the row.
        if (str_levels != "") {
            tv_levels.setText(str_levels);
            lin_levels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LevelsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("count", levels_count);
                    bundle.putString("levels", str_levels);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                }
            });
        } else {
            lin_levels.setVisibility(View.GONE);
        }
        // A summary that is empty or the text null hides the summary block. Otherwise the short
        // text is shown, and a tap opens SummaryActivity with the summary, full description and
        // cover.
        if (dest_contents.getSummary().equals("") | dest_contents.getSummary().equals("null")) {
            lin_summary.setVisibility(View.GONE);
        } else {
            tv_summary.setText(dest_contents.getSummary());
            lin_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SummaryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("summary", dest_contents.getSummary());
                    bundle.putString("dest_id", dest_id);
                    bundle.putString("dest_name", dest_name);
                    bundle.putString("desc", scenic_contents.getDesc());
                    bundle.putString("cover", scenic_contents.getCover());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Log.e("TAG", "onClick: Summary===ssssss" );

                }
            });
        }

        // baidu_lnglat is a JSON array ordered as lon then lat. The distance to the app's stored
        // position is shown in km above 1000 m and in m otherwise, both with two decimals: 2345.6
        // gives 2.35 km, and 850 gives 850.00 m. Because the pattern is #.00, 0.42 shows as .42 m.
        // An empty array shows the text for unknown.
        try {
            JSONArray lnglat = new JSONArray(dest_contents.getBaidu_lnglat());
            double lon1 = app.getLon();
            if (lnglat.length() > 0) {
                double lon2 = lnglat.getDouble(0);
                double lat2 = lnglat.getDouble(1);
                double distance = DensityUtils.getDistanceM(new LatLng(lat2, lon2), new LatLng(app.getLat(), app.getLon()));
                DecimalFormat df = new DecimalFormat("#.00");
                if (distance > 1000) {
                    tv_distance.setText(df.format(distance / 1000) + " km");
                } else {
                    tv_distance.setText(df.format(distance) + " m");
                }
            } else {
                tv_distance.setText("未知");
            }

        } catch (JSONException e) {
            Log.e("JSON_TAG", "initView: "+e.getMessage() );
            e.printStackTrace();
        }

        // Inside an area, the map button fetches the parent destination under the tag dest_map,
        // and OnSuccess chains that to the children request and a map screen. Outside an area, a
        // non-empty address opens route planning to the spot.
        if (in_scenic) {
            tv_address_in.setText(str_address);
            rel_address_in.setVisibility(View.VISIBLE);
            btn_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.showRequestDialog(getActivity());
                    YWDAPI.Get("/v2/dest").setTag("dest_map")
                            .addParam("destid", dest_contents.getParentid())
                            .setBelong("bwg")
                            .addParam("lang", language)
                            .addParam("field", "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                            .setCallback(YWDFragmentScenic.this)
                            .execute();
                }
            });
        } else if (!dest_contents.getAddress().equals("") & !dest_contents.getAddress().equals("null")) {
            rel_address_out.setVisibility(View.VISIBLE);
            tv_address_out.setText(dest_contents.getAddress());
            rel_address_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RoutePlanDemo.class);
                    Bundle bundle = new Bundle();
                    try {
                        JSONArray lnglat = new JSONArray(dest_contents.getBaidu_lnglat());
                        // The route screen opens only when coordinates exist. Index 1 is passed as
                        // lat and index 0 as lon, matching the array order.
                        if (lnglat.length() > 0) {
                            bundle.putString("lat", lnglat.get(1).toString());
                            bundle.putString("lon", lnglat.get(0).toString());
                            bundle.putString("name", dest_name);
                            bundle.putString("address", dest_contents.getAddress());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // An empty or null-text ticket info hides the ticket row.
        if (scenic_contents.getTicketinfo().equals("") | scenic_contents.getTicketinfo().equals("null")) {
            rel_ticket.setVisibility(View.GONE);
        } else {
            tv_ticket.setText(scenic_contents.getTicketinfo());
        }
        // str_other joins alias and opening times with a separator. For example, alias A,B and
        // times 8:00-17:00 give 又名: A,B | 开放时间: 8:00-17:00. Without an alias, the text starts with
        // a space before 开放时间.
        if(str_alias!=""){
            str_other = "又名: " + str_alias;
            tv_ticket.setText(scenic_contents.getTicketinfo());
        }
        if (!scenic_contents.getTimes().equals("") & !scenic_contents.getTimes().equals("null")) {
            if (str_other == "") {
                str_other = " 开放时间: " + scenic_contents.getTimes();
            } else {
                str_other = str_other + " | 开放时间: " + scenic_contents.getTimes();
            }

        }
        // An empty str_other hides the row that opens OtherInformationActivity.
        if (str_other != "") {
            tv_other.setText(str_other);
        } else {
            rel_other.setVisibility(View.GONE);
        }

        // A missing description shows the no_desc text instead of the WebView.
        if (scenic_contents.getDesc().equals("") | scenic_contents.getDesc().equals("null")) {
            no_desc.setVisibility(View.VISIBLE);
        } else {
            String html_tpl = app.getHtml_tpl();
            String desc = scenic_contents.getDesc();
            settings = wv_desc.getSettings();
            settings.setJavaScriptEnabled(true);
            wv_desc_webview = new MyWebView(getActivity(), bar_loading, ScrollView, dest_id,"scenic");
            wv_desc.setWebViewClient(wv_desc_webview);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            // The description is spliced into the HTML template at the <!--{HTML}--> marker. A
            // template without that marker loads without the description.
            String content = html_tpl.replace("<!--{HTML}-->", desc);
            wv_desc.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            // The page reports its height as console text. The callback only stores the number and
            // posts message 8, and the handler then resizes the WebView.
            wv_desc.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    // the page reports its content height through the console
                    if (message.startsWith("android:height:")) {
                        height = message.replaceAll("android:height:", "");
                        Log.i("sssssss","android:height"+height);
                        handler.sendMessage(handler.obtainMessage(8));
                    }
                }

            });

            // Exposes a YWDJSBridge object to the page's scripts under that name; JavaScript was
            // enabled on these settings above.
            wv_desc.addJavascriptInterface(new YWDJSBridge(getActivity(), wv_desc, bar_loading), "YWDJSBridge");
        }
        // getLike_count() must be numeric text, or Integer.valueOf throws.
        like_count = Integer.valueOf(dest_contents.getLike_count());
        read_count.setText(getResources().getString(R.string.read) + dest_contents.getRead_count());
        liked = dest_contents.getLiked();
        read_like_count.setText(like_count+"");
        if (liked.equals("false")) {
            btn_liked.setImageResource(R.drawable.comment_like);
        } else {
            btn_liked.setImageResource(R.drawable.comment_liked);
        }
        // The like state changes on screen at once, then the like or unlike request is sent with
        // the device id. If the request fails, onFailure posts message 5 or 4, which reverses the
        // change.
        btn_liked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (liked.equals("true")) {
                    like_count = like_count - 1;
                    read_like_count.setText(like_count+"");
                    liked = "false";
                    btn_liked.setImageResource(R.drawable.comment_like);
                    YWDAPI.Post("/dest/unlike")
                            .setBelong("bwg")
                            .setTag("dest_unlike")
                            .addParam("destid", dest_id)
                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
                            .setCallback(YWDFragmentScenic.this)
                            .execute();
                } else {
                    like_count = like_count + 1;
                    read_like_count.setText(like_count+"");
                    liked = "true";
                    btn_liked.setImageResource(R.drawable.comment_liked);
                    YWDAPI.Post("/dest/like")
                            .setBelong("bwg")
                            .setTag("dest_like")
                            .addParam("destid", dest_id)
                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
                            .setCallback(YWDFragmentScenic.this)
                            .execute();
                }
            }
        });

        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored access token longer than 4 characters counts as logged in and opens
                // AddCommentActivity. Otherwise a dialog offers the login screen, and its cancel
                // button does nothing.
                if (YWDApplication.getAccess_token().length() > 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("destid", dest_id);
                    bundle.putString("type", "dest");
                    Intent intent = new Intent(getActivity(), AddCommentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("提醒");
                    dialog.setMessage("请先登录,登录后才可操作");
                    dialog.setPositiveButton(
                            "好",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent5 = new Intent(getActivity(), NewLoginActivity.class);
                                    startActivity(intent5);
                                }
                            }).setNegativeButton(
                            "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    dialog.show();
                }
            }
        });
        // The other-info screen receives the name, aliases, levels, times, phone and web address
        // as text.
        rel_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),OtherInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title",dest_name);
                bundle.putString("alias",str_alias);
                bundle.putString("levels",str_levels);
                bundle.putString("open_time",scenic_contents.getTimes());
                bundle.putString("phone",scenic_contents.getPhone());
                bundle.putString("webaddress",scenic_contents.getWeb());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // These detail rows hide only on an empty string, not on the text null.
        if(!str_alias.equals("")){
            tv_alias.setText(str_alias);
        }else{
            rel_alias.setVisibility(View.GONE);
        }
        if(!str_levels.equals("")){
            tv_level.setText(str_levels);
        }else{
            rel_level.setVisibility(View.GONE);
        }
        if(!scenic_contents.getTimes().equals("")){
            tv_open_time.setText(scenic_contents.getTimes());
        }else{
            rel_open_time.setVisibility(View.GONE);
        }
        if(!scenic_contents.getPhone().equals("")){
            tv_phone.setText(scenic_contents.getPhone());
        }else{
            rel_phone.setVisibility(View.GONE);
        }
        if(!scenic_contents.getWeb().equals("")){
            tv_webaddress.setText(scenic_contents.getWeb());
        }else{
            rel_webaddress.setVisibility(View.GONE);
        }

        // The phone text is split on commas; for example, 123,456 gives two choices. The dialog
        // preselects the first, and the single-choice list updates select_phone. The negative
        // button, labelled 拨打, dials the choice with ACTION_CALL, which Android allows only with
        // the CALL_PHONE permission. The positive button only closes the dialog.
        final String[] phone_number = scenic_contents.getPhone().split(",");
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] select_phone = {phone_number[0]};
                new AlertDialog.Builder(getActivity()).setTitle("求助").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + select_phone[0]));
                        startActivity(intent);
                    }
                }).setSingleChoiceItems(scenic_contents.getPhone().split(","), 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                select_phone[0] = phone_number[which];
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Looks up the views and attaches listeners. The title-bar views come from the host activity,
     * not the fragment layout, so the host must provide those ids. It ends with initLanguage, so
     * language is set once it returns.
     */
    private void findViewById() {
        ScrollView = (MyScrollView) getView().findViewById(R.id.ScrollView);
        parentActivity.setScenic_scroll_view(ScrollView);
        // alpha is y divided by cover_height. With cover_height 410, y = 205 gives a half-opaque
        // bar and a half-visible overlay back button, and y of 410 or more makes the bar fully
        // opaque with the gray icons.
        ScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The raw offset is stored on the app object.
                app.setScenicScrollY(y);
                float y_all = (float) y;
                float alpha = y_all / cover_height;
                if (y_all >= cover_height) {
                    lin_bar_alpha.setAlpha(1.0f);
                    tv_bar_title.setAlpha(1.0f);
                    tv_bottom_line.setAlpha(1.0f);
                    btn_back.setAlpha(1.0f);
                    btn_back1.setAlpha(0.0f);
                    btn_back.setImageResource(R.drawable.btn_back_gray);
                    btn_share.setImageResource(R.drawable.btn_exit_gray);
                } else {
                    // Above 0.8, meaning y past 80 percent of cover_height, the share icon turns
                    // gray before the bar is fully opaque.
                    if (alpha > 0.8) {
                        btn_share.setImageResource(R.drawable.btn_exit_gray);
                    } else {
                        btn_share.setImageResource(R.drawable.btn_exit);
                    }
                    // A negative offset keeps the bar fully transparent and the overlay back
                    // button fully visible.
                    if(y < 0){
                        lin_bar_alpha.setAlpha(0.0f);
                        tv_bar_title.setAlpha(0.0f);
                        tv_bottom_line.setAlpha(0.0f);
                        btn_back.setAlpha(0.0f);
                        btn_back1.setAlpha(1.0f);
                    }else{
                        lin_bar_alpha.setAlpha(alpha);
                        tv_bar_title.setAlpha(alpha);
                        tv_bottom_line.setAlpha(alpha);
                        btn_back.setAlpha(alpha);
                        btn_back1.setAlpha(1 - alpha);
                    }
                }

            }
        });
        tv_alias = (TextView) getView().findViewById(R.id.tv_alias);
        tv_level = (TextView) getView().findViewById(R.id.tv_level);
        tv_open_time = (TextView) getView().findViewById(R.id.tv_open_time);
        tv_phone = (TextView) getView().findViewById(R.id.tv_phone);
        tv_webaddress = (TextView) getView().findViewById(R.id.tv_webaddress);
        btn_call = (Button) getView().findViewById(R.id.btn_call);

        rel_alias = (RelativeLayout) getView().findViewById(R.id.rel_alias);
        rel_level = (RelativeLayout) getView().findViewById(R.id.rel_level);
        rel_open_time = (RelativeLayout) getView().findViewById(R.id.rel_open_time);
        rel_webaddress= (RelativeLayout) getView().findViewById(R.id.rel_webaddress);
        rel_phone= (RelativeLayout) getView().findViewById(R.id.rel_phone);

        bar_loading = (ProgressBar) getView().findViewById(R.id.bar_loading);
        tv_bottom_line = (TextView) getActivity().findViewById(R.id.tv_scenic_bottom_line);
        tv_bar_title = (TextView) getActivity().findViewById(R.id.tv_scenic_bar_title);
        lin_main_bar = (LinearLayout) getActivity().findViewById(R.id.lin_scenic_bar);
        lin_bar_alpha = (LinearLayout) getActivity().findViewById(R.id.lin_scenic_bar_alpha);
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_scenic_back);
        btn_back1 = (ImageButton) getActivity().findViewById(R.id.btn_scenic_back1);
        // The start state matches y = 0: the bar's back button is hidden and the overlay back
        // button is shown.
        btn_back.setAlpha(0.0f);
        btn_back1.setAlpha(1.0f);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();

            }
        });
        btn_share = (ImageButton) getActivity().findViewById(R.id.btn_scenic_share);
        no_desc= (TextView) getView().findViewById(R.id.no_desc);
        tv_cover_count = (TextView) getView().findViewById(R.id.tv_cover_count);
        btn_map = (Button) getView().findViewById(R.id.btn_map);
        img_cover = (ImageView) getView().findViewById(R.id.img_cover);
        lv_comment = (ListHeightAdater) getView().findViewById(R.id.lv_comment);
        add_comment = (TextView) getView().findViewById(R.id.add_comment);
        read_count = (TextView) getView().findViewById(R.id.read_count);
        tv_title= (TextView) getView().findViewById(R.id.tv_title);
        read_like_count = (TextView) getView().findViewById(R.id.read_like_count);
        btn_liked = (ImageButton) getView().findViewById(R.id.btn_liked);
        tv_levels = (TextView) getView().findViewById(R.id.tv_levels);
        tv_address_in = (TextView) getView().findViewById(R.id.tv_address_in);
        tv_address_out = (TextView) getView().findViewById(R.id.tv_address_out);
        tv_distance = (TextView) getView().findViewById(R.id.tv_distance);
        lin_summary = (LinearLayout) getView().findViewById(R.id.lin_summary);
        tv_summary = (TextView) getView().findViewById(R.id.tv_summary);
        tv_other = (TextView) getView().findViewById(R.id.tv_other);
        tv_ticket = (TextView) getView().findViewById(R.id.tv_ticket);
        wv_desc = (WebView) getView().findViewById(R.id.wv_desc);
        // Each platform button shares the same text, image, title and target URL directly to one
        // platform. Results go to umShareListener.
        btn_share_qzone = (ImageButton) getView().findViewById(R.id.btn_share_qzone);
        btn_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_qq = (ImageButton) getView().findViewById(R.id.btn_share_qq);
        btn_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixinquan = (ImageButton) getView().findViewById(R.id.btn_share_weixinquan);
        btn_share_weixinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixin = (ImageButton) getView().findViewById(R.id.btn_share_weixin);
        btn_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_sina = (ImageButton) getView().findViewById(R.id.btn_share_sina);
        btn_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_contents)
                        .withTitle(dest_name)
                        .withMedia(image)
                        .withTargetUrl(share_TargetUrl)
                        .share();

            }
        });
        // The main share button opens a board of five platforms, each given the same ShareContent
        // object.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent content = new ShareContent();
                content.mTitle = dest_name;
                content.mTargetUrl = share_TargetUrl;
                content.mMedia = image;
                content.mText = share_contents;

                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(content, content, content, content, content)
                        .withMedia(image)
                        .setListenerList(umShareListener, umShareListener)
                        .open();

            }
        });
        lin_levels = (LinearLayout) getView().findViewById(R.id.lin_levels);
        lin_desc = (RelativeLayout) getView().findViewById(R.id.lin_desc);
        lin_media = (LinearLayout) getView().findViewById(R.id.lin_media);
        rel_address_in = (RelativeLayout) getView().findViewById(R.id.rel_address_in);
        rel_address_out = (RelativeLayout) getView().findViewById(R.id.rel_address_out);
        rel_ticket = (RelativeLayout) getView().findViewById(R.id.rel_ticket);
        rel_other = (RelativeLayout) getView().findViewById(R.id.rel_other);
        rel_shangji= (RelativeLayout) getView().findViewById(R.id.rel_shangji);
        rel_main = (RelativeLayout) getView().findViewById(R.id.rel_main);
        rel_end = (RelativeLayout) getView().findViewById(R.id.rel_end);
        rel_faile = (LinearLayout) getView().findViewById(R.id.rel_faile);
        // Tapping the failure panel requests the destination again under the tag dest. Success
        // posts message 1 to rebuild the page, and failure posts message 2 to show this panel
        // again.
        rel_faile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_faile.setVisibility(View.GONE);
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/v2/dest").setTag("dest")
                        .setBelong("bwg")
                        .addParam("destid", dest_id)
                        .addParam("field", "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                        .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
                        .addParam("lang", language)
                        .setCallback(YWDFragmentScenic.this)
                        .execute();
            }
        });

        //选择语言
        rl_china = (RelativeLayout) getView().findViewById(R.id.id_flag_china);
        line_china = (ImageView) getView().findViewById(R.id.id_flag_china_line_selected);

        rl_english = (RelativeLayout) getView().findViewById(R.id.id_flag_english);
        line_english = (ImageView) getView().findViewById(R.id.id_flag_english_line_selected);

        rl_japan = (RelativeLayout) getView().findViewById(R.id.id_flag_japan);
        line_japan = (ImageView) getView().findViewById(R.id.id_flag_japan_line_selected);

        rl_korea = (RelativeLayout) getView().findViewById(R.id.id_flag_korea);
        line_korea = (ImageView) getView().findViewById(R.id.id_flag_korea_line_selected);

        rl_china.setOnClickListener(new languageClick());
        rl_english.setOnClickListener(new languageClick());
        rl_japan.setOnClickListener(new languageClick());
        rl_korea.setOnClickListener(new languageClick());

        initLanguage();
    }

    /**
     * Picks the language in this order: the saved choice, then the first-launch language. An
     * unknown first-launch value falls back to en and calls changeAppLanguage, which saves en and
     * restarts, so the next start takes the saved-choice branch. An unknown saved value also shows
     * en, but without a restart.
     */
    private void initLanguage(){
        if (util.getLanguage().equals("")){
            if (util.getFirstLanguage().equals("ch")){
                language = "ch";
                line_china.setVisibility(View.VISIBLE);
            }else if(util.getFirstLanguage().equals("en")){
                line_english.setVisibility(View.VISIBLE);
                language = "en";
            }else if(util.getFirstLanguage().equals("jp")){
                line_japan.setVisibility(View.VISIBLE);
                language = "jp";
            }else if(util.getFirstLanguage().equals("kr")){
                line_korea.setVisibility(View.VISIBLE);
                language = "kr";
            }else{
                line_english.setVisibility(View.VISIBLE);
                changeAppLanguage(getResources(),"en");
                language = "en";
            }
        }else if(util.getLanguage().equals("ch")){
            line_china.setVisibility(View.VISIBLE);
            language = "ch";
        }else if(util.getLanguage().equals("en")){
            line_english.setVisibility(View.VISIBLE);
            language = "en";
        }else if(util.getLanguage().equals("jp")){
            line_japan.setVisibility(View.VISIBLE);
            language = "jp";
        }else if(util.getLanguage().equals("kr")){
            line_korea.setVisibility(View.VISIBLE);
            language = "kr";
        }else{
            line_english.setVisibility(View.VISIBLE);
            language = "en";
        }
    }

    /**
     * Applies a locale to the given resources, saves the code, then restarts through
     * SetLanguageLoadingActivity with the current activity's extras and finishes this activity.
     * Codes other than ch, en, jp and kr get the default locale but are still saved.
     */
    @SuppressWarnings("deprecation")
    public void changeAppLanguage(Resources resources, String language) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (language.equals("ch")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals("jp")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.equals("kr")) {
            configuration.locale = Locale.KOREAN;
        } else {
            configuration.locale = Locale.getDefault();
        }
        resources.updateConfiguration(configuration, displayMetrics);
        util.setLanguage(language);
        Intent i = new Intent(getActivity(), SetLanguageLoadingActivity.class);
        i.putExtras(getActivity().getIntent().getExtras());
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Hides all four underlines so that exactly one can be shown afterwards.
     */
    private void resetSelected() {
        line_china.setVisibility(View.GONE);
        line_japan.setVisibility(View.GONE);
        line_english.setVisibility(View.GONE);
        line_korea.setVisibility(View.GONE);
    }

    /**
     * 多平台分享授权回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish authorization and share flows that
        // return through an activity result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses a children reply into a fresh list_dest_childs. It first reads the childs array with
     * one set of fields. On any JSONException it parses the same text again, reading a dests array
     * with another set of fields, including myLon1, myLat1, scenicarea, videos and audios. It
     * returns true on every path.
     */
    private boolean get_dest_childs(String json) {
        try {
            list_dest_childs = new ArrayList<>();
            //获取dest
            JSONObject destJson = new JSONObject(json.toString());
            boolean is_True = destJson.getString("error").equals("false");
            if (is_True) {
                String dest = destJson.getString("childs");
                //解析数据
                JSONArray jsonArray = new JSONArray(dest);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject destObject = (JSONObject) jsonArray.opt(i);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("destid", destObject.getString("destid"));
                    map.put("name", destObject.getString("name"));
                    map.put("altitude", destObject.getString("altitude"));
                    map.put("cover", destObject.getString("cover"));
                    map.put("type", destObject.getString("type"));
                    map.put("baidu_lnglat", destObject.getString("baidu_lnglat"));
                    map.put("dest_types", destObject.getString("dest_types"));
                    // An entry whose destid is -1 gets an empty category.
                    if(destObject.getString("destid").equals("-1")){
                        map.put("category", "");
                    }else {
                        map.put("category", destObject.getString("category"));
                    }
                    map.put("dest_types", destObject.getString("dest_types"));
                    map.put("poitype", destObject.getString("poitype"));
                    if (destObject.getString("baidu_lnglat") == "null") {
                        map.put("myLon", "");
                        map.put("myLat", "");
                    } else {
                        // Coordinates are stored as myLon from index 0 and myLat from index 1; an
                        // empty array stores empty strings.
                        JSONArray Lnglat = new JSONArray(destObject.getString("baidu_lnglat"));
                        if (Lnglat.length() > 0) {
                            map.put("myLon", Lnglat.get(0));
                            map.put("myLat", Lnglat.get(1));
                        } else {
                            map.put("myLon", "");
                            map.put("myLat", "");
                        }
                    }
                    map.put("is_key_dest", destObject.getString("is_key_dest"));
                    map.put("panoramas", destObject.getString("panoramas"));
                    map.put("photogroups", destObject.getString("photogroups"));
                    map.put("photo_count", destObject.getString("photo_count"));

                    // An xy value of the text null is stored as x and y of -500. Otherwise the
                    // first two array items become x and y.
                    if(destObject.getString("xy").equals("null")){
                        map.put("x", "-500");
                        map.put("y", "-500");
                    }else{
                        JSONArray lnglat = new JSONArray(destObject.getString("xy"));
                        map.put("x", lnglat.get(0));
                        map.put("y", lnglat.get(1));
                    }

                    list_dest_childs.add(map);
                }


            }
        } catch (JSONException JsonError) {
            try {
                JSONObject destJson = new JSONObject(json.toString());
                boolean is_True = destJson.getString("error").equals("false");
                if (is_True) {
                    String dest = destJson.getString("dests");
                    //解析数据
                    JSONArray jsonArray = new JSONArray(dest);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject destObject = (JSONObject) jsonArray.opt(i);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("destid", destObject.getString("destid"));
                        map.put("name", destObject.getString("name"));
                        map.put("altitude", destObject.getString("altitude"));
                        map.put("cover", destObject.getString("cover"));
                        map.put("type", destObject.getString("type"));
                        // In this parse, category is read for every entry, and only scenicarea is
                        // left empty for destid -1.
                        if(destObject.getString("destid").equals("-1")){
                            map.put("category", destObject.getString("category"));
                            map.put("scenicarea",""  );
                        }else {
                            map.put("category", destObject.getString("category"));
                            map.put("scenicarea", destObject.getString("scenicarea"));
                        }
                        map.put("dest_types", destObject.getString("dest_types"));
                        map.put("poitype", destObject.getString("poitype"));
                        // baidu_lnglat must parse as a JSON array here, or the whole second parse
                        // stops in its catch.
                        JSONArray Lnglat = new JSONArray(destObject.getString("baidu_lnglat"));
                        if (Lnglat.length() > 0) {
                            map.put("myLon1", Lnglat.get(0));
                            map.put("myLat1", Lnglat.get(1));
                        } else {
                            map.put("myLon1", "");
                            map.put("myLat1", "");
                        }
                        map.put("is_key_dest", destObject.getString("is_key_dest"));
                        map.put("baidu_range", destObject.getString("baidu_range"));
                        map.put("xy", destObject.getString("xy"));
                        map.put("videos", destObject.getString("videos"));
                        map.put("audios", destObject.getString("audios"));
                        map.put("panoramas", destObject.getString("panoramas"));
                        map.put("photogroups", destObject.getString("photogroups"));
                        map.put("photo_count", destObject.getString("photo_count"));

                        list_dest_childs.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 微信快登
     *
     * @param strResult
     */
    private boolean login(String strResult) {
        try {
            // Returns true only when error is false. Before returning, it stores the user name
            // (the platform nickname when the server name is empty), avatar, id and access token
            // in both SharePreferenceUtil and the app object. An error of true, or a parse
            // failure, returns false.
            JSONObject data = new JSONObject(strResult.toString());
            boolean is_True = !data.getBoolean("error");
            if (is_True) {
                String mUser = data.getString("user");
                JSONObject UserJson = new JSONObject(mUser);
                if (UserJson.getString("name").length() == 0) {
                    util.setUserName(nickname);
                    app.setUserName(nickname);
                } else {
                    util.setUserName(UserJson.getString("name"));
                    app.setUserName(UserJson.getString("name"));
                }
                util.setAccess_token(data.getString("access_token"));
                util.setUserAvatar(UserJson.getString("avatar"));
                util.setUserId(UserJson.getString("userid"));
                app.setUserId(UserJson.getString("userid"));
                app.setUserAvatar(UserJson.getString("avatar"));
                app.setAccess_token(data.getString("access_token"));
                return true;
            } else {
                return false;
            }
        } catch (JSONException JsonError) {
            return false;
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode, YWDAPI.Request request) {
        // Only three tags have failure handling. dest shows the failure panel, and failed like and
        // unlike requests post messages 5 and 4, which reverse the change made on click. The
        // request dialog is hidden after any failure.
        if ("dest".equals(request.getTag())) {
            handler.sendMessage(handler.obtainMessage(2));
        } else if ("dest_like".equals(request.getTag())) {
            handler.sendMessage(handler.obtainMessage(5));
        } else if ("dest_unlike".equals(request.getTag())) {
            handler.sendMessage(handler.obtainMessage(4));
        }
        DialogFactory.hideRequestDialog();
    }



    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {

        // Dispatches on the request tag. dest_map leads to get_childs_list and then a map screen,
        // and get_dest_around leads to get_dest_roads and then the around map. The other tags
        // finish on their own.
        if(request.getTag()== "weixin_login"){
            if (login(jsonObject.toString())) {
                // The server's token is also installed in YWDAPI for later requests.
                YWDAPI.SetAccessToken(jsonObject.get("access_token").getAsString());
                DialogFactory.hideRequestDialog();
            }
        } else if(request.getTag()== "dest"){
            dest_contents = JSONContents.DestMainContents(jsonObject.toString());
            if(dest_contents!=null){
                SetContent.setDest_content(dest_contents);
                handler.sendMessage(handler.obtainMessage(1));
            }else{
                handler.sendMessage(handler.obtainMessage(0));
            }
            DialogFactory.hideRequestDialog();
        }else if(request.getTag()== "dest_map") {
            shangji_dest_contents = JSONContents.DestMainContents(jsonObject.toString());
            if(shangji_dest_contents!=null){
                // The children request uses the parent id, which is the destination that dest_map
                // fetched.
                YWDAPI.Get("/v2/dest/childs").setTag("get_childs_list").setBelong("bwg").addParam("destid", dest_contents.getParentid()).setCallback(this).execute();
            }else{
                handler.sendMessage(handler.obtainMessage(0));
            }
        }else if(request.getTag()== "get_childs_list"){
            if(get_dest_childs(jsonObject.toString())){
               Bundle bundle = new Bundle();
                try {
                    // topic_count is put twice, and the second put, from dest_contents, replaces
                    // the parent's value.
                    bundle.putInt("topic_count", Integer.valueOf(shangji_dest_contents.getTopic_count()));
                    bundle.putString("destid", dest_id);
                    bundle.putString("name", dest_name);
                    bundle.putString("Baidu_range", shangji_dest_contents.getBaidu_range());
                    bundle.putInt("topic_count", Integer.valueOf(dest_contents.getTopic_count()));
                    // A parent whose map is empty or the text null opens
                    // YWDAddressBaiDuMapActivity. Otherwise YWDAddressHandMapActivity gets the map
                    // path plus center and size as integers read from the map JSON's center and
                    // size arrays.
                    if (shangji_dest_contents.getMap().equals("")|shangji_dest_contents.getMap().equals("null")) {
                        Intent intent = new Intent(getActivity(), YWDAddressBaiDuMapActivity.class);
                        intent.putExtra("dest_childs", list_dest_childs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        JSONObject Map = new JSONObject(shangji_dest_contents.getMap());
                        Intent intent = new Intent(getActivity(), YWDAddressHandMapActivity.class);
                        JSONArray center = new JSONArray(Map.getString("center"));
                        int center1 = Integer.valueOf(center.get(0).toString());
                        int center2 = Integer.valueOf(center.get(1).toString());
                        JSONArray size = new JSONArray(Map.getString("size"));
                        int size_width = Integer.valueOf(size.get(0).toString());
                        int size_height = Integer.valueOf(size.get(1).toString());
                        bundle.putString("mapUrl", Map.getString("path"));
                        bundle.putInt("center1", center1);
                        bundle.putInt("center2", center2);
                        bundle.putInt("size_height", size_height);
                        bundle.putInt("size_width", size_width);
                        intent.putExtra("dest_childs", list_dest_childs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }catch (JSONException error){
                    error.printStackTrace();
                    Intent intent = new Intent(getActivity(), YWDAddressBaiDuMapActivity.class);
                    intent.putExtra("dest_childs", list_dest_childs);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            DialogFactory.hideRequestDialog();
        }else if(request.getTag()== "get_dest_around"){
            // The around data is parsed by JSONContents, and only success leads on to the roads
            // request.
            if(JSONContents.get_around(jsonObject.toString())){
                YWDAPI.Get("/v2/dest/roads").setTag("get_dest_roads").setBelong("bwg").addParam("destid", dest_id).setCallback(this).execute();
            }
        }else if(request.getTag()== "get_dest_roads"){
            // The around map opens with around_all set to 0 and the spot's coordinates, range,
            // cover and topic count.
            if(JSONContents.get_dest_roads(jsonObject.toString())){
                Intent intent = new Intent(getActivity(), YWDAroundDestBaiduMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("around_all", 0);
                bundle.putString("dest_name", dest_name);
                bundle.putString("Baidu_lnglat", dest_contents.getBaidu_lnglat());
                bundle.putString("Cover", scenic_contents.getCover());
                bundle.putString("dest_id", dest_id);
                bundle.putString("Baidu_range", dest_contents.getBaidu_range());
                bundle.putInt("topic_count", Integer.valueOf(dest_contents.getTopic_count()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            DialogFactory.hideRequestDialog();
        }else if(request.getTag()== "refresh_comments") {
            // Comment results go through the handler: message 6 shows the list, and message 7
            // shows the end marker.
            if (refresh_comments(jsonObject.toString())) {
                handler.sendMessage(handler.obtainMessage(6));
            }else{
                handler.sendMessage(handler.obtainMessage(7));
            }
        }
    }

    /**
     * 刷新评论
     * @param strResult
     * @return
     */
    private boolean refresh_comments(String strResult) {
        // Replaces list_comments with the reply's comments array. Each entry keeps the comment
        // fields and flattens the nested user into userid, username and avatar. A parse error
        // partway returns false and keeps the entries added before it.
        try {
            list_comments.clear();
            JSONObject Rootdata = new JSONObject(strResult);
            JSONArray data = new JSONArray(Rootdata.getString("comments"));
            for (int k = 0; k < data.length(); k++) {
                JSONObject city_list = (JSONObject) data.opt(k);
                JSONObject User = new JSONObject(city_list.getString("user"));
                HashMap<String, Object> map = new HashMap<>();
                map.put("commentid", city_list.getString("commentid"));
                map.put("userid", User.getString("userid"));
                map.put("username", User.getString("name"));
                map.put("avatar", User.getString("avatar"));
                map.put("content", city_list.getString("content"));
                map.put("audit_status", city_list.getString("audit_status"));
                map.put("like_count", city_list.getString("like_count"));
                map.put("liked", city_list.getString("liked"));
                map.put("created_on", city_list.getString("created_on"));
                list_comments.add(map);
            }
            return true;
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the UI side of the callbacks by message code. 1 parses and renders, 2 shows the failure
     * panel, 4 and 5 reverse a failed unlike or like, 6 shows comments, 7 shows the end marker and
     * 8 resizes the description. Other codes do nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    getJson();
                    break;
                case 2:
                    rel_main.setVisibility(View.GONE);
                    rel_faile.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    like_count= like_count+1;
                    read_like_count.setText(like_count+"");
                    liked ="true";
                    btn_liked.setImageResource(R.drawable.comment_liked);
                    break;
                case 5:
                    like_count= like_count-1;
                    read_like_count.setText(like_count+"");
                    liked ="false";
                    btn_liked.setImageResource(R.drawable.comment_like);
                    break;
                case 6:
                    setComtent();
                    break;
                case 7:
                    rel_end.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    Log.i("ssssss","height:"+height);
                    RelativeLayout.LayoutParams lin = (RelativeLayout.LayoutParams) wv_desc.getLayoutParams();
                    // height is dp text from the page; for example, android:height:640 sets the
                    // WebView height to dp2px(640). Text that is not an integer makes
                    // Integer.valueOf throw.
                    lin.height = DensityUtils.dp2px(getActivity(), Integer.valueOf(height));
                    wv_desc.setLayoutParams(lin);
                    break;
            }
        }
    };

    /**
     * Only the connect callback does anything: it stores the binder that the media strip, onResume
     * and ProgressReceiver use. Disconnection leaves natureBinder as it was.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            natureBinder = (NatureService.NatureBinder) arg1;

        }
    };

    /**
     * Creates a new receiver for the two media actions on each call. onResume calls it and onPause
     * unregisters it, so the two must stay paired, since unregistering a receiver that is not
     * registered throws.
     */
    private void registerReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shiyou.media.STOP");
        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");

        getActivity().registerReceiver(progressReceiver, filter);

    }

    /**
     * Binds through the application context, so onDestroy unbinds through the same context.
     */
    private void connectToNatureService() {
        Intent it = new Intent(getActivity(), NatureService.class);
        serviceBound = getActivity().getApplicationContext().bindService(it, serviceConnection,
                getActivity().BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // Resyncs the app's play flag with the binder, since playback may have changed while the
        // fragment was paused, and refreshes the strip when it has items.
        if (natureBinder != null) {

            if (natureBinder.isPlaying()) {
                app.setIsPlayMusic(true);
            } else {
                app.setIsPlayMusic(false);
            }
            natureBinder.notifyActivity();
            if (musicList.size() > 0) {
                hListViewAudioAdapter.notifyDataSetChanged();
            }
        }

        // A set group-back flag reloads the cover once and clears the flag.
        if (app.isGroup_back() &scenic_contents!=null) {
            YWDImage.Create(getActivity(),scenic_contents.getCover(), 500, 0, 1, 50, false).into(img_cover);
            app.setGroup_back(false);
        }
        // When the app flags a newly added comment, the comments are fetched again and the flag is
        // cleared so this happens once.
        if (app.isAddComment()) {
            YWDAPI.Get("/comments")
                    .setTag("refresh_comments")
                    .setBelong("bwg")
                    .addParam("destid", dest_id)
                    .addParam("lang", language)
                    .setCallback(this).execute();
            app.setAddComment(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume.
        getActivity().unregisterReceiver(progressReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if the bind reported success.
        if (serviceBound) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * STOP pauses playback and clears the current track name, so no strip item stays marked as
     * playing. A secondary progress above 10 hides the request dialog that was shown when a new
     * track started.
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.shiyou.media.STOP".equals(action)) {
                if (natureBinder != null) {
                    natureBinder.pausePlay();
                }
                app.setMusic_name("");
                app.setIsPlayMusic(false);
                if (hListViewAudioAdapter != null) {
                    hListViewAudioAdapter.notifyDataSetChanged();
                }
            } else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS"
                    .equals(action)) {
                int secondaryProgress = intent.getIntExtra(
                        "com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
                if (secondaryProgress > 10) {
                    DialogFactory.hideRequestDialog();
                }
            }
        }

    }

    /**
     * Each flag sets the code, moves the underline and restarts through changeAppLanguage. Views
     * with any other id are ignored.
     */
    private class languageClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_flag_china:
                    language = "ch";
                    resetSelected();
                    line_china.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(), language);
                    break;
                case R.id.id_flag_english:
                    language = "en";
                    resetSelected();
                    line_english.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(), language);
                    break;
                case R.id.id_flag_japan:
                    language = "jp";
                    resetSelected();
                    line_japan.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(), language);
                    break;
                case R.id.id_flag_korea:
                    language = "kr";
                    resetSelected();
                    line_korea.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(), language);
                    break;
            }
        }
    }
}
