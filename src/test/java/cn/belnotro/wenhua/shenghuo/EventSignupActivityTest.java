/*
 * Robolectric tests for EventSignupActivity. Each test creates a user through AppSteps, starts the
 * app with that user's token and opens the form for an event id. The open helper returns once the
 * remaining-places count has text. fill sets name, phone and count and taps submit. The checks
 * then cover the form's own validation, the server's answer, or what a later visit restores. The
 * token field keeps the user so the server can be asked for that user's signups.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventSignupActivityTest {
    /**
     * Set by open. A new user per test keeps signups made in other tests from counting.
     */
    String token;

    EventSignupActivity open(String eventid) {
        token = AppSteps.newUser();
        AppSteps.start(token);
        EventSignupActivity a = AppSteps.open(EventSignupActivity.class, new Intent().putExtra("eventid", eventid));
        assertTrue(TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.tv_last_count)).length() > 0));
        return a;
    }

    void fill(EventSignupActivity a, String name, String phone, String count) {
        ((TextView) a.findViewById(R.id.ed_name)).setText(name);
        ((TextView) a.findViewById(R.id.ed_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.ed_count)).setText(count);
        a.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void signUpOpensTheResult() {
        EventSignupActivity a = open("6");
        // Event 6 allows at most 4 people, so a count of 2 is accepted here and 5 is refused in
        // the validation test.
        assertEquals("(最多4人)", ((TextView) a.findViewById(R.id.tv_per_number)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());
        fill(a, "王小二", "13912345678", "2");
        assertEquals(SignUpResultActivity.class.getName(), AppSteps.waitNext(a));
        assertTrue(a.isFinishing());
        // The server's signup list for this user with filter=dns must now include the event's
        // title.
        assertTrue(AppSteps.get("/whhm/member/signups?filter=dns", token).contains("新年音乐会"));
    }

    @Test
    public void formIsCheckedBeforeSending() {
        EventSignupActivity a = open("6");
        // Each bad entry is rejected in the client with its own toast. The cases are an empty
        // name, a 10-digit phone, a count of 5 above the maximum of 4, and a count of 0. None of
        // them starts another activity.
        fill(a, "", "13912345678", "1");
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        fill(a, "王小二", "1391234567", "1");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        fill(a, "王小二", "13912345678", "5");
        assertEquals("请输入正确的人数！", ShadowToast.getTextOfLatestToast());
        fill(a, "王小二", "13912345678", "0");
        assertEquals("请输入正确的人数！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppSteps.nextName(a));
    }

    @Test
    public void serverRefusalOfThePhoneIsShown() {
        EventSignupActivity a = open("6");
        // The phone has 11 digits and passes the client check, but the server refuses it and the
        // activity shows the refusal as a dialog message.
        fill(a, "王小二", "23912345678", "1");
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("请填写正确的手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void closedEventShowsTheDeadlinePanel() {
        // Event 4 is past its deadline, so the form shows 时间已结束 and no submit button.
        EventSignupActivity a = open("4");
        assertTrue(AppSteps.texts(a).contains("时间已结束"));
        assertTrue(!AppSteps.texts(a).contains("提交"));
    }

    @Test
    public void fullEventShowsThePanelWithItsTotal() {
        EventSignupActivity a = open("3");
        // After two people sign up for event 3, a new form for it shows 名额已满 with the total 2人.
        fill(a, "王小二", "13912345678", "2");
        assertEquals(SignUpResultActivity.class.getName(), AppSteps.waitNext(a));
        EventSignupActivity full = AppSteps.open(EventSignupActivity.class, new Intent().putExtra("eventid", "3"));
        assertTrue(TestServer.waitFor(() -> AppSteps.texts(full).contains("名额已满")));
        assertTrue(AppSteps.texts(full).contains("2人"));
        assertTrue(!AppSteps.texts(full).contains("提交"));
    }

    @Test
    public void rememberBoxKeepsOrDropsTheContact() {
        EventSignupActivity a = open("2");
        fill(a, "王小二", "13912345678", "1");
        assertEquals(SignUpResultActivity.class.getName(), AppSteps.waitNext(a));
        // Left as it is, the remember box keeps the contact, so the next form comes filled in. One
        // tap on btn_save before signing up leaves the third form empty.
        EventSignupActivity again = AppSteps.open(EventSignupActivity.class, new Intent().putExtra("eventid", "6"));
        assertEquals("王小二", ((TextView) again.findViewById(R.id.ed_name)).getText().toString());
        assertEquals("13912345678", ((TextView) again.findViewById(R.id.ed_phone)).getText().toString());
        // The form body shows only after the event loads, so the save box is tapped after this
        // wait.
        assertTrue(TestServer.waitFor(() -> again.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE));
        again.findViewById(R.id.btn_save).performClick();
        fill(again, "王小二", "13912345678", "1");
        assertEquals(SignUpResultActivity.class.getName(), AppSteps.waitNext(again));
        EventSignupActivity third = AppSteps.open(EventSignupActivity.class, new Intent().putExtra("eventid", "6"));
        assertEquals("", ((TextView) third.findViewById(R.id.ed_name)).getText().toString());
    }

    @Test
    public void remainCountIsRefreshedOnTap() {
        EventSignupActivity a = open("6");
        ((TextView) a.findViewById(R.id.tv_last_count)).setText("");
        a.findViewById(R.id.lin_remain).performClick();
        assertTrue(TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.tv_last_count)).getText().toString().matches("\\d+人")));
    }
}
