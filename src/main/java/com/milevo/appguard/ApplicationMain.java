/*
 * Application subclass that adds nothing to startup; isDebuggable always reports false.
 */
package com.milevo.appguard;

import android.app.Application;

public class ApplicationMain extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	public static boolean isDebuggable() {return false;}
}
