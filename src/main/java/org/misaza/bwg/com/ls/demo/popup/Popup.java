/*
 * Shows a given view as a bubble inside a FrameLayout, placed by margins so that its bottom centre
 * sits on a screen point. Whether the view has a parent is the only visibility state. show
 * detaches the view and adds it again, moveBy shifts the margins as the map scrolls, and hide
 * removes the view.
 */
package org.misaza.bwg.com.ls.demo.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.misaza.bwg.com.ls.demo.model.MapObjectModel;

/**
 * 地图上的信息气泡：把给定的视图放进容器，底边中点对准屏幕上的点；地图移动时随之移动。
 */
public class Popup {
	private final View view;

	/**
	 * Only the view is kept; the container is passed again to show.
	 */
	public Popup(Context context, View view, FrameLayout container) {
		this.view = view;
	}

	/** 名称显示在视图里的第一个 TextView */
	public void setInfo(MapObjectModel object, String caption) {
		// Searches depth-first. If the view has no TextView, the call does nothing.
		TextView text = firstText(view);
		if (text != null) {
			text.setText(caption);
		}
	}

	public void show(FrameLayout container, int screenX, int screenY) {
		// Detaching first lets the same view be shown again, since a view can have only one
		// parent.
		hide();
		// Measured before it is added, so its size is known when the margins are computed.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		// A 100x40 view at point (300, 500) gets margins (250, 460), so the bottom centre touches
		// the point.
		lp.leftMargin = screenX - view.getMeasuredWidth() / 2;
		lp.topMargin = screenY - view.getMeasuredHeight();
		container.addView(view, lp);
	}

	public void hide() {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public boolean isVisible() {
		return view.getParent() != null;
	}

	public void moveBy(int dx, int dy) {
		// Precondition: show must have run first, so that the layout params exist and are
		// FrameLayout params; otherwise this cast or access fails.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		lp.leftMargin += dx;
		lp.topMargin += dy;
		view.setLayoutParams(lp);
	}

	/**
	 * Returns v itself if it is a TextView. Otherwise it returns the first match among its
	 * children in child order, depth-first, or null if there is none.
	 */
	private static TextView firstText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = firstText(((ViewGroup) v).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
