/*
 * Exercises the audio service through its binder with Robolectric's MediaPlayer shadow. A path
 * registered with 60 s of media plays and broadcasts its title. It then pauses, and toStart
 * resumes it. A path registered to throw IOException leaves the binder not playing. Each test
 * registers its data source before startPlay, since the shadow only knows sources added through
 * addMediaInfo or addException.
 */
package com.belnotro.media;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NatureServiceTest {
    @Test
    public void guideAudioPlaysPausesAndAnnouncesItsTitle() {
        String path = "http://127.0.0.1/guide/1.mp3";
        // MediaInfo(60000, 0) means a 60000 ms duration and no preparation delay, so preparing
        // completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NatureService service = Robolectric.buildService(NatureService.class).create().get();
        NatureService.NatureBinder binder = (NatureService.NatureBinder) service.onBind(new Intent());
        binder.startPlay(0, new MusicInfo(7, "audio", "城市历史展厅导览", path, "", "60"));
        assertTrue(binder.isPlaying());
        boolean announced = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Any broadcast with the ACTION_UPDATE_MUSIC_ID action is enough, provided its extra
            // keyed by ACTION_UPDATE_MUSIC_NAME holds the title.
            if (NatureService.ACTION_UPDATE_MUSIC_ID.equals(i.getAction())
                    && "城市历史展厅导览".equals(i.getStringExtra(NatureService.ACTION_UPDATE_MUSIC_NAME))) announced = true;
        }
        assertTrue(announced);
        binder.pausePlay();
        assertFalse(binder.isPlaying());
        binder.toStart();
        assertTrue(binder.isPlaying());
    }

    @Test
    public void trackThatCannotBeOpenedIsNotPlaying() {
        String path = "http://127.0.0.1/guide/missing.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new java.io.IOException("not found"));
        NatureService service = Robolectric.buildService(NatureService.class).create().get();
        NatureService.NatureBinder binder = (NatureService.NatureBinder) service.onBind(new Intent());
        // The IOException is raised when the source is set; the test only needs isPlaying to be
        // false afterwards, not any error callback.
        binder.startPlay(0, new MusicInfo(8, "audio", "古书楼导览", path, "", "60"));
        assertFalse(binder.isPlaying());
    }
}
