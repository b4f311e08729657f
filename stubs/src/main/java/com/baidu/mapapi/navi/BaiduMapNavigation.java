// Stand-in for the Baidu map SDK class BaiduMapNavigation: the Baidu map app is absent, so navigation always fails.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("百度地图客户端不可用");
    }
}
