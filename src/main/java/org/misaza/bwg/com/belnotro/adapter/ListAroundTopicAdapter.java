/*
 * Re-exports com.belnotro.adapter.ListAroundTopicAdapter in this package; the constructor hands
 * context and list straight to the parent.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 周边特色列表：与 com.belnotro.adapter.ListAroundTopicAdapter 同一个适配器。
 */
public class ListAroundTopicAdapter extends com.belnotro.adapter.ListAroundTopicAdapter {

	public ListAroundTopicAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		super(context, list);
	}
}
