// Stand-in for the ad network's interstitial (ads are not rebuilt): it never loads. b() reports a
// load failure to the listener, as when offline, and a() answers false, so every flow goes on
// without an ad.
package com.greedygame.core.interstitial.general;

import android.app.Activity;
import android.content.Context;

public class GGInterstitialAd {
    private a listener;

    public GGInterstitialAd(Context context, String unitId) {
    }

    public void c(a listener) {
        this.listener = listener;
    }

    public void b() {
        if (listener != null) {
            listener.a(new com.greedygame.core.m.a.a());
        }
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }

    public void g(Activity activity) {
    }
}
