// Stand-in for the jzxiang pickerview library's Type: which date/time columns the picker shows.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public enum Type {
	YEAR_MONTH_DAY(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

	public final int[] fields;

	Type(int... fields) {
		this.fields = fields;
	}
}
