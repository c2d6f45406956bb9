// Stand-in for Google Mobile Ads' LoadAdError: the error an ad load reports to its AdListener.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }

    /** What every load reports here: this build has no ad server, so no ad is ever filled. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", MobileAds.ERROR_DOMAIN, null);
    }
}
