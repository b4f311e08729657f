/*
 * Subclass that only passes the BaiduMap to the parent constructor and adds nothing else.
 */
package org.misaza.bwg.com.belnotro.util;

import com.baidu.mapapi.map.BaiduMap;

/** 同 com.belnotro.util.LiOverlayManager。 */
public class LiOverlayManager extends com.belnotro.util.LiOverlayManager {

	public LiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
