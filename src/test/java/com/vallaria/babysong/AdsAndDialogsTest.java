/*
 * Robolectric tests, built on AppTestBase's launch and click helpers. They cover banner and
 * interstitial ads, the share and rate drawer items, the exit, promote, force-update and promotion
 * dialogs, and the options menu and fab. AppSettings is static, so tests set it before launch and
 * restoreSettings puts it back after each test. Dialogs are found through ShadowDialog's list of
 * shown dialogs, and posted work runs only when the helpers idle the main looper.
 */
package com.vallaria.babysong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

public class AdsAndDialogsTest extends AppTestBase {

    @After
    public void restoreSettings() {
        // Static settings outlive a test, so the defaults are put back here. Otherwise a test that
        // hides banners or forces an update would change the next test.
        AppSettings.showTopBanner = true;
        AppSettings.showBottomBanner = true;
        AppSettings.forceUpdate = false;
        AppSettings.forceUpdateUrl = "";
        AppSettings.promotionEnabled = false;
        AppSettings.promotionUrl = "";
        AppSettings.promotionMessage = "";
    }

    static AlertDialog dialog(String message) {
        AlertDialog found = null;
        // Scans every dialog shown so far and keeps the last alert whose message matches. It
        // returns null when none matches, which the tests use to assert that a dialog was not
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) found = (AlertDialog) d;
        return found;
    }

    static void yes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button's handler, such as starting an activity, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent selectDrawerItem(MainActivity activity, int id) {
        activity.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next intent the activity started, or null if the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannersFillTheirContainersPerSetting() throws Exception {
        MainActivity activity = launch();
        for (int id : new int[] {R.id.top_ad_view, R.id.bottom_ad_view}) {
            ViewGroup container = activity.findViewById(id);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
        // Banner settings are read at launch, so a second launch is needed to see them switched
        // off.
        AppSettings.showTopBanner = false;
        AppSettings.showBottomBanner = false;
        activity = launch();
        for (int id : new int[] {R.id.top_ad_view, R.id.bottom_ad_view})
            assertEquals(0, activity.<ViewGroup>findViewById(id).getChildCount());
    }

    @Test
    public void interstitialShowLogsNotifiesAndReloadsTenTimes() throws Exception {
        launch();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        int[] closes = {0};
        // Eleven shows: the manager is ready before each one, so it reloaded after each of the
        // first ten, and after the eleventh it is no longer ready. Each show runs its close
        // callback once and logs one ad_show_event under the Analytics tag.
        for (int shows = 0; shows < 11; shows++) {
            assertTrue(ads.isReady());
            ads.show(() -> closes[0]++);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(11, closes[0]);
        assertFalse(ads.isReady());
        assertEquals(11, ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.startsWith("ad_show_event")).count());
    }

    @Test
    public void failedLoadIsRetriedOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // With one failed load the single retry succeeds; with two, both attempts fail and the
        // manager stays not ready.
        InterstitialAd.failedLoads = 1;
        InterstitialAdManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialAdManager.getInstance().isReady());

        // The instance field is cleared so the second init works on a new manager, not on the one
        // already loaded.
        setStatic(InterstitialAdManager.class, "instance", null);
        InterstitialAd.failedLoads = 2;
        InterstitialAdManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialAdManager.getInstance().isReady());
    }

    @Test
    public void shareOpensAChooserWithSubjectAndStoreLink() throws Exception {
        Intent chooser = selectDrawerItem(launch(), R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Listen to Baby Songs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.vallaria.babysong"));
    }

    @Test
    public void rateOpensTheStoreThenFallsBackToAnyViewer() throws Exception {
        MainActivity activity = launch();
        Uri market = Uri.parse("market://details?id=com.vallaria.babysong");
        Intent store = selectDrawerItem(activity, R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(market, store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // From here on, starting an intent that nothing resolves throws, and only the view intent
        // without a package is made resolvable. The store-bound intent therefore fails, and the
        // item falls back to the intent without a package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        Intent fallback = selectDrawerItem(activity, R.id.nav_rate);
        assertEquals(market, fallback.getData());
        assertNull(fallback.getPackage());
    }

    @Test
    public void backOnChannelsAsksThenYesReleasesAndFinishes() throws Exception {
        MainActivity activity = launch();
        Field field = MainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // The player is a static field, read through reflection with a null target.
        MediaPlayer player = (MediaPlayer) field.get(null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        yes(dialog("Do you want to exit?"));
        assertTrue(activity.isFinishing());
        // END is the state a MediaPlayer enters after release(), so this shows that the exit
        // released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void promoteDialogCountsLaunchesAndStopsAtTenOrWhenInstalled() throws Exception {
        String message = "We made a new app for little ones. Would you like to try it?";
        AppPreferences prefs = AppPreferences.getInstance();
        // Each launch adds one to PROMOTE_TIMES. 8 becomes 9 and the dialog shows; 9 becomes 10
        // and it does not, so the dialog shows only while the new count is under 10.
        prefs.putInt("PROMOTE_TIMES", 8);
        MainActivity activity = launch();
        assertEquals(9, prefs.getInt("PROMOTE_TIMES", 0));
        yes(dialog(message));
        assertEquals(Uri.parse("market://details?id=com.vallaria.babystory"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Earlier dialogs are cleared so the next null check sees only this launch.
        ShadowDialog.reset();
        prefs.putInt("PROMOTE_TIMES", 9);
        launch();
        assertEquals(10, prefs.getInt("PROMOTE_TIMES", 0));
        assertNull(dialog(message));

        // A zero count would allow the dialog, so its absence here comes from the other app being
        // installed.
        prefs.putInt("PROMOTE_TIMES", 0);
        PackageInfo story = new PackageInfo();
        story.packageName = "com.vallaria.babystory";
        shadowOf(activity.getPackageManager()).installPackage(story);
        launch();
        assertNull(dialog(message));
    }

    @Test
    public void forceUpdateDialogOpensTheLinkAndFinishes() throws Exception {
        AppSettings.forceUpdate = true;
        AppSettings.forceUpdateUrl = "market://details?id=com.vallaria.babysong2";
        MainActivity activity = launch();
        yes(dialog("A new version is available. Please update to keep using the app."));
        assertEquals(Uri.parse(AppSettings.forceUpdateUrl), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionOnBackToChannelsIsRememberedAfterYes() throws Exception {
        AppSettings.promotionEnabled = true;
        AppSettings.promotionUrl = "market://details?id=com.vallaria.promo";
        AppSettings.promotionMessage = "Our new songs";
        // An empty PROMOTED_URL means this promotion has not been accepted yet.
        AppPreferences.getInstance().putString("PROMOTED_URL", "");
        MainActivity activity = launch();
        backFromAudioList(activity);
        yes(dialog("Our new songs"));
        assertEquals(AppSettings.promotionUrl, AppPreferences.getInstance().getString("PROMOTED_URL", ""));
        assertEquals(Uri.parse(AppSettings.promotionUrl), shadowOf(activity).getNextStartedActivity().getData());
        ShadowDialog.reset();
        // The accepted url is now stored, so a second return to the channels shows no promotion.
        backFromAudioList(activity);
        assertNull(dialog("Our new songs"));
    }

    static void backFromAudioList(MainActivity activity) throws Exception {
        // Opening the first channel swaps the list's adapter to the audio adapter. waitFor blocks
        // until that happens, so back then returns to the channels.
        clickRow(activity.recyclerView, 0);
        waitFor(() -> activity.recyclerView.getAdapter() == activity.audioAdapter);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionsMenuAndFabSnackbar() throws Exception {
        MainActivity activity = launch();
        // Invalidating and then idling rebuilds the toolbar menu, so its items exist to be looked
        // up.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = activity.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", item.getTitle().toString());
        click(activity.findViewById(R.id.fab));
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }
}
