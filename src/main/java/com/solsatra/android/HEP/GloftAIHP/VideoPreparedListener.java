/*
 * Once the MediaPlayer is prepared, sets both left and right volume to 0, so playback is silent.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	private MyVideoView videoView;
	
	VideoPreparedListener(MyVideoView view) {
		this.videoView = view;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setVolume(0, 0);
	}
}
