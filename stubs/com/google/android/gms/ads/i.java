// Stand-in for the ad SDK's ad view (ads are not rebuilt): destroy, pause and resume do nothing.
package com.google.android.gms.ads;

public class i {

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
