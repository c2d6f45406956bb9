// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link a dynamic link opened
// the app with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final String deepLink;
    private final int minVersion;
    private final long clickTimestamp;

    protected PendingDynamicLinkData(String deepLink, int minVersion, long clickTimestamp, Uri redirectUrl) {
        this.deepLink = deepLink;
        this.minVersion = minVersion;
        this.clickTimestamp = clickTimestamp;
    }

    public Uri getLink() {
        return deepLink == null ? null : Uri.parse(deepLink);
    }

    public int getMinimumAppVersion() {
        return minVersion;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }
}
