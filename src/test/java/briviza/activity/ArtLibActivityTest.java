/*
 * Builds ArtLibActivity for item 101 against the local TestServer and checks how its audio view
 * behaves. Before building, the tests register a duration for the item's first audio address with
 * ShadowMediaPlayer, which feeds the total-time label. They also check the play button icon, the
 * seek bar's time label, and what each "com.player.next" broadcast does. start() brings up the
 * server and the shared ActivitySteps config before any activity is built. The last test registers
 * no media info, so the player has nothing it can take for that address.
 */
package briviza.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the art library's sectioned audio/video playlist, advancing on "com.player.next". */
@RunWith(RobolectricTestRunner.class)
public class ArtLibActivityTest {
    @Before
    public void start() {
        TestServer.url();
        ActivitySteps.config();
    }

    @Test
    public void longAudioShowsTheTimeOfTheDraggedPosition() {
        // 1,800,000 ms is 30 minutes, which is why the total label must read 00:30:00. The second
        // argument is the preparation delay, and zero means preparing ends at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.url() + "/app/media/101-1.mp3"), new ShadowMediaPlayer.MediaInfo(1800000, 0));
        Intent i = new Intent(ActivitySteps.app(), ArtLibActivity.class).putExtra("id", 101);
        ArtLibActivity a = Robolectric.buildActivity(ArtLibActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_art_lib_tv_total_time).equals("00:30:00")));
        ((android.widget.SeekBar) a.findViewById(R.id.id_art_lib_sb_audio)).setProgress(1500);
        assertEquals("00:25:00", ActivitySteps.text(a, R.id.id_art_lib_tv_current_time));
    }

    @Test
    public void playlistStartsWithTheFirstItemAndAdvances() {
        // 245,000 ms is 4 minutes 5 seconds, which is why the total label waits for 00:04:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.url() + "/app/media/101-1.mp3"), new ShadowMediaPlayer.MediaInfo(245000, 0));
        Intent i = new Intent(ActivitySteps.app(), ArtLibActivity.class).putExtra("id", 101);
        ArtLibActivity a = Robolectric.buildActivity(ArtLibActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_art_lib_tv_title).equals("越剧名家唱腔精选")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_audio_view).getVisibility());
        assertEquals("《梁祝·十八相送》", ActivitySteps.text(a, R.id.id_art_lib_tv_audio_title));
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_art_lib_tv_total_time).equals("00:04:05")));
        // Each click on the button swaps its icon: the first click shows ic_start_audio and the
        // second brings back ic_puase_audio.
        ActivitySteps.click(a, R.id.id_art_lib_btn_audio);
        assertEquals(R.mipmap.ic_start_audio, shadowOf(a.findViewById(R.id.id_art_lib_btn_audio).getBackground()).getCreatedFromResId());
        ActivitySteps.click(a, R.id.id_art_lib_btn_audio);
        assertEquals(R.mipmap.ic_puase_audio, shadowOf(a.findViewById(R.id.id_art_lib_btn_audio).getBackground()).getCreatedFromResId());
        // The first broadcast moves the playlist to its second item, which is a video, so the
        // audio view hides and the video view shows.
        a.sendBroadcast(new Intent("com.player.next"));
        // Runs the main looper so the receiver's view changes are done before the visibilities are
        // read.
        ActivitySteps.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_video_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_audio_view).getVisibility());
        // A second broadcast finds nothing left in the section, so the only effect checked is the
        // finished toast.
        a.sendBroadcast(new Intent("com.player.next"));
        assertTrue(ActivitySteps.toast("该栏目已经全部播放完毕"));
    }

    /** An audio item whose address the player cannot take: the loading dialog goes and the screen stays. */
    @Test
    public void audioThatCannotBeSetHidesTheLoading() {
        // No media info is registered for this address, unlike the other two tests.
        Intent i = new Intent(ActivitySteps.app(), ArtLibActivity.class).putExtra("id", 101);
        ArtLibActivity a = Robolectric.buildActivity(ArtLibActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.id_art_lib_tv_audio_title).equals("《梁祝·十八相送》")));
        // Waits until the most recent dialog, the loading one, stops showing.
        assertTrue(TestServer.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!a.isFinishing());
    }
}
