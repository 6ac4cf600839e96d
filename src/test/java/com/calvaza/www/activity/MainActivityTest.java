/*
 * Robolectric checks of MainActivity built on MainScreenCase: starting it, tapping its bottom
 * tabs, pressing back, destroying it, and starting it with no language saved. Each test leaves its
 * activity in the controller field so that MainScreenCase's After step tears it down, unless the
 * test has already done so and set the field to null.
 */
package com.calvaza.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.calvaza.www.MainScreenCase;
import com.calvaza.www.R;
import com.calvaza.www.fragment.AddFragment;
import com.calvaza.www.fragment.JobFragment;
import com.calvaza.www.fragment.MessageFragment;
import com.calvaza.www.fragment.MyFragment;
import com.calvaza.www.fragment.PeopleFragment;
import com.calvaza.www.util.PreferenceUtil;
import com.calvaza.www.util.SPUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenCase {

    /**
     * The fragment now placed in the main_content container, whichever tab put it there.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The Job tab starts checked with its page; each tab shows its fragment under its tag. */
    @Test
    public void tabsShowTheirFragments() {
        start();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_bottom_tabs);
        assertEquals(R.id.main_tabs_job, tabs.getCheckedRadioButtonId());
        assertTrue(shown() instanceof JobFragment);
        assertEquals("JobFragment", shown().getTag());

        int[] ids = {R.id.main_tabs_people, R.id.main_tabs_add, R.id.main_tabs_message, R.id.main_tabs_my, R.id.main_tabs_job};
        // The assertSame checks below pass only if each newInstance returns the very instance the
        // activity placed.
        Fragment[] fragments = {PeopleFragment.newInstance(), AddFragment.newInstance(),
                MessageFragment.newInstance(), MyFragment.newInstance(), JobFragment.newInstance()};
        String[] tags = {"PeopleFragment", "AddFragment", "MessageFragment", "MyFragment", "JobFragment"};
        // Job comes last, so the loop also covers going back to the starting tab.
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertSame(fragments[i], shown());
            assertSame(fragments[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
    }

    /** Back goes back in the shown tab's page, first on the Job tab it starts with. */
    @Test
    public void backGoesBackInTheShownPage() {
        start();
        ShadowWebView page = shadowOf(webView());
        // Two history entries leave the WebView a page to go back to, so back should call goBack
        // rather than close the activity.
        page.pushEntryToHistory("http://shanghai.parttime.example/wap/index.php?c=job");
        page.pushEntryToHistory("http://shanghai.parttime.example/wap/index.php?c=job&id=7");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    /** The tab bar's receiver goes with the activity. */
    @Test
    public void destroyUnregistersTheTabBarReceiver() {
        start();
        // The receiver is registered on the Application, so it is looked up there for an intent
        // with the REFRESH action.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(MainActivity.REFRESH)));
        controller.pause().stop().destroy();
        // Null keeps the After step from destroying the activity a second time.
        controller = null;
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(MainActivity.REFRESH)));
    }

    /** A first start reopens MainActivity once and saves the system language. */
    @Test
    public void newSystemLanguageReopensMainOnce() {
        String language = Locale.getDefault().getLanguage();
        // Built directly rather than through start(), so no language is saved yet and this first
        // activity starts MainActivity again.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Intent reopen = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(language, PreferenceUtil.getString("language", ""));
        // The language also replaces the "zh" that the Before step saved under "LAN".
        assertEquals(language, SPUtils.get(app, "LAN", ""));

        // The reopened activity goes into the controller field so the After step destroys it; it
        // starts nothing, since the saved language now matches.
        controller = Robolectric.buildActivity(MainActivity.class, reopen).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The first activity is not held in controller, so it is torn down here.
        first.pause().stop().destroy();
    }
}
