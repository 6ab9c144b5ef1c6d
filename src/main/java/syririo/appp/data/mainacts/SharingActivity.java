/*
 * Displays one image, whose URI comes from the "path" intent extra, and offers a share button. The
 * button sends AppConstants.imageFile through a FileProvider together with promotional text. A
 * banner loads only when online. Leaving with back sets AppConstants.flag to true for whatever
 * code reads that static field.
 */
package syririo.appp.data.mainacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import syririo.appp.data.R;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.api.AppPreferences;
import syririo.appp.data.api.NetworkChecker;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SharingActivity extends AppCompatActivity {

    private LinearLayout adContainer;
    private AppPreferences preferences;
    private NetworkChecker networkChecker;

    private void loadBannerAd() {
        if (!preferences.getBannerCode().equalsIgnoreCase("")) {
            AdView adView = new AdView(this, preferences.getBannerCode(), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; the activity finishes, but the static flag
        // outlives it.
        AppConstants.flag = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);

        networkChecker = new NetworkChecker(this);
        preferences = new AppPreferences(this);

        adContainer = findViewById(R.id.li_end);

        ImageView imageView = findViewById(R.id.fullimg);
        // Expects the starting intent to carry a "path" string, which is parsed as a URI.
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("path")));

        if (networkChecker.isOnline()) {
            loadBannerAd();
        }
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // Shares AppConstants.imageFile rather than the "path" extra, so the two can
                // differ. The authority is the package name plus ".provider" and must match a
                // provider declared for the app.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SharingActivity.this, getPackageName() + ".provider", AppConstants.imageFile));
                // Combines the app name with a store-listing address built from the package name.
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\nfor more creative designs check below link...\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
    }
}
