/*
 * Builds the chapter list under Robolectric, clicks its second row and checks the Intent that the
 * tap starts: ShowAbhangActivity as target, "2" as the id and that row's title.
 */
package com.rennevia.tukaramgatha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLaunchingActivityTest {

    @Test
    public void tapOnChapterOpensItWithNumberAndTitle() {
        MainLaunchingActivity main = Robolectric.buildActivity(MainLaunchingActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_chapters);

        // Position 1 is the second row, so the id must be 1 + 1 = "2"; a null view is enough
        // because the listener never reads it.
        list.performItemClick(null, 1, 1);

        // Takes the started Intent off the queue rather than peeking, so a later check would see
        // the next one.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowAbhangActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        assertEquals("अभंग २", opened.getStringExtra("title"));
    }
}
