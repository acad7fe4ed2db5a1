// Stand-in for the ad network's ad view listener (ads are not rebuilt); no callback ever fires.
package com.greedygame.core.adview.general;

public interface c_2 {
    void a(com.greedygame.core.m.a.a error);

    void b();

    void d();

    void e();

    void g();
}
