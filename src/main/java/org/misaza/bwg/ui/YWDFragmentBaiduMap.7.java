package org.misaza.bwg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;

public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener, YWDAPI.RequestCallback {

    // -----------------system---------------
    private int count=0;
    private boolean isMyThreadRun = true;
    private UIHandler UIhandler;
    // -----------ui------------------
    private BaiduMap mBaiduMap;

    private TopicDetail topicDetail;

    private ArrayList<HashMap<String,Object>> dest_categorys_scenic = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> list_all_dest = new ArrayList<HashMap<String,Object>>();

    /**
     * Returns null when the file is missing.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    class LiOverlayManager extends OverlayManager {

        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

        public LiOverlayManager(BaiduMap baiduMap) {

            super(baiduMap);
        }

        @Override

        public List<OverlayOptions> getOverlayOptions() {
            return optionsList;
        }

        /**
         * The list is kept by reference, not copied, so getOverlayOptions returns the caller's
         * list.
         */
        public void setData(List<OverlayOptions> optionsList) {

            this.optionsList = optionsList;
        }

        @Override

        public boolean onMarkerClick(Marker marker) {

            // Returning true marks marker taps as handled, while polyline taps are left unhandled.
            return true;
        }

        @Override

        public boolean onPolylineClick(Polyline polyline) {

            return false;
        }
    }


    @Override
    public void onFailure(String URL, int errno, YWDAPI.Request request) {
        // Message 1 signals a failed request before the dialog is hidden.
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {

        // Each tag has its own success message (3 or 5), or opens the detail screen. A failed
        // parse posts message 2. The dialog is hidden for any tag.
        if (request.getTag() == "topic_list") {
            if (get_topic(jsonObject.toString())) {
                handler.sendMessage(handler.obtainMessage(3));
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        } else if (request.getTag() == "topic_get") {
            if (gettopic(jsonObject.toString())) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("topicDetail", topicDetail);
                Intent intent = new Intent(getActivity(), TeSeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }else if (request.getTag()=="childs"){
            if (getChilds(jsonObject.toString())){
                Log.i("sssss","进来"+request.getTag());
                handler.sendMessage(handler.obtainMessage(5));
            }else{
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
        DialogFactory.hideRequestDialog();
    }

    private class UIThread extends Thread {

        @Override
        public void run() {
            try {
                getConfig();
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("color", "黄色");
            msg.setData(data);
            // UIHandler only hides the request dialog, so this message closes it once getConfig
            // has returned.
            UIhandler.sendMessage(msg);
        }

    }

    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            DialogFactory.hideRequestDialog();
        }

    }



    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (isMyThreadRun) {
                try {
                    // Cleared before the first pass, so each start of this runnable draws the map
                    // only once.
                    isMyThreadRun = false;
                    Thread.sleep(1);
                    // With count at 0, the scenic category list is drawn with "51". Otherwise the
                    // full destination list is drawn with "-1".
                    if(count==0){
                        Message msg = new Message();
                        msg.what=1;
                        // Message 1 is posted before drawing, while message 2 below is posted only
                        // after the overlays are added.
                        handler1.sendMessage(msg);
                        // The map is cleared before redrawing so the old markers do not stack, and
                        // the road overlay is drawn beneath the destinations.
                        mBaiduMap.clear();
                        initOverlayRoad();
                        initOverlay(dest_categorys_scenic,"51");
                    }else{
                        mBaiduMap.clear();
                        initOverlayRoad();
                        initOverlay(list_all_dest,"-1");
                        Message msg = new Message();
                        msg.what=2;
                        handler1.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                }

            }
        }
    }

}
