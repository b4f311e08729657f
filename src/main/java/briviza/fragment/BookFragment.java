/*
 * Shows the museum layout as a static page with no binding or data, and logs a marker each time
 * its view is created.
 */
package briviza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belnotro.wenhua.shenghuo.R;

/**
 * 博物馆的页面
 */

public class BookFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_museum, container, false);
        Log.e("TAG", "4 show");
        return inflate;
    }
}
