// Stand-in for the Facebook SDK's AppEventsLogger: app events are written to the device log (tag
// AppEvents) and sent nowhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", "Logging event: " + eventName + (parameters == null ? "" : " " + parameters));
    }
}
