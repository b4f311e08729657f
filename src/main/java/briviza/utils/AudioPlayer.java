/*
 * Wraps one MediaPlayer that streams a URL on the music stream. prepareUrlSource resets the player
 * and prepares it asynchronously; onPrepared and onBufferingUpdate pass the events on to the
 * optional onPreparedListener, and buffering also fills the SeekBar's secondary progress. play()
 * starts a once-a-second main-thread loop that copies the playback position into the SeekBar.
 * stop() ends that loop and releases the player, which leaves the field null.
 */
package briviza.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/** 播放网络音频，播放时每秒把进度（秒）推到 SeekBar，缓冲进度作为第二进度。 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

	public interface onPreparedListener {
		void onPrepareComplete(MediaPlayer player);

		void onBufferingUpdate(int percent);
	}

	/**
	 * Becomes null after stop(); the progress loop and the posted error callback both check for
	 * this.
	 */
	public MediaPlayer mediaPlayer;
	private final SeekBar seekBar;
	private onPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable update = new Runnable() {
		public void run() {
			if (mediaPlayer == null)
				return;
			// Progress is in whole seconds: a position of 65400 ms sets 65. The bar's max is not
			// set here.
			if (mediaPlayer.isPlaying())
				seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
			// Reposts even while paused, and only stops once stop() removes it or the player is
			// null.
			handler.postDelayed(this, 1000);
		}
	};

	public AudioPlayer(SeekBar seekBar) {
		this.seekBar = seekBar;
		// Keeps the caller's error listener, so a source that cannot be set is reported there too.
		mediaPlayer = new MediaPlayer() {
			@Override
			public void setOnErrorListener(OnErrorListener listener) {
				super.setOnErrorListener(listener);
				errorListener = listener;
			}
		};
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	/** 异步准备，完成后回调 onPrepareComplete；地址无法设置时回调播放器的 OnErrorListener */
	public void prepareUrlSource(String url) {
		try {
			// reset lets a player that is already prepared or playing take a new source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Posted, so a listener set right after this call still hears of it.
			handler.post(new Runnable() {
				public void run() {
					if (mediaPlayer != null && errorListener != null)
						errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	public void setOnPreparedListener(onPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	public void play() {
		mediaPlayer.start();
		// Removing before posting keeps a single loop when play() is called again, for example
		// after a pause.
		handler.removeCallbacks(update);
		handler.post(update);
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/** 停止并释放 */
	public void stop() {
		// Ends the progress loop before the player is released.
		handler.removeCallbacks(update);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// With the field null, the loop and any pending error post do nothing.
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (preparedListener != null)
			preparedListener.onPrepareComplete(mp);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffered percent is scaled to the bar's max: with max 200 and 50 percent, the secondary
		// progress is 100.
		seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
		if (preparedListener != null)
			preparedListener.onBufferingUpdate(percent);
	}
}
