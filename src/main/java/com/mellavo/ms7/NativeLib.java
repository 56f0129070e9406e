package com.mellavo.ms7;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The protection SDK's exit, called when the user leaves through a trial notice.
 */
public class NativeLib {
	/**
	 * Only an Activity context is finished; any other context is only logged.
	 */
	public static void exit(Context context, String reason) {
		Log.i("NativeLib", "exit: " + reason);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
