package com.caldetia.etc;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.milevo.appguard.AppGuard;

import java.util.List;

public class SafetyNetMain {
	private static boolean isActive = false;
	private static boolean isReady = false;
	public static String data = "";
	/**
	 * Returns false when Play services do not report SUCCESS or the availability query throws, so
	 * SafetyNet is never called without it.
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
	 * a thrown error. Each harmful app appends package(sha256,category) to data.
	 */
	public static void verifyApps(final Context context, final AppGuard.VersionInformation info) {
		try {
			if(checkGooglePlayServices(context)) {
				SafetyNet.getClient(context).
					isVerifyAppsEnabled()
					.addOnCompleteListener(task -> {
						if(task.isSuccessful() && task.getResult().isVerifyAppsEnabled()) {
							isActive = true;
						}
					});
				if(!isActive) {
					SafetyNet.getClient(context).
						enableVerifyApps()
						.addOnCompleteListener(task -> {
							if(task.isSuccessful() && task.getResult().isVerifyAppsEnabled()) {
								isReady = true;
							}
						});
				}
				if(isActive || isReady) {
					SafetyNet.getClient(context).
						listHarmfulApps()
						.addOnCompleteListener(task -> {
							if(task.isSuccessful()) {
								List<HarmfulAppsData> appList =
									task.getResult().getHarmfulAppsList();
								if(!appList.isEmpty()) {
									for(HarmfulAppsData app : appList) {
										data += app.apkPackageName ;
										data += "(" + com.google.android.gms.common.util.Hex.bytesToStringLowercase(app.apkSha256) + ",";
										data += app.apkCategory + ")";
									}
								}
								// Both flags are cleared only after a successful listing.
								isActive = false;
								isReady = false;
							}
					});
	
				}
			}
		} catch(Throwable t) {
		}
		info.onComplete(data);
	}

}
