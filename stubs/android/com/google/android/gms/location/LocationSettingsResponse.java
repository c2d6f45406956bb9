// Stand-in for Google Play services' LocationSettingsResponse: the answer of a settings check that
// found the needed location settings on.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
