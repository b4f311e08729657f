/*
 * A bound service that plays audio with a single MediaPlayer, controlled through NatureBinder
 * methods, and reports its state to the rest of the app with broadcasts. Each broadcast uses one
 * of the ACTION_ strings as its action and also as its extra key. A Handler sequences the updates:
 * an updateProgress message re-posts itself every second while isPlaying is true, and it also
 * watches for the end of the track. Before playing, audio focus is requested; a focus listener
 * pauses playback on loss and resumes it on gain, recording the result in YWDApplication.
 */
package com.belnotro.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belnotro.util.YWDApplication;

public class NatureService extends Service implements MediaPlayer.OnBufferingUpdateListener
	{
		public static final String ACTION_UPDATE_PROGRESS = "com.shiyou.media.UPDATE_PROGRESS";
		public static final String ACTION_UPDATE_DURATION = "com.shiyou.media.UPDATE_DURATION";
		public static final String ACTION_STOP = "com.shiyou.media.STOP";
		public static final String ACTION_UPDATE_MUSIC_ID = "com.shiyou.media.UPDATE_MUSIC_ID";
	    public static final String ACTION_UPDATE_MUSIC_NAME = "com.shiyou.media.UPDATE_MUSIC_NAME";
		public static final String ACTION_UPDATE_SECONDARYPROGRESS = "com.shiyou.media.UPDATE_SECONDARYPROGRESS";
		private static final String TAG = "NATURE_SERVICE";
		private MediaPlayer mediaPlayer;
		private MusicInfo musicinfos;
		/**
		 * Static, so it holds the most recently broadcast track length in milliseconds across the
		 * whole class.
		 */
		public static int duration;
		private int currentPosition;
		private boolean isPlaying = false;
		private static final int updateProgress = 1;
		private static final int updateCurrentMusic = 2;
		private static final int updateDuration = 3;
		private static final int BufferingUpdate = 4;
		private static final int STOP = 5;
		
		private int second_progress;
		private YWDApplication app;
	
		
		public NatureService()
		{
			musicinfos = new MusicInfo();
		}
		private Binder natureBinder = new NatureBinder();
		/**
		 * Set on the first progress tick whose whole second equals the duration's; stop happens
		 * only when the next tick still matches.
		 */
		private boolean isFirst = false;
		public class NatureBinder extends Binder
		{
			public void startPlay(int pos, MusicInfo musicinfos)
			{
				
				// The given track replaces the current one, and pos is the start offset in
				// milliseconds that onPrepared seeks to.
				NatureService.this.musicinfos = musicinfos;
				playMusic(pos);
			}
			public void pausePlay()
			{
				Log.i("ssss", "pause");
				pause();
			}
			public void toStart()
			{
				play();
			}
			public void toStart(String path){
				playMusic1(path);
			}
			public boolean isPlaying()
			{
				return isPlaying;
			}
			public void notifyActivity()
			{
				toUpdateCurrentMusic();
				toUpdateDuration();
			}
			public void changeProgress(int progress)//将进度该到多少s
			{
				if(mediaPlayer != null)
				{
					// The binder takes seconds and the player uses milliseconds; for example, 42
					// becomes 42000.
					currentPosition = progress * 1000;//获取当前到多少时间
					// When nothing is playing, the track is reloaded from its path, and onPrepared
					// seeks to this position after starting.
					if(isPlaying)
						mediaPlayer.seekTo(currentPosition);
					else
						playMusic(currentPosition);
				}
			}
		}
		
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case updateProgress: 
						toUpdateProgress();
						break;
					case updateCurrentMusic:
						toUpdateCurrentMusic();
						break;
					case updateDuration:
						toUpdateDuration();
						break;
						
					case BufferingUpdate:
						toUpdateProgress1();
						break;
					case STOP:
						toStop();
						break;
				}
			}
		};
		
		private void toStop(){
			Intent intent = new Intent();
			intent.setAction(ACTION_STOP);
			intent.putExtra(ACTION_STOP, 0);
			sendBroadcast(intent);
		}
		
		private void toUpdateProgress()
		{
			if(mediaPlayer != null && isPlaying)
			{
				int currentPosition = mediaPlayer.getCurrentPosition();
				// For example, with a duration of 215400 ms and position 215100 ms, both give 215,
				// so the first tick sets isFirst and the second tick calls stop().
				if(duration > 0 && duration/1000 == currentPosition/1000 ){//获取当前播放时间
					if(isFirst){
						stop();
						isFirst = false;
					} else {
						isFirst = true;
					}
				} else {
					isFirst = false;
				}
				Intent intent = new Intent();
				intent.setAction(ACTION_UPDATE_PROGRESS);
				intent.putExtra(ACTION_UPDATE_PROGRESS, currentPosition);
				sendBroadcast(intent);
				// Ticks continue only while isPlaying is true; pause and stop clear it, so the
				// chain ends, and play() restarts it.
				handler.sendEmptyMessageDelayed(updateProgress, 1000);
			}
		}
		
		private void toUpdateProgress1()
		{
			Intent intent = new Intent();
			intent.setAction(ACTION_UPDATE_SECONDARYPROGRESS);
			intent.putExtra(ACTION_UPDATE_SECONDARYPROGRESS, second_progress);
			sendBroadcast(intent);
		}
		
		private void toUpdateDuration()
		{
			if(mediaPlayer != null)
			{
				duration = mediaPlayer.getDuration();
				Intent intent = new Intent();
				intent.setAction(ACTION_UPDATE_DURATION);
				intent.putExtra(ACTION_UPDATE_DURATION, duration);
				sendBroadcast(intent);
			}
		}
		
		private void toUpdateCurrentMusic()
		{
			Intent intent = new Intent();
			intent.setAction(ACTION_UPDATE_MUSIC_ID);
			// The ID and title of musicinfos are sent in a single broadcast, under the ID and NAME
			// keys.
			intent.putExtra(ACTION_UPDATE_MUSIC_ID, musicinfos.getMediaid());
			intent.putExtra(ACTION_UPDATE_MUSIC_NAME, musicinfos.getTitle());
			sendBroadcast(intent);
		}
		
		private AudioManager mAudioMgr;
		private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
		@Override
		public void onCreate()
		{
			initMediaPlayer();
			app = YWDApplication.getInstance();
			// 实现音频焦点变化的处理逻辑
			if (android.os.Build.VERSION.SDK_INT > 7) {
			mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

			    public void onAudioFocusChange(int focusChange) {

				// Only permanent loss is handled; transient loss or ducking leaves playback
				// running.
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				    // 失去焦点
					if(isPlaying){
						Log.i("ssss", "pausePlay11");
						pause();
						app.setIsPlayMusic(false);
					}
				} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				    // 获得焦点
						if((!app.getMusic_name().equals(""))){
							Log.i("ssss", "play");
							play();
							app.setIsPlayMusic(true);
						}
				}
			    }
			};
			}
			super.onCreate();
		}
		@Override
		public void onDestroy()
		{
			// Focus is abandoned before the player is released; the player field is set to null
			// after release.
			if(mAudioMgr != null && mAudioFocusChangeListener != null)
			{
				mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
			}
			if(mediaPlayer != null)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		private void initMediaPlayer()
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				public void onPrepared(MediaPlayer arg0)
				{//当装载完成回调该方法，开始播放
					mediaPlayer.start();//开始播放
				
					// Playback starts first and then seeks to currentPosition, so a start offset
					// from playMusic or changeProgress takes effect; the duration is broadcast
					// again now that the track length is known.
					mediaPlayer.seekTo(currentPosition);
					handler.sendEmptyMessage(updateDuration);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
				
			});
		}
		private void playMusic(int pos)
		{
			requestAudioFocus();
			// currentPosition must be set before prepareAsync, because the onPrepared callback
			// reads it.
			this.currentPosition = pos;//得到播放时间
			handler.sendEmptyMessage(updateCurrentMusic);//更新播放音乐信息
			
			
			mediaPlayer.setOnBufferingUpdateListener(this);
			
			// reset returns the player to the idle state, which setDataSource requires.
			mediaPlayer.reset();//把各项参数恢复到初始状态
			try {
				mediaPlayer.setDataSource(musicinfos.getPath());
			}catch (Exception e) {
			    e.printStackTrace();
			    isPlaying = false;
			    return;
			}
			
			// Preparation runs asynchronously, but isPlaying is set at once so the progress ticks
			// start before onPrepared runs.
			mediaPlayer.prepareAsync();//进行缓冲
			
			isPlaying = true;
			handler.sendEmptyMessage(updateProgress);//更新进程条
			toUpdateCurrentMusic();//更新当前播放音乐名
			handler.sendEmptyMessage(updateDuration);//更新总时间
		}
		/**
		 * Plays an arbitrary path without changing musicinfos or currentPosition, and without
		 * starting progress ticks or sending music-info broadcasts.
		 */
		private void playMusic1(String path)
		{
			requestAudioFocus();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.reset();//把各项参数恢复到初始状态
			try {
				mediaPlayer.setDataSource(path);
			}catch (Exception e) {
			    e.printStackTrace();
			    isPlaying = false;
			    return;
			}
			mediaPlayer.prepareAsync();//进行缓冲
			isPlaying = true;
		}
		private void requestAudioFocus(){
			Log.i("sssss", "111111");
			// 得到AudioManager实例
			if (Build.VERSION.SDK_INT <= 7) {
				Log.i("sssss", "22222");
			    return;
			}
			Log.i("sssss", "33333");
			if (mAudioMgr == null) {
				Log.i("sssss", "44444");
			    mAudioMgr = (AudioManager) NatureService.this.getSystemService(Context.AUDIO_SERVICE);
			}
			Log.i("sssss", "55555");
			// 开始播放前请求音频焦点
			    if (mAudioMgr != null) {
				Log.i("sssss", "66666");
			    int a = mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
				    AudioManager.AUDIOFOCUS_GAIN);
			    Log.i("sssss", "77777a+"+a);
				// Callers start playback whatever the result of this request is.
				if (a != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					Log.i("sssss", "88888+"+a);
				    return;
				}
			}
			}

		private void play(){
			requestAudioFocus();
			mediaPlayer.start();
			isPlaying = true;
			handler.sendEmptyMessage(updateProgress);//更新进程条
		}
		private void pause(){
			mediaPlayer.pause();//暂停播放
			isPlaying = false;//更改播放状态
		}
		
		/**
		 * Unlike pause, this also posts STOP, which broadcasts ACTION_STOP with an extra of 0.
		 */
		private void stop(){
			mediaPlayer.pause();//暂停播放
			isPlaying = false;//更改播放状态
			handler.sendEmptyMessage(STOP);
		}
		
		
		
		@Override
		public IBinder onBind(Intent intent){
			return natureBinder;
		}
		
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// The buffered percentage is broadcast directly from the callback, without going
			// through the Handler.
			second_progress = percent;
			toUpdateProgress1();
		}
	};
