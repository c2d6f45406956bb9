// Stand-in for Google Mobile Ads' AdLoader: with no ad network behind it, every load is filled with
// plain native ads whose headline, body and call to action say they are stand-in ads, with a solid
// square as icon; as many as asked for, handed to the OnNativeAdLoadedListener on the main thread
// after the call returns. The load ends (isLoading false) as its last ad is handed over, so a
// listener that checks isLoading sees the end once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private int pending;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, final int maxNumberOfAds) {
        pending++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= maxNumberOfAds; i++) {
                    if (i == maxNumberOfAds) {
                        pending--;
                    }
                    nativeAdLoadedListener.onNativeAdLoaded(new StandInAd(context));
                }
            }
        });
    }

    /** A plain ad of this stand-in; it holds nothing to free. */
    private static final class StandInAd extends NativeAd {
        private final Image icon;

        StandInAd(Context context) {
            final GradientDrawable square = new GradientDrawable();
            square.setColor(Color.rgb(0x60, 0x7D, 0x8B));
            int side = Math.round(48 * context.getResources().getDisplayMetrics().density);
            square.setSize(side, side);
            icon = new Image() {
                @Override
                public Drawable getDrawable() {
                    return square;
                }
            };
        }

        @Override
        public String getHeadline() {
            return "Stand-in ad";
        }

        @Override
        public String getBody() {
            return "A stand-in ad: this build has no ad network.";
        }

        @Override
        public String getCallToAction() {
            return "Stand-in ad";
        }

        @Override
        public Image getIcon() {
            return icon;
        }

        @Override
        public void destroy() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
