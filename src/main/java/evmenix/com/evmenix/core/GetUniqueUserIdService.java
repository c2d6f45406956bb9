/*
 * Reads the device's advertising id on IntentService's worker thread when started with action
 * "start". It saves the id in AppConfig as the unique phone id unless the user has limited ad
 * tracking.
 */
package evmenix.com.evmenix.core;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import logging.Logger;

import config.AppConfig;

public class GetUniqueUserIdService extends IntentService {

    public GetUniqueUserIdService() {
        super("GetUniqueUserIdService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // An intent whose action is null throws NullPointerException here, because equals is
            // called on the action.
            if (action.equals("start")) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    // This call blocks, which is why it runs in onHandleIntent. On any caught
                    // failure idInfo stays null, and nothing is logged or saved.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException | IOException e) {
                    // do nothing
                } catch (IllegalStateException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                String advertId = null;
                if (idInfo != null) {
                    if (idInfo.getId() != null) {
                        advertId = idInfo.getId();
                    }
                    final boolean optOut = idInfo.isLimitAdTrackingEnabled();
                    Logger.log("Unique_id Service: " + advertId);
                    // With limited ad tracking on, the id is logged but not stored. With tracking
                    // allowed but a null id, null is stored.
                    if (!optOut) {
                        AppConfig.getInstance().setUniquePhoneId(advertId);
                    }
                    Logger.log("Unique_id Service: %s", advertId);
                }

            }
        }
    }
}
