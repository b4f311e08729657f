// Stand-in for the Baidu search SDK class GeoCoder: there is no address service, so a reverse lookup answers
// (on the main looper) with no places and an address text made from the coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p == null ? "" : String.format(Locale.US,
                "%s%.4f°%s%.4f°", p.latitude < 0 ? "南纬" : "北纬", Math.abs(p.latitude),
                p.longitude < 0 ? "西经" : "东经", Math.abs(p.longitude)));
        if (p == null) result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
