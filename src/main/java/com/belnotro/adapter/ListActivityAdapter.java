/*
 * Drives a list with month section headers and a pinned header that sticks to the top while
 * scrolling. Each row shows an activity title and cover, plus a month title when its month differs
 * from the previous row's. Scroll events go to the list's controlPinnedHeader, while
 * getPinnedHeaderState and configurePinnedHeader report whether the pinned header is hidden, shown
 * or pushed, and which month it shows. Section boundaries come only from comparing the month
 * strings of neighbouring items, so the data is expected to arrive grouped by month.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.ActivityBean;
import com.belnotro.util.YWDImage;

import java.util.List;

public class ListActivityAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private static final String TAG = "ListActivityAdapter";

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ActivityBean> mData;

	public ListActivityAdapter(Context context, List<ActivityBean> data) {
		this.mContext = context;
		this.mData = data;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_mid_time = (TextView) convertView.findViewById(R.id.tv_mid_time);
			holder.tv_mid_title = (TextView) convertView.findViewById(R.id.tv_mid_title);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The activity's title is written into tv_mid_time.
		holder.tv_mid_time.setText(mData.get(position).getActivities().getTitle());
		
		// Covers of four characters or fewer are treated as absent and replaced by the placeholder
		// image; getCover must not be null.
		if(mData.get(position).getActivities().getCover().length() > 4){
			YWDImage.Create(mContext, mData.get(position).getActivities().getCover(),400,300, 1,50, false).into(holder.img_cover);
		} else {
			holder.img_cover.setImageResource(R.mipmap.no_pic);
		}
		
		// Visibility is reset on both branches because a recycled row may still show a header from
		// its earlier position.
		if (needTitle(position)) {
			holder.title.setText(mData.get(position).getMonth());
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		if (mData != null) {
			return mData.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null, which isMove relies on to treat the last row as
		// having no following section. Negative positions are not checked here.
		if (mData != null && position < getCount()) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
           
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount) {
           if (view instanceof PinnedHeaderListView) {
                  ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
           }
    }
    
    @Override
	public int getPinnedHeaderState(int position) { 
		// Returns 0 when the header is hidden, 2 when the next row starts a new month so the
		// header is pushed up, and 1 otherwise.
		if (getCount() == 0 || position < 0) {
		        // header hidden
		        return 0;
		}

		if (isMove(position)) {
		        // header pushed up by the next section
		        return 2;
		}

		// header visible
		return 1;
    } 
    
    

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		String text = mData.get(position).getMonth();
		if (!TextUtils.isEmpty(text)) {
			((TextView) header.findViewById(R.id.header)).setText(text);
		}
	}

	/**
	 * For months [Jan, Jan, Feb], rows 0 and 2 get a title and row 1 does not. A null month on
	 * either side suppresses the title.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		ActivityBean currentValue = (ActivityBean) getItem(position);
		ActivityBean previousValue = (ActivityBean) getItem(position - 1);
		if (currentValue == null || previousValue == null) {
			return false;
		}
		String currentTitle =  currentValue.getMonth();
		String previousTitle = previousValue.getMonth();
		if (previousTitle == null || currentTitle == null) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}

	/**
	 * Compares a row with the one after it: for [Jan, Jan, Feb] only position 1 returns true. The
	 * last row returns false because getItem gives null past the end.
	 */
	private boolean isMove(int position){
		ActivityBean currentValue = (ActivityBean) getItem(position);
		ActivityBean previousValue = (ActivityBean) getItem(position + 1);
		if (currentValue == null || previousValue == null) {
			return false;
		}
		String currentTitle =  currentValue.getMonth();
		String previousTitle = previousValue.getMonth();
		if (previousTitle == null || currentTitle == null) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}
	
	private class ViewHolder {
		ImageView img_cover;
		TextView title;
		TextView tv_mid_time;
		TextView tv_mid_title;
	}

}
