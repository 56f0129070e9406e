/*
 * Tests the calls Unity makes on MainActivity after a launch with storage granted, reading Unity's
 * side from the log that Start.unityReceived collects. It covers resume, messages to the
 * NativeListener object, the developer page opened directly or through the store app, and the quit
 * dialog and its answers. It also covers the web view dialog and its close reports, toasts, the
 * locale's country and the unique id.
 */
package nortera.com.gs_2016;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static nortera.com.gs_2016.PermissionTest.click;
import static nortera.com.gs_2016.Start.unityReceived;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What Unity calls on the running MainActivity, started with the permission. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The page MainActivity is expected to open.
   */
  private static final String DEVELOPER_PAGE = "http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
  private MainActivity activity;

  @Before
  public void launch() {
    activity = Start.launchGranted();
  }

  /**
   * The Unity log holds every call since launch, so tests compare only the newest count entries.
   */
  private List<String> lastUnityMessages(int count) {
    List<String> all = unityReceived();
    return all.subList(all.size() - count, all.size());
  }

  @Test
  public void onResumeResumesUnity() {
    // Compares counts, since launch itself may already have logged resume.
    int resumes = Collections.frequency(unityReceived(), "resume");
    activity.onResume();
    assertEquals(resumes + 1, Collections.frequency(unityReceived(), "resume"));
  }

  @Test
  public void unitySendMessageReachesNativeListener() {
    // Each message is logged as object.method(param).
    activity.UnitySendMessage("Score", "42");
    assertEquals(Arrays.asList("NativeListener.Score(42)"), lastUnityMessages(1));
  }

  @Test
  public void developerSiteWithoutStoreIsPlainView() {
    activity.shopDeveloperSiteGoogle();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse(DEVELOPER_PAGE), started.getData());
    // With no store app installed, the intent names no package, so any viewer may handle it.
    assertEquals(null, started.getPackage());
  }

  @Test
  public void developerSiteThroughStoreApp() {
    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    store.applicationInfo = new android.content.pm.ApplicationInfo();
    store.applicationInfo.packageName = store.packageName;
    // Installs the store package with a launcher activity, after which MainActivity aims the
    // intent at that component with the BROWSABLE category.
    packages.installPackage(store);
    ComponentName storeMain = new ComponentName(store.packageName, "com.android.vending.Main");
    packages.addActivityIfNotPresent(storeMain);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(storeMain, launcher);

    activity.shopDeveloperSiteGoogle();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertEquals(Uri.parse(DEVELOPER_PAGE), started.getData());
    assertEquals(storeMain, started.getComponent());
  }

  /**
   * Opens the quit dialog and returns the newest AlertDialog, checking that it shows.
   */
  private AlertDialog quitDialog() {
    activity.AppQuitDialog("Leave the game?");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  @Test
  public void appQuitDialogReportsEachAnswerAndShowsAgain() {
    AlertDialog dialog = quitDialog();
    assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
    assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertEquals("More Games", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

    // Each answer closes the dialog, so a fresh one is opened for the next button; Back is
    // reported as No.
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    click(quitDialog(), DialogInterface.BUTTON_NEUTRAL);
    click(quitDialog(), DialogInterface.BUTTON_NEGATIVE);
    quitDialog().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    // Back closed the last dialog; the final quitDialog call checks it can still be shown after
    // all four answers.
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertEquals(Arrays.asList("NativeListener.AppQuitDialogResult(Yes)",
        "NativeListener.AppQuitDialogResult(More)", "NativeListener.AppQuitDialogResult(No)",
        "NativeListener.AppQuitDialogResult(No)"), lastUnityMessages(4));
    quitDialog();
  }

  @Test
  public void appQuitDialogStaysHiddenBehindOtherDialogs() {
    // While the permission dialog is up, AppQuitDialog opens nothing; the same holds for the web
    // view dialog after the permission dialog is dismissed.
    activity.permissionInfoDialog("Storage", true);
    AlertDialog permissionDialog = ShadowAlertDialog.getLatestAlertDialog();
    activity.AppQuitDialog("Leave the game?");
    assertSame(permissionDialog, ShadowAlertDialog.getLatestAlertDialog());

    click(permissionDialog, DialogInterface.BUTTON_NEGATIVE);
    activity.showWebView("https://example.com/news", 800, 600, false, "");
    Dialog webDialog = ShadowDialog.getLatestDialog();
    activity.AppQuitDialog("Leave the game?");
    assertSame(webDialog, ShadowDialog.getLatestDialog());
  }

  /**
   * Depth-first search that returns the first view of the type in preorder, or null.
   */
  private static View find(View view, Class<? extends View> type) {
    if (type.isInstance(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Each call opens a new web view dialog and searches its decor view.
   */
  private View shownWebView(boolean checkBoxShow, Class<? extends View> type) {
    activity.showWebView("https://example.com/news", 800, 600, checkBoxShow, "Don't show today");
    return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
  }

  @Test
  public void webViewShowsPageAndCloseReports() {
    WebView webView = (WebView) shownWebView(false, WebView.class);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, webView.getVisibility());
    assertEquals(null, find(dialog.getWindow().getDecorView(), CheckBox.class));

    // The close button is the first Button in the tree, labelled with spaces around CLOSE.
    Button close = (Button) find(dialog.getWindow().getDecorView(), Button.class);
    assertEquals(" CLOSE ", close.getText().toString());
    close.performClick();
    assertFalse(dialog.isShowing());
    assertFalse(activity.mWebViewUI.isActiveUI());
    assertEquals(Arrays.asList("NativeListener.setWebViewClose()"), lastUnityMessages(1));
  }

  @Test
  public void webViewCheckBoxAndBackReport() {
    ((Button) shownWebView(true, Button.class)).performClick();
    WebViewUI first = activity.mWebViewUI;
    CheckBox checkBox = (CheckBox) shownWebView(true, CheckBox.class);
    assertSame(first, activity.mWebViewUI);
    assertEquals("Don't show today", checkBox.getText().toString());
    checkBox.performClick();
    assertFalse(activity.mWebViewUI.isActiveUI());

    shownWebView(false, WebView.class);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertFalse(dialog.isShowing());
    // With the box shown, the button sends False and ticking the box sends True; Back sends close,
    // unlike the bare setWebViewClose() sent when no box is shown.
    assertEquals(Arrays.asList("NativeListener.setWebViewClose(False)",
        "NativeListener.setWebViewClose(True)", "NativeListener.setWebViewClose(close)"),
        lastUnityMessages(3));
  }

  @Test
  public void toastShowsMessage() {
    activity.toastMsg("Saved");
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
  }

  @Test
  @Config(qualifiers = "fr-rFR")
  public void countryComesFromLocale() {
    // The fr-rFR qualifier sets the device locale, whose country is FR.
    assertEquals("FR", activity.getCountry());
  }

  @Test
  public void uniqueIdIsNameUuidOfAndroidId() {
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e6f7081");
    // The expected value is a UUID built from the Android ID string; its version digit 3 marks a
    // name-based UUID.
    assertEquals("592c3bc0-2787-3490-9017-5427d99d36b2", activity.getUniqueID());
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    // This Android ID yields "0" instead of a UUID.
    assertEquals("0", activity.getUniqueID());
  }
}
