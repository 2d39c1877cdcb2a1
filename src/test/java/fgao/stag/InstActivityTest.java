/*
 * Checks with Robolectric that the welcome screen sets its title and button label from the action
 * extra, and that Start finishes with result code -1 and hands back the very intent it was
 * launched with, which is how MainActivity reads the action back.
 */
package fgao.stag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstActivityTest {

    /**
     * setup drives the activity through its start-up callbacks, so views exist before any
     * assertion.
     */
    private InstActivity open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(InstActivity.class, intent).setup().get();
    }

    @Test
    public void newShowsStartAndReturnsTheLaunchingIntent() {
        // An upper-case action still gets the welcome title and Start, matching MainActivity's
        // equalsIgnoreCase check.
        InstActivity a = open("NEW");
        Button b = a.findViewById(R.id.btnstart);
        assertEquals("Welcome to Stock TA Game!", a.getTitle().toString());
        assertEquals("Start", b.getText().toString());
        b.performClick();
        assertTrue(a.isFinishing());
        assertEquals(-1, shadowOf(a).getResultCode());
        assertSame(a.getIntent(), shadowOf(a).getResultIntent());
    }

    @Test
    public void anyOtherActionShowsExit() {
        // Any action other than new, here the game-over one, gets the plain title and Exit.
        InstActivity a = open("over");
        assertEquals("Stock TA Game!", a.getTitle().toString());
        assertEquals("Exit", ((Button) a.findViewById(R.id.btnstart)).getText().toString());
    }
}
