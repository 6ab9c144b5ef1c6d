// Stand-in for the ad SDK, not the real one: loading succeeds at once, and showing the ad
// displays it and then dismisses it as a user closing it would.
package com.facebook.ads;

import android.content.Context;

/**
 * Needs no network and draws nothing, unlike the SDK's full-screen interstitial; the context and
 * placement id are ignored.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        // Calls the listener synchronously inside loadAd, where the SDK reports a load only after
        // a network request.
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        // Dismissal follows display at once with no user action, and onLoggingImpression is never
        // called, though the SDK reports one.
        listener.onInterstitialDismissed(this);
        return true;
    }
}
