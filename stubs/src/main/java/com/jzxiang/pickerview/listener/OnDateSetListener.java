// Stand-in for the jzxiang pickerview library's listener: hears the chosen time when the sure button is pressed.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
	void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
