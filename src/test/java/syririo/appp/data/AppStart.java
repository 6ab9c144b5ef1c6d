/*
 * Runs the whole launch once and prints each step instead of asserting. It starts the launcher
 * against a local SettingsServer, allows the storage permission and waits for the splash to go
 * somewhere. It then prints the settings the app stored and, when the splash opened MainActivity,
 * that screen's rows and where its My Cards button leads.
 */
package syririo.appp.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import settingsserver.SettingsServer;
import syririo.appp.data.model.LogoItem;

/**
 * Starts the app with Robolectric as its host (not a test: it prints where the app went), against
 * the settings stand-in serving stubs/settingsserver/settings.json. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SettingsServer server = new SettingsServer(0, Paths.get("stubs/settingsserver/settings.json"));
        try {
            Activity splash = SplashLaunch.launch(server).get();
            SplashLaunch.answerPermission(splash, true);
            SplashLaunch.settle(splash);
            String where = SplashLaunch.where(splash);
            System.out.println("App went to: " + (where == null ? "nowhere, it stays on the splash" : where));
            // Reads the package-named preferences file directly; the TreeMap sorts the keys so the
            // printed order is the same on every run.
            SharedPreferences prefs = splash.getSharedPreferences(splash.getPackageName(), 0);
            for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
                if (entry.getKey().startsWith("fb_") || entry.getKey().equals("more_data")) {
                    System.out.println("Stored " + entry.getKey() + " = " + entry.getValue());
                }
            }
            if (where != null && where.endsWith("MainActivity")) {
                // where only peeked at the started intent, so it is still queued here, and
                // MainActivity is built from the exact intent the splash sent.
                Activity main = Robolectric.buildActivity(MainActivity.class,
                        Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
                ListView list = main.findViewById(R.id.more_list);
                for (int i = 0; i < list.getCount(); i++) {
                    System.out.println("MainActivity lists: " + ((LogoItem) list.getItemAtPosition(i)).getText());
                }
                main.findViewById(R.id.my_cards).performClick();
                System.out.println("Its My Cards button opens: "
                        + Shadows.shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
            }
        } finally {
            // Stops the server even when a step throws, so a failed run leaves no listener behind.
            server.stop();
        }
    }
}
