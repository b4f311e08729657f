package com.belnotro.widget;

import android.content.Context;

/**
 * The app's bottom sheet of choices: cn.solbero.mypickphotolib.view.ActionSheetDialog, started
 * with build().
 */
public class ActionSheetDialog extends cn.solbero.mypickphotolib.view.ActionSheetDialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public cn.solbero.mypickphotolib.view.ActionSheetDialog build() {
        return builder();
    }
}
