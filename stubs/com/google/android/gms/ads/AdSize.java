// Stand-in for the ad SDK's AdSize: the stand-in ad view loads no banner, so no size is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() { }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
