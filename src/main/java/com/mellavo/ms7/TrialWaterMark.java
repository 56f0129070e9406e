/*
 * AsyncTask that shows a short toast. Its private dispatch has one case that stores the message
 * and context from the pair given to execute in static fields, and another that shows the toast
 * from them, so the store must come first.
 */
package com.mellavo.ms7;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;
import android.widget.Toast;

public class TrialWaterMark extends AsyncTask<Object, Void, Void> {
	/**
	 * Static and shared by every instance, so the last task to store a value wins.
	 */
	public static Context ctx;
	public static String message;
	
	@Override
	protected Void doInBackground(Object... meddage) {
		return (Void) dispatch(607797, new Object[]{meddage});
	}

	@Override
	protected void onPostExecute(Void result) {
		dispatch(607765, result);
	}

	/**
	 * Ignores its argument and returns a fixed string.
	 */
	public static String getTestMessage(boolean toast) {
		return "test";
	}
	
	// the command code is masked with runtime keys before it is matched
	private Object dispatch (int cmd, Object... params) {
		switch (cmd ^ D.j1I() ^ VV.jI1) {
		case	584992130 :
			onPostExecute((Void) params[0]);
			break;
		case	584992146 :
				Void result = (Void)params[0];
				int duration = Toast.LENGTH_SHORT;
				Toast.makeText(ctx, message, duration).show();
			
			break;
		case	584992162 :
					return doInBackground((Object[])params[0]);
		case	584992178 :
					Object[] param = (Object[])params[0];
					ctx = (Context)param[1];
					message = (String)param[0];
			
			break;
		}	
	
			return null;
	}
	
}
