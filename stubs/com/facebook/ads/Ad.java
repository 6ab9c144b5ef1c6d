// Stand-in for the ad SDK, not the real one: what every ad is.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares methods such as destroy.
 */
public interface Ad {
}
