/*
 * Shows a grid of the files found in the DCIM/Logos folder and surrounds it with Audience Network
 * ads. onCreate creates the preferences and network checker first, because both ad helpers read
 * their ad codes from preferences. It sets up ads only when the device is online, then fills the
 * grid adapter with the file paths. If an interstitial has loaded, a back press shows it after a
 * two-second spinner, and dismissing the ad finishes the activity.
 */
package syririo.appp.data.mainacts;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import syririo.appp.data.R;
import syririo.appp.data.adapter.ImageGridAdapter;
import syririo.appp.data.api.AppPreferences;
import syririo.appp.data.api.NetworkChecker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

public class MyCards extends AppCompatActivity
{
    private GridView gridView;
    private ImageGridAdapter imageAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();

    private AppPreferences preferences;
    private NetworkChecker networkChecker;
    private LinearLayout bottomAdsLayout;

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    /**
     * Adds a 50dp banner to the bottom layout only when a banner code is stored; with an empty
     * code, no ad view is created at all.
     */
    private void loadBannerAd() {
        if (!preferences.getBannerCode().equalsIgnoreCase("")) {
            AdView adView = new AdView(this, preferences.getBannerCode(), AdSize.BANNER_HEIGHT_50);
            bottomAdsLayout.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * Requests an interstitial only when online, an interstitial code exists and no ad is already
     * loaded, so repeated calls do not reload an ad that is ready.
     */
    public void loadInterstitialAd() {
        if (networkChecker.isOnline() && !preferences.getInterCode().equalsIgnoreCase("") && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, back is intercepted and the activity stays open; it closes in
        // onInterstitialDismissed instead. The null check covers the offline case, where onCreate
        // never builds the ad.
        if (!preferences.getInterCode().equalsIgnoreCase("") && interstitialAd != null && interstitialAd.isAdLoaded()) {
            progressDialog.show();
            // Waits 2000 ms on the spinner before showing the ad; the dialog was made
            // non-cancelable in onCreate, so back presses cannot dismiss it during the wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            }, 2000);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cards);

        // These must exist before loadBannerAd or loadInterstitialAd runs, since both read ad
        // codes through preferences.
        networkChecker = new NetworkChecker(this);
        preferences = new AppPreferences(this);

        bottomAdsLayout= findViewById(R.id.bottom_ads);
        gridView = findViewById(R.id.grid);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        if (networkChecker.isOnline()) {
            loadBannerAd();

            if (!preferences.getInterCode().equalsIgnoreCase("")) {
                interstitialAd = new InterstitialAd(this, preferences.getInterCode());
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Completes the back navigation that onBackPressed deferred while the ad
                        // was shown.
                        MyCards.this.finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                loadInterstitialAd();
            }
        }

        // Builds the folder path by appending "/Logos/" to the public DCIM directory.
        File logosFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Logos/");

        // listFiles returns null when the folder is missing or unreadable; the grid then gets an
        // empty list.
        File[] files = logosFolder.listFiles();

        if (files != null) {
            // Skips subdirectories and adds the other entries in the order listFiles returns,
            // which is not sorted.
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory())
                    imagePaths.add(files[i].getPath());
            }
        }
        imageAdapter = new ImageGridAdapter(this, imagePaths);
        gridView.setAdapter(imageAdapter);
    }
}
