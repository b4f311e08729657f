/*
 * The image matrix is always baseMatrix (fit to view) followed by suppMatrix (user zoom and pan),
 * combined into drawMatrix by apply(). Pinch, drag and double tap each edit suppMatrix and then
 * call checkAndApply(), which redraws and then moves the photo back into bounds. onTouch feeds
 * every event to the scale detector and, when no pinch is running, to the gesture detector. Any
 * size change and any update() rebuild the fit and drop the zoom.
 */
package cn.solbero.mypickphotolib.bigimageviewtest;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch zoom, drag and double-tap zoom on an ImageView through its image Matrix. The image starts
 * fitted and centred; call update() after the drawable changes. A single tap on the photo reports
 * the tap point as fractions (0..1) of the photo's width and height.
 */
public class MyPhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Limits on suppMatrix's scale, so 1 is the fitted size and 3 is three times it.
     */
    private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * suppMatrix holds only the user's zoom and pan and is reset whenever the fit is rebuilt.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * drawMatrix is what getDisplayRect maps through, so it is current only after apply().
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer read by getScale.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public MyPhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // Clamps the factor so the result stays within 1..3: at scale 2.5 a factor
                        // of 1.5 is cut to 1.2, giving exactly 3.
                        factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        checkAndApply();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled, so the photo moves by their negatives to
                // follow the finger.
                suppMatrix.postTranslate(-dx, -dy);
                checkAndApply();
                RectF rect = getDisplayRect();
                // Once the photo's left or right edge sits on the view's edge in the drag
                // direction, the parent may intercept, letting a pager swipe to the next page.
                boolean atEdge = rect == null || (dx < 0 && rect.left >= 0)
                        || (dx > 0 && rect.right <= viewWidth());
                ViewParent parent = MyPhotoViewAttacher.this.imageView.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between fitted and 2x around the tap point; the 0.01 margin absorbs
                // float error at scale 1. From 1.5, factor 1/1.5 returns to 1.
                float target = getScale() > MIN_SCALE + 0.01f ? MIN_SCALE : MID_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps on bars beside the photo are ignored; with rect left 0 and width 1000, a
                // tap at x 250 reports 0.25.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(MyPhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * Fits the current drawable into the view, centred, and resets the zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a non-positive intrinsic size or an unmeasured view, the base stays
        // identity; onLayoutChange calls update() again once the view has a size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth(), viewHeight());
            // CENTER scales by one factor for both axes so the whole image fits, centred on the
            // leftover axis.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a drawable leaves the touch to the view's normal handling.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Each gesture starts with the parent barred from intercepting; onScroll relaxes this at
        // the photo's edges.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps two-finger movement from also panning
        // or counting as taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height rebuilds the fit; a move at the same size keeps the
        // zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float getScale() {
        // Reads the X scale only, which matches the zoom because every postScale here uses the
        // same factor on both axes.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the photo centred on an axis where it is smaller than the view, and its edges on the
     * view's edges where it is larger.
     */
    private void checkAndApply() {
        apply();
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        int w = viewWidth(), h = viewHeight();
        // Example with w 1000: a 600-wide photo at left 100 gets dx 100, centring it; a 1500-wide
        // photo at left 50 gets dx -50, pulling its edge back to 0.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        // The first apply() lets getDisplayRect see the new transform; this second one shows the
        // corrected position.
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
