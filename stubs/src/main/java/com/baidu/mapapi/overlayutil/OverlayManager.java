// Stand-in for the Baidu map SDK demo class OverlayManager: puts a group of overlays on a BaiduMap and takes them off again.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;
    protected final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onPolylineClick(Polyline polyline);

    /** Replaces this manager's overlays on the map by the ones getOverlayOptions describes now. */
    public void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) return;
        for (OverlayOptions o : options) mOverlayList.add(mBaiduMap.addOverlay(o));
    }

    public void removeFromMap() {
        for (Overlay o : mOverlayList) o.remove();
        mOverlayList.clear();
    }

    /** Centres the map on the middle of the span of this manager's markers. */
    public void zoomToSpan() {
        double n = -90, s = 90, e = -180, w = 180;
        boolean any = false;
        for (Overlay o : mOverlayList) {
            if (!(o instanceof Marker) || ((Marker) o).getPosition() == null) continue;
            LatLng p = ((Marker) o).getPosition();
            n = Math.max(n, p.latitude);
            s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude);
            w = Math.min(w, p.longitude);
            any = true;
        }
        if (any) mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((n + s) / 2, (e + w) / 2)));
    }
}
