package com.belnotro.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Wheel items for the numbers minValue..maxValue, each followed by the text type (e.g. "年").
 * configureTextView sets the look that WheelView draws its items with.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private int textSize = 24;
    private String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return (minValue + index) + textType;
        }
        return null;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
