/*
 * Turns a millisecond count into an "mm:ss" string and shortens titles to a maximum length, adding
 * "..." only when text is actually cut.
 */
package com.belnotro.media;

public class FormatHelper {
    public static String formatDuration(int duartion) {
	// Minutes are not wrapped into hours; for example, 754000 ms gives 754 s, which becomes 12:34.
	int tsum = duartion / 1000;
	int s = tsum % 60;
	int m = tsum / 60;
	return (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
    }

    public static String formatTitle(String title, int max) {
	int sum = title.length();
	// When max is at least the length, the whole title comes back with no ellipsis; for example,
	// "Mountain" with max 4 gives "Moun...". A negative max makes substring throw.
	if (sum < max) max = sum;
	String temp = title.substring(0, max);
	if (max < sum) {
	    return temp + "...";
	}else {
	    return temp;
	}
    }
}
