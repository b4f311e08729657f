/*
 * Opens ArtShowActivity for a given event id and checks its sign-up button in each state: a member
 * who has not signed up, a member already signed up, a guest, and an event with no sign-up. open()
 * waits until the event title is filled in, so every check runs after the detail has arrived. For
 * a guest, clicking the button shows a login prompt. Its positive button starts NewLoginActivity,
 * and once a login result comes back the button acts for the logged-in user.
 */
package briviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belnotro.wenhua.shenghuo.EventSignupActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: an event's detail with its sign-up button (login gate, sign up or see the result). */
@RunWith(RobolectricTestRunner.class)
public class ArtShowActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    /**
     * A non-empty title label is the sign that the detail reply has been applied.
     */
    private ArtShowActivity open(int id) {
        Intent i = new Intent(ActivitySteps.app(), ArtShowActivity.class).putExtra("id", id).putExtra("title", "活动详情");
        ArtShowActivity a = Robolectric.buildActivity(ArtShowActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_art_event_tv_title).length() > 0));
        return a;
    }

    @Test
    public void memberOpensSignUp() {
        ActivitySteps.login();
        ArtShowActivity a = open(2);
        assertEquals("元宵越剧专场演出", ActivitySteps.text(a, R.id.id_art_event_tv_title));
        // Event 2 has not been signed up to by this member, so the button offers a booking.
        assertEquals("预约", ActivitySteps.text(a, R.id.id_art_event_tv_order));
        ActivitySteps.click(a, R.id.id_art_event_tv_order);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSignupActivity.class.getName(), next.getComponent().getClassName());
        // The id was passed in as an int, but EventSignupActivity receives it as the string extra
        // "eventid".
        assertEquals("2", next.getStringExtra("eventid"));
    }

    @Test
    public void signedUpMemberSeesTheResult() {
        ActivitySteps.login();
        // This member has already signed up to event 5. That changes the button's text and where
        // it leads, and it shows the id_art_event_lv list.
        ArtShowActivity a = open(5);
        assertEquals("已预约，查看结果", ActivitySteps.text(a, R.id.id_art_event_tv_order));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_art_event_lv).getVisibility());
        ActivitySteps.click(a, R.id.id_art_event_tv_order);
        assertEquals(SignUpResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogin() {
        ActivitySteps.logout();
        ArtShowActivity a = open(2);
        ActivitySteps.click(a, R.id.id_art_event_tv_order);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请先登录,登录后才可操作", shadowOf(d).getMessage().toString());
        // Pressing the positive button and then idling lets the login screen's start be recorded
        // before it is read.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivitySteps.idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestWhoLogsInFromTheEventSeesTheirSignUp() {
        ActivitySteps.logout();
        ArtShowActivity a = open(5);
        ActivitySteps.click(a, R.id.id_art_event_tv_order);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivitySteps.idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        // The member is logged in before the result is delivered, so whatever the activity does on
        // the result sees the session.
        ActivitySteps.login();
        // 10001 is the result code that LoginActivity sets on a successful login, as
        // LoginActivityTest checks.
        shadowOf(a).receiveResult(login, 10001, new Intent());
        // The result is ignored; the call only lets queued replies land before the button is
        // clicked.
        TestServer.waitFor(() -> true);
        ActivitySteps.click(a, R.id.id_art_event_tv_order);
        assertEquals(SignUpResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventWithoutSignUpHasNoButton() {
        // No login step here: event 1 has no sign-up, so the button is hidden whoever is logged
        // in.
        ArtShowActivity a = open(1);
        assertEquals(View.GONE, a.findViewById(R.id.id_art_event_tv_order).getVisibility());
    }
}
