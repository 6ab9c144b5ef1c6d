/*
 * Checks the splash from launch to outcome against a SettingsServer fed from a temporary JSON
 * file, varying the served settings, the network state and the permission answers. Each test
 * writes its settings, launches through SplashLaunch, lets time pass with settle, then checks
 * SplashLaunch.where and the stored preferences; stopServer shuts the server after every test.
 */
package syririo.appp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import settingsserver.SettingsServer;
import syririo.appp.data.api.ApiClient;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    private SettingsServer server;

    /**
     * Each call writes to a new temporary file, which TemporaryFolder deletes after the test.
     */
    private void serve(String settingsJson) throws Exception {
        Path settings = folder.newFile().toPath();
        Files.writeString(settings, settingsJson);
        server = new SettingsServer(0, settings);
    }

    private void serveVersion(String version) throws Exception {
        // Builds settings with the given version, four ad codes and one more-data entry, whose
        // JSON is later expected back verbatim.
        serve("{\"version\":\"" + version + "\",\"busi_fb_bnr_id\":\"b1\",\"busi_fb_inr_id\":\"i1\","
                + "\"busi_fb_ntv_id\":\"n1\",\"busi_fb_vdo_id\":\"v1\","
                + "\"busi_data\":[{\"title\":\"T\",\"imageUrl\":\"\",\"text\":\"more\"}]}");
    }

    private Activity startAndAllow() throws Exception {
        Activity splash = SplashLaunch.launch(server).get();
        SplashLaunch.answerPermission(splash, true);
        return splash;
    }

    @After
    public void stopServer() {
        // The null check covers a test that failed before serve ran.
        if (server != null) server.stop();
    }

    @Test
    public void sameVersionOpensMainActivityAndStoresTheSettings() throws Exception {
        serveVersion("1.0");
        Activity splash = startAndAllow();
        SplashLaunch.settle(splash);

        assertEquals("opened .MainActivity", SplashLaunch.where(splash));
        assertTrue(splash.isFinishing());
        // The busi_fb_* values land under AppPreferences' banner and interstitial codes. The
        // native and video codes are read straight from the package-named preferences file, since
        // no getter for them is used here.
        assertEquals("b1", prefs.getBannerCode());
        assertEquals("i1", prefs.getInterCode());
        assertEquals("n1", app.getSharedPreferences(app.getPackageName(), 0).getString("fb_native_code", ""));
        assertEquals("v1", app.getSharedPreferences(app.getPackageName(), 0).getString("fb_video_code", ""));
        assertEquals("[{\"title\":\"T\",\"imageUrl\":\"\",\"text\":\"more\"}]", prefs.getMoreData());
    }

    @Test
    public void otherVersionShowsTheUpdateDialog() throws Exception {
        serveVersion("2.0");
        Activity splash = startAndAllow();
        SplashLaunch.settle(splash);
        // "1.0" counts as the current version and "2.0" does not, so this run stops at the update
        // dialog instead of opening MainActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("update dialog", SplashLaunch.where(splash));

        // Positive starts ACTION_VIEW on a market: URI for the app's package; idle runs the posted
        // click handling first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=syririo.appp.data", store.getDataString());

        // The earlier getNextStartedActivity consumed the store intent, so the null below shows
        // that Negative only finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedRequestShowsTheServersMessage() throws Exception {
        serveVersion("1.0");
        String baseUrl = AppConstants.baseUrl;
        try {
            // baseUrl is static, so it is restored in finally. Pointing it elsewhere makes the
            // server refuse, and the app toasts the server's message verbatim and stores nothing.
            AppConstants.baseUrl = "http://other.example/";
            Activity splash = startAndAllow();
            SplashLaunch.settle(splash);
            assertEquals("toast: request refused: same does not match", SplashLaunch.where(splash));
            assertEquals("", prefs.getBannerCode());
        } finally {
            AppConstants.baseUrl = baseUrl;
        }
    }

    @Test
    public void offlineShowsNoNetworkAndPostsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app report no network right after the permission answer,
        // without settle, and the server sees no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        serve("{}");
        Activity splash = startAndAllow();
        assertEquals("toast: no network", SplashLaunch.where(splash));
        assertEquals(0, server.requests());
    }

    @Test
    public void unreadableSettingsShowAMessage() throws Exception {
        // An empty object carries none of the expected keys, which yields the generic load-failure
        // toast.
        serve("{}");
        Activity splash = startAndAllow();
        SplashLaunch.settle(splash);
        assertEquals("toast: Could not load the settings, please try again", SplashLaunch.where(splash));
    }

    @Test
    public void deniedPermissionIsAskedAgainAndTheFetchRunsOnceGranted() throws Exception {
        serveVersion("1.0");
        Activity splash = SplashLaunch.launch(server).get();
        // With a rationale to show, a denial makes the app ask again; the second answerPermission
        // would throw if no new request were pending.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        SplashLaunch.answerPermission(splash, false);
        // No request is sent while the permission is denied, and exactly one is sent after it is
        // granted.
        assertEquals(0, server.requests());
        SplashLaunch.answerPermission(splash, true); // fails unless the app asked again
        SplashLaunch.settle(splash);
        assertEquals(1, server.requests());
        assertEquals("opened .MainActivity", SplashLaunch.where(splash));
    }

    @Test
    public void permissionDeniedForGoodStillFetches() throws Exception {
        serveVersion("1.0");
        Activity splash = SplashLaunch.launch(server).get();

        SplashLaunch.answerPermission(splash, false); // Android shows no rationale once denied for good
        // Without a rationale no new request is queued, yet the fetch still runs once.
        assertNull("asked again", shadowOf(splash).peekNextStartedActivity());
        SplashLaunch.settle(splash);
        assertEquals(1, server.requests());
        assertEquals("opened .MainActivity", SplashLaunch.where(splash));
    }

    @Test
    public void vpnBlocksThisAndEveryLaterRequest() throws Exception {
        serve("{}");
        // The server URL is stored directly, so ApiClient can be called without the splash.
        prefs.setServerUrl(server.address());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED);
        // A connected network of TYPE_VPN is added under network id 99 and removed again before
        // the second post.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(99), vpn);
        ApiClient client = new ApiClient(app);

        assertNull(client.post(AppConstants.manScreenPath, new ArrayList<>(), new ArrayList<>(), "0123456789abcdef", "fedcba9876543210"));
        shadowOf(cm).removeNetwork(ShadowNetwork.newInstance(99));
        // The second post still returns null with the VPN gone, and isVpnDetected shows the
        // detection was kept in preferences; neither post reaches the server.
        assertNull(client.post(AppConstants.manScreenPath, new ArrayList<>(), new ArrayList<>(), "0123456789abcdef", "fedcba9876543210"));
        assertEquals(0, server.requests());
        assertTrue(prefs.isVpnDetected());
    }
}
