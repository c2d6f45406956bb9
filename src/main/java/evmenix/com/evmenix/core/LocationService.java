/*
 * Runs a started, unbound service that asks the fused location provider for updates. Each fix is
 * sent to the API, stored on App and posted as a LocationUpdateEvent, and the service stops itself
 * after a fix more accurate than 60 metres. startTracking and stopTracking both go through
 * startService, the latter with action "close". The static fastUpdates flag they set chooses the
 * request interval when the next start command builds the request. Location settings are checked
 * first, and a sticky LocationErrorEvent reports a failure that needs user resolution.
 */
package evmenix.com.evmenix.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.greenrobot.eventbus.EventBus;

import evmenix.com.evmenix.App;

import events.LocationErrorEvent;
import events.LocationUpdateEvent;

import api.ApiService;

import dto.LocationData;

import logging.Logger;

public class LocationService extends Service {
    LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;

    /**
     * Static so startTracking can set it before any service instance exists; createLocationRequest
     * reads it on each start command.
     */
    public static boolean fastUpdates;
    /**
     * Set true on every non-close start command and false on close or onDestroy.
     */
    public static boolean running = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Slow mode asks for a fix every 60 s but accepts one as often as every 1 s when other
     * requests produce them. Fast mode uses 3 s for both. Both modes request high accuracy.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        if (!fastUpdates) {
            locationRequest.setInterval(60000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            locationRequest.setInterval(3000);
            locationRequest.setFastestInterval(3000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return locationRequest;
    }

    /**
     * The flag is set before startService so that the start command's createLocationRequest sees
     * it. Exceptions are printed and swallowed; on Android 8 and later, for example, startService
     * from the background throws IllegalStateException.
     */
    public static void startTracking(Context context, boolean fastUpgrades) {
        try {
            Intent intent = new Intent(context, LocationService.class);
            fastUpdates = fastUpgrades;
            ApiService.getInstance().setLocationEnabled(true);
            context.startService(intent);

        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Removing the old callback first keeps a single registration when a start command repeats.
     * Task listeners added without an executor run on the main thread, so Looper.myLooper() here
     * is the main looper. The permission check sits inside the success callback, and the request
     * is skipped when neither fine nor coarse location is granted.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        locationRequest = createLocationRequest();
        fusedLocationClient.removeLocationUpdates(locationCallback);

        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();

        settingsClient
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(
                        new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            public void onSuccess(LocationSettingsResponse response) {
                                if (ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED)
                                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                            }
                        }).addOnFailureListener(new OnFailureListener() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The exception is cast to ApiException without a check. Only
                        // RESOLUTION_REQUIRED is reported, and other failure codes are dropped.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Posted sticky so a screen that subscribes later can still start
                                // the settings resolution from the exception.
                                EventBus.getDefault().postSticky(new LocationErrorEvent((ApiException) e));
                        }
                    }
                });
    }

    /**
     * Sends "close" through startService, which creates the service if it is not running, only for
     * it to stop itself at once. fastUpdates is reset so the next start defaults to slow mode.
     */
    public static void stopTracking(Context context) {
        try {

            Intent intent = new Intent(context, LocationService.class);
            LocationService.fastUpdates = false;
            intent.setAction("close");
            context.startService(intent);

        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    /**
     * Under START_STICKY the system may restart the service with a null intent. That takes the
     * else branch and resumes tracking, using the current static fastUpdates, which is false in a
     * fresh process.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("close")) {
            running = false;
            // fusedLocationClient is set together with locationCallback in the start path, so it
            // is non-null whenever the callback is.
            if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
            Logger.log("Stop Service");
            stopSelf();
            return START_NOT_STICKY;
        } else {
            running = true;
            // The previous callback is removed through the previous client before both are
            // replaced. Without this, each start command would leave another active registration.
            if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(this);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);

                    ApiService.getInstance().sendLocation(new LocationData(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude()));
                    App.getInstance().setLastLocation(locationResult.getLastLocation());

                    EventBus.getDefault().post(new LocationUpdateEvent(locationResult.getLastLocation()));

                    // Accuracy is in metres. A 45 m fix stops tracking through a "close" command,
                    // while a 120 m fix, or one with no accuracy, keeps updates coming.
                    if (locationResult.getLastLocation().hasAccuracy() && locationResult.getLastLocation().getAccuracy() < 60) {
                        LocationService.stopTracking(getApplicationContext());
                    }
                }
            };
            requestLocationUpdates();
            return START_STICKY;
        }
    }

    /**
     * When the user removes the app's task, updates are unregistered and the service stops.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
        stopSelf();
    }
}
