/*
 * Robolectric tests of the video screen on a fixed portrait screen. They cover fitting the video's
 * aspect ratio before and after rotation, and removing the saved position and finishing on
 * completion. They also cover toggling the controls and system UI on a tap, and the pause button
 * working only while the screen is active. They reuse the launch and preference helpers from
 * MainActivityTest.
 */
package com.welrimex.arthritisrelief;

import static com.welrimex.arthritisrelief.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * At mdpi a dp is a pixel, so the screen is 1080 by 1920 pixels, the numbers the layout checks are
 * built on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class VideoViewActivityTest {
	static void tap(VideoViewActivity activity){
		// A lone ACTION_DOWN at (100, 100) is enough for the activity's toggle; no ACTION_UP is
		// sent.
		activity.findViewById(R.id.video_root_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	@Test
	public void fitsTheVideoWithoutStretchingAndAgainAfterARotation(){
		ActivityController<VideoViewActivity> controller = open();
		VideoViewActivity activity = controller.get();
		prepare(activity, new Player(640, 480, 60000));
		ViewGroup.LayoutParams params = activity.mVideoView.getLayoutParams();
		// In portrait the width limits the fit: 640 x 480 scaled by 1080/640 gives 1080 x 810,
		// which fits under 1920.
		assertEquals(1080, params.width);
		assertEquals(810, params.height);

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// The same instance means the activity handles the rotation itself instead of being
		// recreated, and refits the video there.
		assertSame(activity, controller.get());
		params = activity.mVideoView.getLayoutParams();
		// Landscape is 1920 x 1080, so the height limits the fit: scaling 480 up to 1080 is a
		// factor of 2.25, giving a width of 640 x 2.25 = 1440.
		assertEquals(1440, params.width);
		assertEquals(1080, params.height);
	}

	@Test
	public void theEndDropsTheSavedPositionAndClosesTheScreen(){
		VideoViewActivity activity = open().get();
		prefs().edit().putInt("playback_position_" + LINK, 30000).apply();
		Player player = new Player(640, 480, 60000);
		prepare(activity, player);
		player.seekTo(60000);
		shadowOf(activity.mVideoView).getOnCompletionListener().onCompletion(player);
		assertFalse(prefs().contains("playback_position_" + LINK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aTapTogglesTheControlsAndTheScreenMode(){
		VideoViewActivity activity = open().get();
		View root = activity.findViewById(R.id.video_root_view);
		tap(activity);
		assertTrue(activity.mMediaController.isShowing());
		// Exactly LAYOUT_STABLE means every hiding flag is cleared while the controls show.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, root.getSystemUiVisibility());
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.mVideoView.getSystemUiVisibility());
		tap(activity);
		assertFalse(activity.mMediaController.isShowing());
		assertTrue((root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertTrue((activity.mVideoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void theControlsPauseAndResumeUntilTheScreenIsLeft(){
		VideoViewActivity activity = open().get();
		prepare(activity, new Player(640, 480, 60000));
		tap(activity);
		View pause = activity.mMediaController.mController.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android"));
		ShadowVideoView video = shadowOf(activity.mVideoView);
		assertTrue(pause.isEnabled());
		pause.performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		pause.performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		activity.onBackPressed();
		assertFalse(pause.isEnabled());
	}
}
