/*
 * Finds the launcher activity by asking the package manager for the app's MAIN/LAUNCHER entry
 * rather than naming a class, builds it with that Intent, and checks that its first content view
 * shows the app name. It then advances the main looper in two steps to pin the splash delay:
 * nothing is started after 900 ms, and by 1000 ms the next activity has been started and the
 * splash is finishing. The Intent it started is built into the next activity, which must be
 * MainLaunchingActivity with three chapter rows, and those rows are printed to standard output.
 */
package com.rennevia.tukaramgatha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does and prints the screen it then shows: the README's
 * start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsSplashThenChapterList() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if no activity handles the launch Intent the list is empty
        // and this throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Activity splash = start(launcher.activityInfo.name, launch);

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) content.getChildAt(0)).getText().toString());

        // 900 ms then 100 ms more: the next start must come after 900 ms and no later than 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Peek leaves the queue untouched, so the later get still sees the first started Intent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // Built from the class named in the splash's own Intent, so the test follows wherever the
        // splash leads.
        Activity top = start(next.getComponent().getClassName(), next);
        assertEquals(MainLaunchingActivity.class, top.getClass());
        ListView list = top.findViewById(R.id.list_chapters);
        System.out.println("On top: " + top.getClass().getSimpleName());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
        assertEquals(3, list.getCount());
    }

    /**
     * Loads the class by name and checks it is an Activity, so the manifest's launcher name can be
     * used directly; a class that is not an Activity throws ClassCastException.
     */
    private static Activity start(String className, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
