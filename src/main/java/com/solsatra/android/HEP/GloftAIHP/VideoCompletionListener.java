/*
 * Calls finishVideo on the wrapped view when the MediaPlayer reports playback done, the same end a
 * click triggers.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private MyVideoView videoView;
	
	VideoCompletionListener(MyVideoView view) {
		this.videoView = view;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoView.finishVideo();
	}
}
