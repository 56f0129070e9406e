package nortera.com.gs_2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone does: Robolectric creates the manifest's Application, then the
 * launcher activity from its launch intent. Run it alone with the README's start command; it
 * prints what the screen shows and what the Unity stand-in receives. Tests launch through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static MainActivity launch() {
    Application app = RuntimeEnvironment.getApplication();
    // The launch intent comes from the manifest's launcher activity. If there is none, the intent
    // is null and this throws.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    try {
      Class<? extends Activity> launcher =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup runs create, start and resume, as a phone launch does. The cast fails if the
      // launcher is not MainActivity.
      return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** What the Unity stand-in has received so far, in order. */
  public static List<String> unityReceived() {
    List<String> messages = new ArrayList<>();
    // Every Unity call is logged under UnityPlayer.TAG, so the log is the list of received
    // messages.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** Launches with the storage permission granted already. */
  public static MainActivity launchGranted() {
    // Granted before launch, so the start finds it already held.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return launch();
  }

  @Test
  public void run() {
    // -Dgranted=true selects the granted start.
    MainActivity activity = Boolean.getBoolean("granted") ? launchGranted() : launch();
    System.out.println("Application: " + activity.getApplication().getClass().getName());
    System.out.println("Activity: " + activity.getClass().getName());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog != null && dialog.isShowing()) {
      TextView text = (TextView) shadowOf(dialog).getView();
      System.out.println("Dialog: " + text.getText());
    }
    for (String message : unityReceived()) {
      System.out.println("Unity received: " + message);
    }
  }
}
