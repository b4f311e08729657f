/*
 * Finishes the activity after five idle minutes by keeping a single delayed finish task on a
 * handler. onActivity restarts the countdown, and onPause and shutdown cancel it. onResume starts
 * a fresh five minutes rather than continuing the old countdown.
 */
package org.misaza.bwg.com.dtr.zxing.utils;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页五分钟无操作时自动关闭；页面暂停期间不计时。
 */
public class InactivityTimer {
	/**
	 * 5 × 60 × 1000 = 300,000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	/**
	 * Handler() binds to the looper of the creating thread, so this object must be constructed on
	 * a thread that has one, such as the main thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		// Removed first, so repeated calls replace the pending timer instead of stacking several.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void onPause() {
		handler.removeCallbacks(finish);
	}

	public void onResume() {
		onActivity();
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
