/*
 * A JCVideoPlayerStandard player that sends a "com.player.next" broadcast when playback reaches
 * the end by itself. It can start playback by clicking its own start button from code, and it can
 * clear the saved playback progress stored for a URL. The context kept at construction is used for
 * both the broadcast and the clearing.
 */
package briviza.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MyPlayer extends JCVideoPlayerStandard {

    private Context context;

    public MyPlayer(Context context) {
        // Delegates to the two-argument constructor, so the context is stored on this path too.
        this(context, null);
    }

    public MyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.e("TAG", "onAutoCompletion: 播放完成");
        Intent intent = new Intent();
        intent.setAction("com.player.next");
        context.sendBroadcast(intent);

    }

    public void StartVideo() {
        // Starts playback through the same path as a user tap on the start button.
        startButton.performClick();
    }
    public void finishView(String url){
        JCVideoPlayer.clearSavedProgress(context, url);
    }
}
