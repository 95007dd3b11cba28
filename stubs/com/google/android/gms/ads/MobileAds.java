// Stand-in for the ad SDK's MobileAds: there is no ads service, so initialising finishes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once. The real SDK calls back asynchronously.
        listener.onInitializationComplete(new InitializationStatus() { });
    }
}
