// Stand-in for Google Play Services' availability check: it stands for services that are present,
// so the check answers SUCCESS and there is never an error to notify.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static void showErrorNotification(int errorCode, Context context) {
	}
}
