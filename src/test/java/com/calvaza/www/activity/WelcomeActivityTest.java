/*
 * Robolectric checks of the splash: launched from the package's launch intent, it opens
 * MainActivity after a delay and finishes, and started with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it
 * finishes at once. The main looper is stepped through fake time to land on either side of the
 * delay.
 */
package com.calvaza.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The launcher opens the untitled splash, which opens MainActivity after 2000 ms. */
    @Test
    public void splashOpensMainAfterTwoSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calvaza.www");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // Taken before setup, so the waits below are measured from when the splash was created.
        long created = SystemClock.uptimeMillis();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

        // Idles to 1999 ms after creation, minus time already passed: if setup took 30 ms, it
        // idles 1969 ms, 1 ms short of the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // This last millisecond reaches 2000 ms, so the delayed start runs and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Brought to the front, the splash closes at once and opens nothing. */
    @Test
    public void broughtToFrontFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        // Three seconds passes the 2000 ms mark, showing that no delayed start was left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
