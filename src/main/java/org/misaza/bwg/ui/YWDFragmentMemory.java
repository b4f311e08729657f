/*
 * The memory tab of TestMainActivity. It builds a scroll view with an upload button, an
 * empty-state text and a photo wall, registers the scroll view with the activity, and requests the
 * list. On success, JSONContents fills the shared list in SetContent, and handler then reads that
 * list and lays the photos out two per row. Upload picks a gallery image, resolves its file path
 * and hands it to AddMemoryDescActivity. When the application's exit flag is set, onResume clears
 * it and reloads.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import briviza.http.YWDAPI;
import cn.belnotro.wenhua.shenghuo.MemorysDetailActivity;

import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.com.photowallfalls.PhotoWallScrollView;

/**
 * 目的地的“记忆”页（TestMainActivity 的页签）：GET /memory/list 列出游客照片墙，点照片看大图，
 * “上传记忆”从相册选一张交给 AddMemoryDescActivity，上传成功回来后重新加载。
 */
public class YWDFragmentMemory extends Fragment implements YWDAPI.RequestCallback {
    private static final int REQ_PICK = 1;
    /**
     * The host activity; it supplies the destination id and name and receives the scroll view.
     */
    private TestMainActivity parent;
    /**
     * The shared application object, whose exit flag triggers a reload in onResume.
     */
    private YWDApplication app;
    private LinearLayout wall;
    private TextView tv_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by TestMainActivity.
        parent = (TestMainActivity) getActivity();
        app = (YWDApplication) getActivity().getApplicationContext();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        PhotoWallScrollView scroll = new PhotoWallScrollView(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        Button btn_add = new Button(getActivity());
        btn_add.setText("上传记忆");
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
            }
        });
        content.addView(btn_add);
        tv_empty = new TextView(getActivity());
        tv_empty.setText("还没有人在这里留下记忆");
        tv_empty.setGravity(Gravity.CENTER);
        tv_empty.setPadding(pad, pad * 4, pad, pad * 4);
        content.addView(tv_empty);
        wall = new LinearLayout(getActivity());
        wall.setOrientation(LinearLayout.VERTICAL);
        content.addView(wall);
        scroll.addView(content);
        parent.setMemory_scroll_view(scroll);
        load();
        return scroll;
    }

    private void load() {
        // Fetches up to 100 memories for the current destination in one request.
        YWDAPI.Get("/memory/list").setTag("memorys").setBelong("bwg").addParam("destid", parent.getDest_id())
                .addParam("start", 0).addParam("count", 100).setCallback(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before loading means each time the flag is set causes exactly one
        // reload.
        if (app.isExit()) {
            app.setExit(false);
            load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and missing results.
        if (requestCode != REQ_PICK || resultCode != Activity.RESULT_OK || data == null) return;
        // Queries the provider for the image's file-path column; the path, not the Uri, is passed
        // on.
        Cursor c = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null && c.moveToFirst()) {
            Intent intent = new Intent(getActivity(), AddMemoryDescActivity.class);
            intent.putExtra("imgFiles", c.getString(0));
            startActivity(intent);
        }
        // Closed whether or not a row was found.
        if (c != null) c.close();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are dropped, since getActivity()
            // is null then.
            if (getActivity() == null) return;
            // what 0 means the parse stored a fresh list. Any other value shows an empty wall, so
            // a failed load also clears earlier photos.
            ArrayList<HashMap<String, Object>> list = msg.what == 0 ? SetContent.getList_more_memorys()
                    : new ArrayList<HashMap<String, Object>>();
            tv_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            wall.removeAllViews();
            // Each tile's height is half the screen width, so two weight-1 tiles per row come out
            // roughly square, for example 540 px tall on a 1080 px wide screen.
            int size = getResources().getDisplayMetrics().widthPixels / 2;
            LinearLayout row = null;
            for (int i = 0; i < list.size(); i++) {
                // Even indexes start a new row, so 5 photos give rows of 2, 2 and 1; a lone last
                // tile fills its whole row, because its weight is the only one in that row.
                if (i % 2 == 0) {
                    row = new LinearLayout(getActivity());
                    wall.addView(row);
                }
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(4, 4, 4, 4);
                YWDImage.Create(getActivity(), list.get(i).get("pic").toString(), 300, 300, 1, 50, true).into(iv);
                // Copied into a final local so the click listener can pass this photo's position
                // to the detail screen.
                final int index = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MemorysDetailActivity.class);
                        intent.putExtra(MemorysDetailActivity.EXTRA_IMAGE_TYPE, 1);
                        intent.putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, index);
                        startActivity(intent);
                    }
                });
                row.addView(iv, new LinearLayout.LayoutParams(0, size, 1));
            }
        }
    };

    /**
     * Parsing happens here with the destination name; the handler is told only whether it
     * succeeded.
     */
    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // getMemoryList 只在有记录时替换 SetContent 里的列表
        handler.sendEmptyMessage(JSONContents.getMemoryList(json.toString(), parent.getDest_name()) ? 0 : 1);
    }

    @Override
    public void onFailure(String error, int responseCode, YWDAPI.Request request) {
        // A failure is handled like an empty result, which clears the wall and shows the empty
        // text.
        handler.sendEmptyMessage(1);
    }
}
