// Stand-in for the Baidu search SDK class RoutePlanSearch: there is no route service, so each search answers
// (on the main looper) with one straight route from origin to destination.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer('d', option.from, option.to);
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer('w', option.from, option.to);
    }

    /**
     * The option's city is never read, though the Baidu service requires it for a transit search.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        return answer('t', option.from, option.to);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean answer(final char mode, PlanNode from, PlanNode to) {
        final LatLng a = from == null ? null : from.location, b = to == null ? null : to.location;
        // Only a missing origin or destination yields an error; the Baidu service can also report
        // codes such as an ambiguous address.
        final SearchResult.ERRORNO error = a != null && b != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                boolean found = error == SearchResult.ERRORNO.NO_ERROR;
                if (mode == 'd') {
                    DrivingRouteResult r = new DrivingRouteResult();
                    r.error = error;
                    if (found) r.lines.add(new DrivingRouteLine(a, b));
                    listener.onGetDrivingRouteResult(r);
                } else if (mode == 'w') {
                    WalkingRouteResult r = new WalkingRouteResult();
                    r.error = error;
                    if (found) r.lines.add(new WalkingRouteLine(a, b));
                    listener.onGetWalkingRouteResult(r);
                } else {
                    TransitRouteResult r = new TransitRouteResult();
                    r.error = error;
                    if (found) r.lines.add(new TransitRouteLine(a, b));
                    listener.onGetTransitRouteResult(r);
                }
            }
        });
        return true;
    }
}
