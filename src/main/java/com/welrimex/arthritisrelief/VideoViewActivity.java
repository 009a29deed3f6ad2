/*
 * Plays one video full screen, from a file path or a link passed in the launching intent, and
 * remembers where playback stopped. onCreate wires the view, a custom controller and a touch
 * handler that toggles the controller and the system bars. Once the player is prepared, onPrepared
 * seeks to the saved position and sizes the view to the video's aspect ratio. The position is kept
 * in shared preferences keyed by the link and written on back press or completion, after which the
 * player reference is dropped from both the activity and the controller.
 */
package com.welrimex.arthritisrelief;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.VideoView;

public class VideoViewActivity extends Activity implements
	MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	String mVideoLink;
	int mVideoWidth = 0, mVideoHeight = 0;
	MediaPlayer mMediaPlayer = null;
	CustomMediaController mMediaController = null;
	VideoView mVideoView = null;
	Handler mHandler = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {                                                //onCreate
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_view);
        mHandler = new HandlerExtension(this);
        Intent intent = getIntent();
        mVideoLink = intent.getStringExtra("video_link");
        // A video_file extra wins over the link and becomes a file URI, while mVideoLink still
        // serves as the key for the stored position.
        Uri videoUri = intent.hasExtra("video_file") ? Uri.parse("file://" + intent.getStringExtra("video_file")) : Uri.parse(mVideoLink);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setVideoURI(videoUri);
        mVideoView.setKeepScreenOn(true);
        mMediaController = new CustomMediaController();
        mMediaController.setActivity(this);
        mMediaController.setVideoView(mVideoView);
        mMediaController.initialize();
        findViewById(R.id.video_root_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each touch down flips the state: a showing controller is hidden and the window
                // goes immersive, otherwise the controller is shown and the bars return; other
                // actions return false so they pass on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(mMediaController.isShowing()){
                            mMediaController.hide();
                            setFullScreen();
                        }else{
                            mMediaController.show();
                            setNormalScreen();
                        }
                        return true;
                }
                return false;
            }
        });
        mVideoView.requestFocus();
        // Playback is requested before preparation finishes, and the controller starts hidden in
        // full screen mode.
        mVideoView.start();
        mMediaController.hide();
        setFullScreen();
    }                                                                                                   //onCreate
	@Override
	public void onConfigurationChanged(Configuration newConfig) {										//onConfigurationChanged
		super.onConfigurationChanged(newConfig);

		// Refit the video to the new screen dimensions
		adjustVideoSize();
	} 																									//onConfigurationChanged
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void setNormalScreen(View v){										    //normalscreen
		int flags = 0;
		// Only the stable-layout flag is set, which clears the hide and full screen flags so the
		// system bars come back.
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		v.setSystemUiVisibility(flags);
	}																		//normalscreen
	@TargetApi(Build.VERSION_CODES.KITKAT)
	void setFullScreen(View v){												// FullScreen
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		// Immersive mode keeps the bars hidden until the user swipes from an edge; the next two
		// ORs repeat flags already set and change nothing.
		flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
		flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		v.setSystemUiVisibility(flags);
	}																		// FullScreen
	void setNormalScreen(){													// normalscreen
		setNormalScreen(mVideoView);
		setNormalScreen(findViewById(R.id.video_root_view));
	}																		// normalscreen
	@TargetApi(Build.VERSION_CODES.KITKAT)
	void setFullScreen(){													// FullScreen
		setFullScreen(mVideoView);
		setFullScreen(findViewById(R.id.video_root_view));
	}																		// FullScreen
	/**
	 * Fits the video to the display while keeping its aspect ratio: in landscape the height fills
	 * the screen, in portrait the width does. For example, a 1280x720 video on a 1920x1080 screen
	 * gets width 1280*1080/720 = 1920 and height 1080. It relies on mVideoWidth and mVideoHeight
	 * set in onPrepared; while both are 0 the division yields NaN, which Math.round turns into 0.
	 */
	void adjustVideoSize(){                                                                             //adjustVideoSize
		ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
		mVideoView.setLayoutParams(videoParams);
		Point size = new Point();
		float videoWidth = mVideoWidth, videoHeight = mVideoHeight;
		getWindowManager().getDefaultDisplay().getSize(size);
		float screenWidth = size.x, screenHeight = size.y;
		// Get ratios and adjust the size accordingly, so the video will not stretch
		if (screenWidth > screenHeight){
			videoParams.width = Math.round(videoWidth * screenHeight / videoHeight);
			videoParams.height = Math.round(screenHeight);
		}
		else{
			videoParams.width = Math.round(screenWidth);
			videoParams.height = Math.round(screenWidth * videoHeight / videoWidth);
		}
		mVideoView.setLayoutParams(videoParams);
		// Each resize ends with the controller hidden and the window full screen.
		mMediaController.hide();
		setFullScreen();
	}                                                                                                   //adjustVideoSize
	@Override
	public void onPrepared(MediaPlayer mp)
	{																					//onPrepared
		mMediaPlayer = mp;
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		mMediaController.setMediaPlayer(mp);
		// Resumes at the stored position, or at 0 when none is saved.
		mp.seekTo(getPlaybackPosition());
		adjustVideoSize();
	}																					// onPrepared
	int getPlaybackPosition(){
		try{
			// Preferences come through MainActivity.CurrentInstance; any exception here falls back
			// to starting from 0.
			SharedPreferences sharedPref = MainActivity.CurrentInstance.getSharedPreferences("prefName", MODE_PRIVATE);
			return sharedPref.getInt("playback_position_"+ mVideoLink, 0);
		}
		catch(Exception ex)
		{
			return 0;
		}
	}
	void storePlaybackPosition(){
		try{																//storePlaybackPosition
			SharedPreferences sharedPref = MainActivity.CurrentInstance.getSharedPreferences("prefName", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			String name = "playback_position_"+ mVideoLink;
			int playbackPosition = mMediaPlayer.getCurrentPosition();
			// Only positions at least one second in and at least one second before the end are
			// kept. For a 60000 ms video, 30000 is saved, while 500 or 59500 removes the key so
			// the next play starts from the beginning.
			if(playbackPosition >= 1000 && playbackPosition <= mMediaPlayer.getDuration() - 1000)
				editor.putInt(name, playbackPosition);
			else
				editor.remove(name);
			// apply writes the change asynchronously and does not block the UI thread.
			editor.apply();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}																	//storePlaybackPosition
	}
	@Override
	public void onCompletion(MediaPlayer mplayer) {                                                     //onCompletion
		// At completion the position sits near the end, so storing it usually removes the key.
		storePlaybackPosition();
		exitVideo();
	}                                                                                                   //onCompletion
	/**
	 * Drops the player from the activity and the controller; after this, storePlaybackPosition
	 * would hit the null player and only print the trace.
	 */
	void clear(){
		mMediaPlayer = null;
		mMediaController.setMediaPlayer(null);
	}
	void exitVideo(){                                                                                   //exitVideo
		clear();
		finish();
	}                                                                                                   //exitVideo
	@Override public void onBackPressed() {                                                             //backPressed
		// The position must be saved before clear sets mMediaPlayer to null.
		storePlaybackPosition();
		clear();
		super.onBackPressed();
	}                                                                                                   //backPressed
}
