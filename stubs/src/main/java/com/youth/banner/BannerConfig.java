// Stand-in for the youth Banner library's BannerConfig: the style and indicator-gravity values the callers pass.
package com.youth.banner;

public class BannerConfig {
	public static final int CIRCLE_INDICATOR = 1;
	public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
	public static final int LEFT = 5;
	public static final int CENTER = 6;
	public static final int RIGHT = 7;
}
