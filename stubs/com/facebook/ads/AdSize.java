// Stand-in for the ad SDK, not the real one: the banner size the app asks for.
package com.facebook.ads;

/**
 * Keeps only a height, unlike the SDK's AdSize, which also exposes width and height getters.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
