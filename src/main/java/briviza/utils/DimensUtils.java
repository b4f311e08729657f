/*
 * Converts dp to pixels for a context by calling DensityUtils.
 */
package briviza.utils;

import android.content.Context;

import com.belnotro.util.DensityUtils;

public class DimensUtils {

	public static int dipToPx(Context context, float dip) {
		return DensityUtils.dp2px(context, dip);
	}
}
