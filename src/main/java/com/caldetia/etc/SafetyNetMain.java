/*
 * Checks that Google Play services is usable, then uses the SafetyNet client to make sure Verify
 * Apps is on, requesting it if needed, and lists harmful apps into the shared static data string
 * passed to the caller's callback. isActive and isReady carry the enabled state between the
 * chained task callbacks and are cleared after a successful listing.
 */
package com.caldetia.etc;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.util.Hex;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.milevo.appguard.AppGuard;

import java.util.List;

public class SafetyNetMain {
	/**
	 * Set when the first query already reports Verify Apps on; static, so it persists across calls
	 * until a successful listing clears it.
	 */
	private static boolean isActive = false;
	/**
	 * Set when the task reaching the completion listener reports Verify Apps on, normally the
	 * result of the enable request.
	 */
	private static boolean isReady = false;
	/**
	 * Stays empty until a listing succeeds; a failed listing keeps the previous value.
	 */
	public static String data = "";
	/**
	 * False for any result other than SUCCESS or if the check throws.
	 */
	private static boolean checkGooglePlayServices(Context context) {
		try {
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
			if (resultCode != ConnectionResult.SUCCESS)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * info.onComplete runs with the current data on every path, including missing Play services or
	 * a thrown error; with Play services, only after Verify Apps is on and the listing is done. A
	 * successful listing replaces data with package(sha256,category) for each harmful app.
	 */
	public static void verifyApps(final Context context, final AppGuard.VersionInformation info) {
		try {
			if(checkGooglePlayServices(context)) {
				SafetyNet.getClient(context).
					isVerifyAppsEnabled()
					.continueWithTask(task -> {
						if(task.isSuccessful() && task.getResult().isVerifyAppsEnabled()) {
							isActive = true;
						}
						// The enable request is chained only when not yet enabled; otherwise the
						// query task itself flows on to the next listener.
						if(!isActive) {
							return SafetyNet.getClient(context).
								enableVerifyApps();
						}
						return task;
					})
					.addOnCompleteListener(task -> {
						if(task.isSuccessful() && task.getResult().isVerifyAppsEnabled()) {
							isReady = true;
						}
						if(isActive || isReady) {
							SafetyNet.getClient(context).
								listHarmfulApps()
								.addOnCompleteListener(listed -> {
									if(listed.isSuccessful()) {
										List<HarmfulAppsData> appList =
											listed.getResult().getHarmfulAppsList();
										// Cleared first so older entries don't carry over. Two
										// apps give name1(hex1,cat1)name2(hex2,cat2), with no
										// separator between entries.
										data = "";
										if(!appList.isEmpty()) {
											for(HarmfulAppsData app : appList) {
												data += app.apkPackageName ;
												data += "(" + Hex.bytesToStringLowercase(app.apkSha256) + ",";
												data += app.apkCategory + ")";
											}
										}
										// Flags are reset only on success, so a failed listing
										// leaves them set for the next call.
										isActive = false;
										isReady = false;
									}
									info.onComplete(data);
							});
						} else {
							info.onComplete(data);
						}
					});
				// Skips the final callback, which the task listeners deliver instead; a throw
				// before this point falls through to it.
				return;
			}
		} catch(Throwable t) {
		}
		info.onComplete(data);
	}

}
