/*
 * Application subclass that initializes the Audience Network SDK in onCreate, which Android runs
 * before any activity is created.
 */
package syririo.appp.data.othercls;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class YourApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
