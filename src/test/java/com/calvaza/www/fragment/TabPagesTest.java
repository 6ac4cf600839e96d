package com.calvaza.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.calvaza.www.MainScreenCase;
import com.calvaza.www.R;
import com.calvaza.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest extends MainScreenCase {

    private static final String ROOT = "http://beijing.parttime.example/";

    /** With "LAN" zh and no saved root the Job tab opens the Shanghai site in Chinese; online, default cache. */
    @Test
    public void jobPageInChineseOpensShanghai() {
        start();
        assertEquals(WebSettings.LOAD_DEFAULT, webView().getSettings().getCacheMode());
        assertEquals("http://shanghai.parttime.example/wap/index.php?lang=cn&deviceToken=" + DEVICE_ID
                + "&platform=android&c=job", address());
    }

    /** Any other language opens the New York site in English. */
    @Test
    public void jobPageInOtherLanguageOpensNewYork() {
        SPUtils.put(app, "LAN", "fr");
        start();
        assertEquals("http://newyork.parttime.example/wap/index.php?lang=en&deviceToken=" + DEVICE_ID
                + "&platform=android&c=job", address());
    }

    /** With no language saved yet, as on a first start, the Job tab opens the New York site too. */
    @Test
    public void jobPageWithNoLanguageSavedOpensNewYork() {
        SPUtils.remove(app, "LAN");
        start();
        assertEquals("http://newyork.parttime.example/wap/index.php?lang=en&deviceToken=" + DEVICE_ID
                + "&platform=android&c=job", address());
    }

    /** With no root saved the other tabs open the default site; a saved root replaces it. */
    @Test
    public void tabsOpenOnTheSavedRoot() {
        start();
        tap(R.id.main_tabs_people);
        assertEquals("http://d.jobsite.example/wap/index.php?c=resume", address());
        tap(R.id.main_tabs_add);
        assertEquals("http://d.parttime.example/wap/member/index.php?c=jobadd", address());

        SPUtils.put(app, "JobFragment", ROOT);
        int[] tabs = {R.id.main_tabs_people, R.id.main_tabs_add, R.id.main_tabs_message, R.id.main_tabs_my, R.id.main_tabs_job};
        String[] paths = {"wap/index.php?c=resume", "wap/member/index.php?c=jobadd",
                "wap/index.php?c=friendmessage", "wap/member/index.php", "wap/index.php?c=job"};
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            assertEquals(ROOT + paths[i], address());
        }
    }

    /** A finished Job or People page saves its site root, an address without "wap/" none; MainActivity's resume clears it. */
    @Test
    public void finishedPageSavesItsRoot() {
        start();
        finishPage(ROOT + "wap/index.php?c=job&id=3");
        assertEquals(ROOT, SPUtils.get(app, "JobFragment", ""));
        finishPage("http://maps.example/place?q=1");
        assertEquals(ROOT, SPUtils.get(app, "JobFragment", ""));
        tap(R.id.main_tabs_people);
        assertEquals(ROOT + "wap/index.php?c=resume", address());

        finishPage("http://hangzhou.parttime.example/wap/index.php?c=resume");
        assertEquals("http://hangzhou.parttime.example/", SPUtils.get(app, "JobFragment", ""));
        finishPage("http://maps.example/place?q=1");
        assertEquals("http://hangzhou.parttime.example/", SPUtils.get(app, "JobFragment", ""));

        controller.pause().resume();
        assertEquals("", SPUtils.get(app, "JobFragment", ""));
    }

    /** Away from its tab's home address a page hides the tabs; at home they come back. */
    @Test
    public void tabBarHidesAwayFromHome() {
        start();
        View tabBar = activity.findViewById(R.id.main_bottom_tabs);
        int[] tabs = {R.id.main_tabs_job, R.id.main_tabs_people, R.id.main_tabs_add, R.id.main_tabs_message, R.id.main_tabs_my};
        for (int tab : tabs) {
            tap(tab);
            String home = address();
            finishPage(home + "&id=5");
            assertEquals(home, View.GONE, tabBar.getVisibility());
            assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, softInputAdjust());
            finishPage(home);
            assertEquals(home, View.VISIBLE, tabBar.getVisibility());
            assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, softInputAdjust());
        }
    }

    private int softInputAdjust() {
        return activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
    }

    /** Offline the page prefers the cache; links stay in the WebView; the dialog shows while loading. */
    @Test
    public void browsingStaysInTheWebView() {
        offline();
        start();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView().getSettings().getCacheMode());

        String link = "http://shanghai.parttime.example/wap/index.php?c=job&id=9";
        assertTrue(client().shouldOverrideUrlLoading(webView(), link));
        assertEquals(link, address());

        client().onPageStarted(webView(), link, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        finishPage(link);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
