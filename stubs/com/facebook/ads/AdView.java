// Stand-in for the ad SDK, not the real one: a plain view of the banner's height that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain View sized to the banner height scaled by screen density, unlike the SDK's AdView, which
 * fetches and draws a banner.
 */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Empty here, where the SDK requests a banner from the network.
     */
    public void loadAd() {
    }
}
