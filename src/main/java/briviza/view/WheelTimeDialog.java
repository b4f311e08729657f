/*
 * Shows a bottom-anchored sheet of three linked wheels for picking a day, a start hour and a
 * length of 1 to 4 hours, and reports the choice through the iCallBack interface. onCreate
 * inflates the layout and runs initView before initEvent, so the views exist when items and
 * listeners are attached, then stretches the window to full width. The wheel listeners keep date,
 * timePoint, start and duration up to date. getTimePoint rebuilds the hour list and its parallel
 * insList whenever the day changes. Each of the three buttons ends by closing the sheet and
 * calling doDismiss.
 */
package briviza.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.utils.TimeUtil;
import briviza.view.wheelview.LoopView;
import briviza.view.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelTimeDialog extends Dialog {
    /**
     * Indices last picked on the day, hour and duration wheels; only their listeners write them.
     */
    int position1;
    int position2;
    int position3;
    /**
     * date, timePoint, start and duration hold the live selection that the confirm button sends;
     * start is the integer hour matching the timePoint label.
     */
    String date;
    String timePoint;
    int duration;
    int start;
    private TextView limit, cancel, comfrim;
    private LoopView wheel1, wheel2, wheel3;
    List<String> list = new ArrayList<>();
    List<String> timePointList = new ArrayList<>();
    /**
     * Hour values parallel to timePointList: index i of both lists describes the same entry, and
     * getTimePoint replaces both together.
     */
    List<Integer> insList;
    String total_result;
    /**
     * dismiss and every button handler call this, so it has to be set before the sheet closes or
     * any button is tapped.
     */
    public iCallBack iCallBack;

    public void setiCallBack(WheelTimeDialog.iCallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public WheelTimeDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_wheel_dialog);
        initView();
        initEvent();
        // Window settings come after setContentView; zero decor padding plus MATCH_PARENT width
        // lets the sheet span the bottom edge of the screen.
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        iCallBack.doDismiss();
        super.dismiss();
    }

    private void initEvent() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass dismiss directly and skips the override, so on this path
                // doDismiss runs once, from the next line.
                WheelTimeDialog.super.dismiss();
                iCallBack.doDismiss();
            }
        });
        limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed label with an empty time string and zero hour and duration instead
                // of a concrete selection.
                iCallBack.setData("指定时间", "", 0, 0);
                dismiss();
                iCallBack.doDismiss();
            }
        });
        comfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selection with dashes, so timePoint "15:00" with duration 2 gives a
                // string ending in "-15:00-2"; the second argument joins date and hour with a
                // space.
                total_result = date + "-" + timePoint + "-" + duration;
                if (total_result != null) {
                    //为空则不回调
                    iCallBack.setData(total_result, date + " " + timePoint, start, duration);
                }
                dismiss();
                iCallBack.doDismiss();
            }
        });

        // At hour 23 no later hour is left today, and getTimePoint(true, 23) would return an empty
        // list that breaks the get(0) calls below. So this branch takes days from getAfterDay and
        // shows the full 8:00–23:00 hour range.
        if (TimeUtil.getHour() == 23) {
            //第一列wheel
            list = TimeUtil.getAfterDay();
            date = TimeUtil.getChooseDate1(0);
            //第二列wheel
            timePointList = getTimePoint(false, TimeUtil.getHour());
            wheel2.setItems(timePointList);
        } else {
            //第一列wheel
            list = TimeUtil.getCurrent();
            date = TimeUtil.getChooseDate(0);
            //第二列wheel
            timePointList = getTimePoint(true, TimeUtil.getHour());
            wheel2.setItems(timePointList);
        }
        // The day wheel starts at index 0, which matches the date chosen with index 0 above.
        wheel1.setItems(list);
        wheel1.setInitPosition(0);
        wheel1.setTextSize(14);
        wheel1.setNotLoop();
        wheel1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position1 = index;
                // In the hour-23 mode every day already has the full hour list, so only the date
                // changes here.
                if (TimeUtil.getHour() == 23) {
                    date = TimeUtil.getChooseDate1(index);
                } else {
                    date = TimeUtil.getChooseDate(index);
                    if (index != 0) {
                        // Later days offer every hour from 8:00. Today's list never starts below
                        // 8:00, so the current timePoint is always found and its position is
                        // restored unchanged.
                        timePointList = getTimePoint(false, 0);
                        wheel2.setItems(timePointList);
                        wheel2.setCurrentPosition(getListPosition(timePoint));
                        Log.e("TAG", "onItemSelected: position1111===" + getListPosition(timePoint));
                    } else {
                        // The first day only offers hours after now. A previously picked earlier
                        // hour is missing, so the wheel and the chosen hour fall back to the first entry.
                        timePointList = getTimePoint(true, TimeUtil.getHour());
                        wheel2.setItems(timePointList);
                        if (getListPosition(timePoint) == -1) {
                            wheel2.setCurrentPosition(0);
                            timePoint = timePointList.get(0);
                            start = insList.get(0);
                        } else {
                            Log.e("TAG", "onItemSelected: position===" + getListPosition(timePoint));
                            wheel2.setCurrentPosition(getListPosition(timePoint));
                        }
                    }
                }

            }
        });

        //初始化第二个wheel参数
        //此处存在一定的风险
        start = insList.get(0);
        // The first hour entry is the default until wheel2 reports a choice; timePoint and start
        // come from the same index, so they agree.
        timePoint = timePointList.get(0);
        wheel2.setInitPosition(0);
        wheel2.setTextSize(14);
        wheel2.setNotLoop();
        wheel2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads both parallel lists at the picked index, so timePointList and insList must
                // be the lists currently shown on wheel2.
                timePoint = timePointList.get(index);
                position2 = index;
                start = insList.get(index);
                Log.e("TAG", "onItemSelected: " + timePoint);
            }
        });

        // The duration labels add an hour suffix to each value, so index i of stringList and
        // durationList match; the default is 1 hour.
        List<Integer> durationList = initDuration();
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < durationList.size(); i++) {
            stringList.add(durationList.get(i) + "小时");
        }
        //初始化第三个wheel参数
        duration = durationList.get(0);
        duration = durationList.get(0);
        wheel3.setItems(stringList);
        wheel3.setInitPosition(0);
        wheel3.setTextSize(14);
        wheel3.setNotLoop();
        wheel3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                duration = durationList.get(index);
                position3 = index;
            }
        });

    }

    private void initView() {
        cancel = (TextView) findViewById(R.id.wheel_dialog_tv_cancel);
        limit = (TextView) findViewById(R.id.wheel_dialog_tv_no_limit);
        comfrim = (TextView) findViewById(R.id.wheel_dialog_tv_save);

        wheel1 = (LoopView) findViewById(R.id.dialog_wheel1);
        wheel2 = (LoopView) findViewById(R.id.dialog_wheel2);
        wheel3 = (LoopView) findViewById(R.id.dialog_wheel3);
    }

    private List<Integer> initDuration() {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        return list;
    }

    public interface iCallBack {
        void doDismiss();

        void setData(String str1, String str2, int str3, int str4);
    }

    /**
     * Builds hour labels and refills insList with the same hours. For today it lists the hours
     * after the given one and treats any hour below 7 as 7. At 14 it yields 15:00 to 23:00, at 3
     * it yields 8:00 to 23:00, and at 23 it yields nothing. Other days get 8:00 to 23:00.
     */
    private List<String> getTimePoint(boolean isToday, int cur_hour) {
        List<String> timePointList = new ArrayList<>();
        insList = new ArrayList<>();
        if (isToday) {
            if (cur_hour < 7)
                cur_hour = 7;
            for (int i = cur_hour + 1; i < 24; i++) {
                timePointList.add(i + ":00");
                insList.add(i);
            }
        } else {
            for (int i = 8; i < 24; i++) {
                timePointList.add(i + ":00");
                insList.add(i);
            }
        }
        return timePointList;
    }

    /**
     * Scans the field timePointList, not a list passed in, and returns the index of the equal
     * label, or -1 when the label is absent; labels are unique, so at most one matches.
     */
    private int getListPosition(String timePoint) {
        int position = -1;
        for (int i = 0; i < timePointList.size(); i++) {
            if (timePoint.equals(timePointList.get(i))) {
                position = i;
            }
        }
        return position;
    }

}
