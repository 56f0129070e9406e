/*
 * Static entry points that pass a message and a context to dispatch, which starts either the toast
 * task or the blocking message-box task, depending on which case the masked command code matches.
 */
package com.mellavo.ms7;

import android.content.Context;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class FreeTrialController {

	public static void callTrialWaterMark(String meddage, Context contextClass) {
		dispatch(75144, meddage, contextClass);
	}
	
	public static void callTrialMsgBox(String meddage, Context contextClass) {
		dispatch(75160, meddage, contextClass);
	}
	
	// the command code is masked with runtime keys before it is matched
	public static Object dispatch (int cmd, Object... params) {
		// Each case reads params[0] as the String and params[1] as the Context; an unmatched code
		// runs nothing, and null is returned either way.
		switch (cmd ^ D.jj1() ^ VV.jii) {
		case	75144 :
				new TrialWaterMark().execute((String)params[0], (Context)params[1]);
		break;
		case	75160 :
				new TrialMsgBox().execute((String)params[0], (Context)params[1]);
		break;
	   }
	  
		return null;
	}
	
}
