/*
 * A popup that lists option strings in a MyListView through a CommentFilterAdapter, with pos
 * passed to the adapter unchanged. Tapping a row reports its index to the onFilterClick listener
 * and closes the popup. The back key is ignored, and a touch outside dismisses. On show, the panel
 * slides down from 350 dp above its place.
 */
package briviza.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.adapter.CommentFilterAdapter;
import briviza.utils.DimensUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommentFilterPopup extends BasePopupWindow {
    private MyListView listView;
    private Context context;
    private List<String> list;
    CommentFilterAdapter adapter;
    private int pos;

    public CommentFilterPopup(Activity context, List<String> list, int pos) {
        super(context);
        this.list = list;
        this.pos = pos;
        setBackPressEnable(false);
        setDismissWhenTouchOuside(true);
        listView = (MyListView) findViewById(R.id.comment_filter_lv);
        adapter = new CommentFilterAdapter(context, list, this.pos);
        listView.setAdapter(adapter);
        // No null check here, so setOnListener must be called before any row is tapped. The
        // listener runs before dismiss().
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onListener.onFilterClickListener(i);
                dismiss();
            }
        });
    }

    onFilterClick onListener;

    public interface onFilterClick {
        void onFilterClickListener(int i);
    }

    public void setOnListener(onFilterClick onListener) {
        this.onListener = onListener;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    /*设置主布局*/
    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_pop_comment_filter);
    }

    /*设置动画view*/
    @Override
    public View initAnimaView() {
        return findViewById(R.id.comment_filter_ll);
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides down over 450 ms. With tension 0, the curve is (t-1)^3+1, an ease-out with no
        // overshoot.
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, -DimensUtils.dipToPx(getContext(), 350), 0);
        showAnim.setDuration(450);
        showAnim.setInterpolator(new OvershootInterpolator(0));
        return showAnim;
    }
}
