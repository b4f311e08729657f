/*
 * Shows the memory photo wall. Once the host activity exists, it wires two activity-level buttons
 * to other screens, shows the empty placeholder, and requests the stuffs list. The network
 * callback passes the outcome to a Handler, which either hides the placeholder and refreshes the
 * PhotoWallScrollView or shows the placeholder. onResume repeats the same request only when the
 * application's exit flag is set, and then clears that flag.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;

import org.misaza.whgl.com.photowallfalls.PhotoWallScrollView;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class YWDFragmentMemory extends Fragment implements YWDAPI.RequestCallback {
    private ImageButton btn_manager;
    private ImageButton btn_add;
    private LinearLayout lin_no_pic;
    private PhotoWallScrollView view;
    private YWDApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_memory_whgl, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app must be assigned here because onResume reads it, and onActivityCreated runs before
        // the first onResume.
        app = (YWDApplication) getActivity().getApplicationContext();
        view = (PhotoWallScrollView) getView().findViewById(R.id.my_scroll_view);
        // Both buttons are looked up in the activity's layout through getActivity(), not in this
        // fragment's view, so the host activity's layout must contain them.
        btn_manager = (ImageButton) getActivity().findViewById(R.id.btn_manager);
        btn_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TypeEditActivity.class);
                startActivity(intent);
            }
        });
        lin_no_pic = (LinearLayout) getView().findViewById(R.id.lin_no_pic);
        btn_add = (ImageButton) getActivity().findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CameraAty.class);
                startActivity(intent);
            }
        });


        // The placeholder starts visible and stays that way until a response has been handled.
        lin_no_pic.setVisibility(View.VISIBLE);
        lin_no_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Asks for up to 1000 items from offset 0 with an empty tagid; the answer comes back
        // through OnSuccess because this fragment is the callback.
        YWDAPI.Get("/api/whhm/hm/stuffs").setTag("list_stuffs").addParam("tagid", "").addParam("start", 0).addParam("count", 1000).setCallback(this).execute();
    }

    /**
     * Uses the no-argument constructor, so messages are handled on the looper of the thread that
     * creates the fragment. what 0 means the list parsed with content, what 1 means it did not,
     * and any other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lin_no_pic.setVisibility(View.GONE);
                    view.refresh();
                    break;
                case 1:
                    lin_no_pic.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        if (request.getTag() == "list_stuffs") {
            // The boolean from getMemoryList picks message 0 or 1; the view changes are left to
            // the handler rather than done here.
            if (JSONContents.getMemoryList(jsonObject.toString())) {
                handler.sendMessage(handler.obtainMessage(0));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    @Override
    public void onFailure(String message, int statusCode, YWDAPI.Request request) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared even when no request is sent, so a later resume refetches only if
        // something sets it again.
        if (app.isExit()) {
            YWDAPI.Get("/api/whhm/hm/stuffs").setTag("list_stuffs").addParam("tagid", "").addParam("start", 0).addParam("count", 1000).setCallback(this).execute();
        }
        app.setExit(false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
