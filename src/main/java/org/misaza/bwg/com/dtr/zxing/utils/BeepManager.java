/*
 * Gives feedback for a scan: a short beep on the music stream, but only when the ringer mode is
 * normal, then a 200 ms vibration whatever the ringer mode. The ToneGenerator is created on first
 * use and kept until close releases it.
 */
package org.misaza.bwg.com.dtr.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时响一声（铃声模式为正常时）并振动。
 */
public class BeepManager {
	private final Activity activity;
	private ToneGenerator tone;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// Makes the volume keys on this activity adjust the music stream, which is the stream the
		// beep plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeepSoundAndVibrate() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (tone == null) {
				// Created lazily at volume 80 on ToneGenerator's 0–100 scale, then reused for
				// later beeps.
				tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	public synchronized void close() {
		if (tone != null) {
			tone.release();
			// Cleared so a later beep creates a new generator instead of using the released one.
			tone = null;
		}
	}
}
