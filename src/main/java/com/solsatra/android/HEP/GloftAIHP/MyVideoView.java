package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.util.Log;
import android.widget.VideoView;

/**
 * Plays one video over the game. A tap, the end of playback or an error ends it and returns to
 * the game.
 */
public class MyVideoView extends VideoView
{
    public MyVideoView(Context context) {
        super(context);
        setOnPreparedListener(new VideoPreparedListener(this));
        setOnCompletionListener(new VideoCompletionListener(this));
        setOnErrorListener(new VideoErrorListener(this));
        setOnClickListener(new VideoClickListener(this));
    }

    public void finishVideo() {
        stopPlayback();
        Game.endVideo();
    }

    public void onPlaybackError() {
        Log.e("GAME", "video playback error");
        finishVideo();
    }
}
