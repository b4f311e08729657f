// Stand-in for the PolygonImageView library: a plain ImageView.
package net.grobas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No polygon clipping here, unlike the library's view.
 */
public class PolygonImageView extends ImageView {
	public PolygonImageView(Context context) {
		super(context);
	}

	public PolygonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolygonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
