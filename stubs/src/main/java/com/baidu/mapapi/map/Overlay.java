// Stand-in for the Baidu map SDK class Overlay: something placed on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
