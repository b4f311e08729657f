package com.belnotro.util;

/** 大图浏览的一页：同 cn.solbero.mypickphotolib.bigimageviewtest.ImageDetailFragment（newInstance(url)）。 */
public class ImageDetailFragment extends cn.solbero.mypickphotolib.bigimageviewtest.ImageDetailFragment {
}
