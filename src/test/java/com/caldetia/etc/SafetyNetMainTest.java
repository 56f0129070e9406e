/*
 * Tests SafetyNetMain.verifyApps, which answers through a VersionInformation callback: without
 * Play services the callback gets SafetyNetMain.data as it stood, and with the Play services
 * shadows it turns Verify Apps on and reports each harmful app as package(hex sha256,category), in
 * install order.
 */
package com.caldetia.etc;

import android.content.Context;
import android.os.Looper;

import com.milevo.appguard.AppGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import playservices.ShadowGoogleApiAvailabilityLight;
import playservices.ShadowSafetyNetClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verify Apps through the device's Play services. */
@RunWith(RobolectricTestRunner.class)
public class SafetyNetMainTest {
  /**
   * A one-slot array lets the lambda store the answer while the field stays final.
   */
  private final String[] received = new String[1];
  private final AppGuard.VersionInformation info = data -> received[0] = data;
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // data is static, so each test starts from an empty value.
    SafetyNetMain.data = "";
  }

  @Test
  public void withoutPlayServicesInfoGetsDataUnchanged() {
    SafetyNetMain.data = "com.old.app(00ff,1)";
    SafetyNetMain.verifyApps(context, info);
    // The answer reaches the callback through the main looper, so idling runs it before the
    // assert.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("com.old.app(00ff,1)", received[0]);
  }

  @Test
  @Config(shadows = {ShadowGoogleApiAvailabilityLight.class, ShadowSafetyNetClient.class})
  public void turnsVerifyAppsOnThenListsHarmfulApps() {
    byte[] first = new byte[32];
    byte[] second = new byte[32];
    // The second hash is 0xf0 plus i, which wraps past 0xff, so its hex runs f0 to ff then 00 to
    // 0f, showing two lowercase digits per byte.
    for (int i = 0; i < 32; i++) {
      first[i] = (byte) i;
      second[i] = (byte) (0xf0 + i);
    }
    ShadowSafetyNetClient.installHarmfulApp("com.bad.flashlight", first, 1);
    ShadowSafetyNetClient.installHarmfulApp("com.bad.cleaner", second, 4);

    SafetyNetMain.verifyApps(context, info);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowSafetyNetClient.isVerifyAppsOn());
    assertEquals("com.bad.flashlight(000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f,1)"
        + "com.bad.cleaner(f0f1f2f3f4f5f6f7f8f9fafbfcfdfeff000102030405060708090a0b0c0d0e0f,4)",
        received[0]);
  }
}
