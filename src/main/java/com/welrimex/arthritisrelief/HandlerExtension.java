/*
 * Lets queued messages and runnables reach the video activity's views from its UI looper.
 */
package com.welrimex.arthritisrelief;

import android.os.Handler;

// A Handler bound to the video activity's main thread
public class HandlerExtension extends Handler {
	HandlerExtension(VideoViewActivity activity){
		super(activity.getMainLooper());
	}
}
