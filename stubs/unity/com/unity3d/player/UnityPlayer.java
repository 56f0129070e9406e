// Stand-in for the Unity engine's player view, which is not rebuilt here. It logs, under the tag
// "Unity", each call that the game's Java side makes into the engine, so that a run shows what
// Unity receives.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
  public static final String TAG = "Unity";

  public UnityPlayer(Context context) {
    super(context);
  }

  /**
   * Only logs; the real player resumes.
   */
  public void resume() {
    Log.i(TAG, "resume");
  }

  public static void UnitySendMessage(String gameObject, String method, String param) {
    Log.i(TAG, gameObject + "." + method + "(" + param + ")");
  }
}
