/*
 * Launcher activity that records itself in a static field. Only when its intent carries
 * "video_link" does it start VideoViewActivity, copying every extra over; otherwise it starts
 * nothing.
 */
package com.welrimex.arthritisrelief;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	// Owner of the shared preferences that hold each video's playback position
	public static MainActivity CurrentInstance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {												//onCreate
		super.onCreate(savedInstanceState);
		// Each new launch replaces it, so the newest instance owns the preferences.
		CurrentInstance = this;
		Intent intent = getIntent();
		if(intent.hasExtra("video_link")){
			// Hands on "video_link", and "video_file" when given
			Intent videoIntent = new Intent(this, VideoViewActivity.class);
			videoIntent.putExtras(intent);
			startActivity(videoIntent);
		}
	}																									//onCreate
}
