/*
 * Tests the beacon service. The system property aprilbeacon.beacons lists the beacons in range
 * (UUID, major, minor), and the service looks each one up on the test server. A hall the server
 * knows becomes a notification when no screen is in use, or a com.zhhw.beacon broadcast while one
 * is. An unknown beacon produces neither. Each test starts a service, advances the main looper so
 * that scans and replies run, and checks the notifications and broadcasts. The property is cleared
 * after every test so a beacon never carries over into the next one.
 */
package briviza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import briviza.activity.SplashActivity;
import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBeaconServiceTest {
    /**
     * UUID, major and minor, separated by commas. Here minor 1 maps to hall "11" (城市历史展厅), minor 2
     * to hall "12", and minor 9 to nothing.
     */
    private static final String HALL = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10001,1";

    @Before
    public void setUp() {
        TestServer.url();
    }

    @After
    public void noBeacons() {
        System.clearProperty("aprilbeacon.beacons");
    }

    /**
     * Every notification posted so far, as recorded by the shadow of the system
     * NotificationManager.
     */
    private static List<Notification> shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Lets the scanner run for s seconds of device time, with the server's replies handled. */
    private static void walk(int s) {
        // Each pass moves device time on by one second so that timed scans fire. It then waits 300
        // ms of real time, so server replies handled off the main thread have time to arrive. For
        // example, walk(5) covers five seconds of scanning.
        for (int i = 0; i < s; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            final long until = System.currentTimeMillis() + 300;
            TestServer.waitFor(() -> System.currentTimeMillis() > until);
        }
    }

    @Test
    public void aBeaconNearbyWhileTheAppIsClosedBecomesANotificationOnce() {
        System.setProperty("aprilbeacon.beacons", HALL);
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        Robolectric.buildService(MyBeaconService.class).create().startCommand(0, 1);
        assertTrue(TestServer.waitFor(() -> {
            // Each poll advances device time by half a second, so the scan and the lookup reply
            // get to run before the count is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shown().size() == 1;
        }));
        Notification n = shown().get(0);
        assertEquals("您已进入城市历史展厅，点击收听讲解。", shadowOf(n).getContentText().toString());
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap on the notification would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("dest_id"));
        assertEquals("城市历史展厅", open.getStringExtra("dest_name"));
        assertEquals("notice", open.getStringExtra("from"));
        // still in range: the same beacon is not reported again within ten minutes
        walk(5);
        assertEquals(1, shown().size());
    }

    /** A stopped service reports nothing more; started again, it reports the beacon. */
    @Test
    public void aStoppedServiceReportsNothingUntilStartedAgain() {
        // This service is destroyed before any beacon is in range. If it kept scanning, the three
        // seconds that follow would produce a notification.
        Robolectric.buildService(MyBeaconService.class).create().startCommand(0, 1).destroy();
        System.setProperty("aprilbeacon.beacons", HALL);
        walk(3);
        assertTrue(shown().isEmpty());
        // A fresh service, started while the beacon is already listed, must report it within three
        // seconds.
        Robolectric.buildService(MyBeaconService.class).create().startCommand(0, 1);
        walk(3);
        assertEquals(1, shown().size());
    }

    @Test
    public void aBeaconTheServerDoesNotKnowShowsNothing() {
        // Same UUID and major as HALL, but minor 9, which the server has no hall for.
        System.setProperty("aprilbeacon.beacons", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10001,9");
        Robolectric.buildService(MyBeaconService.class).create().startCommand(0, 1);
        walk(5);
        assertTrue(shown().isEmpty());
        // An unknown beacon must produce no broadcast either, not only no notification.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(!"com.zhhw.beacon".equals(i.getAction()));
        }
    }

    @Test
    public void aBeaconNearbyWhileTheAppIsInUseIsBroadcast() {
        System.setProperty("aprilbeacon.beacons", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10001,2");
        // setup() drives the splash screen to resumed, so the app counts as in use while the
        // beacon is found.
        ActivityController<SplashActivity> inUse = Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildService(MyBeaconService.class).create().startCommand(0, 1);
        final Intent[] sent = new Intent[1];
        assertTrue(TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.zhhw.beacon".equals(i.getAction())) sent[0] = i;
            }
            return sent[0] != null;
        }));
        assertEquals("12", sent[0].getStringExtra("dest_id"));
        // The broadcast carries the hall's text without the 点击收听讲解 prompt that the notification
        // adds.
        assertEquals("您已进入民俗风情展厅。", sent[0].getStringExtra("content"));
        // While a screen is in use, the hall is only broadcast and never notified.
        assertTrue(shown().isEmpty());
        inUse.pause().stop();
    }

    @Test
    public void mainScreenStartsTheServiceOnlyWithBluetoothOn() {
        // With Bluetooth off, the main screen offers a dialog whose 去打开 button leads to the system
        // Bluetooth settings.
        MainFragmentActivity off = Host.main(() -> shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false));
        Host.clickText(Host.dialogWith("去打开"), "去打开");
        final Intent[] settings = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (settings[0] = shadowOf(off).getNextStartedActivity()) != null));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings[0].getAction());
        // No service was started while Bluetooth was off.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        MainFragmentActivity on = Host.main(() -> shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true));
        // With Bluetooth on, the main screen starts the beacon service directly, without a dialog.
        assertEquals(MyBeaconService.class.getName(), shadowOf(on).getNextStartedService().getComponent().getClassName());
    }
}
