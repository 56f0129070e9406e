package com.milevo.appguard;

/**
 * The protection SDK's entry point. Its engine hands SafetyNetMain.verifyApps a
 * VersionInformation, which gets the data that the check collected.
 */
public class AppGuard {
	/**
	 * Without Play services, onComplete gets SafetyNetMain.data unchanged.
	 */
	public interface VersionInformation {
		void onComplete(String data);
	}
}
