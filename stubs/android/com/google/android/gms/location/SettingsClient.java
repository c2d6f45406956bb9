// Stand-in for Google Play services' SettingsClient: checks the device location settings through
// the platform LocationManager. When the providers a request needs are off, the task fails with a
// ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean precise = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            precise |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The answer comes at once from the platform providers, so the returned task is already
        // complete; Play services answers later.
        if (precise ? (gps || network) : network) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), flags);
        return Tasks.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution)));
    }
}
