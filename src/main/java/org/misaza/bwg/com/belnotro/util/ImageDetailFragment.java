/*
 * Adds a newInstance overload that accepts a Context but ignores it, forwarding only the image URL
 * to the parent's factory.
 */
package org.misaza.bwg.com.belnotro.util;

import android.content.Context;
import android.support.v4.app.Fragment;

/** 大图浏览的一页，同 com.belnotro.util.ImageDetailFragment。 */
public class ImageDetailFragment extends com.belnotro.util.ImageDetailFragment {

	public static Fragment newInstance(String imageUrl, Context context) {
		return newInstance(imageUrl);
	}
}
