// Stand-in for the Baidu map SDK class OpenClientUtil: the Baidu map app cannot be fetched from here, so nothing happens.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
    public static void getLatestBaiduMapApp(Context context) {
    }
}
