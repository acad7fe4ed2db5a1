// Stand-in for the ad network's interstitial (ads are not rebuilt): it never loads, a() answers
// false and no listener callback fires, so every flow goes on without an ad.
package com.greedygame.core.interstitial.general;

import android.app.Activity;
import android.content.Context;

public class GGInterstitialAd {

    public GGInterstitialAd(Context context, String unitId) {
    }

    public void c(a listener) {
    }

    public void b() {
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }

    public void g(Activity activity) {
    }
}
