/*
 * Stand-in for the GCM client library, which no package registry serves. No Google server is
 * reached: register() makes a registration id on the device and hands it to the app's
 * GCMIntentService as a registration, and a push is an intent with the RECEIVE action delivered
 * to that service, as GCM would deliver it.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_SENDER = "sender";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API level 8");
	}

	/** The app's manifest must declare its GCMIntentService, which registrations are sent to. */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(serviceComponent(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceComponent(context).getClassName()
					+ " in the manifest");
		}
	}

	/** The id of this device's registration, or "" where it has none. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Makes a new registration id for the first sender and sends it to the app's service. */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No sender id given");
		Intent intent = new Intent(INTENT_REGISTRATION);
		intent.setComponent(serviceComponent(context));
		intent.putExtra(EXTRA_SENDER, senderIds[0]);
		intent.putExtra(EXTRA_REGISTRATION_ID, "APA91" + UUID.randomUUID().toString().replace("-", ""));
		context.startService(intent);
	}

	private static ComponentName serviceComponent(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName()
				+ ".GCMIntentService");
	}
}
