/*
 * Tests the text-entry dialog. It opens showing the text it was given, hands the edited text to
 * the listener when the confirm button is pressed, and stays open until the caller dismisses it.
 */
package briviza.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputNumberDialogTest {

    @Test
    public void sureHandsOverTheEditedTextAndLeavesClosingToTheCaller() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        InputNumberDialog input = new InputNumberDialog(a, "录音1");
        final List<String> names = new ArrayList<>();
        input.setOnClickSureListener(names::add);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = (EditText) d.findViewById(R.id.dialog_number_et_content);
        // The initial text passed to the constructor fills the field.
        assertEquals("录音1", name.getText().toString());
        name.setText("元宵灯会录音");
        d.findViewById(R.id.dialog_number_tv_sure).performClick();
        assertEquals("[元宵灯会录音]", names.toString());
        // Confirming does not close the dialog, so the caller must call dismiss itself, as in the
        // next line.
        assertTrue(d.isShowing());
        input.dismiss();
        assertTrue(!d.isShowing());
    }
}
