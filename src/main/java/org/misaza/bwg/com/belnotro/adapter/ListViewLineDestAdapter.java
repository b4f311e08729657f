/*
 * Renders a route's destinations as list rows. Each row shows a colour-coded stop, its audio
 * tracks and videos, and links to the intro, next-stop and detail screens. The first row also
 * carries the route header with its title, memo, hours and length. Every action that opens a row's
 * content adds that destination to the application's shared history list, and rows found in that
 * history are drawn greyed out. Audio plays through a binder to NatureService, bound in the
 * constructor. The track name and playing flag live on the application object, so every row and
 * the bottom btn_scan icon can show the same state after notifyDataSetChanged redraws them. A
 * broadcast receiver, also registered in the constructor, clears that state on stop and hides the
 * loading dialog once buffering progresses. onDestroy must be called to unbind the service and
 * unregister the receiver.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.UiSettings;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Line;
import org.misaza.bwg.com.belnotro.bean.LineLishi;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.ui.LineDestIntroActivity;
import org.misaza.bwg.ui.NextLineActivity;
import org.misaza.bwg.ui.TestMainActivity;

/**
 * The adapter works on the caller's listData directly, so the row count follows that list. Each
 * row map must hold the keys "zuijin", "destid", "name", "audios", "videos" and "desc"; getView
 * and the click handlers call toString on these values without a null check.
 */
public class ListViewLineDestAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Position of the one expanded row; -1 means no row shows its extra actions.
	 */
	private int selectIndex = -1;
	private int vadio_position = -1;
	private double longs = 1000;
	private int type = 0;

	private TextView tv_time;
	private Dialog mDialog = null;
	private int posi = -1;
	private ProgressReceiver progressReceiver;
	Bitmap iconBitmap;
	ArrayList<HashMap<String, Object>> listData;
	private boolean[] isChange;
	private LayoutInflater mInflater;
	private Line line_data;
	/**
	 * The destid of the row whose detail screen was opened last through lin_more.
	 */
	private String destid;
	private ImageButton btn_scan;
	private UiSettings mUiSettings;
	private YWDApplication application;// 应用程序集
	private TextView tv_zuijin_a = null;

	// 构造函数
	public ListViewLineDestAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> listData, Line line_data,
			ImageButton btn_scan) {
		this.mContext = mContext;
		this.listData = listData;
		this.line_data = line_data;
		this.btn_scan = btn_scan;
		mInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// The application object holds the visit history and playback state that every row and the
		// other screens share.
		application = (YWDApplication) mContext.getApplicationContext();
		// Binding is asynchronous, so natureBinder stays null until onServiceConnected runs.
		connectToNatureService();
		initReceiver();
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int i) {
		return listData.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Views are bound in a fixed order. Expansion comes first, then the header, the visited or
	 * colour styling, the parsed audio and video lists, the panel visibility, the play indicator
	 * and finally the listeners. Because everything is rebuilt here, any change made by a click
	 * lasts only until the next notifyDataSetChanged.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.line_dest_adapter, null);
			// 区域界面元素定义
			holder.tv_dest_name = (TextView) view
					.findViewById(R.id.tv_dest_name);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.tv_zuijin = (TextView) view.findViewById(R.id.tv_zuijin);
			holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
			holder.rel_play = (RelativeLayout) view.findViewById(R.id.rel_play);
			holder.img_play = (ImageView) view.findViewById(R.id.img_play);
			holder.rel_no_play = (RelativeLayout) view
					.findViewById(R.id.rel_no_play);
			holder.lay_more = (LinearLayout) view.findViewById(R.id.lay_more);
			holder.lin_ting = (LinearLayout) view.findViewById(R.id.lin_ting);
			holder.lin_kan = (LinearLayout) view.findViewById(R.id.lin_kan);
			holder.lin_read = (LinearLayout) view.findViewById(R.id.lin_read);
			holder.lin_more = (LinearLayout) view.findViewById(R.id.lin_more);
			holder.lin_next = (LinearLayout) view.findViewById(R.id.lin_next);
			holder.lin_end_video = (LinearLayout) view
					.findViewById(R.id.lin_end_video);
			holder.lin_end_music = (LinearLayout) view
					.findViewById(R.id.lin_end_music);
			holder.lv_music = (ListHeightAdater) view
					.findViewById(R.id.lv_music);
			holder.hListViewVideo = (HorizontalListView) view
					.findViewById(R.id.horizon_listview_audio);
			holder.btn_audio_play = (ImageButton) view
					.findViewById(R.id.btn_audio_play);
			holder.img_ting = (ImageView) view.findViewById(R.id.img_ting);
			holder.tv_ting = (TextView) view.findViewById(R.id.tv_ting);
			holder.img_kan = (ImageView) view.findViewById(R.id.img_kan);
			holder.tv_kan = (TextView) view.findViewById(R.id.tv_kan);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_memo = (TextView) view.findViewById(R.id.tv_memo);
			holder.tv_hour = (TextView) view.findViewById(R.id.tv_hour);
			holder.tv_long = (TextView) view.findViewById(R.id.tv_long);
			holder.lin_top = (LinearLayout) view.findViewById(R.id.lin_top);
			// 设置holder
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 只有选中的列表项展开更多操作
		if (position == selectIndex) {
			holder.lay_more.setVisibility(View.VISIBLE);
		} else {
			holder.lay_more.setVisibility(View.GONE);
		}
		// These lines reset the listen and watch tabs to their default look, listen active and
		// watch grey. A recycled view would otherwise keep the tab colours of the row it showed
		// before.
		holder.img_ting.setImageResource(R.drawable.icon_headset);
		holder.img_ting.setColorFilter(0xffb33e3e);
		holder.tv_ting.setTextColor(0xffb33e3e);
		holder.img_kan.setColorFilter(0xffb2b2b2);
		holder.tv_kan.setTextColor(0xffb2b2b2);
		// Only row 0 shows the route header, which is filled from line_data rather than from
		// listData.
		if (position == 0) {
			holder.lin_top.setVisibility(View.VISIBLE);
			holder.tv_title.setText(line_data.getTitle());
			holder.tv_memo.setText(line_data.getMemo());

			holder.tv_hour.setText(line_data.getHour());

			// getKm must parse as a whole number, or Long.valueOf throws NumberFormatException.
			// Values up to and including 1000 are shown in metres, so 1000 becomes "1000 米".
			long juli = Long.valueOf(line_data.getKm());
			if (juli > 1000) {
				long d_num = juli / 1000;
				long c_num = juli % 1000;

				// This gives kilometres with one truncated decimal, taken from the hundreds digit
				// of the remainder. For example, 2350 gives d_num 2 and c_num 350, and 350/100 is
				// 3, so the text is "2.3 公里". For 2050 the remainder 50 gives 0, so the text is
				// "2.0 公里".
				holder.tv_long.setText(d_num + "."
						+ String.valueOf(c_num / 100).subSequence(0, 1) + " 公里");
			} else {
				holder.tv_long.setText(juli + " 米");
			}
		} else {
			holder.lin_top.setVisibility(View.GONE);
		}
		// The "zuijin" value is compared as text, so only a value whose toString is exactly "true"
		// shows the marker.
		if (listData.get(position).get("zuijin").toString().equals("true")) {
			holder.tv_zuijin.setVisibility(View.VISIBLE);

		} else {
			holder.tv_zuijin.setVisibility(View.GONE);
		}
		// A row counts as visited when any history entry has the same destid. The loop does not
		// stop early, so duplicate entries do not matter.
		boolean lishi = false;
		ArrayList<LineLishi> arr_line_lishi = application.getLine_lishi();
		for (int k = 0; k < arr_line_lishi.size(); k++) {
			if (listData.get(position).get("destid").toString()
					.equals(arr_line_lishi.get(k).getDestid())) {
				lishi = true;
			}
		}
		if (lishi) {
			holder.tv_dest_name.setTextColor(0xFFA2A2A2);
			holder.img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			// Rows not yet visited cycle through five colour and cover pairs by position.
			// Positions 0, 5 and 10 share the first pair, and position 7 gets the third.
			int num = position % 5;
			if (num == 0) {
				holder.tv_dest_name.setTextColor(0xFF40A5D4);
				holder.img_cover.setImageResource(R.drawable.img_line_dest1);
			} else if (num == 1) {
				holder.tv_dest_name.setTextColor(0xFF3ECBC5);
				holder.img_cover.setImageResource(R.drawable.img_line_dest2);
			} else if (num == 2) {
				holder.tv_dest_name.setTextColor(0xFFFC8F49);
				holder.img_cover.setImageResource(R.drawable.img_line_dest3);
			} else if (num == 3) {
				holder.tv_dest_name.setTextColor(0xFFCE55CF);
				holder.img_cover.setImageResource(R.drawable.img_line_dest4);
			} else if (num == 4) {
				holder.tv_dest_name.setTextColor(0xFF98C359);
				holder.img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}

		// 取得每一条景点的数据
		holder.tv_dest_name.setText(listData.get(position).get("name")
				.toString());
		// Numbering is 1-based for display.
		holder.tv_number.setText("" + (position + 1));
		// listData1 holds this row's videos as maps for HorizontalListViewAudio1Adapter.
		// list_audio holds the tracks that the music list and the play button use.
		ArrayList<HashMap<String, Object>> listData1 = new ArrayList<HashMap<String, Object>>();

		List<MusicInfo> list_audio = new ArrayList<MusicInfo>();
		// The "audios" value is passed as a string to DensityUtils.set_audios, which turns it into
		// Audios beans. Each bean becomes a MusicInfo with id 0 and type "audio".
		List<Audios> arrlist_audio = DensityUtils.set_audios(listData
				.get(position).get("audios").toString());
		for (int k = 0; k < arrlist_audio.size(); k++) {
			MusicInfo music = new MusicInfo(0, "audio", arrlist_audio.get(k)
					.getTitle(), arrlist_audio.get(k).getPath(), "",

			arrlist_audio.get(k).getDuration());
			list_audio.add(music);
		}
		List<Videos> arrlist_video = DensityUtils.set_videos(listData.get(
				position).get("videos").toString());
		for (int k = 0; k < arrlist_video.size(); k++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "video");
			map.put("mediaid", arrlist_video.get(k).getMediaid());
			map.put("title", arrlist_video.get(k).getTitle());
			map.put("path", arrlist_video.get(k).getPath());
			map.put("cover", arrlist_video.get(k).getCover());
			map.put("duration", arrlist_video.get(k).getDuration());
			listData1.add(map);
		}
		// When a row has audio, the listen panel is shown first and the video panel stays hidden
		// until the watch tab is tapped. When there is no audio, the video panel is shown at once
		// if there are videos. If there is neither, both tabs and both panels are hidden.
		if (list_audio.size() > 0) {
			holder.lin_ting.setVisibility(View.VISIBLE);
			holder.lin_end_music.setVisibility(View.VISIBLE);
			if (listData1.size() > 0) {
				holder.lin_kan.setVisibility(View.VISIBLE);
				holder.lin_end_video.setVisibility(View.GONE);
			} else {
				holder.lin_kan.setVisibility(View.GONE);
				holder.lin_end_video.setVisibility(View.GONE);
			}

		} else {
			holder.lin_ting.setVisibility(View.GONE);
			holder.lin_end_music.setVisibility(View.GONE);
			if (listData1.size() > 0) {
				holder.lin_kan.setVisibility(View.VISIBLE);
				holder.lin_end_video.setVisibility(View.VISIBLE);
			} else {
				holder.lin_kan.setVisibility(View.GONE);
				holder.lin_end_video.setVisibility(View.GONE);
			}
		}
		// The row shows the animated playing state only when the shared track name matches one of
		// its titles and the shared flag says music is playing. The non-short-circuit & evaluates
		// both sides every time.
		boolean music_play_flag = false;
		for (int k = 0; k < list_audio.size(); k++) {
			if (application.getMusic_name()
					.equals(list_audio.get(k).getTitle())
					& application.isPlayMusic()) {
				music_play_flag = true;
			}
		}
		holder.btn_audio_play.setColorFilter(0xffb33e3e);
		if (music_play_flag) {
			holder.rel_play.setVisibility(View.VISIBLE);
			holder.rel_no_play.setVisibility(View.GONE);
			// img_play must hold an AnimationDrawable, or the cast throws ClassCastException.
			holder.btn_audio_play
					.setImageResource(R.drawable.line_audio_play);
			((AnimationDrawable) holder.img_play.getDrawable()).start();
		} else {
			holder.rel_play.setVisibility(View.GONE);
			holder.rel_no_play.setVisibility(View.VISIBLE);
			holder.btn_audio_play
					.setImageResource(R.drawable.line_audio_stop);
		}
		holder.btn_audio_play.setOnClickListener(new View.OnClickListener() {

			// The button works at row level. If nothing is loaded it starts the row's first track.
			// If the loaded track belongs to this row it pauses or resumes it. If the loaded track
			// belongs to another row it switches to this row's first track.
			public void onClick(View v) {
				LineLishi line_lishi=new LineLishi(listData.get(position).get("destid")
						.toString());
				boolean lishi = false;
				ArrayList<LineLishi> arr_line_lishi = application.getLine_lishi();
				for (int k = 0; k < arr_line_lishi.size(); k++) {
					if (line_lishi
							.getDestid().equals(arr_line_lishi.get(k).getDestid())) {
						lishi = true;
					}
				}
				if(!lishi){
					arr_line_lishi.add(line_lishi);
					application.setLine_lishi(arr_line_lishi);
				}
				
				// natureBinder is set only in onServiceConnected, so until the asynchronous bind
				// completes the tap only marks the destination visited.
				if (natureBinder == null) {
					return;
				}
				// An empty name means no track is loaded. It is empty at the start and after a
				// STOP broadcast, and here it always leads to startPlay.
				if (application.getMusic_name().equals("")) {// 当音乐播放为空时
					// The loading dialog stays up until ProgressReceiver gets a buffer progress
					// above 10.
					DialogFactory.showRequestDialog(mContext);
					natureBinder.startPlay(0, list_audio.get(0));
					application.setMusic_name(list_audio.get(0).getTitle());
					application.setIsPlayMusic(true);
					btn_scan.setImageResource(R.drawable.music_playing);
					holder.btn_audio_play
							.setImageResource(R.drawable.line_audio_play);
					holder.rel_play.setVisibility(View.VISIBLE);
					holder.rel_no_play.setVisibility(View.GONE);
					((AnimationDrawable) btn_scan.getDrawable()).start();
					((AnimationDrawable) holder.img_play.getDrawable()).start();
				} else {// 当音乐播放不为空时
					// The match is by title, so two rows that have a track with the same title are
					// treated as the same track.
					boolean shi = false;
					for (int k = 0; k < list_audio.size(); k++) {
						if (application.getMusic_name().equals(
								list_audio.get(k).getTitle())) {
							shi = true;
						}
					}
					if (shi) {// 相同
						if (natureBinder.isPlaying()) {// 正在播放
							application.setIsPlayMusic(false);
							natureBinder.pausePlay();
							btn_scan.setImageResource(R.drawable.btn_bottom_scan);
							holder.btn_audio_play
									.setImageResource(R.drawable.line_audio_stop);
							holder.rel_play.setVisibility(View.GONE);
							holder.rel_no_play.setVisibility(View.VISIBLE);
						} else {// 停止播放
							application.setIsPlayMusic(true);
							natureBinder.toStart();
							btn_scan.setImageResource(R.drawable.music_playing);
							holder.btn_audio_play
									.setImageResource(R.drawable.line_audio_play);
							holder.rel_play.setVisibility(View.VISIBLE);
							holder.rel_no_play.setVisibility(View.GONE);
							((AnimationDrawable) btn_scan.getDrawable())
									.start();
							((AnimationDrawable) holder.img_play.getDrawable())
									.start();
						}
					} else {// 不同
						DialogFactory.showRequestDialog(mContext);
						natureBinder.startPlay(0, list_audio.get(0));
						application.setMusic_name(list_audio.get(0).getTitle());
						application.setIsPlayMusic(true);
						btn_scan.setImageResource(R.drawable.music_playing);
						holder.btn_audio_play
								.setImageResource(R.drawable.line_audio_play);
						holder.rel_play.setVisibility(View.VISIBLE);
						holder.rel_no_play.setVisibility(View.GONE);
						((AnimationDrawable) holder.img_play.getDrawable())
								.start();
						((AnimationDrawable) btn_scan.getDrawable()).start();
					}
				}
				// holder.MusicAdapter is read when the click happens, so it refers to the adapter
				// made by the latest getView for this holder. Redrawing the whole list then
				// updates the play indicator of every other row.
				holder.MusicAdapter.notifyDataSetChanged();
				ListViewLineDestAdapter.this.notifyDataSetChanged();
			}
		});
		// A new ListViewMusicAdapter is created on every getView, so a recycled row never shows
		// the previous row's tracks.
		holder.MusicAdapter = new ListViewMusicAdapter(mContext, list_audio);
		// 设置为列表
		holder.lv_music.setAdapter(holder.MusicAdapter);
		holder.lv_music
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// index is the tapped track within this row. Tapping the loaded track pauses
					// or resumes it, and tapping any other track starts it from the beginning with
					// the loading dialog.
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						LineLishi line_lishi = new LineLishi(
								listData.get(position).get("destid")
										.toString());
						boolean lishi = false;
						ArrayList<LineLishi> arr_line_lishi = application
								.getLine_lishi();
						for (int k = 0; k < arr_line_lishi.size(); k++) {
							if (line_lishi.getDestid().equals(
									arr_line_lishi.get(k).getDestid())) {
								lishi = true;
							}
						}
						if (!lishi) {
							arr_line_lishi.add(line_lishi);
							application.setLine_lishi(arr_line_lishi);
						}

						if (application.getMusic_name().equals(
								list_audio.get(index).getTitle())) {// 为相同音乐
							if (natureBinder.isPlaying()) {// 播放还在
								natureBinder.pausePlay();// 暂停播放
								application.setIsPlayMusic(false);
								holder.btn_audio_play
										.setImageResource(R.drawable.line_audio_stop);
								holder.rel_play.setVisibility(View.GONE);
								holder.rel_no_play.setVisibility(View.VISIBLE);
								btn_scan.setImageResource(R.drawable.btn_bottom_scan);
							} else {// 播放停止
								natureBinder.toStart();// 继续播放
								application.setIsPlayMusic(true);
								btn_scan.setImageResource(R.drawable.music_playing);
								holder.rel_play.setVisibility(View.VISIBLE);
								holder.rel_no_play.setVisibility(View.GONE);
								holder.btn_audio_play
										.setImageResource(R.drawable.line_audio_play);
								((AnimationDrawable) btn_scan.getDrawable())
										.start();
								((AnimationDrawable) holder.img_play
										.getDrawable()).start();
							}
						} else {// 不相同音乐
							DialogFactory.showRequestDialog(mContext);
							natureBinder.startPlay(0, list_audio.get(index));
							application.setMusic_name(list_audio.get(index)
									.getTitle());
							btn_scan.setImageResource(R.drawable.music_playing);
							application.setIsPlayMusic(true);
							holder.btn_audio_play
									.setImageResource(R.drawable.line_audio_play);
							holder.rel_play.setVisibility(View.VISIBLE);
							holder.rel_no_play.setVisibility(View.GONE);
							((AnimationDrawable) btn_scan.getDrawable())
									.start();
							((AnimationDrawable) holder.img_play
									.getDrawable()).start();
						}
						holder.MusicAdapter.notifyDataSetChanged();
						ListViewLineDestAdapter.this.notifyDataSetChanged();
					}
				});
		// A new video adapter is also created on every bind, for the same reason as the music
		// adapter.
		holder.hListViewVideoAdapter = new HorizontalListViewAudio1Adapter(
				mContext, listData1);
		// 设置为列表
		holder.hListViewVideo.setAdapter(holder.hListViewVideoAdapter);

		holder.hListViewVideo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// Audio is paused before the video opens. The track name is kept, so
						// tapping the same track afterwards resumes it instead of restarting it.
						if (natureBinder.isPlaying()) {

							natureBinder.pausePlay();// 视频播放前暂停音频
							btn_scan.setImageResource(R.drawable.btn_bottom_scan);
							holder.btn_audio_play
									.setImageResource(R.drawable.line_audio_stop);
							holder.MusicAdapter.notifyDataSetChanged();
							application.setIsPlayMusic(false);
							holder.MusicAdapter.notifyDataSetChanged();
						}
						Uri uri = Uri.parse(listData1.get(index).get(
								"path").toString());
						// The video opens in an external viewer as "video/mp4".
						// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
						// Activity.
						Intent it = new Intent(Intent.ACTION_VIEW);
						Log.v("URI:::::::::", uri.toString());
						it.setDataAndType(uri, "video/mp4");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(it);
					}
				});
		// Tab switching changes only this holder's views. The next notifyDataSetChanged restores
		// the default tab chosen in getView.
		holder.lin_ting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				holder.lin_end_music.setVisibility(View.VISIBLE);
				holder.lin_end_video.setVisibility(View.GONE);
				holder.img_ting.setColorFilter(0xffb33e3e);
				holder.tv_ting.setTextColor(0xffb33e3e);

				holder.img_kan.setColorFilter(0xffb2b2b2);
				holder.tv_kan.setTextColor(0xffb2b2b2);
			}
		});
		holder.lin_kan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				holder.lin_end_music.setVisibility(View.GONE);
				holder.lin_end_video.setVisibility(View.VISIBLE);
				holder.img_ting.setColorFilter(0xffb2b2b2);
				holder.tv_ting.setTextColor(0xffb2b2b2);
				holder.tv_kan.setTextColor(0xffb33e3e);
				holder.img_kan.setColorFilter(0xffb33e3e);
				holder.hListViewVideo.setVisibility(View.VISIBLE);
			}
		});
		holder.lin_read.setOnClickListener(new View.OnClickListener() {

			// Reading the description counts as a visit. The list is redrawn so this row turns
			// grey before the intro screen opens.
			public void onClick(View v) {
				LineLishi line_lishi = new LineLishi(listData.get(position).get("destid")
						.toString());
				boolean lishi = false;
				ArrayList<LineLishi> arr_line_lishi = application.getLine_lishi();
				for (int k = 0; k < arr_line_lishi.size(); k++) {
					if (line_lishi
							.getDestid().equals(arr_line_lishi.get(k).getDestid())) {
						lishi = true;
					}
				}
				if(!lishi){
					arr_line_lishi.add(line_lishi);
					application.setLine_lishi(arr_line_lishi);
				}
				
				ListViewLineDestAdapter.this.notifyDataSetChanged();
				// 1、使用Bundle传递数据
				Bundle bundle = new Bundle();
				// 2、在Bundle中添加需要传递的数据
				bundle.putString("desc", listData.get(position).get("desc")
						.toString());

				Intent it = new Intent(mContext, LineDestIntroActivity.class);
				// 3、把Bundle附加到Intent中
				it.putExtras(bundle);
				mContext.startActivity(it);

			}
		});
		// The last row has no next stop, so its next link is hidden.
		if (position == listData.size() - 1) {
			holder.lin_next.setVisibility(View.GONE);
		} else {
			holder.lin_next.setVisibility(View.VISIBLE);
		}
		holder.lin_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListViewLineDestAdapter.this.notifyDataSetChanged();
				// The whole listData is passed as a Serializable extra along with the current
				// position. Every value in the maps must therefore be serializable.
				Intent intent = new Intent(mContext, NextLineActivity.class);
				intent.putExtra("STATE_DATA", listData);
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		holder.lin_more.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opening the detail screen also records a visit. It passes the destid, the name
				// and the fixed type "scenic".
				LineLishi line_lishi=new LineLishi(listData.get(position).get("destid")
						.toString());
				boolean lishi = false;
				ArrayList<LineLishi> arr_line_lishi = application.getLine_lishi();
				for (int k = 0; k < arr_line_lishi.size(); k++) {
					if (line_lishi
							.getDestid().equals(arr_line_lishi.get(k).getDestid())) {
						lishi = true;
					}
				}
				if(!lishi){
					arr_line_lishi.add(line_lishi);
					application.setLine_lishi(arr_line_lishi);
				}
				ListViewLineDestAdapter.this.notifyDataSetChanged();
				destid = listData.get(position).get("destid").toString();
				
				// 1、使用Bundle传递数据
				Bundle bundle = new Bundle();
				// 2、在Bundle中添加需要传递的数据
				bundle.putString("dest_id", destid);
				bundle.putString("dest_name", listData.get(position).get("name")
						.toString());
				bundle.putString("type", "scenic");
				Intent it = new Intent(mContext, TestMainActivity.class);
				// 3、把Bundle附加到Intent中
				it.putExtras(bundle);
				mContext.startActivity(it);
			}
		});

		return view;
	}

	/**
	 * Only the field is set here. The caller must call notifyDataSetChanged for the expanded row
	 * to change.
	 */
	public void setSelectIndex(int i) {
		this.selectIndex = i;
	}

	/**
	 * Caches a row's views and the two child adapters that getView creates for it, so recycled
	 * rows skip findViewById.
	 */
	private static class ViewHolder {

		private TextView tv_dest_name, tv_number, tv_zuijin, tv_ting, tv_kan,
				tv_title, tv_memo, tv_hour, tv_long;

		private HorizontalListViewAudio1Adapter hListViewVideoAdapter;
		private ListViewMusicAdapter MusicAdapter;
		private HorizontalListView hListViewVideo;
		private ListHeightAdater lv_music;
		private RelativeLayout rel_play, rel_no_play;
		private LinearLayout lin_ting, lin_kan, lin_read, lin_end_music,
				lin_end_video, lin_more, lin_next, lin_top;

		private LinearLayout lay_more;
		private ImageView img_cover, img_ting, img_kan, img_play;
		private ImageButton btn_audio_play;

	}

	/**
	 * This stays null until the service connects. It is never cleared, so after a disconnect it
	 * still refers to the old binder.
	 */
	public NatureService.NatureBinder natureBinder;
	private boolean serviceBound = false;
	public ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only if NatureService returns a NatureBinder from onBind in the same
			// process.
			natureBinder = (NatureService.NatureBinder) service;
			natureBinder.isPlaying();
		}
	};

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. serviceBound keeps the result of
	 * bindService so that onDestroy unbinds only after a successful bind.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(mContext, NatureService.class);
		serviceBound = mContext.bindService(intent, serviceConnection,
				mContext.BIND_AUTO_CREATE);
	}

	/** 初始化BroadcastReceiver监听 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter progressFilter = new IntentFilter();
		progressFilter.addAction("com.shiyou.media.STOP");
		progressFilter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		mContext.registerReceiver(progressReceiver, progressFilter);
	}

	/** 销毁 */
	public void onDestroy() {
		if (serviceBound) {
			mContext.unbindService(serviceConnection);
			serviceBound = false;
		}
		mContext.unregisterReceiver(progressReceiver);
	}

	/** 内部BroadcastReceiver */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.STOP".equals(action)) {
				if (natureBinder != null) {
					natureBinder.pausePlay();
				}
				application.setMusic_name("");
				application.setIsPlayMusic(false);
				btn_scan.setImageResource(R.drawable.btn_bottom_scan);
				ListViewLineDestAdapter.this.notifyDataSetChanged();
			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)) {
				// The progress value is read from an extra keyed by the action string itself and
				// defaults to 0, so a missing extra leaves the dialog open.
				int p = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS",
						0);
				if (p > 10) {
					DialogFactory.hideRequestDialog();
				}
			}
		}
	}
}
