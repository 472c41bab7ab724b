/*
 * Any click on a view using this listener ends the video through finishVideo.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
	private MyVideoView videoView;
	
	VideoClickListener(MyVideoView view) {
		this.videoView = view;
	}
	
	@Override
	public void onClick(View v) {
		videoView.finishVideo();
	}
}
