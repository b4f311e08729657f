/*
 * Runs zxing decoding on its own Looper thread. The constructor turns the mode bits into a
 * POSSIBLE_FORMATS hint. run creates the DecodeHandler and then opens the latch, and getHandler
 * waits on that latch. Each DECODE message carries one landscape frame, which is rotated, cropped
 * to the activity's crop rect and decoded; the reply goes to the activity's handler as
 * DECODE_SUCCEEDED or DECODE_FAILED. QUIT ends the loop.
 */
package org.misaza.bwg.com.dtr.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.misaza.bwg.ui.ZXingCaptureActivity;

/**
 * 解码线程：把相机的一帧预览（横向 YUV）转成竖向，截取扫描框部分，用 zxing 识别，结果发回扫码页的 handler。
 */
public class DecodeThread extends Thread {
	/**
	 * Bit flags combined with OR; 0x100 | 0x200 = 0x300 (768) enables both groups.
	 */
	public static final int BARCODE_MODE = 0x100, QRCODE_MODE = 0x200;
	/**
	 * DECODE and QUIT go to this thread's handler, while DECODE_SUCCEEDED and DECODE_FAILED go
	 * back to the activity's handler.
	 */
	static final int DECODE = 1, DECODE_SUCCEEDED = 2, DECODE_FAILED = 3, QUIT = 4;

	private final ZXingCaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(ZXingCaptureActivity activity, int decodeMode) {
		this.activity = activity;
		// The format set is built only from the bits that are set.
		EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
					BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler, so callers do not get the field before the
			// looper is ready.
			ready.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored. In that case the handler may still be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch opens only after the assignment, and the latch makes the handler visible to
		// the waiting threads.
		ready.countDown();
		Looper.loop();
	}

	private static class DecodeHandler extends Handler {
		private final ZXingCaptureActivity activity;
		private final MultiFormatReader reader = new MultiFormatReader();
		/**
		 * Turns false on QUIT; messages still queued after that are ignored.
		 */
		private boolean running = true;

		DecodeHandler(ZXingCaptureActivity activity, Map<DecodeHintType, Object> hints) {
			this.activity = activity;
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (!running) {
				return;
			}
			if (message.what == DECODE) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			} else if (message.what == QUIT) {
				running = false;
				// Quitting the looper makes Looper.loop return, so run finishes and the thread
				// ends.
				Looper.myLooper().quit();
			}
		}

		private void decode(byte[] data, int width, int height) {
			// 预览帧是横向的，旋转 90 度成竖向（只需亮度平面），与扫描框坐标一致
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Landscape pixel (x, y) becomes portrait row x, column height-1-y. Only the
					// first width*height bytes, the luminance plane, are read. With width 4 and
					// height 2, pixel (0,0) goes to rotated[1] and (0,1) to rotated[0].
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			// Width and height swap after the rotation.
			int w = height, h = width;
			// The crop rect is copied so intersect does not change the activity's own Rect. A null
			// rect means the whole frame is used.
			Rect crop = activity.getCropRect() == null ? new Rect(0, 0, w, h) : new Rect(activity.getCropRect());
			// Clips the crop to the frame. If they do not overlap at all, the whole frame is
			// decoded instead.
			if (!crop.intersect(0, 0, w, h)) {
				crop.set(0, 0, w, h);
			}
			Result result = null;
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h, crop.left, crop.top,
						crop.width(), crop.height(), false);
				// decodeWithState reuses the format hints set in the constructor instead of
				// passing them on every frame.
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// 这一帧没有可识别的码
			} finally {
				// Resets the reader's state between frames, after both success and failure.
				reader.reset();
			}
			Handler target = activity.getHandler();
			// With no activity handler there is nowhere to send the reply, so it is dropped.
			if (target == null) {
				return;
			}
			if (result != null) {
				Message message = Message.obtain(target, DECODE_SUCCEEDED, result);
				// Attaches an empty Bundle so the receiver's getData() returns an object with no
				// entries.
				message.setData(new Bundle());
				message.sendToTarget();
			} else {
				Message.obtain(target, DECODE_FAILED).sendToTarget();
			}
		}
	}
}
