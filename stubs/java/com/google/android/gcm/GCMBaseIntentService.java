package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM push client's base service, which no registry here serves: it hands each
 * intent that the push service delivers to the callback for it.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			if (intent.getStringExtra("registration_id") != null) {
				onRegistered(context, intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else if (intent.getStringExtra("error") != null) {
				onError(context, intent.getStringExtra("error"));
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);
}
