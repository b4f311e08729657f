/*
 * Shows a list of MusicInfo rows with each track's title and total duration, and turns the row
 * that is currently playing into a live countdown. The constructor binds to NatureService and
 * registers a receiver for three broadcast actions. Progress broadcasts write the remaining time
 * into the shared time field and refresh the list, so getView can show it on the row whose title
 * matches the application's current music name. A STOP broadcast pauses playback through the
 * binder and clears the application's playing state. The owner must call onDestroy once to undo
 * the binding and the registration.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.media.FormatHelper;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.util.List;

import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * 音乐列表
 *
 */
public class ListViewMusicAdapter extends BaseAdapter {
	Context mContext;
	List<MusicInfo> listData;
	SparseBooleanArray selected;
	private LayoutInflater mInflater;

	public NatureService.NatureBinder natureBinder;
	private boolean bound;
	private ProgressReceiver progressReceiver;
	private TextView tv_min = null;
	private YWDApplication app;
	/**
	 * Remaining-time text taken from the latest progress broadcast. It stays empty until a
	 * broadcast with progress above zero arrives, and the one value is shown on whichever row is
	 * currently playing.
	 */
	private String time="";

	/**
	 * The service binding and the receiver registration start here, and both stay attached to
	 * mContext until onDestroy is called.
	 */
	public ListViewMusicAdapter(Context context, List<MusicInfo> listData) {
		this.mContext = context;
		this.listData = listData;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app = (YWDApplication) mContext.getApplicationContext();
		connectToNatureService();
		initReceiver();

		

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}
 
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exmusic_adapter, null);
			
			holder.audio_name = (TextView) convertView.findViewById(R.id.audio_name);
			holder.audio_all_time = (TextView) convertView.findViewById(R.id.audio_all_time);
			holder.audio_all_time1=(TextView) convertView.findViewById(R.id.audio_all_time1);
			holder.explain_audio = (ImageView)convertView.findViewById(R.id.explain_audio);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The duration is stored as a string and parsed with Integer.valueOf, so a non-numeric
		// value throws NumberFormatException before the row is bound. The parsed integer is
		// formatted by DensityUtils.secToTime.
		String str=listData.get(position).getDuration();
		holder.audio_name.setText(listData.get(position).getTitle());
		holder.audio_all_time.setText(DensityUtils.secToTime((Integer.valueOf(str))));
		
		boolean isPlayMusic = app.isPlayMusic();
		// A row counts as playing only when its title equals app.getMusic_name() and
		// app.isPlayMusic() is true. The non-short-circuit & evaluates both operands.
		if (app.getMusic_name().equals(listData.get(position).getTitle()) & isPlayMusic) {
			holder.explain_audio.setColorFilter(0xffB33E3E);
			// The countdown view replaces the total-duration text only once time is non-empty.
			if(!time.equals("")){
				holder.audio_all_time1.setVisibility(View.VISIBLE);
				holder.audio_all_time.setVisibility(View.GONE);
				holder.audio_all_time1.setText(time);
			}
		}else{
			// Both visibilities are reset here because a recycled row may still carry the playing
			// layout from another position.
			holder.explain_audio.setColorFilter(0xffC8C8C8);	
			holder.audio_all_time1.setVisibility(View.GONE);
			holder.audio_all_time.setVisibility(View.VISIBLE);
		}
		
		return convertView;

	}
	
	        /**
	         * Caches the row's child views in its tag, so recycled rows skip the findViewById
	         * lookups.
	         */
	        private static class ViewHolder {
	        	private TextView audio_name;
	        	private TextView audio_all_time;
	        	private TextView audio_all_time1;
	        	private ImageView explain_audio;
	        }
	
	 private void connectToNatureService() {
	        Intent service = new Intent(mContext, NatureService.class);
	        // bound keeps bindService's return value, and onDestroy unbinds only when it is true.
	        bound = mContext.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	    }
	 /**
	  * natureBinder stays null until this callback runs, so a STOP broadcast arriving before that
	  * skips pausePlay.
	  */
	 public ServiceConnection serviceConnection = new ServiceConnection() {
		  
	        // natureBinder is not cleared here, so it keeps the last binder received.
	        public void onServiceDisconnected(android.content.ComponentName arg0) {
	        }

			@Override
			public void onServiceConnected(ComponentName arg0, IBinder arg1) {
				natureBinder = (NatureService.NatureBinder) arg1;
			}

	    };
	    /**
	     * Each action string is also used as the extra key read for that action in onReceive.
	     */
	    private void initReceiver() {
	        progressReceiver = new ProgressReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
	        filter.addAction("com.shiyou.media.STOP");
	        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
	        mContext.registerReceiver(progressReceiver, filter);
	    }
	    class ProgressReceiver extends BroadcastReceiver {              
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
	                int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);
	                // A missing extra defaults to 0, so it is ignored along with zero progress.
	                // For example, with NatureService.duration 200 and progress 50, min is 150,
	                // which is passed to FormatHelper.formatDuration.
	                if(progress>0){
	                	int min = NatureService.duration - progress;
	                	time = FormatHelper.formatDuration(min);
						// Rebinds every visible row so the playing row picks up the new time.
						notifyDataSetChanged();
						
	                }
	            }else if("com.shiyou.media.STOP".equals(action)) {
					if (natureBinder != null) {
						natureBinder.pausePlay();
					}
					// Clearing the name and the flag makes every row render as not playing the
					// next time the list is rebound. No refresh is triggered here.
					app.setMusic_name("");
					app.setIsPlayMusic(false);
				}else if("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)){
					int secondaryprogress = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
					// The request dialog is hidden only when the secondary progress is above 10.
					// At 10 or below, including a missing extra, it stays up.
					if(secondaryprogress>10){
						DialogFactory.hideRequestDialog();
					}
				}
	        }
	    }
	    /**
	     * Unbinding happens whenever bindService succeeded. The receiver is unregistered every
	     * time, so a second call throws.
	     */
	    public void onDestroy() {
	        if(bound) {
	            mContext.unbindService(serviceConnection);
	        }
	        mContext.unregisterReceiver(progressReceiver);
	    }

}
