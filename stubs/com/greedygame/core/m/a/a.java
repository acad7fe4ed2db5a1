// Stand-in for the ad network's error type (ads are not rebuilt); the interstitial stand-in hands it to a failed load.
package com.greedygame.core.m.a;

public class a {
}
