// Stand-in for the ad SDK's AdView: shows a plain box where the banner goes and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { }

    /**
     * Loads nothing, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) { }
}
