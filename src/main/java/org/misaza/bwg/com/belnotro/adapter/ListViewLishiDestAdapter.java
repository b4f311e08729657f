/*
 * Lists destinations, each row showing a type label and cover picked from its desttype, its name,
 * and a horizontal strip of media items built from the row's audio and video data. Tapping an
 * audio item plays, pauses or switches tracks through the NatureService binder and records the
 * track title and play flags in the shared YWDApplication object, which later getView calls read
 * to find the playing row. Tapping a video pauses audio and opens the path in an external viewer.
 * The constructor binds the service and registers a stop receiver, so the owner must call
 * onDestroy once. Row expansion comes from selectIndex and vadio_position, toggled by each row's
 * media button.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.adapter.HorizontalListView;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class ListViewLishiDestAdapter extends BaseAdapter {

	// 填充数据的list
	ArrayList<Lishi> listData;
	private YWDApplication application;
	// 上下文
	Context mContext;
	// 用来导入布局
	private LayoutInflater mInflater;
	/**
	 * Null until onServiceConnected runs, since binding is asynchronous; only the stop receiver
	 * checks it for null before use.
	 */
	private NatureService.NatureBinder natureBinder;
	/**
	 * Written only by the stop receiver, which sets it to -1.
	 */
	private int currentPosition;
	private ImageButton img_btn;
	/**
	 * Icon of the row currently showing the playing animation, or null; when a different audio
	 * starts, this icon is reset to the idle image first.
	 */
	private ImageView imgs;

	// 构造器
	public ListViewLishiDestAdapter(Context context, ArrayList<Lishi> listData,
			ImageButton img_btn) {
		this.mContext = context;
		this.listData = listData;
		this.img_btn = img_btn;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (YWDApplication) mContext.getApplicationContext();
		// 建立服务
		connectToNatureService();
		// 接收广播
		initReceiver();
	}

	// 获取条目个数
	@Override
	public int getCount() {
		return listData.size();
	}

	// 获取指定位置的数据
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	// 获取条目ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	SparseBooleanArray selected;
	/**
	 * Row index the user last selected with the media button, or -1 for none.
	 */
	private int selectIndex = -1;
	/**
	 * Row index shown expanded, or -1 when every row is collapsed.
	 */
	private int vadio_position = -1;
	/**
	 * While true, the first bound row containing the playing title becomes selected and expanded;
	 * a button tap or a stop broadcast clears it.
	 */
	private boolean isFirst = true;

	// 设置当前显示的行数的index，也就是获取当前的点击的哪一行position
	public void setSelectIndex(int i) {
		// Selecting the expanded row again collapses it. For example, with vadio_position 3,
		// setSelectIndex(3) gives -1, while setSelectIndex(5) gives 5.
		vadio_position = (vadio_position == i) ? -1 : i;
		selectIndex = i;
	}

	public void setVadio_position(int i) {
		vadio_position = i;
	}

	public void setIsFirst(boolean b) {
		isFirst = b;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View vi = convertView;
		// A recycled row keeps its view references in the tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {// 避免重复加载布局 ,提高效率
			// 加载布局
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.lishi_dest_adapter, null);

			holder.tv_dest_name = (TextView) vi
					.findViewById(R.id.tv_dest_name);
			holder.tv_dest_type = (TextView) vi
					.findViewById(R.id.tv_dest_type);
			holder.img_meiti = (ImageButton) vi.findViewById(R.id.img_meiti);
			holder.img_cover = (ImageView) vi.findViewById(R.id.img_cover);
			holder.lay_more = (LinearLayout) vi.findViewById(R.id.lay_more);
			holder.lv_music = (HorizontalListView) vi.findViewById(R.id.lv_music);
			// 为布局设置标签
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any other desttype sets neither the label nor the cover, so a recycled view keeps what
		// it showed before.
		String desttype = listData.get(position).getDesttype();
		if (desttype.equals("hotel")) {
			holder.tv_dest_type.setText("酒店");
			holder.img_cover.setImageResource(R.drawable.lishi_hotel);
		} else if (desttype.equals("scenic")) {
			holder.tv_dest_type.setText("景点");
			holder.img_cover.setImageResource(R.drawable.lishi_dest);
		} else if (desttype.equals("food")) {
			holder.tv_dest_type.setText("餐饮");
			holder.img_cover.setImageResource(R.drawable.lishi_food);
		} else if (desttype.equals("guide")) {
			holder.tv_dest_type.setText("讲解");
			holder.img_cover.setImageResource(R.drawable.lishi_jiangjie);
		}
		// 设置信息
		holder.tv_dest_name.setText(listData.get(position).getDestname());
		// Rebuilt on every bind, with all audio entries first, typed "audio", then all video
		// entries, typed "videos"; the click listener captures this list, so its indices match the
		// strip's adapter.
		final List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		List<Audios> aList = DensityUtils.set_audios(listData.get(position).getDestaudio());
		for (int i = 0; i < aList.size(); i++) {
			musicList.add(new MusicInfo(0, "audio", aList.get(i).getTitle(), aList.get(i)
					.getPath(), "", aList.get(i).getDuration()));
		}
		List<Videos> videos = DensityUtils.set_videos(listData.get(position)
				.getDestvideo());
		for (int i = 0; i < videos.size(); i++) {
			musicList.add(new MusicInfo(0, "videos", videos.get(i).getTitle(), videos
					.get(i).getPath(), "", videos.get(i).getDuration()));
		}

		// The media button is shown only when the row has at least one audio or video item.
		if (musicList.size() > 0) {
			holder.img_meiti.setVisibility(View.VISIBLE);
		} else {
			holder.img_meiti.setVisibility(View.GONE);
		}
		holder.hListViewAudioAdapter = new MusicAdapter(mContext, musicList);
		holder.lv_music.setAdapter(holder.hListViewAudioAdapter);

		holder.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any type other than "audio" is handled as a video.
				if (musicList.get(position).getType().equals("audio")) {
					// A title matching the recorded music name means this is the current track, so
					// the tap toggles pause and resume instead of starting again.
					if (musicList.get(position).getTitle()
							.equals(application.getMusic_name())) {
						if (natureBinder.isPlaying()) {
							img_btn.setImageResource(R.drawable.seekbar_thumb_pressed);
							application.setIsPlayMusic(false);
							// 暂停播放音乐
							natureBinder.pausePlay();
							holder.img_meiti.setImageResource(R.drawable.meiti_icon1);
						} else {
							img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
							application.setIsPlayMusic(true);
							// 已停止则从头播放
							if (application.isStop()) {
								natureBinder.changeProgress(0);
								application.setStop(false);
							} else {// 否则继续播放
								natureBinder.toStart();
							}
							holder.img_meiti
									.setImageResource(R.drawable.music_playing2);
							((AnimationDrawable) holder.img_meiti.getDrawable())
									.start();
						}
					} else {
						// A different audio: the previous playing row's icon goes back to idle,
						// playback starts, and the title is recorded so later binds can find the
						// playing row.
						img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
						if (imgs != null) {
							imgs.setImageResource(R.drawable.meiti_icon);
						}
						natureBinder.startPlay(0, musicList.get(position));
						application.setMusic_name(musicList.get(position)
								.getTitle());
						application.setIsPlayMusic(true);
						holder.img_meiti.setImageResource(R.drawable.music_playing2);
						imgs = holder.img_meiti;
						((AnimationDrawable) holder.img_meiti.getDrawable())
								.start();
					}
					// Redraws the strip so its items reflect the new play state.
					holder.hListViewAudioAdapter.notifyDataSetChanged();
				} else {
					if (natureBinder.isPlaying()) {
						natureBinder.pausePlay();
						holder.img_meiti.setImageResource(R.drawable.meiti_icon);
						holder.hListViewAudioAdapter.notifyDataSetChanged();
					}
					// Audio is marked as not playing even when it was already paused, so no row
					// shows the playing animation after returning from the viewer.
					application.setIsPlayMusic(false);						
					Uri uri = Uri.parse(musicList.get(position).getPath());
					Intent intent = new Intent("android.intent.action.VIEW");
					Log.v("URI:::::::::", uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					// Needed because mContext may not be an Activity, and starting an activity
					// from another kind of context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
		// This recycled view now shows a different row, so its icon stops counting as the playing
		// one unless the loop below finds the playing title here.
		if (imgs == holder.img_meiti) {
			imgs = null;
		}
		for (int i = 0; i < musicList.size(); i++) {
			// Matching is by title and only while the play flag is set; a match on any item marks
			// this row's icon as the playing one.
			if (application.getMusic_name().equals(musicList.get(i).getTitle()) & application.isPlayMusic()) {
				holder.img_meiti.setImageResource(R.drawable.music_playing2);
				((AnimationDrawable) holder.img_meiti.getDrawable()).start();
				imgs = holder.img_meiti;
				if (isFirst) {
					selectIndex = position;
					vadio_position = position;
					isFirst = false;
				}
			}

		}

		// The selected row is shown expanded when it is also vadio_position, and collapsed
		// otherwise. These branches overwrite the playing icon set above.
		if (position == selectIndex) {
			if (vadio_position == selectIndex) {
				holder.img_meiti.setImageResource(R.drawable.meiti_icon1);
				holder.lay_more.setVisibility(View.VISIBLE);
			} else {
				holder.img_meiti.setImageResource(R.drawable.meiti_icon);
				holder.lay_more.setVisibility(View.GONE);
			}
		} else {
			holder.img_meiti.setImageResource(R.drawable.meiti_icon);
			holder.lay_more.setVisibility(View.GONE);
		}

		// Runs after the selection branches reset the icons, reapplying the animation to the last
		// bound icon that matched the playing title.
		if (application.getMusic_name() != "" & imgs != null & application.isPlayMusic()) {
			imgs.setImageResource(R.drawable.music_playing2);
			((AnimationDrawable) imgs.getDrawable()).start();
		}

		// Toggles this row's expansion and turns off the auto-select, so the next redraw keeps the
		// user's choice.
		holder.img_meiti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirst = false;
				setSelectIndex(position);
				notifyDataSetChanged();
			}
		});
		return vi;
	}

	private void connectToNatureService() {
		Intent i = new Intent(mContext, NatureService.class);
		// bindService's result is kept so onDestroy unbinds only after a successful bind request.
		bound = mContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private ProgressReceiver progressReceiver;
	private boolean bound;

	/**
	 * Four actions are registered, but the receiver below acts only on the stop action.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		filter.addAction("com.shiyou.media.UPDATE_DURATION");
		filter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		filter.addAction("com.shiyou.media.STOP");
		mContext.registerReceiver(progressReceiver, filter);
	}

	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On stop, playback pauses and every row collapses; setSelectIndex(-1) also leaves
			// vadio_position at -1, because -1 equals -1.
			if ("com.shiyou.media.STOP".equals(intent.getAction())) {
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				vadio_position = -1;
				setSelectIndex(-1);
				notifyDataSetChanged();
				currentPosition = -1;
				isFirst = false;
			}
		}
	}

	/**
	 * The owner must call this once to release the binding and the receiver. Unbinding happens
	 * only if the bind request succeeded.
	 */
	public void onDestroy() {

		if (bound) {
			mContext.unbindService(serviceConnection);
		}
		// The receiver is unregistered without any check, so this must run exactly once after
		// construction.
		mContext.unregisterReceiver(progressReceiver);
	}

	// 用来初始化显示布局，无需重复加载
	private static class ViewHolder {
		private HorizontalListView lv_music;
		private ImageButton img_meiti;
		private LinearLayout lay_more;
		private ImageView img_cover;
		private TextView tv_dest_name, tv_dest_type;
		/**
		 * Replaced with a new adapter on every bind of this view.
		 */
		private MusicAdapter hListViewAudioAdapter;
	}
}
