/*
 * Shows a bottom popup with three wheels (year, month, day) for picking a date, starting from a
 * "y-m-d" string. Each wheel change calls updateDays, which rebuilds the day wheel for that
 * month's length and recomputes the chosen year, month and day strings. Submit sends those strings
 * to the page's setDate script and to the title; both buttons close the popup.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnotro.util.SetContent;
import com.belnotro.widget.NumericWheelAdapter;
import com.belnotro.widget.OnWheelChangedListener;
import com.belnotro.widget.WheelView;

import java.util.Calendar;

public class SelectBirthday extends PopupWindow implements View.OnClickListener {

  private DateNumericAdapter monthAdapter, yearAdapter, dayAdapter;
  private WheelView month, year, day;
  /**
   * Wheel indices, not values: year index 80 means 20 years before the current year, month 5 means
   * June, and day 14 means the 15th.
   */
  private int mCurYear = 80, mCurMonth = 5, mCurDay = 14;
  private String age;
  private Button btn_submit, btn_cancel;
  private Activity mContext;
  private ViewFlipper viewfipper;
  private WebView webview;
  private String[] dateType;
  private String str_year, str_month, str_date;
  private View mMenuView;
  private TextView tv_title;
  public SelectBirthday (Activity context, WebView webview, TextView tv_title, String age) {
    super(context);
    this.webview = webview;
    this.tv_title = tv_title;
    mContext = context;
    this.age = age;
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mMenuView = inflater.inflate(R.layout.birthday, null);
    viewfipper = new ViewFlipper(context);
    viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    year = ((WheelView) mMenuView.findViewById(R.id.year));
    month = ((WheelView) mMenuView.findViewById(R.id.month));
    day = ((WheelView) mMenuView.findViewById(R.id.day));
    btn_submit = ((Button) mMenuView.findViewById(R.id.submit));
    btn_cancel = ((Button) mMenuView.findViewById(R.id.cancel));
    btn_submit.setOnClickListener(this);
    btn_cancel.setOnClickListener(this);
    Calendar current = Calendar.getInstance();
    OnWheelChangedListener listener = new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays(year, month, day);

      }
    };
    int curYear = current.get(Calendar.YEAR);
    if (this.age != null) {
      if (this.age.contains("-")) {
        String[] ages = this.age.split("-");
        // Converts the year to an index on the year wheel, which starts 100 years back. A year 8
        // years ago gives 100 - 8 = 92.
        mCurYear = 100 - (curYear - Integer.parseInt(ages[0]));
        mCurMonth = Integer.parseInt(ages[1]) - 1;
        mCurDay = Integer.parseInt(ages[2]) - 1;
      } 
    } 
    dateType = mContext.getResources().getStringArray(R.array.date);// 年、月、日的文字后缀
    // Months 1 to 12, so the index is the month number minus one.
    monthAdapter = new DateNumericAdapter(context, 1, 12, 5);
    monthAdapter.setTextType(dateType[1]);
    month.setViewAdapter(monthAdapter);
    month.setCurrentItem(mCurMonth);
    month.addChangingListener(listener);
    // A range of 201 years centred on the current year; index 100 is this year.
    yearAdapter = new DateNumericAdapter(context, curYear - 100, curYear + 100, 80);
    yearAdapter.setTextType(dateType[0]);
    year.setViewAdapter(yearAdapter);
    year.setCurrentItem(mCurYear);
    year.addChangingListener(listener);
    // Builds the day wheel before the day index is set, so the stored day lands on a wheel of the
    // right length. The second call refreshes str_date with that day.
    updateDays(year, month, day);
    day.setCurrentItem(mCurDay);
    updateDays(year, month, day);
    day.addChangingListener(listener);
    viewfipper.addView(mMenuView);
    viewfipper.setFlipInterval(6000000);
    this.setContentView(viewfipper);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0x00000000);
    this.setBackgroundDrawable(dw);
    this.update();
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    viewfipper.startFlipping();
  }

  /**
   * The Calendar starts from today, so the wheel's year is the current year minus 100 plus its
   * index.
   */
  private void updateDays(WheelView year, WheelView month, WheelView day) {
    Calendar calendar = Calendar.getInstance();
    // 先设为1号，避免切换年月时日期溢出到下个月
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + year.getCurrentItem());
    calendar.set(Calendar.MONTH, month.getCurrentItem());
    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    dayAdapter = new DateNumericAdapter(mContext, 1, maxDay, calendar.get(Calendar.DATE) - 1);
    dayAdapter.setTextType(dateType[2]);
    day.setViewAdapter(dayAdapter);
    // Clamps the day to the new month's length. Going from the 31st (index 30) to a 30-day month
    // gives min(30, 31) - 1 = 29, the 30th.
    day.setCurrentItem(Math.min(maxDay, day.getCurrentItem() + 1) - 1, true);
    int ondate = calendar.get(Calendar.YEAR);
    this.str_year = ondate + "";
    this.str_month = (month.getCurrentItem() + 1) + "";
    this.str_date = (day.getCurrentItem() + 1) + "";
    // Also passes a "year年month月" label to SetContent on every wheel change.
    age = ondate + "年" + (month.getCurrentItem() + 1) + "月";
    SetContent.setDate(age);
  }

  @Override
  public void onClick(View v) {
    if (v == btn_submit) {
      // Only submit updates the page and title; cancel just dismisses.
      webview.loadUrl("javascript:setDate(" + str_year + "," + str_month + ", " + str_date + ")");
      tv_title.setText(str_year + "年" + str_month + "月");
    }
    this.dismiss();
  }

  /**
   * Numeric wheel adapter with a fixed text size of 24 and a sans-serif typeface.
   */
  private class DateNumericAdapter extends NumericWheelAdapter {
    int currentValue;
    int currentItem;

    public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
      super(context, minValue, maxValue);
      this.currentValue = current;
      setTextSize(24);
    }

    @Override
    protected void configureTextView(TextView view) {
      super.configureTextView(view);
      view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public CharSequence getItemText(int index) {
      // Records the last index asked for before returning the normal text.
      currentItem = index;
      return super.getItemText(index);
    }
  }
}
