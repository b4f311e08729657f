/*
 * Turns a list of Seat objects into orange-outlined TextView chips that show the field name over
 * the time range. The list is kept by reference, so later changes show on the next getCount or
 * getView. Styling happens only when no view is passed in for reuse.
 */
package briviza.view.venue.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import briviza.view.venue.entity.Seat;

import java.util.ArrayList;

/**
 * One chip per picked slot: field name over the hour range.
 */
public class MoveAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Seat> list;

    public MoveAdapter(Context context, ArrayList<Seat> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast means any view passed in for reuse must be a TextView chip made here.
        TextView chip = (TextView) convertView;
        if (chip == null) {
            // Sizes are in dp times density: at density 2 the padding is 16x8 px and the corner
            // radius 8 px.
            float density = context.getResources().getDisplayMetrics().density;
            chip = new TextView(context);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            chip.setTextColor(0xfff08519);
            chip.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The stroke width is truncated to whole pixels, so at density 1.5 it is 1 px.
            bg.setStroke((int) density, 0xfff08519);
            bg.setCornerRadius(4 * density);
            chip.setBackground(bg);
        }
        Seat seat = list.get(position);
        // Two centred lines, the field above the interval.
        chip.setText(seat.getField() + "\n" + seat.getTimeInterval());
        return chip;
    }
}
