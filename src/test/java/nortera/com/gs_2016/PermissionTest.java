/*
 * Tests the storage permission flow at launch and in onRequestPermissionsResult. Granted at start,
 * it tells Unity's PermmissionListener and shows no dialog. A first launch explains, then asks
 * with request code 1. Once the "isRationalePop" preference is false, launch shows the settings
 * text, and its negative button finishes the activity. A denial while the rationale shows stores
 * true and offers a retry; a denial for good stores false and points to settings.
 */
package nortera.com.gs_2016;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.milevo.appguard.ApplicationMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


import static nortera.com.gs_2016.Start.unityReceived;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the storage permission at start, and the permission answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * Sets what shouldShowRequestPermissionRationale answers for storage.
   */
  private static void setRationale(boolean show) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(STORAGE, show);
  }

  /**
   * Looks a string resource up by name at run time, so dialog text can be compared by resource
   * name.
   */
  private static String string(String name) {
    android.content.Context app = RuntimeEnvironment.getApplication();
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  private static AlertDialog shownDialog(String textName) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // These dialogs show their text in a custom TextView, not as the AlertDialog message.
    assertEquals(string(textName), ((TextView) shadowOf(dialog).getView()).getText().toString());
    return dialog;
  }

  static void click(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    // Idles so work posted by the click handler, such as a permission request or finish, runs
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void assertAskedForStorage(MainActivity activity) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Request code 1 is the code these tests pass back to onRequestPermissionsResult.
    assertEquals(1, request.requestCode);
    assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
  }

  /** Started with the permission, which is then taken away, so that no dialog is up yet. */
  private static MainActivity launchThenRevoke() {
    MainActivity activity = Start.launchGranted();
    // Revoking after launch means the start-up check already passed, so any dialog seen comes from
    // onRequestPermissionsResult.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
    return activity;
  }

  @Test
  public void grantedAtStartTellsUnity() {
    MainActivity activity = Start.launchGranted();

    assertTrue(activity.getApplication() instanceof ApplicationMain);
    assertTrue(unityReceived().contains("PermmissionListener.PERMISSION_GRANTED()"));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void firstLaunchExplainsThenAsks() {
    MainActivity activity = Start.launch();
    AlertDialog dialog = shownDialog("pemmisionPopText");

    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    assertAskedForStorage(activity);
  }

  @Test
  public void afterDontAskAgainOkCloses() {
    RuntimeEnvironment.getApplication().getSharedPreferences("isRationalePop", 0).edit()
        .putBoolean("isRationalePop", false).commit();
    MainActivity activity = Start.launch();
    AlertDialog dialog = shownDialog("pemmisionSettingPopText");
    // The positive button is hidden on this dialog.
    assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());

    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(activity.isFinishing());
    // The activity finishes without asking for the permission.
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void answerGrantedTellsUnity() {
    MainActivity activity = Start.launch();
    click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

    // Called directly, as the system would after the user answers.
    activity.onRequestPermissionsResult(1, new String[] {STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(unityReceived().contains("PermmissionListener.PERMISSION_GRANTED()"));
  }

  @Test
  public void answerDeniedWhileRationaleShowsOffersRetry() {
    MainActivity activity = launchThenRevoke();
    setRationale(true);

    activity.onRequestPermissionsResult(1, new String[] {STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(activity.getSharedPreferences("isRationalePop", 0).getBoolean("isRationalePop", false));
    AlertDialog dialog = shownDialog("pemmisionFailPopText");

    // The retry dialog does not ask by itself; the request is made only when the positive button
    // is clicked.
    assertNull(shadowOf(activity).getLastRequestedPermission());
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertAskedForStorage(activity);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void answerDeniedForGoodPointsToSettings() {
    MainActivity activity = launchThenRevoke();
    setRationale(false);

    // An empty results array counts as a denial here; with no rationale it records false.
    activity.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[0]);
    assertFalse(activity.getSharedPreferences("isRationalePop", 0).getBoolean("isRationalePop", true));
    shownDialog("pemmisionSettingPopText");
  }
}
