/*
 * Drives ShowAbhangActivity under Robolectric with the same Intent the chapter list builds, then
 * checks the shown text and action bar, the text size dialog and its stored choice, and the banner
 * and back-button behaviour online and offline. Offline cases clear the shadow
 * ConnectivityManager's active network before any activity is built, so ConnectionDetector sees
 * none. Online cases let the ads SDK really try to load; runAdsUntil then advances the main looper
 * until the expected failure path has run.
 */
package com.rennevia.tukaramgatha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rennevia.tukaramgatha.helper.SharedPreferencesManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowAbhangActivityTest {

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set, getActiveNetworkInfo returns null and ConnectionDetector
        // reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Opens the chapter at the list's position with the intent that the chapter list builds. */
    private static ShowAbhangActivity openChapter(int position, boolean online) {
        // Done before either activity is built, so any connectivity check they make during setup
        // already sees no network.
        if (!online) {
            goOffline();
        }
        MainLaunchingActivity main = Robolectric.buildActivity(MainLaunchingActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_chapters)).performItemClick(null, position, position);
        // Passing on the list's started Intent means the extras are exactly what a real tap would
        // send.
        return Robolectric.buildActivity(ShowAbhangActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** With no ad server reachable, the ads SDK reports failure after about 60 s of looper time. */
    private static void runAdsUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds; each runs pending main-looper tasks, sleeps 50 ms of real time so
        // other threads can post their results, then moves the looper clock 1 s, so up to 300 s of
        // looper time is covered, well past the roughly 60 s the SDK needs.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static TextView content(ShowAbhangActivity activity) {
        return activity.findViewById(R.id.txt_content);
    }

    private static Dialog openTextSizeDialog(ShowAbhangActivity activity) {
        activity.findViewById(R.id.display_text_size).performClick();
        // Returns the most recently shown dialog, expected to be the one this click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void chapterShowsRenderedContentAndTitle() {
        ShowAbhangActivity activity = openChapter(1, false);

        // Position 1 opens chapter "2"; the content must begin with the title, then a newline,
        // then the chapter text.
        assertTrue(content(activity).getText().toString().startsWith("अभंग २\nनदीकाठी बसून"));
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("अभंग २", actionBar.getTitle());
        // The up arrow must be enabled in the action bar's display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void chapterWithoutAssetOpensEmpty() {
        goOffline();
        // Built with no Intent extras at all, so no id or title; the chapter must open with empty
        // text rather than fail.
        ShowAbhangActivity activity = Robolectric.buildActivity(ShowAbhangActivity.class).setup().get();
        assertEquals("", content(activity).getText().toString());
    }

    /** At xhdpi an sp is two pixels, so the size must not be scaled twice. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeChoiceIsStoredAndSaveResizesContent() {
        ShowAbhangActivity activity = openChapter(0, false);
        Dialog dialog = openTextSizeDialog(activity);
        // With nothing stored, the default code "2" checks Medium.
        assertTrue(checked(dialog, R.id.radioSizeMedium));

        // Choosing Large stores "3" at once, before Save, and clears Medium.
        dialog.findViewById(R.id.raadioSizeLarge).performClick();
        assertFalse(checked(dialog, R.id.radioSizeMedium));
        assertEquals("3", SharedPreferencesManager.getSize(activity));

        // Save closes the dialog and applies the stored size to the content.
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        // getDimension already returns pixels, so the text size in pixels must match it; if the
        // dimension were 20sp, it is 40 px here, and applying 40 as sp again would give 80 px.
        assertEquals(activity.getResources().getDimension(R.dimen.txt_large_size),
                content(activity).getTextSize(), 0.01);
        // Reopening shows Large checked, read back from the stored "3".
        assertTrue(checked(openTextSizeDialog(activity), R.id.raadioSizeLarge));
    }

    @Test
    public void unknownStoredSizeLeavesOptionsUncheckedAndSizeUnchanged() {
        ShowAbhangActivity activity = openChapter(0, false);
        // A code outside "1" to "3", stored after the activity is built, so only the dialog and
        // Save can read it.
        SharedPreferencesManager.setSize(activity, "7");
        float size = content(activity).getTextSize();

        Dialog dialog = openTextSizeDialog(activity);
        assertFalse(checked(dialog, R.id.radioSizeSmall));
        assertFalse(checked(dialog, R.id.radioSizeMedium));
        assertFalse(checked(dialog, R.id.raadioSizeLarge));
        dialog.findViewById(R.id.btn_save).performClick();
        // Save with an unknown code must keep the earlier pixel size.
        assertEquals(size, content(activity).getTextSize(), 0.01);
    }

    @Test
    public void onlineBannerLoadsAndHidesWhenNoAdArrives() throws InterruptedException {
        AdView banner = openChapter(0, true).findViewById(R.id.adView1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Online, the banner stays visible and a load is already running right after setup.
        assertTrue(banner.isLoading());

        // With no ad delivered, the failure path is expected to hide the banner.
        runAdsUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void offlineBannerIsGoneAndNotLoaded() {
        AdView banner = openChapter(0, false).findViewById(R.id.adView1);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isLoading());
    }

    @Test
    public void onlineBackTriesInterstitialThenFinishesWhenItFails() throws InterruptedException {
        ShowAbhangActivity activity = openChapter(0, true);

        activity.onBackPressed();
        // Online, back first tries an interstitial ad, so the activity must not finish yet; it
        // should finish only once that load fails.
        assertFalse(activity.isFinishing());
        runAdsUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBackFinishesAtOnce() {
        ShowAbhangActivity activity = openChapter(0, false);
        activity.onBackPressed();
        // Offline, no ad is tried and back finishes the activity at once.
        assertTrue(activity.isFinishing());
    }
}
