/*
 * Stand-in for the YouTube player library's YouTubeIntents (com.google.android.youtube.player),
 * for this app's Robolectric host: it builds the VIEW intent that plays a video id in the video
 * app, and asks the package manager whether anything on the device takes it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

	private YouTubeIntents() {
	}

	public static boolean canResolvePlayVideoIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"));
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static Intent createPlayVideoIntentWithOptions(Context context, String videoId,
			boolean fullscreen, boolean finishOnEnd) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
		intent.putExtra("force_fullscreen", fullscreen);
		intent.putExtra("finish_on_ended", finishOnEnd);
		return intent;
	}
}
