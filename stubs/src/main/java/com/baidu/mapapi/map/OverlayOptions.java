// Stand-in for the Baidu map SDK class OverlayOptions: describes an overlay that BaiduMap.addOverlay builds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
