// Stand-in for the FlycoTabLayout library's CommonTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * A row of tabs, each a small icon beside its title; choosing one shows its fragment in the given container and hides the others.
 */
public class CommonTabLayout extends LinearLayout {
	/**
	 * Fixed colours; the library reads selected and unselected text colours from its
	 * tl_textSelectColor and tl_textUnselectColor attributes.
	 */
	private static final int TEXT_SELECT = 0xFFE5383B, TEXT_UNSELECT = 0xFF666666;
	private ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private int currentTab = -1;

	public CommonTabLayout(Context context) {
		this(context, null);
	}

	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
		this.tabs = tabEntitys;
		this.fragments = fragments;
		fragmentManager = fa.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment f : fragments) ft.add(containerViewId, f).hide(f);
		ft.commit();
		removeAllViews();
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			LinearLayout tab = new LinearLayout(getContext());
			tab.setGravity(Gravity.CENTER);
			int icon = (int) (20 * getResources().getDisplayMetrics().density);
			// The icon sits left of its title, whereas the library puts it above the title by
			// default.
			tab.addView(new ImageView(getContext()), new LayoutParams(icon, icon));
			TextView title = new TextView(getContext());
			title.setText(tabs.get(i).getTabTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			title.setGravity(Gravity.CENTER);
			tab.addView(title);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		currentTab = -1;
		setCurrentTab(0);
	}

	private void setCurrentTab(int index) {
		if (index == currentTab || index < 0 || index >= tabs.size()) return;
		currentTab = index;
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout tab = (LinearLayout) getChildAt(i);
			CustomTabEntity entity = tabs.get(i);
			((ImageView) tab.getChildAt(0)).setImageResource(i == index ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
			((TextView) tab.getChildAt(1)).setTextColor(i == index ? TEXT_SELECT : TEXT_UNSELECT);
		}
		if (fragments != null && index < fragments.size()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (int i = 0; i < fragments.size(); i++) {
				if (i == index) ft.show(fragments.get(i));
				else ft.hide(fragments.get(i));
			}
			ft.commit();
		}
	}
}
