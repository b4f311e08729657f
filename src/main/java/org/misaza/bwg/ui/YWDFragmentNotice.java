/*
 * Shows the notices for the parent activity's destination, loaded from "/notice/list" and filtered
 * by a drop-down popup with three choices (all, unread, available). Network callbacks do not touch
 * the views directly: they post a code to a Handler, which switches between the loading spinner,
 * the retry panel, the empty panel and the list. Tapping a notice requests "/notice/get" and opens
 * WebViewActivity with its title and content. The parent activity's unread count is shown in the
 * popup, and the activity is told when an unread notice is opened. onResume reloads the list only
 * when the application object has a flag set, then clears it.
 */
package org.misaza.bwg.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.ListNoticeAdapter;
import org.misaza.bwg.com.belnotro.bean.Notices;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * 通知
 */
public class YWDFragmentNotice extends Fragment implements YWDAPI.RequestCallback {
    /**
     * Destination id copied from the parent activity in onActivityCreated and sent as "destid" on
     * every list request.
     */
    private String dest_id = "";
    /**
     * Null before the popup first opens and again after a touch or a filter choice dismisses it,
     * so the check button builds a fresh one next time.
     */
    private PopupWindow popupwindow;
    private ProgressBar main_loading;
    private ListView lv_notice;
    private LinearLayout rel_faile;
    private RelativeLayout rel_end;
    private ImageView jiantou;
    private YWDApplication app;
    private PhoneInfo phoneInfo;
    private ListNoticeAdapter noticeAdapter;
    private TestMainActivity parentActivity;
    private LinearLayout btn_notice_check;
    private TextView tv_notice_check;
    /**
     * Replaced, not appended to, each time a list response arrives; the Handler reads it when
     * building the adapter.
     */
    private List<Notices> list_notice = new ArrayList<Notices>();
    private Notices getNotice = null;
    /**
     * Which popup entry is highlighted. It is kept apart from tag because the "all" choice sends
     * an empty filter.
     */
    private String flag = "all";
    /**
     * Filter value sent as "filter" on list requests: "" for all, otherwise "unread" or
     * "available". Retry and onResume reuse it, so they keep the current filter.
     */
    private String tag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (YWDApplication) getActivity().getApplicationContext();
        parentActivity = (TestMainActivity) getActivity();
        dest_id = parentActivity.getDest_id();
        phoneInfo = new PhoneInfo(getActivity());
        lv_notice = (ListView) getView().findViewById(R.id.lv_notice);
        if (Build.MODEL.equals("m1")) {
            lv_notice.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        main_loading = (ProgressBar) getView().findViewById(R.id.main_loading);
        rel_faile = (LinearLayout) getView().findViewById(R.id.rel_faile);
        // The retry panel repeats the list request with the current filter. The spinner shown here
        // is hidden once the list result or a failure arrives.
        rel_faile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                main_loading.setVisibility(View.VISIBLE);
                YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).addParam("filter", tag).setCallback(YWDFragmentNotice.this).execute();
            }
        });
        rel_end = (RelativeLayout) getView().findViewById(R.id.rel_end);
        // The parent activity gets a reference to this list view.
        parentActivity.setLv_notice(lv_notice);
        // The back, arrow and check views are looked up in the activity's layout, not the
        // fragment's, so they must exist in the hosting activity.
        ImageButton btn_notice_back = (ImageButton) getActivity().findViewById(R.id.btn_notice_back);
        btn_notice_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        jiantou = (ImageView) getActivity().findViewById(R.id.notice_jiantou);
        tv_notice_check = (TextView) getActivity().findViewById(R.id.tv_notice_check);
        btn_notice_check = (LinearLayout) getActivity().findViewById(R.id.btn_notice_check);
        // Toggles the filter popup, and the arrow icon follows its state: down when closed, up
        // when open.
        btn_notice_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    jiantou.setImageResource(R.drawable.icon_around_down);
                } else {
                    // A new popup is built on every open, so its highlight and unread badge
                    // reflect the current flag and count.
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 0);
                    jiantou.setImageResource(R.drawable.icon_around_up);
                }
            }
        });
        // First load on creation, with the initial empty tag, so all notices are requested.
        YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).addParam("filter", tag).setCallback(YWDFragmentNotice.this).execute();
    }

    /**
     * Builds the filter popup at full screen size and wires its three entries. Each entry shares
     * one sequence: dismiss, reset the arrow, store flag and tag, relabel the check button, show
     * the request dialog, then request the filtered list.
     */
    public void initmPopupWindowView() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_notice_item, null, false);
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = ScreenUtils.getScreenHeight(getActivity());
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.AnimationFade1);
        // A touch that reaches the popup's root view dismisses it and drops the reference.
        // Returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.drawable.icon_around_down);
                return false;
            }
        });

        TextView btn_notice_all = (TextView) customView.findViewById(R.id.btn_notice_all);
        ImageView img_notice_all = (ImageView) customView.findViewById(R.id.img_notice_all);
        LinearLayout btn_notice_unread = (LinearLayout) customView.findViewById(R.id.btn_notice_unread);
        TextView tv_notice_unread = (TextView) customView.findViewById(R.id.tv_notice_unread);
        ImageView img_notice_unread = (ImageView) customView.findViewById(R.id.img_notice_unread);
        TextView btn_notice_available = (TextView) customView.findViewById(R.id.btn_notice_available);
        ImageView img_notice_available = (ImageView) customView.findViewById(R.id.img_notice_available);
        TextView tv_unread_count = (TextView) customView.findViewById(R.id.tv_unread_count);
        LinearLayout lin_unread = (LinearLayout) customView.findViewById(R.id.lin_unread);
        // The unread badge is only made visible for a positive count; otherwise it keeps its
        // layout default.
        if (parentActivity.getUnread_count() > 0) {
            lin_unread.setVisibility(View.VISIBLE);
            tv_unread_count.setText("" + parentActivity.getUnread_count());
        }
        // Exactly one entry gets the check image and the 0xff2cbceb text colour; the other two are
        // hidden and greyed. For example, flag "unread" shows only img_notice_unread. Any value
        // other than the first two highlights "available".
        if (flag == "all") {
            img_notice_all.setVisibility(View.VISIBLE);
            btn_notice_all.setTextColor(0xff2cbceb);
            img_notice_unread.setVisibility(View.GONE);
            tv_notice_unread.setTextColor(0xff787878);
            img_notice_available.setVisibility(View.GONE);
            btn_notice_available.setTextColor(0xff787878);
        } else if (flag == "unread") {
            img_notice_all.setVisibility(View.GONE);
            btn_notice_all.setTextColor(0xff787878);
            img_notice_unread.setVisibility(View.VISIBLE);
            tv_notice_unread.setTextColor(0xff2cbceb);
            img_notice_available.setVisibility(View.GONE);
            btn_notice_available.setTextColor(0xff787878);
        } else {
            img_notice_all.setVisibility(View.GONE);
            btn_notice_all.setTextColor(0xff787878);
            img_notice_unread.setVisibility(View.GONE);
            tv_notice_unread.setTextColor(0xff787878);
            img_notice_available.setVisibility(View.VISIBLE);
            btn_notice_available.setTextColor(0xff2cbceb);
        }
        btn_notice_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.drawable.icon_around_down);
                flag = "all";
                tag = "";

                tv_notice_check.setText("全部");
                // The modal request dialog shown here is hidden in OnSuccess or onFailure.
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("filter", tag).addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(YWDFragmentNotice.this).execute();
            }
        });
        btn_notice_unread.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.drawable.icon_around_down);

                flag = "unread";
                tag = "unread";
                tv_notice_check.setText("未读");
                DialogFactory.showRequestDialog(getActivity());
                // Sends the literal "unread", which matches the tag just stored.
                YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("filter", "unread").addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(YWDFragmentNotice.this).execute();
            }
        });
        btn_notice_available.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                jiantou.setImageResource(R.drawable.icon_around_down);
                flag = "available";
                tag = "available";
                tv_notice_check.setText("未过期");
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("filter", "available").addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(YWDFragmentNotice.this).execute();
            }
        });
    }

    /**
     * Builds a new adapter over the given list on each call. The click listener captures the same
     * list, so a position indexes the notices currently displayed.
     */
    private void initView(final List<Notices> data) {
        noticeAdapter = new ListNoticeAdapter(getActivity(), data);
        lv_notice.setAdapter(noticeAdapter);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogFactory.showRequestDialog(getActivity());
                // The detail response is handled by the "get_notice" branch of OnSuccess.
                YWDAPI.Get("/notice/get").setTag("get_notice").setBelong("bwg").addParam("noticeid", data.get(position).getNoticeid()).setCallback(YWDFragmentNotice.this).execute();


            }
        });
    }

    /**
     * Message codes: 0 means the request failed (show retry), 1 means a non-empty list (show and
     * rebind it), 2 refreshes the existing adapter, and 3 means an empty result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    main_loading.setVisibility(View.GONE);
                    rel_faile.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rel_faile.setVisibility(View.GONE);
                    main_loading.setVisibility(View.GONE);
                    rel_end.setVisibility(View.GONE);
                    lv_notice.setVisibility(View.VISIBLE);
                    // Uses list_notice as assigned in OnSuccess just before this message was sent.
                    initView(list_notice);
                    break;
                case 2:
                    // Relies on noticeAdapter already existing, which only happens after a code 1
                    // message has run initView.
                    noticeAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    main_loading.setVisibility(View.GONE);
                    rel_faile.setVisibility(View.GONE);
                    // Empty result: the list is hidden and the end panel is shown in its place.
                    rel_end.setVisibility(View.VISIBLE);
                    lv_notice.setVisibility(View.GONE);
                    break;
            }
        }

        ;
    };

    @Override
    public void onFailure(String error_message, int error_code, YWDAPI.Request request) {
        // Any failed request, whether list or detail, ends with the retry panel visible and the
        // spinner hidden.
        handler.sendMessage(handler.obtainMessage(0));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {

        // Branches on the tag set when the request was built. Any tag not listed just falls
        // through to hiding the dialog.
        if (request.getTag() == "list_notice") {
            // The JSON result is parsed by DensityUtils.set_notice. For example, filtering by
            // "unread" when nothing is unread gives an empty list, so code 3 hides the list and
            // shows rel_end.
            list_notice = DensityUtils.set_notice(result.toString());
            if (list_notice.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(3));
            }
        } else if (request.getTag() == "Resume_list_notice") {
            list_notice = DensityUtils.set_notice(result.toString());
            if (list_notice.size() > 0) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(3));
            }
        } else if (request.getTag() == "get_notice") {

            // If parsing the detail gives null, nothing opens, but the dialog is still hidden
            // below.
            getNotice = DensityUtils.set_notice_detail(result.toString());
            if (getNotice != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getNotice.getTitle());
                bundle.putString("content", getNotice.getContent());
                // The notice id is passed as a string under the key "notic_id".
                bundle.putString("notic_id", getNotice.getNoticeid() + "");
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // A read_on of 0 means the notice was unread until now, so the parent activity
                // updates its notice text.
                if (getNotice.getRead_on() == 0) {
                    parentActivity.setNoticeText();
                }
            }

        }
        // Runs for every tag, including the first load and onResume reloads, which show no dialog.
        DialogFactory.hideRequestDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the application flag is set, then clears it so later resumes skip the
        // request. The current tag keeps the chosen filter.
        if (app.isNoticeBack()) {
            YWDAPI.Get("/notice/list").setTag("list_notice").setBelong("bwg").addParam("destid", dest_id).addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).addParam("filter", tag).setCallback(YWDFragmentNotice.this).execute();
            app.setIsNoticeBack(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
