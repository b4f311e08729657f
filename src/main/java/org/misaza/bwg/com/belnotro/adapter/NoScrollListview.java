/*
 * A ListView subclass that only passes the XML inflation constructor through and adds no behaviour
 * of its own.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
