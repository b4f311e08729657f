/*
 * Shows a caller's image paths in a GridView that grows to fit all its rows. setImagesList builds
 * a fresh AddPhotoGvAdapter and forwards its cell taps to whatever listener setItemViewClick
 * stored. refreshImgsList hands a new list to that same adapter, and onMeasure lifts the height
 * limit so the grid never scrolls on its own.
 */
package cn.solbero.mypickphotolib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.solbero.mypickphotolib.adapter.AddPhotoGvAdapter;

import java.util.List;

/**
 * Full-height grid of picked photos with a trailing "add" cell (AddPhotoGvAdapter). A cell tap
 * reaches onItemViewListener.viewListener(viewType, position): viewType 0 is a photo, 1 the add
 * cell.
 */
public class AddPhotosGridView extends GridView {
    private AddPhotoGvAdapter adapter;
    private onItemViewListener mListener;

    public AddPhotosGridView(Context context) {
        super(context);
    }

    public AddPhotosGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPhotosGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImagesList(List<String> imgList, int limitCount) {
        adapter = new AddPhotoGvAdapter(getContext(), imgList, limitCount);
        adapter.setImgListener(new AddPhotoGvAdapter.ImgClickListener() {
            @Override
            public void setImgClick(int type, int pos) {
                // mListener is read at tap time, so setItemViewClick may come before or after
                // setImagesList; with no listener set, the tap is dropped.
                if (mListener != null) {
                    mListener.viewListener(type, pos);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Call after setImagesList, which creates the adapter.
     */
    public void refreshImgsList(List<String> imgList) {
        adapter.refresh(imgList);
    }

    public void setItemViewClick(onItemViewListener listener) {
        mListener = listener;
    }

    public interface onItemViewListener {
        void viewListener(int viewType, int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets GridView measure every row at full height; the shift
        // keeps the size clear of the two top bits that MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
