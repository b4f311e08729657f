/*
 * Tests the cancel-reason dialog, which shows itself as soon as it is constructed. Its 确定取消 button
 * refuses an empty reason with a toast and stays open. Once a reason has been typed, the same
 * button hands it to the listener and closes the dialog. The 暂不取消 button closes the dialog without
 * calling the listener, even when text has been typed.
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CancelDialogTest {

    @Test
    public void aReasonIsNeededAndThenHandedOver() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CancelDialog cancel = new CancelDialog(a);
        final List<String> reasons = new ArrayList<>();
        cancel.setOnClickSureListener(reasons::add);
        // Nothing here calls show; the constructor must already have shown the dialog, otherwise
        // getLatestDialog would not return it.
        Dialog d = ShadowDialog.getLatestDialog();
        // The reason field is still empty at this first press.
        briviza.fragment.Host.clickText(d.getWindow().getDecorView(), "确定取消");
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isEmpty());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_cancel_et_reason)).setText("临时有事");
        briviza.fragment.Host.clickText(d.getWindow().getDecorView(), "确定取消");
        // The listener receives the reason exactly once, and only for the press where a reason was
        // present.
        assertEquals("[临时有事]", reasons.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void noClosesWithoutAReason() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CancelDialog cancel = new CancelDialog(a);
        final List<String> reasons = new ArrayList<>();
        cancel.setOnClickSureListener(reasons::add);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_cancel_et_reason)).setText("临时有事");
        // Text is in the field, yet this button passes nothing on.
        briviza.fragment.Host.clickText(d.getWindow().getDecorView(), "暂不取消");
        assertFalse(d.isShowing());
        assertTrue(reasons.isEmpty());
    }
}
