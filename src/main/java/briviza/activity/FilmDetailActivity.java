/*
 * Shows one film's details. On creation it opens a progress dialog and requests "/movie/view" for
 * the film id carried by the launching intent. The request callbacks parse the reply into a
 * MovieDetailEntity held in entity. They never touch views directly: they post message 0 (loaded)
 * or 1 (failed) to handler, which fills the views through setUi and closes the dialog on the main
 * thread. The order button asks for confirmation and then opens the URL from the most recently
 * parsed entity.
 */
package briviza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.bean.MovieDetailEntity;
import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;

public class FilmDetailActivity extends AppCompatActivity implements YWDAPI.RequestCallback{

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.film_detail_iv_poster)
    ImageView filmDetailIvPoster;
    @BindView(R.id.film_detail_tv_name)
    TextView filmDetailTvName;
    @BindView(R.id.film_detail_rb)
    RatingBar filmDetailRb;
    @BindView(R.id.film_detail_tv_score)
    TextView filmDetailTvScore;
    @BindView(R.id.film_detail_tv_release_time)
    TextView filmDetailTvReleaseTime;
    @BindView(R.id.film_detail_tv_type)
    TextView filmDetailTvType;
    @BindView(R.id.film_detail_tv_version)
    TextView filmDetailTvVersion;
    @BindView(R.id.film_detail_tv_area)
    TextView filmDetailTvArea;
    @BindView(R.id.film_detail_tv_duration)
    TextView filmDetailTvDuration;
    @BindView(R.id.film_detail_tv_director)
    TextView filmDetailTvDirector;
    @BindView(R.id.film_detail_tv_starring)
    TextView filmDetailTvStarring;
    @BindView(R.id.film_detail_tv_plot)
    TextView filmDetailTvPlot;
    @BindView(R.id.film_detail_btn_order)
    TextView filmDetailBtnOrder;
    /**
     * Starts as an empty entity and is replaced whole by OnSuccess; setUi and the order button
     * both read from it.
     */
    MovieDetailEntity entity=new MovieDetailEntity();
    /**
     * Set in onDestroy so that a reply arriving after the activity is gone does not touch its
     * views or dialog.
     */
    private boolean destroyed;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main looper.
     * Message 0 means the detail was parsed and 1 means the request failed; both dismiss the
     * request dialog.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // removeCallbacksAndMessages in onDestroy only drops messages already queued, so this
            // check also covers messages sent later by a late network callback.
            if (destroyed)
            {
                return;
            }
            switch (msg.what)
            {
                case 0:
                    setUi();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);
        ButterKnife.bind(this);
        // The dialog opened here is closed by handler on either outcome, or by onDestroy if the
        // activity leaves first.
        DialogFactory.showMainDialog(this);
        // The reply comes back through OnSuccess or onFailure rather than as a return value, so
        // nothing here waits for it.
        ApiForFilmDetail();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before queued messages are dropped, so a message posted between the two
        // steps is still ignored by handleMessage.
        destroyed=true;
        handler.removeCallbacksAndMessages(null);
        // Closed here too because the handler's messages were just dropped and would otherwise not
        // close it.
        DialogFactory.hideRequestDialog();
        super.onDestroy();
    }

    private void initEvent() {
        navigationTitle.setText("影讯");

    }

    /**
     * Builds a GET for "/movie/view" tagged "detail" so OnSuccess can recognise its reply. The
     * launching intent must carry extras, and a missing "id" key is sent as 0 because
     * Bundle.getInt defaults to 0.
     */
    private void ApiForFilmDetail()
    {
        YWDAPI.Get("/movie/view").setBelong("whhm").setTag("detail").addParam("movieid",getIntent().getExtras().getInt("id"))
                .setCallback(this).execute();
    }

    /**
     * Both the back area and the order button are routed here by the binding class, and the view
     * id picks the action.
     */
    @OnClick({R.id.navigation_back, R.id.film_detail_btn_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.film_detail_btn_order:
                new AlertDialog.Builder(this).setTitle("提示").setMessage("即将跳转到美团电影").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent=new Intent();
                        intent.setAction(intent.ACTION_VIEW);
                        // The URL comes from the last parsed reply; ACTION_VIEW with that data
                        // lets the system pick the app that opens it.
                        intent.setData(Uri.parse(entity.getMovie().getUrl()));
                        startActivity(intent);
                        dialogInterface.dismiss();

                    }
                }).show();

                break;
        }
    }

    @Override
    public void onFailure(String cause, int code, YWDAPI.Request request) {
        // Only signals the handler; cause and code are not shown, and the views keep their layout
        // defaults.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Only the reply tagged "detail" by ApiForFilmDetail is handled, and any other tag is
        // ignored.
        if (request.getTag()=="detail")
        {
            Log.e("TAG", "OnSuccess: "+result.toString() );
            // Parsing happens on the callback thread; entity is replaced before the message is
            // sent, so setUi reads the new data.
            entity=new Gson().fromJson(result.toString(),MovieDetailEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }
    /**
     * Must run on the main thread after entity holds a parsed reply. Every value comes from
     * entity.getMovie(), so one call refreshes all the views.
     */
    private void setUi()
    {
        Glide.with(this).load(entity.getMovie().getCover()).apply(GlideUtils.options).into(filmDetailIvPoster);
        filmDetailTvName.setText(entity.getMovie().getName());
        // The same score feeds both the rating bar, as a float, and the text beside it.
        filmDetailRb.setRating((float) entity.getMovie().getScore());
        filmDetailTvScore.setText(entity.getMovie().getScore()+"");
        filmDetailTvReleaseTime.setText("上映："+entity.getMovie().getPremiere());
        filmDetailTvType.setText("类型："+entity.getMovie().getTypes());
        filmDetailTvVersion.setText("版本："+entity.getMovie().getVersion());
        filmDetailTvArea.setText("地区："+entity.getMovie().getArea());
        filmDetailTvDuration.setText("时长："+entity.getMovie().getTimes());
        filmDetailTvDirector.setText("导演： "+entity.getMovie().getDirector());
        filmDetailTvPlot.setText("剧情： "+entity.getMovie().getContent());
        // Unlike the other rows, actors are shown without a label prefix.
        filmDetailTvStarring.setText(entity.getMovie().getActors());
    }
}
