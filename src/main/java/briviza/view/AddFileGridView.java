/*
 * A GridView that shows a list of ResEntity items through a single AddFileAdapter and forwards the
 * adapter's item-tap and delete callbacks to one onItemViewListener. The first call to either list
 * setter creates the adapter, passing 0 or 1 as its third argument, and attaches it. Later calls
 * only push the new list through refreshData, so the value chosen by the first call is kept.
 * onMeasure reports the height of all rows, so the grid can sit inside a scrolling parent without
 * its own scrolling.
 */
package briviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import briviza.adapter.AddFileAdapter;
import briviza.bean.ResEntity;

import java.util.List;

public class AddFileGridView extends GridView {

    private Context context;
    private List<ResEntity> StrImgList;
    private List<Integer> ResImgList;
    private AddFileAdapter adapter;
    private onItemViewListener mListener;

    public AddFileGridView(Context context) {
        super(context);
        this.context = context;
    }

    public AddFileGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AddFileGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setStrImagesList(List<ResEntity> imgList) {
        StrImgList = imgList;
        // The adapter is built only once; if setResImagesList ran first, this call keeps the
        // adapter created with 1 and just swaps in the list.
        if (adapter == null) {
            adapter = new AddFileAdapter(context, StrImgList, 0);
            this.setAdapter(adapter);
        } else {
            refreshData(StrImgList);
        }
        // A fresh relay is registered on every call. It reads mListener at click time, so
        // setItemViewClick may be called before or after this.
        adapter.setImgListener(new AddFileAdapter.ImgClickListener() {
            @Override
            public void setImgClick(int i, int type) {
                if (mListener != null) {
                    mListener.viewListener(i, type);
                }
            }

            @Override
            public void setDeleteClick(int i) {
                if (mListener != null) {
                    mListener.deleteListener(i);
                }
            }


        });
    }

    public void setResImagesList(List<ResEntity> imgList) {
        StrImgList = imgList;
        if (adapter == null) {
            adapter = new AddFileAdapter(context, StrImgList, 1);
            this.setAdapter(adapter);
        } else {
            refreshData(StrImgList);
        }
        adapter.setImgListener(new AddFileAdapter.ImgClickListener() {
            @Override
            public void setImgClick(int i, int type) {
                if (mListener != null) {
                    mListener.viewListener(i, type);
                }
            }

            @Override
            public void setDeleteClick(int i) {
                if (mListener != null) {
                    mListener.deleteListener(i);
                }
            }


        });
    }

    /**
     * Callable only after one of the setters has created the adapter.
     */
    public void refreshData(List<ResEntity> list) {
        adapter.refreshList(list);
    }

    public interface onItemViewListener {
        void viewListener(int position, int type);

        void deleteListener(int position);
    }

    public void setItemViewClick(onItemViewListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. With AT_MOST the grid measures every row instead of a scrollable
        // window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
