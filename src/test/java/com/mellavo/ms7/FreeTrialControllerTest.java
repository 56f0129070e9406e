/*
 * Drives FreeTrialController on a launched MainActivity: a watermark shows as a toast, a
 * non-cancelable message box closes only through Continue, which ends the process with status 0
 * and finishes the activity, and an unrecognised code starts nothing.
 */
package com.mellavo.ms7;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import nortera.com.gs_2016.MainActivity;
import nortera.com.gs_2016.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The trial notices that the protection SDK's engine calls. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialControllerTest {
  private MainActivity activity;

  /** Stops System.exit, so that the test JVM lives, and remembers its status. */
  private static class ExitTrap extends SecurityManager {
    /**
     * Stays null until checkExit runs.
     */
    Integer status;

    /**
     * Allows every other check, so installing and removing this manager and the rest of the test
     * carry on.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
      this.status = status;
      // Throwing stops System.exit from ending the JVM and lands in the test's catch.
      throw new SecurityException("exit " + status);
    }
  }

  @Before
  public void launch() {
    activity = Start.launchGranted();
    // Makes AsyncTasks run inline on the calling thread, so their results are posted before the
    // looper is idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  @Test
  public void watermarkShowsMessageAsToast() {
    FreeTrialController.callTrialWaterMark("Trial version", activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Trial version", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void msgBoxOnlyContinueClosesTheApp() {
    FreeTrialController.callTrialMsgBox("Your trial has ended", activity);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("AppGuard Alert", shadowOf(dialog).getTitle().toString());
    assertEquals("Your trial has ended", shadowOf(dialog).getMessage().toString());
    assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertFalse(shadowOf(dialog).isCancelable());
    assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    // The dialog is not cancelable, so Back must leave it showing.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());

    ExitTrap trap = new ExitTrap();
    System.setSecurityManager(trap);
    try {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      fail("Continue did not end the process");
    } catch (SecurityException expected) {
      // Reaching the catch means exit was called; the trap recorded status 0.
      assertEquals(Integer.valueOf(0), trap.status);
    } finally {
      // Cleared in finally so that a failed assert does not leave System.exit blocked for later
      // tests.
      System.setSecurityManager(null);
    }
    assertTrue(activity.isFinishing());
  }

  @Test
  public void unknownCodeStartsNothing() {
    // An unrecognised code makes dispatch return null and show no toast or dialog.
    assertNull(FreeTrialController.dispatch(75152, "Trial version", activity));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowToast.getLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
