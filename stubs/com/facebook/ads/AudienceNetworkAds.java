// Stand-in for the ad SDK, not the real one: no network, no ads served.
package com.facebook.ads;

import android.content.Context;

/**
 * Does nothing here, unlike the SDK, which starts its ad services.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
