// Stand-in for Umeng social's ShareContent: what one platform of the share board shares.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
	public String mText;
	public String mTitle;
	public String mTargetUrl;
	public UMImage mMedia;
}
