/* Stand-in for Google Mobile Ads' AdView: an empty banner view that loads through the same
 * stand-in service as InterstitialAd, so a load reports onAdFailedToLoad on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private final InterstitialAd service;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        service = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        service.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        service.loadAd(request);
    }
}
