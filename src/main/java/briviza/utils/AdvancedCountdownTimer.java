/*
 * Counts down on the elapsed-realtime clock: start() sets a stop time and posts a main-thread
 * runnable that works out the time left, calls back, and reposts itself until that time passes or
 * cancel() is called.
 */
package briviza.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每隔 interval 在主线程回调 onTick（剩余毫秒、已过去的百分比），到时回调 onFinish。
 */
public abstract class AdvancedCountdownTimer {
	private final long millisInFuture, interval;
	private long stopTime;
	private boolean cancelled;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			// The flag is needed as well as removeCallbacks, because a cancel() made inside onTick
			// runs before the repost below, so one more run still arrives.
			if (cancelled)
				return;
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				onFinish();
				return;
			}
			// For example, 10000 ms in total with 7500 left gives 25; a zero total has already
			// finished above, so it never divides by zero.
			onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
			// The last wait shrinks to the time left, so onFinish comes near the stop time and not
			// up to a whole interval late.
			handler.postDelayed(this, Math.min(interval, left));
		}
	};

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.interval = countDownInterval;
	}

	public final synchronized AdvancedCountdownTimer start() {
		cancelled = false;
		stopTime = SystemClock.elapsedRealtime() + millisInFuture;
		handler.removeCallbacks(tick);
		handler.post(tick);
		return this;
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
