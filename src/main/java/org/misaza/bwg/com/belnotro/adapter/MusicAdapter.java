/*
 * Binds gallery items of type "audio", "videos" or any other type to rows with an icon, a
 * background and a title. An audio row whose title matches the application's playing track shows
 * an animated icon and records its progress bar in the static bar_loading. showLoad sends a
 * message to a handler, which shows or hides that recorded bar. A non-playing audio row redrawn
 * with the recorded bar's view clears the record, so showLoad then has nothing to act on.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.media.MusicInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表
 *
 */
public class MusicAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Replaced by the constructor's list, so the initial empty list is never used.
	 */
	private List<MusicInfo> listData = new ArrayList<MusicInfo>();
	SparseBooleanArray selected;

	private LayoutInflater mInflater;

	/**
	 * Holds only the most recently started playing animation.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Static, so it is shared by every MusicAdapter instance. It holds the bar of the last playing
	 * audio row drawn, and a non-playing audio row drawn later with that same bar sets it back to null.
	 */
	private static ProgressBar bar_loading;
	private YWDApplication app;

	public MusicAdapter(Context mContext, List<MusicInfo> listimg) {
		this.mContext = mContext;
		this.listData = listimg;
		app = (YWDApplication) this.mContext.getApplicationContext();
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position rather than the MusicInfo, so callers must index listData
		// themselves.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_index_gallery_item_audio, null);
			holder.img_background = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			holder.id_index_gallery_item_cb = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_cb);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.id_index_gallery_item_text);
			holder.bar_loading = (ProgressBar) convertView
					.findViewById(R.id.bar_loading);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type must be non-null, and it is compared exactly, case included.
		String type = listData.get(position).getType();

		if (type.equals("audio")) {
			boolean isPlayMusic = app.isPlayMusic();
			if (app.getMusic_name().equals(listData.get(position).getTitle())
					& isPlayMusic) {
				// Records this row's bar so that later showLoad calls act on the playing row.
				bar_loading = holder.bar_loading;
				holder.id_index_gallery_item_cb
						.setImageResource(R.drawable.music_playing1);
				// The cast requires music_playing1 to inflate as an AnimationDrawable, otherwise
				// it throws ClassCastException.
				animationDrawable = (AnimationDrawable) holder.id_index_gallery_item_cb
						.getDrawable();
				animationDrawable.start();
			} else {
				// The record is cleared only when the stored bar belongs to this recycled view, so
				// a different playing row's bar stays recorded.
				if (bar_loading == holder.bar_loading) {
					bar_loading = null;
				}
				holder.id_index_gallery_item_cb
				.setImageResource(R.drawable.icon_audio);
			}

			holder.img_background.setImageResource(R.drawable.bg_audio);

		} else if (type.equals("videos")) {
			holder.id_index_gallery_item_cb
					.setImageResource(R.drawable.icon_video);
			// Videos with an empty cover string fall back to bg_audio. The final branch loads the
			// cover with no such check.
			if (listData.get(position).getCover().length() > 0) {
				YWDImage.Create(mContext, listData.get(position).getCover(), 200, 0,
						1, 50, false).into(holder.img_background);
			}else{
				holder.img_background.setImageResource(R.drawable.bg_audio);
			}
		} else {
			holder.id_index_gallery_item_cb
					.setImageResource(R.drawable.icon_all_map);
			YWDImage.Create(mContext, listData.get(position).getCover(), 200, 0, 1, 50,
					false).into(holder.img_background);
		}

		holder.mTitle.setText(listData.get(position).getTitle());

		return convertView;

	}

	private static class ViewHolder {
		private ImageView img_background;
		private TextView mTitle;
		private ImageView id_index_gallery_item_cb;
		private ProgressBar bar_loading;

	}

	/**
	 * Does nothing when no bar is recorded. Message 1 shows the bar and message 2 hides it.
	 */
	public void showLoad(boolean show) {
		if (null != bar_loading) {
			if (show) {
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}
		}

	}

	/**
	 * The no-argument Handler uses the looper of the thread that constructs the adapter, so the
	 * visibility changes run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Checked again because getView may clear bar_loading between the send and the
			// handling.
			if (null == bar_loading) {
				return;
			}

			switch (msg.what) {

			case 1:
				bar_loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				bar_loading.setVisibility(View.GONE);
				break;

			}

		}
	};

}
