// Stand-in for the Baidu search SDK class IndoorRouteResult: the answer of a search the stand-in never makes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
