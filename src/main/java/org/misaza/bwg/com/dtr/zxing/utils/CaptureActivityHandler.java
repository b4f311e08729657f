/*
 * Runs on the main thread and connects CameraManager, DecodeThread and ZXingCaptureActivity
 * through a small state value. Construction starts the decode thread and the preview and requests
 * the first frame. From then on, each reply from the decode thread decides whether another frame
 * is requested. quitSynchronously must be called to stop the camera and end the thread.
 */
package org.misaza.bwg.com.dtr.zxing.utils;

import android.os.Handler;
import android.os.Message;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.zxing.Result;

import org.misaza.bwg.com.dtr.zxing.camera.CameraManager;
import org.misaza.bwg.ui.ZXingCaptureActivity;

/**
 * 扫码页的主线程消息：开始预览后逐帧交给解码线程，解不出就取下一帧，解出后交给 handleDecode 并停在那一帧，
 * 直到 R.id.restart_preview 再继续。
 */
public class CaptureActivityHandler extends Handler {
	/**
	 * PREVIEW means a frame is being decoded, SUCCESS means a result is shown and scanning is
	 * paused, and DONE means the handler has quit.
	 */
	private static final int PREVIEW = 0, SUCCESS = 1, DONE = 2;

	private final ZXingCaptureActivity activity;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private int state;

	/** decodeMode：DecodeThread.BARCODE_MODE、QRCODE_MODE 按位组合（768 为两者） */
	public CaptureActivityHandler(ZXingCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity, decodeMode);
		decodeThread.start();
		// Set to SUCCESS first so the guard in restartPreviewAndDecode passes and the first frame
		// is requested.
		state = SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == DecodeThread.DECODE_SUCCEEDED) {
			state = SUCCESS;
			activity.handleDecode((Result) message.obj, message.getData());
		} else if (message.what == DecodeThread.DECODE_FAILED) {
			state = PREVIEW;
			// After a failed frame the next one is requested straight away, which keeps scanning
			// frame by frame.
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
		}
	}

	public void quitSynchronously() {
		state = DONE;
		cameraManager.stopPreview();
		// Tells the decode looper to stop. getHandler blocks until that thread's handler exists.
		Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
		try {
			// Waits at most 500 ms, so the calling thread is not held if decoding is slow.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops results already queued, so handleDecode is not called after quitting.
		removeMessages(DecodeThread.DECODE_SUCCEEDED);
		removeMessages(DecodeThread.DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		// Only acts from SUCCESS. A restart while a frame is in flight or after DONE does nothing,
		// so two frame requests are never outstanding at once.
		if (state == SUCCESS) {
			state = PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
		}
	}
}
