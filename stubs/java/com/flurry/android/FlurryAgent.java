package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics client, which no registry here serves: it logs what it is
 * given and sends nothing anywhere.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "logEvent " + eventId + " " + parameters);
	}
}
