/*
 * A full-width PopupWindow holding a vertical RecyclerView grid of strings, laid out with the
 * given column count. The position is passed to the FilterAdapter. Picking an item first dismisses
 * the popup and then reports the item and its index through doSetData. Every dismissal, including
 * an outside touch or the toggle in showPopupWindow, calls doDismiss. setiCallBack must therefore
 * be called before the popup can close.
 */
package briviza.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.adapter.FilterAdapter;

import java.util.List;

public class FilterPopupWindow extends PopupWindow {
    private View contentView;
    private Context context;
    private List<String> list;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private int COLUMN;
    private int mPosition;

    public void setiCallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    private ICallBack iCallBack;

    public interface ICallBack {
        void doDismiss();

        void doSetData(String s, int pos);
    }

    public FilterPopupWindow(Context mContext, List<String> mList, int column, int position) {
        //设置布局文件
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_filter_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_filter_recycler);
        this.setContentView(contentView);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable, together with a background drawable, make touches
        // outside the window close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0666666);
        this.setBackgroundDrawable(dw);
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);
        this.context = mContext;
        this.list = mList;
        this.COLUMN = column;
        this.mPosition = position;
        // initEvent reads context, list, COLUMN and mPosition, so it must run after they are
        // assigned.
        initEvent();
    }

    private void initEvent() {
        GridLayoutManager m = new GridLayoutManager(context, COLUMN);
        m.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new FilterAdapter(context, list, mPosition);
        recyclerView.setLayoutManager(m);
        recyclerView.setAdapter(adapter);
        adapter.setOnFilterClickListener(new FilterAdapter.onFilterClickListener() {
            @Override
            public void onItemClickListener(String item, int pos) {
                // dismiss() goes first, so the caller gets doDismiss before doSetData.
                dismiss();
                iCallBack.doSetData(item, pos);
            }
        });
    }

    public void showPopupWindow(final View parent) {
        if (!this.isShowing()) {
            // The x offset is half of the anchor's layout width, for example 200 px gives 100 px.
            // For MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0 or -1.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // After the window closes, the callback is notified on every dismissal path.
        super.dismiss();
        iCallBack.doDismiss();
    }

}
