/*
 * Forwards every media player error to its MyVideoView and returns true, which marks the error
 * handled, so the completion listener is not called.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	private MyVideoView videoView;

    VideoErrorListener(MyVideoView view) {
		this.videoView = view;
	}

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.videoView.onPlaybackError();
        return true;
    }
}
