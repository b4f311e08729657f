/*
 * Lets a user rate and review an item passed in through intent extras, attach up to three photos,
 * and upload the review as a multipart request to one of two endpoints. The extras supply the
 * image, title and id shown and sent, and "form" picks the endpoint: 1 posts an event review, 2
 * posts a venue review. Picked photo paths live in two parallel stores: str, a fixed slot array
 * that gets uploaded, and photo_image, the list the grid shows. The add and remove callbacks from
 * the photo-picking base activity must keep these two stores in step. Network results arrive
 * through RequestCallback and become handler messages, which show a toast, close screens and hide
 * the progress dialog.
 */
package briviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solbero.mypickphotolib.activity.BasePickPhotoActivity;
import cn.solbero.mypickphotolib.view.ActionSheetDialog;
import cn.solbero.mypickphotolib.view.AddPhotosGridView;
import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNewActivity extends BasePickPhotoActivity implements YWDAPI.RequestCallback {


    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.comment_new_iv)
    ImageView commentNewIv;
    @BindView(R.id.comment_new_tv_title)
    TextView commentNewTvTitle;
    @BindView(R.id.comment_new_rb)
    RatingBar commentNewRb;
    @BindView(R.id.comment_new_tv_stars)
    TextView commentNewTvStars;
    @BindView(R.id.comment_new_et_content)
    EditText commentNewEtContent;
    @BindView(R.id.comment_new_gv)
    AddPhotosGridView commentNewGv;
    @BindView(R.id.comment_new_btn)
    TextView commentNewBtn;
    private ActionSheetDialog dialog;
    /**
     * Maximum number of photos. It sizes both the str slot array and the grid limit, so an upload
     * sends at most pic1 to pic3.
     */
    private int photoSize = 3;

    /**
     * Photo paths by slot, uploaded as pic1..picN by index. Empty or null slots are skipped, and
     * removal keeps the filled slots packed at the front.
     */
    String str[];


    /**
     * Paths shown by the grid; a removal deletes the same index here as in str.
     */
    private List<String> photo_image = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_new);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("发表评价");
        // Reads id as an int only for logging. getExtras() must be non-null here, or this line and
        // the next two throw.
        Log.e("TAG", "initEvent: "+getIntent().getExtras().getInt("id"));
        Glide.with(this).load(getIntent().getExtras().getString("image")).apply(GlideUtils.options).into(commentNewIv);
        commentNewTvTitle.setText(getIntent().getExtras().getString("title"));


        commentNewRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only user changes (fromUser) update ratings, so a programmatic setRating does
                // not count as a score.
                if (b == true) {
                    ratings = v;
                    // Shows the bar's value with the 分 suffix, e.g. 3.5 stars shows as "3.5分".
                    commentNewTvStars.setText(ratingBar.getRating() + "分");
                }
            }
        });


        // The slot array is created before the grid listener is wired, because that listener
        // passes str to the picker sheet.
        str = new String[photoSize];
        commentNewGv.setImagesList(photo_image, photoSize);

        commentNewGv.setItemViewClick(new AddPhotosGridView.onItemViewListener() {

            @Override
            public void viewListener(int viewType, final int position) {
                // viewType 0 removes the photo at position; any other value opens the camera/album
                // sheet with the current slots.
                if (viewType == 0) {
                    removePic(position);
                } else {
                    showPopView(str);
                }

            }
        });
    }

    @OnClick({R.id.navigation_back, R.id.comment_new_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.comment_new_btn:
                // ratings stays 0 until the user moves the bar, so this blocks sending without a
                // score; empty review text is blocked next.
                if (ratings == 0) {
                    Toast.makeText(this, "请进行评分", Toast.LENGTH_SHORT).show();
                } else if (commentNewEtContent.getText().toString().equals("")) {
                    Toast.makeText(this, "请添加评论内容", Toast.LENGTH_SHORT).show();
                } else {

                    // The progress dialog shown here is hidden by the handler once the request
                    // reports back.
                    DialogFactory.showMainDialog(this);
                    if (getIntent().getExtras().getInt("form") == 1){
                        ApiForComment();
                    }else if (getIntent().getExtras().getInt("form") == 2){
                        ApiForVenueComment();
                    }


                }
                break;
        }
    }
    /**
     * Last user-chosen rating; 0 means not yet rated.
     */
    float ratings = 0;

    private void ApiForVenueComment() {
        YWDAPI.Request request;
        request = YWDAPI.Upload("/user/stadium_assessment");
        request.setBelong("whhm");
        request.setTag("comment_venue");
        // The venue endpoint takes the id extra as an int, sent under orderid.
        request.addParam("orderid",getIntent().getExtras().getInt("id"));
        // The float rating is truncated, so 3.5 stars is sent as score 3.
        request.addParam("score",(int)ratings);
        request.addParam("content",commentNewEtContent.getText().toString());

        // Slot i goes out as part pic(i+1), e.g. slots [a, b, null] send pic1=a and pic2=b. If
        // addFile fails for a file, the error is logged, that file is left out, and the request is
        // still sent.
        for (int i = 0; i < str.length; i++) {
            try {
                if (!TextUtils.isEmpty(str[i])) {
                    request.addFile("pic" + (i + 1), new File(str[i]));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The tag set above is what lets OnSuccess tell the two endpoints apart.
        request.setCallback(this);
        request.execute();
    }

    private void ApiForComment() {
        YWDAPI.Request request;
        request = YWDAPI.Upload("/user/event_assessment");
        request.setBelong("whhm");
        request.setTag("comment");
        // The event endpoint reads the same id extra as a string, sent under eventid.
        request.addParam("eventid", getIntent().getExtras().getString("id"));
        request.addParam("score",(int)ratings);
        request.addParam("content",commentNewEtContent.getText().toString());
        // Uses the same pic1..pic3 part naming and skip rules as the venue request.
        for (int i = 0; i < str.length; i++) {
            try {
                if (!TextUtils.isEmpty(str[i])) {
                    request.addFile("pic" + (i + 1), new File(str[i]));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        request.setCallback(this);
        request.execute();
    }

    /**
     * 自定义ActionSheet
     */
    protected void showPopView(final String[] strs) {

        // A new sheet is built on each tap. The camera item calls requestCameraAccess, and the
        // album item passes the slot array on to requestPictureAccess.
        dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照",
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        requestCameraAccess();
                    }
                }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                requestPictureAccess(strs);
            }
        });
        dialog.show();
    }


    /**
     * Replaces the whole slot array with the array handed back after a multi-photo pick, so its
     * length then sets how many slots are uploaded.
     */
    @Override
    protected void ZipStrsIsFinish(String[] strs) {
        str = strs;


    }

    /**
     * Puts one finished path into the first empty slot, e.g. [a, null, null] becomes [a, p, null].
     * When all photoSize slots are full, the path is dropped.
     */
    @Override
    protected void ZipStrIsFinish(String str1) {
        for (int i = 0; i < str.length; i++) {
            if (TextUtils.isEmpty(str[i])) {
                str[i] = str1;
                break;
            }
        }

    }

    @Override
    protected void afterRemovePicClick(int removePosition) {
        super.afterRemovePicClick(removePosition);
        // After the removed slot is cleared, later paths move down one place until a null is met.
        // For example, removing 0 from [a, b, c] gives [b, c, null], which matches photo_image
        // after its remove.
        str[removePosition] = null;
        // shift the remaining paths left to close the gap
        for (int i = 1; i < str.length - removePosition; i++) {
            if (str[removePosition + i] == null) {
                break;
            } else {
                str[removePosition + i - 1] = str[removePosition + i];
                str[removePosition + i] = null;
            }
        }
        // The index removed here must match the slot cleared above, so the grid and the upload
        // stay aligned.
        photo_image.remove(removePosition);
        int total = photo_image.size();
        commentNewGv.refreshImgsList(photo_image);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onPhotoFinish runs for every result, including a cancelled one, before the result code
        // is checked.
        onPhotoFinish();
        // RESULT_OK shows the photo through the base class into photo_image. A resultCode equal to
        // REQ_Photos instead carries the chosen paths in the pic_list extra.
        if(resultCode == RESULT_OK) {
            showPhotos(commentNewGv, photo_image);
        }else if (resultCode == REQ_Photos){
            Bundle bundle = data.getExtras();
            String[] extas = (String[]) bundle.get("pic_list");
            Log.e("TAG", "onActivityResult: =="+extas[0] );
            showPictrues(commentNewGv,extas,photo_image);
        }
    }
    /**
     * Runs UI work for request results on the thread that created the activity. Message 0 means
     * event success, 1 means failure or an error response, and 2 means venue success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(CommentNewActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
                case 2:
                    Toast.makeText(CommentNewActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    // Also closes the order detail screen if its static reference is set, then
                    // broadcasts order.list.refresh so receivers can reload the order list.
                    if (OrderDetailActivity.activity != null) {
                        OrderDetailActivity.activity.finish();
                    }


                    Intent in=new Intent();
                    in.setAction("order.list.refresh");
                    sendBroadcast(in);
                    finish();

                    DialogFactory.hideRequestDialog();
                    break;

            }
        }
    };
    @Override
    public void onFailure(String msg, int errorCode, YWDAPI.Request request) {
        // Every failure only hides the dialog; no message is shown to the user.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject rst, YWDAPI.Request request) {
        // Only the tags comment and comment_venue are handled; a response for any other tag sends
        // no message.
        if (request.getTag() == "comment") {
            Log.e("TAG", "Comment---OnSuccess: " + rst.toString());
            try {
                JSONObject jsonObject = new JSONObject(rst.toString());
                boolean status = jsonObject.getBoolean("error");

                // Success needs "error" to be false. A true value hides the dialog, and a
                // missing key throws JSONException, which is caught here and does the same.
                if (!status) {
                    handler.sendMessage(handler.obtainMessage(0));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(1));
            }
        }else if(request.getTag() == "comment_venue"){
            try {
                JSONObject jsonObject = new JSONObject(rst.toString());
                boolean status = jsonObject.getBoolean("error");

                if (!status) {
                    handler.sendMessage(handler.obtainMessage(2));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(1));
            }
        }

    }


}
