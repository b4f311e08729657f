package com.belnotro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The picture grid of org.misaza.whgl's ChoosePicGridViewAdapter with its own selection array and
 * a delete mode: the pick marks show and toggle only while setDelete(true) is on; turning it off
 * clears the picks.
 */
public class ChoosePicGridViewAdapter extends org.misaza.whgl.com.belnotro.adapter.ChoosePicGridViewAdapter {
    private boolean isDelete;

    public ChoosePicGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super(context, list, new boolean[list.size()]);
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        if (!isDelete) {
            Arrays.fill(checkDelete, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> item = listData.get(position);
        if (!item.containsKey("path")) item.put("path", item.get("pic"));  // the memory lists carry the picture as "pic"
        View view = super.getView(position, convertView, parent);
        if (!isDelete) {
            view.findViewById(R.id.img_select).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.img_cover).setOnClickListener(null);
            view.findViewById(R.id.img_cover).setClickable(false);
        }
        return view;
    }
}
