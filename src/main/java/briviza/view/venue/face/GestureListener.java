/*
 * Turns touch gestures on a VenueView into scrolling and cell selection, reading and changing the
 * view's state through its static accessors. A scroll moves the view's offset and translation
 * together and clamps them to the content bounds. A tap maps the touch point to a cell, toggles
 * that cell's status and tells the view's seat listener. The static list keeps a "column,row" key
 * for each selected cell, caps selections at VenueView.iMaxPay and is emptied by clearList.
 */
package briviza.view.venue.face;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import briviza.view.venue.view.VenueView;

import java.util.ArrayList;
import java.util.List;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Static, so it is shared by all instances and keeps selections until clearList is called.
     */
    public static List<String> list = new ArrayList<String>();
    private VenueView mVenueView;

    public static void clearList() {
        list.clear();
    }

    public GestureListener(VenueView venueView) {
        mVenueView = venueView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (false == VenueView.canScroll(mVenueView)) {
            return false;
        }
        VenueView.setTouched(mVenueView, true);

        boolean canMoveX = true;
        boolean canMoveY = true;

        // An axis can move when the content is at least as large as the view, or when it is
        // already translated and so can be scrolled back into place.
        if (VenueView.getContentWidth(mVenueView) >= mVenueView.getMeasuredWidth()) { // 图片宽度大于屏幕
            canMoveX = true;
        } else if (0 != VenueView.getTranslateX(mVenueView)) {
            canMoveX = true;
        } else {
            canMoveX = false;
        }

        if (VenueView.getContentHeight(mVenueView) >= mVenueView.getMeasuredHeight()) { // 图片高度大于屏幕
            canMoveY = true;
        } else if (0 != VenueView.getTranslateY(mVenueView)) {
            canMoveY = true;
        } else {
            canMoveY = false;
        }

        if (canMoveX) {
            int ix = Math.round(distanceX);
            VenueView.moveOffsetX(mVenueView, ix);
            VenueView.moveTranslateX(mVenueView, ix);
            // Clamps the start edge: a negative offset snaps both offset and translation back to
            // 0.
            if (VenueView.getOffsetX(mVenueView) < 0) {
                VenueView.setOffsetX(mVenueView, 0);
                VenueView.setTranslateX(mVenueView, 0.0F);
            }
            // Clamps the far edge. With content width 1000 and view width 400, an offset of 700
            // gives 1100 > 1000, so the offset becomes 600 and the translation -600; content
            // narrower than the view pins both to 0.
            if ((VenueView.getOffsetX(mVenueView) + mVenueView.getMeasuredWidth()) > VenueView.getContentWidth(mVenueView)) {
                VenueView.setOffsetX(mVenueView, Math.max(0, VenueView.getContentWidth(mVenueView) - mVenueView.getMeasuredWidth()));
                VenueView.setTranslateX(mVenueView, Math.min(0.0F, (float) (mVenueView.getMeasuredWidth() - VenueView.getContentWidth(mVenueView))));
            }
        }
        if (canMoveY) {
            int iy = Math.round(distanceY);
            VenueView.moveOffsetY(mVenueView, iy);
            VenueView.moveTranslateY(mVenueView, iy);
            Log.i("TAG", VenueView.getOffsetY(mVenueView) + "");
            if (VenueView.getOffsetY(mVenueView) < 0) {
                VenueView.setOffsetY(mVenueView, 0);
                VenueView.setTranslateY(mVenueView, 0.0F);
            }
            // Same clamping as the horizontal axis, using heights.
            if ((VenueView.getOffsetY(mVenueView) + mVenueView.getMeasuredHeight()) > VenueView.getContentHeight(mVenueView)) {
                VenueView.setOffsetY(mVenueView, Math.max(0, VenueView.getContentHeight(mVenueView) - mVenueView.getMeasuredHeight()));
                VenueView.setTranslateY(mVenueView, Math.min(0.0F, (float) (mVenueView.getMeasuredHeight() - VenueView.getContentHeight(mVenueView))));
            }
        }

        mVenueView.invalidate();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int iIndexX = VenueView.columnAt(mVenueView, (int) e.getX()); // 获取点击的是第几列
        int iIndexY = VenueView.rowAt(mVenueView, (int) e.getY()); // 获取点击的是第几行

        // Key for the shared list, column first: a tap on column 2 of row 5 gives "2,5".
        String showResult = (iIndexX) + "," + (iIndexY);
        // The tap counts only inside an existing row and within that row's own length, so rows of
        // different lengths are each checked.
        if (iIndexY >= 0 && iIndexY < VenueView.getCellRows(mVenueView).size()
                && iIndexX >= 0 && iIndexX < ((ArrayList) VenueView.getCellRows(mVenueView).get(iIndexY)).size()) {
            ArrayList<Integer> listX = (ArrayList<Integer>) VenueView.getCellRows(mVenueView).get(iIndexY);
            int iCellStatus = listX.get(iIndexX);

            // 1: 可选, 3: 已选
            switch (iCellStatus) {
                case 1:
                    // Once the shared list holds iMaxPay keys, further picks only call toastS and
                    // leave the cell selectable.
                    if (list.size() >= VenueView.iMaxPay) {
                        VenueView.toastS();
                    } else {
                        listX.set(iIndexX, 3);
                        // 回调选定的单元格者
                        if (null != VenueView.getSeatListener(mVenueView)) {
                            VenueView.getSeatListener(mVenueView).onSeatSelected(iIndexX, iIndexY, false);
                        }
                        list.add(showResult);

                    }
                    break;
                case 3:
                    listX.set(iIndexX, 1);
                    // 回调取消选定的单元格
                    if (null != VenueView.getSeatListener(mVenueView)) {
                        VenueView.getSeatListener(mVenueView).onSeatDeselected(iIndexX, iIndexY, false);
                    }
                    // remove(Object) drops the equal string, which is the key added when this cell
                    // was selected.
                    list.remove(showResult);
                    break;
                // Statuses other than 1 and 3 leave the cell and the shared list unchanged.
                default:
                    break;
            }
            Log.e("TAG", "onSingleTapUp: " + list.size());
        }
        // The view is marked touched and redrawn even for taps outside the grid.
        VenueView.setTouched(mVenueView, true);
        mVenueView.invalidate();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

}
