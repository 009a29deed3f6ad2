/*
 * Wraps a framework MediaController whose player and anchor are the same VideoView. Callers must
 * set the activity and the view before initialize(), and call initialize() before any other
 * method, since the rest dereference mController.
 */
package com.welrimex.arthritisrelief;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Android's own playback controls over the video, driving the VideoView. They stay up from show()
 * until hide(), so the activity's tap toggle keeps them and the screen mode in step.
 */
public class CustomMediaController {
	Activity mActivity = null;
	VideoView mVideoView = null;
	MediaController mController = null;
	void setActivity(Activity activity){
		mActivity = activity;
	}
	void setVideoView(VideoView videoView){
		mVideoView = videoView;
	}
	void initialize(){																	//initialize
		mController = new MediaController(mActivity);
		mController.setMediaPlayer(mVideoView);
		mController.setAnchorView(mVideoView);
		// Disabled until a prepared player is handed in
		mController.setEnabled(false);
	}																					//initialize
	boolean isShowing(){
		return mController.isShowing();
	}
	void show(){
		mController.show(0);
	}
	void hide(){
		mController.hide();
	}
	/**
	 * Only toggles the controls on whether a player exists. The controls keep driving the
	 * VideoView set in initialize(), and mp itself is not kept.
	 */
	void setMediaPlayer(MediaPlayer mp){
		mController.setEnabled(mp != null);
	}
}
