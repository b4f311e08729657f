// Stand-in for the jzxiang pickerview library's TimePickerDialog.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom DialogFragment with one NumberPicker per column of the Type, kept within the min and max time; the
 * sure button reports the chosen millis.
 */
public class TimePickerDialog extends DialogFragment {
	/** Every field from the largest down; the Type says which of them get a column. */
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
	private static final String[] UNITS = {"年", "月", "日", "时", "分"};
	private Type type = Type.YEAR_MONTH_DAY;
	private long minMillis, maxMillis, currentMillis;
	private int themeColor;
	private int wheelItemTextSize;
	private String title = "";
	private OnDateSetListener callback;
	private final int[] values = new int[FIELDS.length];
	private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
	private Calendar chosen;

	public static class Builder {
		private final TimePickerDialog dialog = new TimePickerDialog();

		public Builder setType(Type type) {
			dialog.type = type;
			return this;
		}

		public Builder setMinMillseconds(long millis) {
			dialog.minMillis = millis;
			return this;
		}

		public Builder setMaxMillseconds(long millis) {
			dialog.maxMillis = millis;
			return this;
		}

		public Builder setCurrentMillseconds(long millis) {
			dialog.currentMillis = millis;
			return this;
		}

		/** A colour resource id, used for the title bar. */
		public Builder setThemeColor(int color) {
			dialog.themeColor = color;
			return this;
		}

		public Builder setWheelItemTextSize(int size) {
			dialog.wheelItemTextSize = size;
			return this;
		}

		public Builder setTitleStringId(String title) {
			dialog.title = title;
			return this;
		}

		public Builder setCallBack(OnDateSetListener listener) {
			dialog.callback = listener;
			return this;
		}

		public TimePickerDialog build() {
			return dialog;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(getActivity());
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(themeColor != 0 ? ContextCompat.getColor(getActivity(), themeColor) : Color.DKGRAY);
		TextView cancel = barText("取消"), titleView = barText(title), sure = barText("确定");
		bar.addView(cancel);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(sure);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout wheels = new LinearLayout(getActivity());
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(currentMillis);
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = current.get(FIELDS[i]);
			if (!shown(FIELDS[i])) continue;
			final int index = i;
			// Each column is a platform NumberPicker with its own formatter, not the library's
			// drawn wheel view, so it looks and scrolls differently from the library.
			NumberPicker picker = new NumberPicker(getActivity());
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// The wheel text size takes effect only on API 29 and up, where NumberPicker gains
			// setTextSize, and is ignored below that; the library's wheel applies it on every
			// version.
			if (wheelItemTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
				picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize, getResources().getDisplayMetrics()));
			}
			picker.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int value) {
					int shownValue = FIELDS[index] == Calendar.MONTH ? value + 1 : value;
					return String.format(Locale.getDefault(), FIELDS[index] == Calendar.YEAR ? "%d%s" : "%02d%s", shownValue, UNITS[index]);
				}
			});
			picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker p, int oldVal, int newVal) {
					values[index] = newVal;
					update();
				}
			});
			pickers[i] = picker;
			wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		update();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long millis = Math.max(minMillis, Math.min(maxMillis, chosen.getTimeInMillis()));
				if (callback != null) callback.onDateSet(TimePickerDialog.this, millis);
				dismiss();
			}
		});
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	private boolean shown(int field) {
		for (int f : type.fields) if (f == field) return true;
		return false;
	}

	private TextView barText(String text) {
		TextView view = new TextView(getActivity());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setText(text);
		return view;
	}

	/**
	 * Recomputes each column's range from the larger fields chosen: while those equal the min (max) time's, the
	 * column starts (ends) at the min's (max's) value; the chosen values are pulled into range.
	 */
	private void update() {
		Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
		min.setTimeInMillis(minMillis);
		max.setTimeInMillis(maxMillis);
		chosen = Calendar.getInstance();
		chosen.clear();
		boolean atMin = true, atMax = true;
		for (int i = 0; i < FIELDS.length; i++) {
			int f = FIELDS[i];
			int lo = f == Calendar.YEAR ? min.get(f) : chosen.getActualMinimum(f);
			int hi = f == Calendar.YEAR ? max.get(f) : chosen.getActualMaximum(f);
			if (atMin) lo = Math.max(lo, min.get(f));
			if (atMax) hi = Math.min(hi, max.get(f));
			values[i] = Math.max(lo, Math.min(hi, values[i]));
			chosen.set(f, values[i]);
			atMin &= values[i] == min.get(f);
			atMax &= values[i] == max.get(f);
			if (pickers[i] != null) {
				pickers[i].setMinValue(lo);
				pickers[i].setMaxValue(hi);
				pickers[i].setValue(values[i]);
			}
		}
	}
}
