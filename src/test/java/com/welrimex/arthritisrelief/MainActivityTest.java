/*
 * Robolectric tests that launch the app through MainActivity, follow its started intent into
 * VideoViewActivity and hand that activity a fake player for the prepared video. They check the
 * started URI and full-screen mode, the position saved on back under "playback_position_" plus the
 * link, resuming from that position, and starting at zero when MainActivity.CurrentInstance is
 * null. VideoViewActivityTest also imports the static helpers open, prepare, prefs and Player.
 */
package com.welrimex.arthritisrelief;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String LINK = "https://example.com/knee.mp4";

	/** A player that has prepared a video of this size and duration */
	static class Player extends MediaPlayer {
		/**
		 * Nothing advances mPosition on its own: only seekTo or a direct write changes it, so each
		 * test sets the exact position the activity will read.
		 */
		int mWidth, mHeight, mDuration, mPosition = 0;
		Player(int width, int height, int duration){
			mWidth = width;
			mHeight = height;
			mDuration = duration;
		}
		@Override public int getVideoWidth(){ return mWidth; }
		@Override public int getVideoHeight(){ return mHeight; }
		@Override public int getDuration(){ return mDuration; }
		@Override public int getCurrentPosition(){ return mPosition; }
		@Override public void seekTo(int msec){ mPosition = msec; }
	}

	/** Starts the app from its launcher, as Android does, and follows it into the video screen */
	static ActivityController<VideoViewActivity> open(Intent launch){
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(VideoViewActivity.class, started).setup();
	}
	static ActivityController<VideoViewActivity> open(){
		return open(new Intent(Intent.ACTION_MAIN).putExtra("video_link", LINK));
	}
	static void prepare(VideoViewActivity activity, MediaPlayer player){
		// Calls the listener the activity registered on its VideoView, as if the video had just
		// prepared, so the activity sees the fake's size and position.
		shadowOf(activity.mVideoView).getOnPreparedListener().onPrepared(player);
	}
	static SharedPreferences prefs(){
		// Must name the same file and mode the activity uses, and needs CurrentInstance set, so
		// tests call it before clearing that field.
		return MainActivity.CurrentInstance.getSharedPreferences("prefName", MainActivity.MODE_PRIVATE);
	}

	@Test
	public void opensTheLinkFullScreenWithTheControllerHidden(){
		VideoViewActivity activity = open().get();
		assertEquals(LINK, shadowOf(activity.mVideoView).getVideoURIString());
		assertFalse(activity.mMediaController.isShowing());
		assertTrue((activity.mVideoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

		activity = open(new Intent(Intent.ACTION_MAIN).putExtra("video_link", LINK).putExtra("video_file", "/sdcard/knee.mp4")).get();
		assertEquals("file:///sdcard/knee.mp4", shadowOf(activity.mVideoView).getVideoURIString());
	}

	@Test
	public void backKeepsAPositionInsideTheVideoAndTheNextOpenResumesThere(){
		VideoViewActivity activity = open().get();
		Player player = new Player(640, 480, 60000);
		prepare(activity, player);
		player.seekTo(30000);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(30000, prefs().getInt("playback_position_" + LINK, 0));

		activity = open().get();
		player = new Player(640, 480, 60000);
		prepare(activity, player);
		// The player resumes from the 30000 stored above, since onPrepared seeks the new player
		// there.
		assertEquals(30000, player.getCurrentPosition());
		// Leaving within the first second forgets the position
		player.seekTo(500);
		activity.onBackPressed();
		assertFalse(prefs().contains("playback_position_" + LINK));
	}

	@Test
	public void withoutMainActivityPlaybackStartsFromZero(){
		VideoViewActivity activity = open().get();
		prefs().edit().putInt("playback_position_" + LINK, 30000).apply();
		MainActivity.CurrentInstance = null;
		Player player = new Player(640, 480, 60000);
		// A nonzero start shows that the activity really seeks to 0 rather than leaving the
		// position alone.
		player.mPosition = 20000;
		prepare(activity, player);
		assertEquals(0, player.getCurrentPosition());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
