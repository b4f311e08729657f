/*
 * Supplies a support-library fragment whose view is inflated from the fragment layout with
 * attachToRoot false, so the host container, not the inflater, attaches it.
 */
package org.misaza.whhm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belnotro.wenhua.shenghuo.R;

public class CenterActivity extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment, container, false);
	}
}
