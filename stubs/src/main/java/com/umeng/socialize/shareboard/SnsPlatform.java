// Stand-in for Umeng social's SnsPlatform: one entry of the share board (a type only; the code reads nothing from it).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
