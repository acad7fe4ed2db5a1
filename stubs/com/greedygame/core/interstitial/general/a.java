// Stand-in for the ad network's interstitial listener (ads are not rebuilt); only a(), the load failure, ever fires.
package com.greedygame.core.interstitial.general;

public interface a {
    void a(com.greedygame.core.m.a.a error);

    void b();

    void f();

    void h();

    void i();
}
