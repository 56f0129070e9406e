/*
 * AsyncTask that shows a non-cancelable alert with a message and, when Continue is pressed, calls
 * a native method through reflection and then ends the process. Both lifecycle methods route
 * through a private dispatch keyed by masked codes. One case builds the dialog from the
 * message/context pair, and another creates and shows it, so the build case must run first or
 * builder_ is null.
 */
package com.mellavo.ms7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;

import java.lang.reflect.Method;

public class TrialMsgBox extends AsyncTask<Object, Void, Void>{

	AlertDialog.Builder builder_ = null;
	AlertDialog alert_ = null;
	/**
	 * Static so the click listener can reach it; each new dialog overwrites it.
	 */
	public static Context ctx = null;
	
	@Override
	protected Void doInBackground(Object... meddage) {
		return (Void) dispatch(253806, new Object[]{meddage});
	}

	@Override
	protected void onPostExecute(Void result) {
		dispatch(253774, result);
	}
	
	public TrialMsgBox() {
		super();
		builder_ = null;
		alert_ = null;		
	}
	
	// the command code is masked with runtime keys before it is matched
	private Object dispatch (int cmd, Object... params) {
		switch (cmd ^ D.llj() ^ VV.jli) {
		case	850384513 :
				return doInBackground((Object[])params[0]);
		case	850384529 :
					Object[] param = (Object[])params[0];
					AlertDialog.Builder obj = new AlertDialog.Builder((Context)param[1]);
					builder_ = obj;
					ctx = (Context)param[1];
					// Only a two-element pair gets a title, a message and the Continue button;
					// other lengths leave the builder blank.
					if (param.length == 2) {
					builder_.setTitle("AppGuard Alert")
					.setMessage((String)param[0])
					.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								Method method = null;
								Class class1 = Class.forName("com.mellavo.ms7.NativeLib");
								if (class1!=null) {
									Class[]  cparams = new Class[3];
									cparams[0] = byte[].class;
									cparams[1] = byte[].class;
									cparams[2] = Integer.TYPE;
									// Looks up activeContext(byte[], byte[], int); any reflection
									// failure is printed, and the exit below still runs.
									method = class1.getDeclaredMethod("activeContext", cparams);
									if(method != null) {										
										method.invoke(null, "make_shared".getBytes(), "null".getBytes(),4);										
									}
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// Runs after the native hook whether or not it succeeded, then the
							// process is terminated.
							NativeLib.exit(ctx, "wantuser");
							System.exit(0);
							}
					});
				}
		break;
		case	850384545 :
				onPostExecute((Void)params[0]);
			break;
		case	850384561 :
					Void result = (Void)params[0];
					alert_ = builder_.create();
					// Neither an outside touch nor Back dismisses it, so Continue is the only way
					// out.
					alert_.setCanceledOnTouchOutside(false);
					alert_.setCancelable(false);
				    alert_.show();
			break;
		}
		return null;
	}
	
	

}
