/*
 * Tests the video player view. When a video completes, the player sends a com.player.next
 * broadcast, which a receiver registered on the activity counts.
 */
package briviza.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {

    @Test
    public void theEndOfAVideoAsksForTheNextOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] asked = {0};
        a.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked[0]++;
            }
        }, new IntentFilter("com.player.next"));
        MyPlayer player = new MyPlayer(a);
        a.setContentView(player);
        // The address is never loaded because completion is triggered directly by the next call.
        // setUp only gives the player a current item, with 第一集 as its title.
        player.setUp("http://127.0.0.1/none.mp4", 0, "第一集");
        player.onAutoCompletion();
        // Registered receivers are called from the main looper, so it must run before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
    }
}
