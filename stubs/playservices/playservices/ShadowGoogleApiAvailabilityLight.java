// Stand-in for Google Play services on the device, which are not rebuilt here: a Robolectric
// shadow that answers that Play services are installed and up to date.
package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailabilityLight.class)
public class ShadowGoogleApiAvailabilityLight {
  @Implementation
  protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
    // Always SUCCESS; minApkVersion is ignored.
    return ConnectionResult.SUCCESS;
  }
}
