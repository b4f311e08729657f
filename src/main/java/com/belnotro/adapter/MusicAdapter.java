/*
 * Shows MusicInfo entries as gallery tiles chosen by their type: "audio", "videos" or any other
 * value. An audio tile shows an animated playing icon only when its title matches the
 * application's current music name and the application reports playback. Other audio tiles show a
 * static icon. Video and other tiles load their cover into the background. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.media.MusicInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

/** 此适配器主要目的是为MP3播放器加载MP3的列表 */

public class MusicAdapter extends BaseAdapter {
	private List<MusicInfo> listData = new ArrayList<>();
	/**
	 * Holds the animation started most recently. Each matching bind replaces it.
	 */
	private AnimationDrawable animationDrawable;
	Context mContext;
	private LayoutInflater mInflater;
	private YWDApplication app;
	/**
	 * Created empty in the constructor and not read by any method here.
	 */
	SparseBooleanArray selected;

	/** 构造 */
	public MusicAdapter(Context c, List<MusicInfo> listData) {
		this.mContext = c;
		this.listData = listData;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the MusicInfo at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String type = listData.get(position).getType();
		if (type.equals("audio")) {

			// The non-short-circuit & evaluates both sides. The tile animates only when both are
			// true.
			if (app.getMusic_name().equals(listData.get(position).getTitle())
					& app.isPlayMusic()) {
				holder.id_index_gallery_item_cb
						.setImageResource(R.drawable.music_playing1);
				// The cast needs music_playing1 to be an animation drawable, or it throws
				// ClassCastException.
				animationDrawable = (AnimationDrawable) holder.id_index_gallery_item_cb
						.getDrawable();
				animationDrawable.start();
			} else {
				holder.id_index_gallery_item_cb
						.setImageResource(R.mipmap.icon_audio);
			}

			// Audio tiles always use the fixed audio background and never load a cover.
			holder.img_background
					.setImageResource(R.mipmap.bg_audio);
		} else if (type.equals("videos")) {
			holder.id_index_gallery_item_cb
					.setImageResource(R.mipmap.icon_video);
			// A video cover is loaded only when longer than 4 characters. Otherwise the holder's
			// background shows the placeholder.
			if (listData.get(position).getCover().length() > 4) {
				YWDImage
						.Create(mContext,listData.get(position).getCover(),200,0, 1,50,false)
						.into(holder.img_background);
			} else {
				holder.img_background.setImageResource(R.mipmap.no_pic);
			}

		} else {
			// Types other than "audio" and "videos" load the cover with no length check.
			holder.id_index_gallery_item_cb
					.setImageResource(R.mipmap.icon_all_map);
			YWDImage
					.Create(mContext,listData.get(position).getCover(),200,0, 1,50,false)
					.into(holder.img_background);

		}
		holder.mTitle.setText(listData.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView id_index_gallery_item_cb;
		private TextView mTitle;
		private ImageView img_background;

	}

}
