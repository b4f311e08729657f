/*
 * Shows the logged-in user's profile from the info bean held by the application object and lets
 * the user edit it and send the changes to the user edit endpoint. A tap on tv_change turns on
 * edit mode by enabling the fields and setting edited. While edited is set, a tap on the avatar
 * opens the gallery, and onActivityResult records the picked file in picturePath. A tap on
 * tv_change_ok sends the text fields, plus the avatar file when a path was picked. OnSuccess
 * replaces the application's info with the returned one and shows a toast through the handler;
 * success and failure both hide the request dialog opened on submit.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.photowallfalls.CircularImage;
import org.misaza.whgl.com.belnotro.bean.InfoBean;
import org.misaza.whgl.com.belnotro.bean.NoticeBean;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class MyDetailActivity extends Activity implements YWDAPI.RequestCallback {

    private ImageButton btn_back;
    private YWDApplication app;
    private CircularImage im_avatar;
    private TextView tv_change,tv_change_ok;
    private EditText tv_username,tv_position,tv_sex,tv_phone,tv_mobile_phone,tv_email,tv_qq,tv_;
    private Button btn_logout;
    private ImageView img_cover_big;
    private NoticeBean listeventbean;
    private Bundle getBundle;
    /**
     * Empty until a gallery pick resolves to a file path, and a non-empty value selects the upload
     * branch that attaches the avatar file; it is not cleared after a save, so later saves send
     * the same file again.
     */
    String picturePath = "";
    /**
     * True between a tap on tv_change and a tap on tv_change_ok; it decides whether an avatar tap
     * opens the gallery or the full-size preview.
     */
    private boolean edited=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in the avatar click handler; a
        // cancelled pick or missing data leaves the avatar and picturePath as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            try {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                // A null cursor or a missing data column throws inside this try, and the catch
                // below then skips the preview.
                Cursor cursor = managedQuery(selectedImage, filePathColumn,
                        null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                // A picture without a file path in the data column can't be uploaded, so
                // picturePath keeps its earlier value.
                if (cursor.getString(columnIndex) != null) {
                    picturePath = cursor.getString(columnIndex);
                }
                BitmapFactory.Options opts=new BitmapFactory.Options();
                // Only the on-screen preview is downsampled to save memory; the upload still reads
                // the full file at picturePath.
                opts.inSampleSize = 3;
                Bitmap bp = BitmapFactory.decodeFile(picturePath,opts);
                // decodeFile returns null for an empty path or a file that is not a readable
                // image, so the current avatar stays in place.
                if(bp!=null){
                    im_avatar.setImageBitmap(bp);
                }

            }catch (Exception e){
                e.printStackTrace();
            }



        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_detail);
        app = (YWDApplication) getApplicationContext();
        btn_back= (ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBundle = this.getIntent().getExtras();
        img_cover_big= (ImageView)findViewById(R.id.img_cover_big);
        // Closing the preview also resets the overlay to the placeholder before the next preview
        // loads into it.
        img_cover_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_cover_big.setVisibility(View.GONE);
                img_cover_big.setImageResource(R.mipmap.no_pic);
            }
        });
        im_avatar= (CircularImage) findViewById(R.id.im_avatar);
        im_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap picks a new avatar from the gallery; otherwise it shows the
                // current avatar URL at up to 1200 by 1200 in the full-screen overlay.
                if(edited){
                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1);
                }else{
                    img_cover_big.setVisibility(View.VISIBLE);
                    YWDImage.Create(MyDetailActivity.this, app.getInfo().getAvatar(), 1200, 1200, 1, 80, true).into(img_cover_big);
                }

            }
        });
        tv_position= (EditText) findViewById(R.id.tv_position);
        tv_sex= (EditText) findViewById(R.id.tv_sex);
        tv_phone= (EditText) findViewById(R.id.tv_phone);
        tv_mobile_phone= (EditText) findViewById(R.id.tv_mobile_phone);
        tv_email= (EditText) findViewById(R.id.tv_email);
        tv_change= (TextView)findViewById(R.id.tv_change);
        tv_change_ok= (TextView)findViewById(R.id.tv_change_ok);
        tv_qq= (EditText) findViewById(R.id.tv_qq);
        tv_= (EditText) findViewById(R.id.tv_);
        tv_username= (EditText) findViewById(R.id.tv_username);
        btn_logout= (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the logout request on the application object, then closes this screen.
                app.setWhgl_logout(true);
                MyDetailActivity.this.finish();
            }
        });
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode: every field becomes editable, and the logout and change
                // controls give way to the confirm control.
                edited=true;
                tv_username.setEnabled(true);
                tv_position.setEnabled(true);
                tv_sex.setEnabled(true);
                tv_phone.setEnabled(true);
                tv_mobile_phone.setEnabled(true);
                tv_email.setEnabled(true);
                tv_qq.setEnabled(true);
                tv_.setEnabled(true);
                tv_change.setVisibility(View.GONE);
                btn_logout.setVisibility(View.GONE);
                tv_change_ok.setVisibility(View.VISIBLE);
            }
        });
        tv_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode before the request is sent, so the fields lock again whatever
                // the result; the dialog shown here is closed by onFailure, by OnSuccess, or by
                // the IOException branch below.
                edited=false;
                tv_change.setVisibility(View.VISIBLE);
                btn_logout.setVisibility(View.VISIBLE);
                tv_change_ok.setVisibility(View.GONE);
                tv_position.setEnabled(false);
                tv_username.setEnabled(false);
                tv_sex.setEnabled(false);
                tv_phone.setEnabled(false);
                tv_mobile_phone.setEnabled(false);
                tv_email.setEnabled(false);
                tv_qq.setEnabled(false);
                tv_.setEnabled(false);
                DialogFactory.showRequestDialog(MyDetailActivity.this);
                String sex = "";
                // same code mapping as used when the profile is displayed
                if (tv_sex.getText().toString().equals("男")) {
                    sex = "1";
                } else if (tv_sex.getText().toString().equals("女")) {
                    sex = "2";
                } else {
                    sex = "0";
                }
                // With no picked file, only the text fields are sent, as a multipart upload to the
                // same endpoint.
                if(picturePath.equals("")) {
                    YWDAPI.Upload("/api/whhm/hm/user/edit").setTag("edit")
                            .addParam("name", tv_username.getText().toString())
                            .addParam("position", tv_position.getText().toString())
                            .addParam("sex", sex)
                            .addParam("phone_mobile", tv_mobile_phone.getText().toString())
                            .addParam("email", tv_email.getText().toString())
                            .addParam("qq", tv_qq.getText().toString())
                            .setCallback(MyDetailActivity.this).execute();
                }else {
                    File file = new File(picturePath);
                    Log.i("ssssssss", "" + picturePath);
                    // If addFile throws, execute is never reached and no callback will run, so the
                    // catch hides the dialog itself.
                    try {
                        YWDAPI.Upload("/api/whhm/hm/user/edit").setTag("edit")
                                .addParam("name", tv_username.getText().toString())
                                .addParam("position", tv_position.getText().toString())
                                .addParam("sex", sex)
                                .addParam("phone_mobile", tv_mobile_phone.getText().toString())
                                .addParam("email", tv_email.getText().toString())
                                .addParam("qq", tv_qq.getText().toString())
                                .addFile("avatar", file).setCallback(MyDetailActivity.this).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogFactory.hideRequestDialog();
                    }
                }

            }
        });
        // Fills the screen from app.getInfo(), so the application must already hold an info bean
        // when this activity starts; the avatar loads as a 300 by 300 thumbnail.
        YWDImage.Create(MyDetailActivity.this, app.getInfo().getAvatar(), 300, 300, 1, 80, false).into(im_avatar);
        tv_position.setText(app.getInfo().getPosition());
        // Sex code "1" and "2" map to the two labels that the submit handler maps back; any other
        // code shows the third label, which the submit handler sends as "0".
        if(app.getInfo().getSex().equals("1")){
            tv_sex.setText("男");
        }else if(app.getInfo().getSex().equals("2")){
            tv_sex.setText("女");
        }else{
            tv_sex.setText("未知");
        }
        tv_mobile_phone.setText(app.getInfo().getPhone_mobile());
        tv_email.setText(app.getInfo().getEmail());
        tv_qq.setText(app.getInfo().getQq());
        tv_username.setText(app.getInfo().getName());
    }

    /**
     * Runs on the main thread; message 1 is posted by OnSuccess once the response has been stored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onFailure(String message, int errorCode, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // The toast appears only when login parsed and stored the response; the dialog is hidden
        // in both cases.
        if(login(result.toString())){
            handler.sendMessage(handler.obtainMessage(1));
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Reads the "info" field as a string, parses that as a JSON object and builds an InfoBean from
     * its name, position, avatar, sex, phone_mobile, email and qq keys. Any missing key or
     * unparsable text throws JSONException, which returns false and leaves the stored info
     * unchanged. For example, {"info":{"name":"A","position":"B",...}} with all seven keys
     * replaces app's info and returns true.
     */
    private boolean login(String result) {
        boolean status = false;
        String _info = "";
        ArrayList<HashMap<String, String>> returnResult = new ArrayList<HashMap<String,String>>();
        try {
            JSONObject mResult = new JSONObject(result.toString());
            _info = mResult.getString("info");
            JSONObject json_info = new JSONObject(_info);
                // Argument order follows the InfoBean constructor: name, position, avatar, sex,
                // phone_mobile, email, qq.
                InfoBean this_info=new InfoBean(json_info.getString("name"),json_info.getString("position"),json_info.getString("avatar")
                        ,json_info.getString("sex"),json_info.getString("phone_mobile"),json_info.getString("email"),json_info.getString("qq"));
            app.setInfo(this_info);
            status=true;
        } catch (JSONException e) {
            status = false;

        }
        return status;
    }

}
