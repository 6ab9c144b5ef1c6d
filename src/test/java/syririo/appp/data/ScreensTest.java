/*
 * Drives the app's screens under Robolectric: MainActivity's list built from stored JSON, MyCards'
 * grid of files in DCIM/Logos, sharing through a FileProvider URI, ImageListAdapter's click
 * positions, and the banner and back-button behaviour that depend on stored ad codes. Preferences
 * are written through AppPreferences before each activity is built, since setup() runs its
 * creation.
 */
package syririo.appp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import syririo.appp.data.adapter.ImageListAdapter;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.api.AppPreferences;
import syririo.appp.data.mainacts.MyCards;
import syririo.appp.data.mainacts.SharingActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    /** DCIM/Logos, with public folders inside external storage as on a device. */
    private static File logos() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // mkdirs returns false when the folder already exists, and that result is ignored, so a
        // second logos() call in one test returns the same folder.
        File logos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logos");
        logos.mkdirs();
        return logos;
    }

    @Test
    public void mainActivityListsTheStoredEntriesAndOpensMyCards() {
        // Two entries with empty image URLs; getView(1) must show the second entry's text.
        prefs.setMoreData("[{\"title\":\"A\",\"imageUrl\":\"\",\"text\":\"first\"},{\"title\":\"B\",\"imageUrl\":\"\",\"text\":\"second\"}]");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.more_list);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("second", ((TextView) row.findViewById(R.id.moretext)).getText().toString());

        main.findViewById(R.id.my_cards).performClick();
        assertEquals(MyCards.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableMoreDataGivesAnEmptyList() {
        prefs.setMoreData("not json");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ListView) main.findViewById(R.id.more_list)).getCount());
    }

    @Test
    public void myCardsListsThePlainFilesAndATappedCellOpensSharing() throws Exception {
        File logo = new File(logos(), "logo.png");
        Files.write(logo.toPath(), new byte[]{1});
        // The subfolder shows that only plain files become cells: the grid counts 1, not 2.
        new File(logos(), "folder").mkdirs();
        Activity cards = Robolectric.buildActivity(MyCards.class).setup().get();
        GridView grid = cards.findViewById(R.id.grid);
        assertEquals(1, grid.getCount());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent share = shadowOf(cards).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(logo.getPath(), share.getStringExtra("path"));
        // File.equals compares paths, so this confirms that the static field holds the same file
        // the intent names.
        assertEquals(logo, AppConstants.imageFile);
    }

    @Test
    public void shareSendsTheImageThroughTheFileProviderAndBackSetsTheFlag() throws Exception {
        File logo = new File(logos(), "logo.png");
        Files.write(logo.toPath(), new byte[]{1});
        // AppConstants fields are static and outlive a single activity, so they are set explicitly
        // before SharingActivity is built.
        AppConstants.imageFile = logo;
        AppConstants.flag = false;
        Activity sharing = Robolectric.buildActivity(SharingActivity.class,
                new Intent().putExtra("path", logo.getPath())).setup().get();

        sharing.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI names the FileProvider authority and its logos path mapping, not the
        // file's path on disk.
        assertEquals("content://syririo.appp.data.provider/logos/logo.png", stream.toString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Logo Maker\n"));

        // Back must set the static flag, which starts false here so that the assertion proves the
        // change.
        sharing.onBackPressed();
        assertTrue(AppConstants.flag);
    }

    @Test
    public void imageListAdapterShowsARowPerUrlAndReportsTheTappedPosition() {
        // Registers PicassoProvider so Picasso can obtain a context, as the provider would on a
        // device, before ImageListAdapter loads the URLs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        ImageListAdapter adapter = new ImageListAdapter(activity,
                new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")));
        // A one-element array, because the lambda may only capture effectively final locals; -1
        // means that no click arrived.
        int[] tapped = {-1};
        adapter.setListener((view, position) -> tapped[0] = position);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1080, 1920));
        // An exact 1080x1920 measure and layout make RecyclerView create its rows, since without a
        // layout pass it has no children; all three rows fit here.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);

        assertEquals(3, recycler.getChildCount());
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, tapped[0]);
    }

    @Test
    public void bannerOnlyWithABannerCode() {
        Activity without = Robolectric.buildActivity(MyCards.class).setup().get();
        // Without a banner code nothing is added to bottom_ads, which relies on each Robolectric
        // test starting with empty preferences.
        assertEquals(0, ((ViewGroup) without.findViewById(R.id.bottom_ads)).getChildCount());

        // With the code "b1" set before the second build, exactly one AdView is added.
        prefs.setBannerCode("b1");
        Activity with = Robolectric.buildActivity(MyCards.class).setup().get();
        ViewGroup ads = with.findViewById(R.id.bottom_ads);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backShowsTheSpinnerThenTheAdWhoseDismissalClosesMyCards() {
        prefs.setInterCode("i1");
        Activity cards = Robolectric.buildActivity(MyCards.class).setup().get();
        // Right after back the spinner is showing and the activity is still open, because the
        // close waits on the main looper.
        cards.onBackPressed();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertFalse(cards.isFinishing());

        // Advancing the paused main looper by 2000 ms runs the delayed steps, after which the
        // spinner is gone and MyCards finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(spinner.isShowing());
        assertTrue(cards.isFinishing());
    }

    @Test
    public void backWithoutAnInterstitialCodeClosesAtOnce() {
        Activity cards = Robolectric.buildActivity(MyCards.class).setup().get();
        cards.onBackPressed();
        assertTrue(cards.isFinishing());
        // No interstitial code means no dialog at all, so the latest dialog is still null after
        // Robolectric's per-test reset.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
