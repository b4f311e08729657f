// Stand-in for the youth Banner library: hears a tap on the banner image at a position.
package com.youth.banner.listener;

public interface OnBannerListener {
	void OnBannerClick(int position);
}
