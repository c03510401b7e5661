package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Stand-in for the GCM push client's registrar, which no registry here serves. The push
 * service itself is the host's part: it answers a registration by delivering intents to the
 * app's GCMIntentService.
 */
public final class GCMRegistrar {
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private GCMRegistrar() {
	}

	/** Throws UnsupportedOperationException where the device has no push service. */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
		}
	}

	/** Asks the push service to register the app for the given senders. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", context.getPackageName());
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}
}
