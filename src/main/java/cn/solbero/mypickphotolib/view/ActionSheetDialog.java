/*
 * Keeps the title and items in fields and builds rows only in show(), which clears content first,
 * so repeated show() calls redraw rather than duplicate rows. builder() makes the Dialog and its
 * content view, and its window is set to full width at the bottom with a transparent background so
 * only the content shows. setCancelable and setCanceledOnTouchOutside act on that Dialog directly.
 */
package cn.solbero.mypickphotolib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices built in code: an optional title, one row per sheet item and a cancel
 * row. builder() must be called first; the setters chain and show() displays the sheet. A tap on
 * an item closes the sheet and calls its listener with the item's index.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each value holds a colour string that show() passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * One row's text, colour and callback; colour and listener may each be null.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private String title;
    private final List<SheetItem> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xfff2f2f2);
        // Each builder() call makes a fresh Dialog and content while keeping the title and items
        // already added.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = name;
        item.color = color;
        item.listener = listener;
        items.add(item);
        return this;
    }

    public void show() {
        content.removeAllViews();
        if (title != null) {
            TextView tv = row(title, 0xff8f8f8f, 13);
            content.addView(tv);
        }
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            // Captures the row's position so each listener gets its own index rather than the
            // loop's final value.
            final int which = i;
            // A null colour falls back to Blue.
            TextView tv = row(item.name, Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getName()), 17);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and rows without a listener only
                    // close it.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            content.addView(tv);
        }
        TextView cancel = row("取消", Color.BLACK, 17);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog.show();
    }

    private TextView row(String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        // The 1 px gap lets the container's background show as a divider between white rows.
        params.bottomMargin = 1;
        tv.setLayoutParams(params);
        return tv;
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation, e.g. 48 at density 1.5 gives 72.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
