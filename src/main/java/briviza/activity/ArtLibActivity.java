/*
 * Shows one article, fetched by the id in the starting intent, as a title, an HTML body in a
 * WebView and a section-grouped list of audio and video items, with an optional share button. The
 * request callback parses the JSON into entity and posts to handler, so setUi builds everything on
 * the main thread. Video plays through idVideoView, and audio through an AudioPlayer tied to the
 * seek bar and time labels. When an audio item completes, a broadcast on Action reaches
 * VideoFinishReceiver, which advances playPosition through the flattened list in bean and moves
 * the list highlight to match.
 */
package briviza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import briviza.adapter.ProgramChapterAdapter;
import briviza.bean.ArticalEntity;
import briviza.bean.MediaBean;
import briviza.http.YWDAPI;
import briviza.utils.AudioPlayer;
import briviza.view.MyListView;
import briviza.view.MyPlayer;

import java.util.ArrayList;
import java.util.List;

public class ArtLibActivity extends AppCompatActivity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.id_art_lib_tv_title)
    TextView idArtLibTvTitle;
    @BindView(R.id.id_art_lib_ll_intro)
    LinearLayout idArtLibLlIntro;
    @BindView(R.id.id_art_lib_Web_content)
    WebView idArtLibWebContent;
    @BindView(R.id.id_art_lib_lv_program_list)
    MyListView idArtLibLvProgramList;
    @BindView(R.id.id_video_view)
    MyPlayer idVideoView;
    @BindView(R.id.id_audio_view)
    RelativeLayout idAudioView;
    @BindView(R.id.id_art_lib_sb_audio)
    SeekBar idArtLibSbAudio;
    @BindView(R.id.id_art_lib_tv_audio_title)
    TextView idArtLibTvAudioTitle;
    @BindView(R.id.id_art_lib_btn_audio)
    ImageView idArtLibBtnAudio;
    @BindView(R.id.id_art_lib_tv_total_time)
    TextView idArtLibTvTotalTime;
    @BindView(R.id.id_art_lib_tv_current_time)
    TextView idArtLibTvCurrentTime;

    /**
     * Created in setUi; taps on its items and auto-advance both update the selection flags in
     * entity and then push the sections back through refreshData.
     */
    private ProgramChapterAdapter adapter;
    YWDApplication app;
    /**
     * Starts empty and is replaced by the parsed response in OnSuccess; setUi and every list
     * callback read sections and items from it.
     */
    private ArticalEntity entity = new ArticalEntity();

    /**
     * Holds at most one AudioPlayer. Each time a new one is made it is first stopped or released,
     * and it is null when no audio is loaded.
     */
    private AudioPlayer player;
    private boolean isSeekBar = false;

    /**
     * Seek target in milliseconds, recomputed on every seek bar progress change and applied when
     * the drag ends.
     */
    private int Progress;
    /**
     * Last buffering percent reported by the player; it is only stored.
     */
    private int Cache_progress;
    /**
     * Broadcast action sent when an audio item completes; the receiver registered in initEvent
     * filters on it to start the next item.
     */
    private static String Action = "com.player.next";
    private VideoFinishReceiver receiver = new VideoFinishReceiver();
    /**
     * Section index of the last item chosen from the list. Together with position2 (the item
     * index) it starts at (0,0), matching the item that setUi prepares first.
     */
    private int position1 = 0;//保存记录
    private int position2 = 0;//保存记录
    /**
     * Index into the flattened list in bean, counting items section by section. Auto-advance moves
     * it forward by one.
     */
    private int playPosition = 0;
    /**
     * Duration of the current audio in milliseconds, set when preparation completes; the seek bar
     * listener uses it to turn bar units back into milliseconds.
     */
    private int Duration = 0;


    /**
     * Flat copy of every section's items in section-major order, so that playPosition can index it
     * directly.
     */
    private MediaBean bean = new MediaBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_lib);
        ButterKnife.bind(this);

        // initEvent runs before the request is sent, so that app and the receiver are ready before
        // any response can reach setUi.
        initEvent();
        ApiGetData();
    }


    /**
     * The starting intent must carry extras. getInt returns 0 when no id key is present.
     */
    private void ApiGetData() {
        YWDAPI.Get("/yql/article").setBelong("whhm").setTag("lib")
                .addParam("articleid", getIntent().getExtras().getInt("id")).setCallback(ArtLibActivity.this).execute();
    }

    private void initEvent() {
        app = (YWDApplication) getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);

        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
    }

    //视频全屏播放需要的代码
    @Override
    public void onBackPressed() {
        // When the video player consumes the press (for example by leaving full screen), the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A playing player is only stopped; an idle one has its MediaPlayer released and cleared.
        // Either way the field is dropped.
        unregisterReceiver(receiver);
        if (player != null) {
            // A playing player is stopped; otherwise it is released directly.
            if (player.getPlayer().isPlaying()) {
                player.stop();
            } else {
                player.mediaPlayer.release();
                player.mediaPlayer = null;
            }
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player. The audio branches also call this method directly, so a
        // video stops before audio takes over.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Only responses for the request tagged lib are handled. The parsed entity is handed to
        // handler rather than used here.
        if (request.getTag() == "lib") {
            entity = new Gson().fromJson(json.toString(), ArticalEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    /**
     * A failed request is dropped, so setUi is never reached and the screen keeps its layout
     * defaults.
     */
    @Override
    public void onFailure(String err, int code, YWDAPI.Request request) {

    }


    /**
     * Bound to the thread that builds the activity, the main thread, so setUi can touch views
     * whatever thread OnSuccess ran on. Only message 0 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                setUi();
            }
        }
    };
    /**
     * Shared by every share target. Success and error each show a toast, and a cancel does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ArtLibActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArtLibActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Fills the page from entity. It needs app (set in initEvent) for the HTML template, and it
     * assumes the article, its content and its sections are all present.
     */
    private void setUi() {
        navigationTitle.setText("艺库详情");
        idArtLibTvTitle.setText(entity.getArticle().getTitle());
        final String content = entity.getArticle().getContent();
        // An empty body, or the literal text null, hides the WebView; the share button is then
        // never set up either.
        if (content.equals("") | content.equals("null")) {
            idArtLibWebContent.setVisibility(View.GONE);
        } else {
            final String html_tpl = app.getHtml_tpl();


            WebSettings webSettings = idArtLibWebContent.getSettings();
            webSettings.setJavaScriptEnabled(true);

            //设置Web视图
            idArtLibWebContent.setWebViewClient(new HelloWebViewClient());

            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//如果HTML中存在JS脚本

            //根据图片大小自适应屏幕
            webSettings.setUseWideViewPort(true);//这个很关键
            /**
             * setLoadsImagesAutomatically是设置是否自动加载图片，
             * 用true参数值避免了图像网页解析的过程，提高了网页解析速度，true表示显示，false表示不显示。
             * 默认的话Android会自动设置显示图片。
             */
            webSettings.setLoadsImagesAutomatically(true);
            // The article HTML replaces the <!--{HTML}--> marker in the application's template.
            // With a null base URL, relative links in the content have no host to resolve against.
            String html = html_tpl.replace("<!--{HTML}-->", content);
            idArtLibWebContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            final String share_title = entity.getArticle().getShare_title();
            final UMImage share_image = new UMImage(ArtLibActivity.this, entity.getArticle().getShare_image());//网络图片
            final String share_contents = entity.getArticle().getShare_content();
            final String share_url = entity.getArticle().getShare_url();


            // The share icon appears only when a share title exists. Each of the five platforms
            // then gets the same title, link, text and image.
            if (!share_title.equals("")) {
                navigationRightImage.setVisibility(View.VISIBLE);
                navigationRightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareContent shareContent = new ShareContent();
                        shareContent.mTitle = share_title;
                        shareContent.mTargetUrl = share_url;
                        shareContent.mMedia = share_image;
                        shareContent.mText = share_contents;
                        new ShareAction(ArtLibActivity.this)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setContentList(shareContent, shareContent, shareContent, shareContent, shareContent)
                                .withMedia(share_image)
                                .setListenerList(umShareListener, umShareListener)
                                .open();
                    }
                });
            }

        }

        // Flattens the sections into bean and resets the selection flags so that only the first
        // item of the first section is highlighted. Example: sections of sizes 2 and 3 give five
        // entries, indices 0 to 4.
        List<MediaBean.MediaEntity> mediaEntities = new ArrayList<>();
        for (int i = 0; i < entity.getArticle().getSections().size(); i++) {
            for (int j = 0; j < entity.getArticle().getSections().get(i).getList().size(); j++) {
                entity.getArticle().getSections().get(i).getList().get(j).setSelected(false);
                if (i == 0 && j == 0) {
                    entity.getArticle().getSections().get(i).getList().get(j).setSelected(true);
                }
                MediaBean.MediaEntity entity1 = new MediaBean.MediaEntity();
                entity1.setPath(entity.getArticle().getSections().get(i).getList().get(j).getPath());
                entity1.setType(entity.getArticle().getSections().get(i).getList().get(j).getType());
                entity1.setTitle(entity.getArticle().getSections().get(i).getList().get(j).getTitle());
                mediaEntities.add(entity1);
            }
        }
        bean.setList(mediaEntities);

        adapter = new ProgramChapterAdapter(ArtLibActivity.this, entity.getArticle().getSections());

        idArtLibLvProgramList.setAdapter(adapter);
        // Runs when a list item is tapped, with p1 as the section and p2 as the item. The
        // highlight is moved first, and the media is replaced only when the item differs from the
        // last selection.
        adapter.setListener(new ProgramChapterAdapter.onRecyclerViewClickListener() {
            @Override
            public void onItemColorChange(int p1, int p2, ArticalEntity.ArticleEntity.SectionsEntity.ListEntity listEntity) {

                for (int i = 0; i < entity.getArticle().getSections().size(); i++) {
                    for (int j = 0; j < entity.getArticle().getSections().get(i).getList().size(); j++) {
                        entity.getArticle().getSections().get(i).getList().get(j).setSelected(false);
                        if (i == p1 && j == p2) {
                            entity.getArticle().getSections().get(i).getList().get(j).setSelected(true);
                        }
                    }
                }
                adapter.refreshData(entity.getArticle().getSections());

                Log.e("TAG", "onItemColorChange: (" + p1 + "," + p2 + ")");
                // Tapping the same item again keeps the current playback. At start (0,0) counts as
                // selected, so the first tap on the first item loads nothing new.
                if (p1 != position1 || p2 != position2) {
                    if (player != null) {
                        if (player.getPlayer().isPlaying()) {
                            player.stop();
                        } else {
                            player.mediaPlayer.release();
                            player.mediaPlayer = null;
                        }
                        player = null;
                    }


                    // Video is set up and started straight away. Audio first releases any video,
                    // then builds a new player that starts as soon as it is prepared (isFlag
                    // false).
                    if (listEntity.getType().equals("video")) {
                        idVideoView.setVisibility(View.VISIBLE);
                        idAudioView.setVisibility(View.GONE);
                        idVideoView.setUp(listEntity.getPath(), 0, listEntity.getTitle());
                        idVideoView.StartVideo();
                    } else if (listEntity.getType().equals("audio")) {

                        onPause();

                        idVideoView.setVisibility(View.GONE);
                        idAudioView.setVisibility(View.VISIBLE);
                        setPlayerNew(listEntity.getPath(), false);

                        idArtLibTvAudioTitle.setText(listEntity.getTitle());
                        idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_puase_audio);
                        idArtLibSbAudio.setProgress(0);
                    }
                }

                // Stores the chosen section and item, then converts them to a flat index by adding
                // up the sizes of the earlier sections. Example: with sizes 2 and 3, choosing
                // (1,1) gives 2 + 1 = 3.
                position1 = p1;
                position2 = p2;

                int a = 0;
                for (int i = 0; i < p1; i++) {
                    a += entity.getArticle().getSections().get(i).getList().size();
                }

                playPosition = a + p2;
                Log.e("TAG'", "onItemColorChange: playPosition=" + playPosition);
            }
        });


        // Prepares the first item without playing it. A video is only set up, and an audio item is
        // prepared with isFlag true and its seek bar disabled until preparation ends.
        if (entity.getArticle().getSections().size() > 0) {
            if (entity.getArticle().getSections().get(0).getList().size() > 0) {
                if (entity.getArticle().getSections().get(0).getList().get(0).getType().equals("video")) {
                    idVideoView.setVisibility(View.VISIBLE);
                    idVideoView.setUp(entity.getArticle().getSections().get(0).getList().get(0).getPath(),
                            0, entity.getArticle().getSections().get(0).getList().get(0).getTitle());

                } else {
                    idAudioView.setVisibility(View.VISIBLE);
                    idArtLibSbAudio.setEnabled(false);
                    idArtLibTvAudioTitle.setText(entity.getArticle().getSections().get(0).getList().get(0).getTitle());
                    setPlayerNew(entity.getArticle().getSections().get(0).getList().get(0).getPath(), true);
                }
            }
            // Resets the flat index whenever at least one section exists, even if the first
            // section is empty.
            playPosition = 0;

        } else {
            // With no sections, both players are hidden.
            idVideoView.setVisibility(View.GONE);
            idAudioView.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.navigation_back, R.id.id_art_lib_btn_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.id_art_lib_btn_audio:
                if (player == null) {
                    break;
                }

                // The button toggles playback. Its icon follows the same pairing used elsewhere:
                // ic_start_audio while playing, ic_puase_audio while paused or stopped.
                if (player.getPlayer().isPlaying()) {
                    idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_puase_audio);
                    player.pause();
                } else {
                    idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_start_audio);
                    player.play();
                    idArtLibSbAudio.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Opens every link inside this WebView instead of passing it to another app. Returning true
     * tells the WebView that the link was handled here.
     */
    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * Replaces the player field with a new AudioPlayer on path. isFlag true prepares without
     * autoplay, as for the first item. The loading dialog shown here is hidden in
     * onPrepareComplete or when the player reports an error.
     */
    private void setPlayerNew(String path, final boolean isFlag) {

        // The new player is bound to idArtLibSbAudio, and the listeners set below belong to this
        // instance only.
        player = new AudioPlayer(idArtLibSbAudio);
        player.prepareUrlSource(path);
        DialogFactory.showMainDialog(ArtLibActivity.this);
        player.setOnPreparedListener(new AudioPlayer.onPreparedListener() {
            @Override
            public void onPrepareComplete(MediaPlayer player) {

                int d = player.getDuration();
                Duration = d;
                Log.e("TAG", "onPrepareComplete: duration==" + d);
                // The bar works in whole seconds, rounded up. Example: 125400 ms gives a maximum
                // of 126, and the total label reads 00:02:06.
                int total = (int) Math.ceil((double) d / 1000);
                idArtLibSbAudio.setMax(total);
                idArtLibTvTotalTime.setText(secToTime((int) Math.ceil((double) d / 1000)));

                // Only the auto-play path (isFlag false) starts playback and switches to the
                // playing icon. The first item, prepared with isFlag true, waits for the button.
                if (!isFlag) {
                    ArtLibActivity.this.player.play();
                    idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_start_audio);
                }

                idArtLibSbAudio.setEnabled(true);

                // The seek listener is attached only after Duration is known, because it divides
                // by the bar maximum and multiplies by Duration.
                idArtLibSbAudio.setOnSeekBarChangeListener(new SeekBarChangeEvent());

                DialogFactory.hideRequestDialog();

            }

            @Override
            public void onBufferingUpdate(int percent) {
                // Receives the buffering percent while the stream loads.
                Cache_progress = percent;
            }
        });


        // The bar is enabled here only if the player already reports playing; otherwise it stays
        // disabled until onPrepareComplete enables it.
        if (player.getPlayer().isPlaying()) {
            idArtLibSbAudio.setEnabled(true);
        } else {
            idArtLibSbAudio.setEnabled(false);
        }

        player.getPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.e("TAG", "onSeekComplete: ==onSeekComplete");
            }
        });

        player.getPlayer().setOnErrorListener(new ErrorMediaPlayer());

        // On completion the UI is reset, the player is stopped and Action is broadcast, so the
        // receiver can move on to the next flat item.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("TAG", "onCompletion: 播放完成");
                idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_puase_audio);
                idArtLibSbAudio.setProgress(0);
                player.stop();

                idArtLibSbAudio.setEnabled(false);

                Intent intent = new Intent();
                intent.setAction(Action);
                sendBroadcast(intent);
            }
        });

    }

    /**
     * Logs the codes and hides the loading dialog. Returning false leaves the error unhandled, and
     * MediaPlayer then calls the completion listener, which triggers the advance to the next item.
     */
    class ErrorMediaPlayer implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            Log.e("TAG", "onError: 错误");
            Log.e("TAG", "onError: " + what + "," + extra);
            DialogFactory.hideRequestDialog();

            return false;
        }
    }


    /**
     * Converts bar units (seconds) back to milliseconds and updates the elapsed-time label. The
     * player seeks only when the drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        //拖动中
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // 将进度条位置换算为毫秒
            int max = seekBar.getMax();
            // Scales the bar position by Duration over max, using long arithmetic so the product
            // cannot overflow int. Example: progress 63, max 126 and Duration 125400 give 62700
            // ms.
            Progress = max > 0 ? (int) ((long) progress * Duration / max) : 0;
            Log.e("TAG", "onProgressChanged: progress==" + Progress);
            // Rounds up to whole seconds for the label; 62700 ms shows as 00:01:03.
            int a = (int) Math.ceil((double) Progress / 1000);
            idArtLibTvCurrentTime.setText(secToTime(a));

        }

        //开始拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        //停止拖动
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Seeks to the value computed by the last progress change.
            player.getPlayer().seekTo(Progress);
        }
    }


    /**
     * Formats a count of seconds as HH:MM:SS. Zero or negative gives 00:00:00, and times of 100
     * hours or more are capped at 99:59:59.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Example: 3725 s gives minute 62, then hour 1 and minute 2, and the second is
                // 3725 − 3600 − 120 = 5, so the result is 01:02:05.
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero. Negative values and values of 10 or more are returned
     * unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Advances auto-play by one flat position. Past the end it shows a toast and drops the player
     * reference; otherwise it starts the next item and moves the list highlight to it.
     */
    private class VideoFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 在这里处理播放结束的事件呢
            String action = intent.getAction();
            if (action.equals(Action)) {
                playPosition += 1;
                if (playPosition >= bean.getList().size()) {
                    Toast.makeText(ArtLibActivity.this, "该栏目已经全部播放完毕", Toast.LENGTH_SHORT).show();
                    if (player != null) {
                        player = null;
                    }
                } else {

                    // Uses the same video and audio handling as a list tap. An audio item
                    // auto-plays because it is prepared with isFlag false.
                    if (bean.getList().get(playPosition).getType().equals("video")) {
                        idVideoView.setVisibility(View.VISIBLE);
                        idAudioView.setVisibility(View.GONE);
                        idVideoView.setUp(bean.getList().get(playPosition).getPath(), 0, bean.getList().get(playPosition).getTitle());
                        idVideoView.StartVideo();
                    } else if (bean.getList().get(playPosition).getType().equals("audio")) {

                        onPause();

                        idVideoView.setVisibility(View.GONE);
                        idAudioView.setVisibility(View.VISIBLE);
                        setPlayerNew(bean.getList().get(playPosition).getPath(), false);

                        idArtLibTvAudioTitle.setText(bean.getList().get(playPosition).getTitle());
                        idArtLibBtnAudio.setBackgroundResource(R.mipmap.ic_puase_audio);
                        idArtLibSbAudio.setProgress(0);

                    }

                    // Maps playPosition back to a section and an item. Each time the position is
                    // not inside section i, that section's size is added to sum and the remainder
                    // is tested against section i+1. Example: sizes 2 and 3 with position 3 give
                    // sum 2 and remainder 1, so the result is (1,1).
                    int p1 = -1;
                    int p2 = -1;


                    int listSize = entity.getArticle().getSections().size();
                    if (listSize > 0) {
                        int sum = 0;
                        for (int i = 0; i < listSize; i++) {
                            if (playPosition < entity.getArticle().getSections().get(i).getList().size()) {
                                p1 = i;
                                p2 = playPosition;
                                break;
                            } else {
                                sum = sum + entity.getArticle().getSections().get(i).getList().size();
                                int a = playPosition - sum;
                                if (a < entity.getArticle().getSections().get(i + 1).getList().size()) {
                                    p1 = i + 1;
                                    p2 = playPosition - sum;
                                    break;
                                }
                            }
                        }
                    }


                    Log.e("TAG", "p1 = " + p1 + ",p2 =" + p2);
                    // Clears every flag and then sets only (p1, p2). If no section matched, both
                    // stay −1 and nothing is highlighted.
                    for (int i = 0; i < entity.getArticle().getSections().size(); i++) {
                        for (int j = 0; j < entity.getArticle().getSections().get(i).getList().size(); j++) {

                            entity.getArticle().getSections().get(i).getList().get(j).setSelected(false);
                            if (i == p1 && j == p2) {
                                entity.getArticle().getSections().get(i).getList().get(j).setSelected(true);
                            }
                        }
                    }
                    // Pushes the updated flags to the list so the new item is highlighted.
                    adapter.refreshData(entity.getArticle().getSections());
                }


            }
        }

    }


    /**
     * Receives every video player user event. Only type 6 is handled, with a log and a toast; the
     * others are ignored.
     */
    class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 6:
                    Log.e("TAG", "onEvent: Play Finish");
                    Toast.makeText(ArtLibActivity.this, "正在播放下一个", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
