// Stand-in for the ad network's error type (ads are not rebuilt); never created, since no ad loads.
package com.greedygame.core.m.a;

public class a {
}
