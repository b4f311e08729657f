// Stand-in for the Baidu search SDK class PoiInfo: a named place.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
}
