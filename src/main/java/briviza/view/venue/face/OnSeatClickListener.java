package briviza.view.venue.face;

/**
 * Called by the venue grid when a cell (column = field, row = hour) is picked or released.
 */
public interface OnSeatClickListener {
    boolean onSeatSelected(int column, int row, boolean isCancel);

    boolean onSeatDeselected(int column, int row, boolean isCancel);
}
