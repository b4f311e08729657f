// Stand-in for the Baidu search SDK class GeoCodeResult: the answer of an address search (the stand-in makes none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
