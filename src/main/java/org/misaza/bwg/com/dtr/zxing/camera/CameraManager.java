/*
 * Owns the back camera used for scanning. openDriver must run first: it opens the camera, binds
 * the preview surface, and picks the preview size and focus mode. startPreview comes next.
 * requestPreviewFrame arms a one-shot callback that posts the next frame to a decode handler, and
 * closeDriver stops and releases everything. Public methods lock the instance, and the autofocus
 * loop on the main looper takes the same lock, so camera and previewing are read consistently.
 */
package org.misaza.bwg.com.dtr.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的后置相机：竖屏预览，预览尺寸取与屏幕比例最接近的一档；按需取一帧预览数据交给解码线程。
 */
@SuppressWarnings("deprecation")
public class CameraManager {
	private final Context context;
	/**
	 * Runs the repeating autofocus task on the main thread. stopPreview removes any pending run.
	 */
	private final Handler focusHandler = new Handler(Looper.getMainLooper());
	private Camera camera;
	private Point cameraResolution;
	/**
	 * Guards against starting or stopping the preview twice, and gates both frame requests and the
	 * focus loop.
	 */
	private boolean previewing;
	/**
	 * True only when plain auto focus was chosen. Continuous-picture mode focuses on its own and
	 * needs no loop.
	 */
	private boolean autoFocus;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null when the device
			// has none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的后置相机");
			}
		}
		// setPreviewDisplay may throw IOException. The exception reaches the caller, and the
		// camera stays open until closeDriver runs.
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = bestPreviewSize(parameters);
		parameters.setPreviewSize(size.width, size.height);
		// Stored in the camera's landscape orientation. Frames keep this orientation even though
		// the display is rotated.
		cameraResolution = new Point(size.width, size.height);
		List<String> modes = parameters.getSupportedFocusModes();
		// Reset before the modes are checked because openDriver can run again on an already open
		// camera.
		autoFocus = false;
		if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			autoFocus = true;
		}
		camera.setParameters(parameters);
		// Rotates only what is shown on screen to portrait. The frame bytes stay landscape, which
		// is why the decode thread rotates them itself.
		camera.setDisplayOrientation(90);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// The preview is stopped, which also cancels focus runs and any pending frame
			// callback, before the camera is released.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
			if (autoFocus) {
				// Starts the focus loop. Each later run reschedules itself 2 s after a focus
				// attempt ends.
				focusHandler.post(focusTask);
			}
		}
	}

	public synchronized void stopPreview() {
		// Removed before the state check, so a queued focus run is dropped even when no preview is
		// running.
		focusHandler.removeCallbacks(focusTask);
		if (camera != null && previewing) {
			// Clears any armed one-shot callback so no frame is delivered to the decode handler
			// after stopping.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 下一帧预览数据以 message（arg1 宽、arg2 高、obj 数据）发给 handler */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			// The size is copied into a final local, so the callback reports the resolution that
			// applied when the frame was requested.
			final Point resolution = cameraResolution;
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (handler != null) {
						// arg1 is the width, arg2 the height and obj the raw frame bytes, all in
						// landscape orientation.
						handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
					}
				}
			});
		}
	}

	/** 预览尺寸（相机横向：x 为长边） */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	private final Runnable focusTask = new Runnable() {
		@Override
		public void run() {
			// Takes the same lock as the public methods, so closeDriver cannot release the camera
			// halfway through this check.
			synchronized (CameraManager.this) {
				if (camera == null || !previewing) {
					return;
				}
				try {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							// Reschedules 2 s after every focus attempt, whether or not it
							// succeeded. This continues until stopPreview removes the task.
							focusHandler.postDelayed(focusTask, 2000);
						}
					});
				} catch (RuntimeException e) {
					// autoFocus can throw when the camera is in a bad state. Instead of crashing,
					// the loop retries in 2 s.
					focusHandler.postDelayed(focusTask, 2000);
				}
			}
		}
	};

	private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
		Point screen = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
		// Aspect ratio as long side over short side, so orientation does not matter. For example,
		// a 1920x1080 screen gives about 1.778.
		float target = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
		// The camera's current size is kept if no supported size passes the pixel filter.
		Camera.Size best = parameters.getPreviewSize();
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			int pixels = size.width * size.height;
			// Skips sizes below 153,600 or above 2,073,600 pixels.
			if (pixels < 480 * 320 || pixels > 1920 * 1080) {
				continue;
			}
			float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - target);
			// Sizes whose ratios are within 0.001 count as a tie, and the tie goes to more pixels.
			// For a 1.778 target, 1280x720 and 1920x1080 both differ by 0, so 1920x1080 wins.
			if (diff < bestDiff - 0.001f || (Math.abs(diff - bestDiff) <= 0.001f && pixels > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}
}
