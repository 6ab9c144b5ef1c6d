/*
 * Drives the launcher step by step as the splash tests need it: launch builds it against a
 * SettingsServer, answerPermission replies to its storage request, settle advances time until it
 * moves on, and where reports the outcome. Answer the request before calling settle, because the
 * fetch starts only after that answer.
 */
package syririo.appp.data;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import settingsserver.SettingsServer;
import syririo.appp.data.othercls.EncryptionHelper;

/** Starts the app's launcher against the settings stand-in, as Android and its user would. */
final class SplashLaunch {

    private SplashLaunch() {}

    /** Points the encrypted configuration at the stand-in, then launches the manifest's launcher. */
    static ActivityController<? extends Activity> launch(SettingsServer server) throws Exception {
        // encryptedMessage is a static field, so the launcher built next reads the encrypted
        // configuration that names this server's address.
        EncryptionHelper.encryptedMessage = SettingsServer.encryptConfig(server.address());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest instead of naming a class; asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    /** The storage permission request answered as a user tapping Allow or Deny. */
    static void answerPermission(Activity splash, boolean allow) {
        // Consumes the pending started intent. If nothing was started, request is null and the
        // check below throws NullPointerException, so either way a missing request fails the
        // caller.
        Intent request = shadowOf(splash).getNextStartedActivity();
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            throw new IllegalStateException("the app asked for no permission: " + request);
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // receiveResult hands the one-element name and result arrays back to the splash as the
        // answer to its own request intent.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Lets the fetch finish and the splash's 3 s pass, until the app has gone somewhere (at most 15 s). */
    static void settle(Activity splash) throws InterruptedException {
        // Wall-clock deadline: each pass advances the main looper by 100 ms and sleeps 10 ms of
        // real time so background work such as the fetch can finish, so the 3 s splash delay takes
        // 30 passes. At the deadline it returns silently and leaves the verdict to the caller.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && where(splash) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Where the app went: the activity it opened, the dialog it shows, the toast's text, or null. */
    static String where(Activity splash) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next != null) return "opened " + next.getComponent().getShortClassName();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing androidx AlertDialog counts here; the checks run in order, so a started
        // activity wins over a dialog, a toast or finishing.
        if (dialog instanceof AlertDialog && dialog.isShowing()) return "update dialog";
        if (ShadowToast.getTextOfLatestToast() != null) return "toast: " + ShadowToast.getTextOfLatestToast();
        return splash.isFinishing() ? "closed" : null;
    }
}
