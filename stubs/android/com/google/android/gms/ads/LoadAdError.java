// Stand-in for Google Mobile Ads' LoadAdError: the error an ad load reports to its AdListener
// (the stand-in loads never fail).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
