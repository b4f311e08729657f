/*
 * Callback for WheelView selection changes, given the previous and new item index.
 */
package com.belnotro.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
