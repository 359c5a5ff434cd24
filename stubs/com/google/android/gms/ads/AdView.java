// Stand-in for Google Mobile Ads, an ad service that is not rebuilt: the banner's strip, which shows
// a plain "Ad" once loaded. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only sets text; the real banner loads over the network.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
