// Stand-in for Google Play services on the device, which are not rebuilt here: a Robolectric
// shadow of SafetyNet's client whose Verify Apps calls answer, through the real Tasks and the
// library's own response objects, from the device's state kept here: whether Verify Apps is on
// and which harmful apps are installed.
package playservices;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(SafetyNetClient.class)
public class ShadowSafetyNetClient {
  private static boolean verifyAppsEnabled;
  private static final List<HarmfulAppsData> harmfulApps = new ArrayList<>();

  /** Puts a harmful app on the device. */
  public static void installHarmfulApp(String packageName, byte[] sha256, int category) {
    harmfulApps.add(new HarmfulAppsData(packageName, sha256, category));
  }

  public static boolean isVerifyAppsOn() {
    return verifyAppsEnabled;
  }

  @Resetter
  public static void reset() {
    verifyAppsEnabled = false;
    harmfulApps.clear();
  }

  @Implementation
  protected Task<SafetyNetApi.VerifyAppsUserResponse> isVerifyAppsEnabled() {
    return verifyAppsAnswer();
  }

  @Implementation
  protected Task<SafetyNetApi.VerifyAppsUserResponse> enableVerifyApps() {
    // Turns on at once; the real call asks the user first.
    verifyAppsEnabled = true;
    return verifyAppsAnswer();
  }

  @Implementation
  protected Task<SafetyNetApi.HarmfulAppsResponse> listHarmfulApps() {
    final List<HarmfulAppsData> listed = new ArrayList<>(harmfulApps);
    final long scanned = System.currentTimeMillis();
    SafetyNetApi.HarmfulAppsResponse response = new SafetyNetApi.HarmfulAppsResponse();
    response.setResult(new SafetyNetApi.zzb() {
      public List<HarmfulAppsData> getHarmfulAppsList() { return listed; }
      public long getLastScanTimeMs() { return scanned; }
      // Fixed 0 here, unlike the real scan history.
      public int getHoursSinceLastScanWithHarmfulApp() { return 0; }
      public Status getStatus() { return Status.RESULT_SUCCESS; }
    });
    return Tasks.forResult(response);
  }

  private static Task<SafetyNetApi.VerifyAppsUserResponse> verifyAppsAnswer() {
    final boolean enabled = verifyAppsEnabled;
    SafetyNetApi.VerifyAppsUserResponse response = new SafetyNetApi.VerifyAppsUserResponse();
    response.setResult(new SafetyNetApi.zzc() {
      public boolean isVerifyAppsEnabled() { return enabled; }
      public Status getStatus() { return Status.RESULT_SUCCESS; }
    });
    return Tasks.forResult(response);
  }
}
