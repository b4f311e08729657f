/*
 * Opens the photo picker with count 2 and a three-slot pic_list in which only the first slot is
 * filled. It checks that the title reads 选择图片 (1/3) and that 完成 finishes the screen with result
 * code 1103. The result must hand back the list, with the empty slots turned into null.
 */
package cn.solbero.mypickphotolib.selectphotos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals text;
     * returns null when nothing matches, so a click on the result then fails the test.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void doneHandsBackThePicturesWithCode1103() {
        Intent start = new Intent().putExtra("count", 2).putExtra("pic_list", new String[]{"/sdcard/myImage/a_new.jpg", "", ""});
        Activity a = Robolectric.buildActivity(SelectPhotoActivity.class, start).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(find(root, "选择图片 (1/3)") != null);
        find(root, "完成").performClick();
        assertTrue(a.isFinishing());
        assertEquals(1103, shadowOf(a).getResultCode());
        // The empty strings passed in come back as null, so the result is not the passed array
        // echoed unchanged.
        assertArrayEquals(new String[]{"/sdcard/myImage/a_new.jpg", null, null}, shadowOf(a).getResultIntent().getStringArrayExtra("pic_list"));
    }
}
