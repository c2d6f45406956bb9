// Stand-in for Google Mobile Ads' AdView: a banner container. With no ad network behind it, each
// loadAd is filled with a plain banner, a solid block of the ad size with the words "Stand-in ad",
// and reports onAdLoaded to the AdListener on the main thread, after the call returns, so a
// listener set right after loadAd still hears it. As in the real library, loadAd refuses a view
// that has no ad size or no ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's ads:adUnitId and ads:adSize (BANNER, LARGE_BANNER, ...) as in the real view.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("adUnitId".equals(attrs.getAttributeName(i))) {
                    adUnitId = attrs.getAttributeValue(i);
                } else if ("adSize".equals(attrs.getAttributeName(i))) {
                    adSize = sizeNamed(attrs.getAttributeValue(i));
                }
            }
        }
    }

    private static AdSize sizeNamed(String name) {
        if ("LARGE_BANNER".equals(name)) return AdSize.LARGE_BANNER;
        if ("MEDIUM_RECTANGLE".equals(name)) return AdSize.MEDIUM_RECTANGLE;
        if ("FULL_BANNER".equals(name)) return AdSize.FULL_BANNER;
        if ("LEADERBOARD".equals(name)) return AdSize.LEADERBOARD;
        if ("SMART_BANNER".equals(name)) return AdSize.SMART_BANNER;
        return AdSize.BANNER;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() == 0) {
                    TextView banner = new TextView(getContext());
                    banner.setText("Stand-in ad");
                    banner.setGravity(Gravity.CENTER);
                    banner.setTextColor(Color.WHITE);
                    banner.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
                    addView(banner, new LayoutParams(adSize.getWidthInPixels(getContext()),
                            adSize.getHeightInPixels(getContext()), Gravity.CENTER));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
