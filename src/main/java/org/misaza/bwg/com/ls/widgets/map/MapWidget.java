/*
 * Custom View that draws the map bitmap scaled to the zoom level, then each layer's objects, then
 * optional zoom buttons. The View's own scroll offset is the pan position. Touches go to a pinch
 * detector, and to a gesture detector for drag, fling and tap while no pinch is in progress. All
 * movement passes through the overridden scrollTo, which clamps to the map. saveState and the
 * savedState Bundle use keys built from the id, so several maps can share one Bundle.
 */
package org.misaza.bwg.com.ls.widgets.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.belnotro.util.Configs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.misaza.bwg.com.ls.widgets.map.config.OfflineMapConfig;
import org.misaza.bwg.com.ls.widgets.map.events.MapScrolledEvent;
import org.misaza.bwg.com.ls.widgets.map.events.MapTouchedEvent;
import org.misaza.bwg.com.ls.widgets.map.events.ObjectTouchEvent;
import org.misaza.bwg.com.ls.widgets.map.interfaces.Layer;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnLocationChangedListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapScrollListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.ls.widgets.map.model.MapObject;

/**
 * 离线手绘地图。地图图片是离线目录里的一个图片文件：mapUrl 为绝对路径时直接使用，为网址或相对路径时在
 * Configs.getFiles()+"offlinedata/" 下按其路径查找；是目录时取其中第一张能解码的图片。网址的图片不在离线目录里时，
 * 像应用里的其他图片一样用 Glide 在后台从网址载入，到了再画。
 * 地图大小为 width x height（为 0 时取图片大小），在最高缩放级别按原大小显示，每低一级缩小一半。
 * 地图上按图层放置对象（图标 + 地图坐标），可拖动、惯性滑动、双指缩放，点击时报告点中的对象。
 */
public class MapWidget extends View {
	/**
	 * Settings for fling, pinch, centring, zoom buttons and the zoom range, all read at the moment
	 * they are used.
	 */
	private final OfflineMapConfig config = new OfflineMapConfig();
	private Bitmap mapImage;
	/**
	 * Map size in map units, which equal pixels at the highest zoom level. It may stay 0 until a
	 * downloaded image arrives.
	 */
	private int mapWidth, mapHeight;
	private int zoomLevel;
	/**
	 * LinkedHashMap keeps creation order: layers are drawn in that order and hit-tested in
	 * reverse. Creating a layer again with an existing id replaces it but keeps its first
	 * position.
	 */
	private final LinkedHashMap<Integer, MapLayer> layers = new LinkedHashMap<Integer, MapLayer>();
	private final ArrayList<MapEventsListener> eventsListeners = new ArrayList<MapEventsListener>();
	private OnMapTouchListener touchListener;
	private OnMapScrollListener scrollListener;
	private OnLocationChangedListener locationListener;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;
	private final Scroller scroller;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final RectF mapRect = new RectF();
	/**
	 * Set when centerMap runs before layout; onSizeChanged then performs the centring.
	 */
	private boolean centerPending;
	/**
	 * Product of the pinch scale factors since the last level change, compared against the 1.6 and
	 * 0.6 thresholds.
	 */
	private float pinch = 1f;
	/**
	 * Prefix for the Bundle keys, so maps with different ids do not overwrite each other's state.
	 */
	private final String stateKey;

	public MapWidget(Bundle savedState, Context context, String mapUrl, int zoomLevel, int width, int height,
			String name, String id) {
		super(context);
		mapImage = loadMap(mapUrl, width, height);
		// A positive width is kept. Otherwise the loaded image's width is used, and if there is no
		// image the value stays as given, possibly 0.
		mapWidth = width > 0 || mapImage == null ? width : mapImage.getWidth();
		mapHeight = height > 0 || mapImage == null ? height : mapImage.getHeight();
		// Only http URLs with no offline copy are downloaded. Other sources that fail to load
		// simply draw no image.
		if (mapImage == null && mapUrl != null && mapUrl.startsWith("http")) {
			Glide.with(context).asBitmap().load(mapUrl).into(new CustomTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					mapImage = resource;
					// A size given by the caller is kept; only a missing size is taken from the
					// downloaded image.
					if (mapWidth <= 0 || mapHeight <= 0) {
						mapWidth = resource.getWidth();
						mapHeight = resource.getHeight();
					}
					invalidate();
				}

				@Override
				public void onLoadCleared(Drawable placeholder) {
					// The released bitmap is no longer drawn.
					mapImage = null;
					invalidate();
				}
			});
		}
		this.zoomLevel = zoomLevel;
		stateKey = "map_" + id + "_";
		setContentDescription(name);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops any running fling.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are the finger movement since the last event, added to the scroll
				// offset and clamped by scrollTo.
				scrollBy((int) dx, (int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (config.isFlingEnabled()) {
					// Velocity is negated because the scroll offset moves opposite to the finger.
					// The limits are unbounded; clamping happens in computeScroll through
					// scrollTo.
					scroller.fling(getScrollX(), getScrollY(), (int) -vx, (int) -vy, Integer.MIN_VALUE,
							Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
					invalidate();
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap((int) e.getX(), (int) e.getY());
				return true;
			}
		});
		scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Each pinch starts counting from 1.
				pinch = 1f;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				pinch *= detector.getScaleFactor();
				// Steps one level when the product passes 1.6, then halves it. For example,
				// factors 1.3 × 1.3 = 1.69 zoom in and leave 0.845. If the level is at its limit,
				// zoom returns false and pinch is left as it is.
				if (pinch > 1.6f && zoom(1, detector.getFocusX(), detector.getFocusY())) {
					pinch /= 2;
				} else if (pinch < 0.6f && zoom(-1, detector.getFocusX(), detector.getFocusY())) {
					pinch *= 2;
				}
				return true;
			}
		});
		// State is restored only when this map's keys are present. This scrollTo runs before
		// layout, so it clamps against a view size of 0.
		if (savedState != null && savedState.containsKey(stateKey + "zoom")) {
			this.zoomLevel = savedState.getInt(stateKey + "zoom");
			scrollTo(savedState.getInt(stateKey + "x"), savedState.getInt(stateKey + "y"));
		}
	}

	public OfflineMapConfig getConfig() {
		return config;
	}

	public Layer createLayer(Integer layerId) {
		MapLayer layer = new MapLayer(layerId);
		// An existing layer with the same id is replaced, and its objects are no longer drawn or
		// hit-tested.
		layers.put(layerId, layer);
		return layer;
	}

	public Layer getLayerById(Integer layerId) {
		// Null when no layer with that id was created.
		return layers.get(layerId);
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void addMapEventsListener(MapEventsListener listener) {
		eventsListeners.add(listener);
	}

	public void setOnMapScrolledListener(OnMapScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLocationChangedListener(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** 当前缩放级别下地图坐标到屏幕像素的比例 */
	public float getScale() {
		// Scale is 2^(zoomLevel − max). With max 3 and level 1 the scale is 0.25; at max it is 1.
		return (float) Math.pow(2, zoomLevel - config.getMaxZoomLevelLimit());
	}

	/** 把地图中心移到控件中心；尚未布局时在布局后进行 */
	public void centerMap() {
		// A width of 0 means the view is not laid out yet, so centring waits for onSizeChanged.
		if (getWidth() == 0) {
			centerPending = true;
			return;
		}
		centerPending = false;
		// A map 2000 wide at scale 0.5 is 1000 px. In a 600 px view that gives scrollX (1000 −
		// 600) / 2 = 200.
		scrollTo((int) (mapWidth * getScale() - getWidth()) / 2, (int) (mapHeight * getScale() - getHeight()) / 2);
	}

	public void saveState(Bundle outState) {
		// Saves the level and pixel scroll, which the constructor reads back under the same keys.
		outState.putInt(stateKey + "zoom", zoomLevel);
		outState.putInt(stateKey + "x", getScrollX());
		outState.putInt(stateKey + "y", getScrollY());
	}

	/**
	 * 开启居中时地图不能移出控件（比控件小时居中）；关闭时可把地图上任一点移到控件中心。
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(limit(x, mapWidth * getScale(), getWidth()), limit(y, mapHeight * getScale(), getHeight()));
	}

	/**
	 * With centring on, content smaller than the view gets a negative offset that centres it; for
	 * example, content 400 in a view of 600 gives −100. Larger content is clamped to
	 * 0..content−view. With centring off the range is −view/2..content−view/2; for a 600 view and
	 * 1000 content that is −300..700, which lets any map point reach the view centre.
	 */
	private int limit(int value, float content, int view) {
		if (config.isMapCenteringEnabled()) {
			return content <= view ? (int) (content - view) / 2 : Math.max(0, Math.min(value, (int) content - view));
		}
		return Math.max(-view / 2, Math.min(value, (int) content - view / 2));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// The event carries old minus new offset, so its values are positive when the content
			// moves right or down.
			scrollListener.onScrolledEvent(this, new MapScrolledEvent(oldl - l, oldt - t));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs the centring that was deferred because the view had no size.
		if (centerPending) {
			centerMap();
		}
	}

	@Override
	public void computeScroll() {
		// True while a fling is running; each frame moves to the scroller's position through the
		// clamping scrollTo.
		if (scroller.computeScrollOffset()) {
			int x = getScrollX(), y = getScrollY();
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// If clamping left the offset unchanged, the map has hit an edge, so the fling ends
			// instead of running on.
			if (x == getScrollX() && y == getScrollY()) {
				scroller.forceFinished(true);
			}
			// Asks for another frame so the fling keeps animating.
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (config.isPinchZoomEnabled()) {
			// When pinch is disabled the scale detector never sees events, so isInProgress stays
			// false and the other gestures always run.
			scaleGestures.onTouchEvent(event);
		}
		if (!scaleGestures.isInProgress()) {
			gestures.onTouchEvent(event);
		}
		// Always consumes the event, so this view receives the whole gesture sequence.
		return true;
	}

	/** 以控件上的 (focusX, focusY) 为中心放大（+1）或缩小（-1）一级；超出级别范围时不变 */
	private boolean zoom(int step, float focusX, float focusY) {
		int level = zoomLevel + step;
		// Outside the configured range, nothing changes and false is returned; pinch uses this to
		// decide whether to reset its product.
		if (level < config.getMinZoomLevelLimit() || level > config.getMaxZoomLevelLimit()) {
			return false;
		}
		// Listeners are called over a copy, so one may add or remove listeners during its
		// callback.
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			if (step > 0) l.onPreZoomIn(); else l.onPreZoomOut();
		}
		float ratio = step > 0 ? 2f : 0.5f;
		// Keeps the map point under the focus fixed. With scrollX 100 and focusX 300, zooming in
		// gives (100 + 300) × 2 − 300 = 500, so the point that sat at content x 400 now sits at
		// 800, still 300 px from the left.
		int x = (int) ((getScrollX() + focusX) * ratio - focusX), y = (int) ((getScrollY() + focusY) * ratio - focusY);
		// The level is set before scrollTo because the clamp uses getScale.
		zoomLevel = level;
		scrollTo(x, y);
		invalidate();
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			if (step > 0) l.onPostZoomIn(); else l.onPostZoomOut();
		}
		return true;
	}

	private void tap(int screenX, int screenY) {
		int size = zoomButtonSize();
		// The buttons fill the rightmost size px and the bottom 2×size px. A tap in the upper half
		// zooms in, one in the lower half zooms out, both around the view centre.
		if (config.isZoomBtnsVisible() && screenX > getWidth() - size && screenY > getHeight() - 2 * size) {
			zoom(screenY < getHeight() - size ? 1 : -1, getWidth() / 2f, getHeight() / 2f);
			return;
		}
		if (touchListener == null) {
			return;
		}
		float scale = getScale();
		// Screen point plus scroll gives content pixels, the same space that bounds uses.
		int x = screenX + getScrollX(), y = screenY + getScrollY();
		ArrayList<ObjectTouchEvent> touched = new ArrayList<ObjectTouchEvent>();
		ArrayList<MapLayer> list = new ArrayList<MapLayer>(layers.values());
		// Hit-testing goes top layer first, and within a layer the last-added object first. Every
		// touched object is collected, not just the topmost.
		for (int i = list.size() - 1; i >= 0; i--) {
			MapLayer layer = list.get(i);
			for (int j = layer.objects.size() - 1; j >= 0; j--) {
				MapObject object = layer.objects.get(j);
				if (object.isTouchable() && bounds(object, scale).contains(x, y)) {
					touched.add(new ObjectTouchEvent(layer.id, object.getId()));
				}
			}
		}
		// Dividing by the scale gives map units. For example, content x 500 at scale 0.5 is map x
		// 1000.
		touchListener.onTouch(this, new MapTouchedEvent((int) (x / scale), (int) (y / scale), screenX, screenY, touched));
	}

	private Rect bounds(MapObject object, float scale) {
		Drawable d = object.getDrawable();
		// Scalable objects shrink and grow with the map; others keep their intrinsic size,
		// although their position still scales.
		float k = object.isScalable() ? scale : 1f;
		// The pivot point, in the drawable's own units, is the spot of the icon placed on the
		// object's map position.
		int left = (int) (object.getPosition().x * scale - object.getPivotPoint().x * k);
		int top = (int) (object.getPosition().y * scale - object.getPivotPoint().y * k);
		return new Rect(left, top, left + (int) (d.getIntrinsicWidth() * k), top + (int) (d.getIntrinsicHeight() * k));
	}

	private int zoomButtonSize() {
		// 40 dp converted to pixels for this screen's density.
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = getScale();
		if (mapImage != null) {
			// The bitmap may have been downsampled; it is stretched to the map size times the
			// scale.
			mapRect.set(0, 0, mapWidth * scale, mapHeight * scale);
			canvas.drawBitmap(mapImage, null, mapRect, paint);
		}
		// Iterates over copies, so changes to layers or objects made during drawing do not throw.
		for (MapLayer layer : new ArrayList<MapLayer>(layers.values())) {
			for (MapObject object : new ArrayList<MapObject>(layer.objects)) {
				// Bounds are set on every draw because they depend on the current scale.
				object.getDrawable().setBounds(bounds(object, scale));
				object.getDrawable().draw(canvas);
			}
		}
		if (config.isZoomBtnsVisible()) {
			// The canvas is already shifted by the scroll, so adding the scroll offset keeps the
			// buttons fixed at the bottom-right of the screen.
			int size = zoomButtonSize(), left = getScrollX() + getWidth() - size, top = getScrollY() + getHeight() - 2 * size;
			paint.setColor(Color.WHITE);
			canvas.drawRect(left, top, left + size, top + 2 * size, paint);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(size * 0.7f);
			paint.setTextAlign(Paint.Align.CENTER);
			// The baseline sits at 0.75 of each button's height, roughly centring the glyph.
			canvas.drawText("+", left + size / 2f, top + size * 0.75f, paint);
			canvas.drawText("-", left + size / 2f, top + size * 1.75f, paint);
		}
	}

	private static Bitmap loadMap(String mapUrl, int width, int height) {
		if (mapUrl == null || mapUrl.length() == 0) {
			return null;
		}
		File file;
		if (mapUrl.startsWith("http")) {
			// Only the URL's path is used, placed under offlinedata; for example, a URL with path
			// /maps/a.png reads offlinedata/maps/a.png.
			file = new File(Configs.getFiles() + "offlinedata" + Uri.parse(mapUrl).getPath());
		} else if (mapUrl.startsWith("/")) {
			file = new File(mapUrl);
		} else {
			file = new File(Configs.getFiles() + "offlinedata/", mapUrl);
		}
		// A single empty name stands for the file itself, which lets one loop handle both a file
		// and a directory. list returns null when the directory cannot be read.
		String[] names = file.isDirectory() ? file.list() : new String[] { "" };
		if (names == null) {
			return null;
		}
		// Sorting by name makes the first decodable image alphabetical.
		Arrays.sort(names);
		for (String n : names) {
			String path = n.length() == 0 ? file.getPath() : new File(file, n).getPath();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// A bounds-only decode reads the size without allocating pixels. Files that are not
			// images report a non-positive size and are skipped.
			BitmapFactory.decodeFile(path, o);
			if (o.outWidth <= 0 || o.outHeight <= 0) {
				continue;
			}
			// The target is the requested size, or the image's own size when none was given.
			int w = width > 0 ? width : o.outWidth, h = height > 0 ? height : o.outHeight;
			o.inSampleSize = 1;
			// Doubles the sample size while halving again still covers the target on both sides,
			// or while either side is over 4096. For an 8000x6000 image and a 2000x1500 target the
			// value goes 1, 2, 4, and stops at 4 to give 2000x1500.
			while ((o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h)
					|| o.outWidth / o.inSampleSize > 4096 || o.outHeight / o.inSampleSize > 4096) {
				o.inSampleSize *= 2;
			}
			o.inJustDecodeBounds = false;
			// Returns the first image whose bounds could be read, even if this full decode returns
			// null.
			return BitmapFactory.decodeFile(path, o);
		}
		return null;
	}

	/**
	 * Layer implementation holding one layer's objects. Every change triggers a redraw.
	 */
	private class MapLayer implements Layer {
		final int id;
		final ArrayList<MapObject> objects = new ArrayList<MapObject>();

		MapLayer(int id) {
			this.id = id;
		}

		@Override
		public void clearAll() {
			objects.clear();
			// postInvalidate can be called from any thread, so objects may be changed off the main
			// thread.
			postInvalidate();
		}

		@Override
		public void addMapObject(MapObject object) {
			objects.add(object);
			postInvalidate();
		}
	}
}
