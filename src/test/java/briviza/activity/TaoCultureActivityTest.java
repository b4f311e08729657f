/*
 * Tests the 淘艺吧 offer screen and its booking form against the test server. open builds
 * TaoCultureActivity for an offer id and waits until the title is filled before anything is read.
 * book logs in and fills every booking field except the date, which pickDate sets through the date
 * picker dialog. Offer 104 shows a team and a contact, 103 hides the team, and 105 is used for the
 * guest login gate.
 */
package briviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: a 淘艺吧 offer by its kind, the login gate, and booking it. */
@RunWith(RobolectricTestRunner.class)
public class TaoCultureActivityTest {
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.config();
    }

    private TaoCultureActivity open(int id) {
        Intent i = new Intent(ActivitySteps.app(), TaoCultureActivity.class).putExtra("id", id);
        TaoCultureActivity a = Robolectric.buildActivity(TaoCultureActivity.class, i).setup().get();
        // A non-empty title marks the point where the offer detail has loaded, so the other fields
        // can be read after it.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_tao_culture_tv_title).length() > 0));
        return a;
    }

    @Test
    public void playOfferShowsItsTeamAndOpensBooking() {
        ActivitySteps.login();
        TaoCultureActivity a = open(104);
        assertEquals("民乐团上门演出", ActivitySteps.text(a, R.id.id_tao_culture_tv_title));
        assertEquals("发布团体：青年民乐团", ActivitySteps.text(a, R.id.id_tao_culture_tv_team));
        assertEquals("联系方式：13900000104", ActivitySteps.text(a, R.id.id_tao_culture_tv_contact_tel));
        ActivitySteps.click(a, R.id.id_tao_culture_tv_order);
        // Ordering opens the booking screen, which carries the same offer id as its id extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TaoBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("id", 0));
    }

    @Test
    public void equipmentOfferHidesTheTeam() {
        TaoCultureActivity a = open(103);
        assertEquals(View.GONE, a.findViewById(R.id.id_tao_culture_tv_team).getVisibility());
        assertEquals("设备介绍", ActivitySteps.text(a, R.id.id_tao_culture_content_intro_txt));
    }

    @Test
    public void guestIsAskedToLogIn() {
        // Logged out, tapping order shows a dialog instead of opening the booking screen.
        ActivitySteps.logout();
        TaoCultureActivity a = open(105);
        ActivitySteps.click(a, R.id.id_tao_culture_tv_order);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivitySteps.idle();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private TaoBookActivity book(String name) {
        ActivitySteps.login();
        TaoBookActivity b = Robolectric.buildActivity(TaoBookActivity.class, new Intent(ActivitySteps.app(), TaoBookActivity.class).putExtra("id", 104)).setup().get();
        ActivitySteps.type(b, R.id.id_tao_book_et_name, name);
        ActivitySteps.type(b, R.id.id_tao_book_et_phone, "13800000001");
        ActivitySteps.type(b, R.id.id_tao_book_et_address, "社区礼堂");
        // Every field except the show date is filled, so a test that skips pickDate gets the
        // incomplete-form toast.
        ActivitySteps.type(b, R.id.id_tao_book_et_num, "2");
        return b;
    }

    private void pickDate(TaoBookActivity b) {
        ActivitySteps.click(b, R.id.id_tao_book_tv_show_time);
        // The picker is a DialogFragment added under the tag all; pressing the 确定 button in its
        // dialog writes the date into the show-time text.
        DialogFragment picker = (DialogFragment) b.getSupportFragmentManager().findFragmentByTag("all");
        assertTrue(ActivitySteps.clickText(picker.getDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void bookingWithAPickedDateIsSent() {
        // The nanosecond suffix gives each run a booker name that has not been used before.
        String name = "预约人" + System.nanoTime();
        TaoBookActivity b = book(name);
        pickDate(b);
        String date = ActivitySteps.text(b, R.id.id_tao_book_tv_show_time);
        // Passing the date as the assertion message shows the actual text whenever it is not in
        // four-digit year, month and day form.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        ActivitySteps.click(b, R.id.id_tao_book_tv_confirm);
        assertTrue(ActivitySteps.toast("预约成功"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void bookingNeedsEveryField() {
        TaoBookActivity b = book("某人");
        ActivitySteps.click(b, R.id.id_tao_book_tv_confirm);
        assertTrue(ActivitySteps.toast("请完善信息"));
    }

    @Test
    public void refusedBookingSaysSo() {
        TaoBookActivity b = book("某人");
        // With all other fields and the date set, this five-digit phone leads to the failure
        // toast, and the screen stays open.
        ActivitySteps.type(b, R.id.id_tao_book_et_phone, "12345");
        pickDate(b);
        ActivitySteps.click(b, R.id.id_tao_book_tv_confirm);
        assertTrue(ActivitySteps.toast("预约失败，请重新申请"));
        assertTrue(!b.isFinishing());
    }
}
