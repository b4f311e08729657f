// Stand-in for the Baidu map SDK class MapPoi: a tapped map point of interest (the stand-in map reports none).
package com.baidu.mapapi.map;

public class MapPoi {
}
