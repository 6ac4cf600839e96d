/*
 * Robolectric checks of what MainActivity's pages ask of the app through their addresses and file
 * requests: a "#1" address shares the page, a "tel=" address dials, and the My page's file chooser
 * returns the pick. Pages are played by calling the WebView client, and started intents are read
 * back from the shadow activity. The Config shadow replaces FileChooserParams.parseResult so that
 * a result can be turned into URIs without a WebView provider.
 */
package com.calvaza.www.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.calvaza.www.MainScreenCase;
import com.calvaza.www.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRequestsTest.ShadowFileChooserParams.class)
public class PageRequestsTest extends MainScreenCase {

    /** A Job or People page whose address holds "#1" opens the share sheet with the icon file. */
    @Test
    public void sharePageOpensShareSheet() {
        start();
        String job = "http://shanghai.parttime.example/wap/index.php?c=job&id=2#1";
        finishPage(job);
        assertShared(job);

        tap(R.id.main_tabs_people);
        String people = "http://shanghai.parttime.example/wap/index.php?c=resume&id=4#1";
        finishPage(people);
        assertShared(people);
    }

    /** When the icon cannot be saved the page is still shared, without it. */
    @Test
    public void shareWithoutIconFileStillOpensShareSheet() {
        // mkdirs puts a directory named icon.png where the icon file would go, so writing the file
        // fails.
        assertTrue(new File(app.getExternalFilesDir(null), "icon.png").mkdirs());
        start();
        finishPage("http://shanghai.parttime.example/wap/index.php?c=job&id=2#1");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("c=job&id=2#1"));
        // With no file written, the send intent carries no stream extra.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Consumes the next started intent, so each call checks a separate share; the stream must name
     * a non-empty icon.png.
     */
    private void assertShared(String address) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(address));
        // The URI's path is opened as a local file, so it must name the saved file directly.
        File icon = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("icon.png", icon.getName());
        // A length above zero shows the PNG was actually written, not just created.
        assertTrue(icon.length() > 0);
    }

    /** A Job page address with "tel=" opens the dialer on its last 11 characters. */
    @Test
    public void telPageOpensDialer() {
        start();
        // The address ends in "tel=13812345678", and its last 11 characters, 13812345678, become
        // the tel: URI.
        finishPage("http://shanghai.parttime.example/wap/index.php?c=job&id=2&tel=13812345678");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13812345678"), dial.getData());
    }

    /** The My page's file request opens a chooser; the pick, or null when cancelled, goes back. */
    @Test
    public void fileRequestReturnsThePick() {
        start();
        tap(R.id.main_tabs_my);
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        // An array cell lets the anonymous callback hand back its value, since a captured local
        // must be effectively final.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };

        // true tells the WebView the request was taken and its callback will be answered.
        assertTrue(chrome.onShowFileChooser(webView(), page, new Params()));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // The result goes to the activity's onActivityResult, which hands the callback a
        // one-element array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        // A second request on the same callback, so the cancel must overwrite the earlier pick
        // with null.
        chrome.onShowFileChooser(webView(), page, new Params());
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    /** What the WebView hands the page's file request. */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }

    /** parseResult needs a WebView provider, which Robolectric lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Returns a one-element array only for RESULT_OK with a data URI; a cancel, a null
            // intent or a missing URI gives null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null;
        }
    }
}
