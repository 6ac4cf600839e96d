/*
 * Robolectric checks of the push side: the alias MainActivity registers, read back from log lines
 * under one tag, and JpushActivity, which opens a message's detail page in its WebView. The alias
 * test steps the main looper through fake time to catch the retry, and the page tests call the
 * WebView's client directly.
 */
package com.calvaza.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.www.MainScreenCase;
import com.calvaza.www.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends MainScreenCase {

    /**
     * Collects the messages logged under the alias tag in log order, so the list's size counts the
     * registrations logged.
     */
    private static List<String> registeredAliases() {
        List<String> aliases = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("alias success____")) {
            aliases.add(item.msg);
        }
        return aliases;
    }

    /** The device id is the push alias; offline, the same alias is sent again after 60 s. */
    @Test
    public void deviceIdIsThePushAlias() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored after going offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        start();
        assertTrue(registeredAliases().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // At 59 s nothing is logged yet; the next second reaches the 60 s retry, which now finds
        // the network and logs exactly one alias.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(registeredAliases().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, registeredAliases().size());
        assertEquals(DEVICE_ID, registeredAliases().get(0));
    }

    /** A push message opens its detail page on the saved site root; links stay in it. */
    @Test
    public void pushMessageOpensDetailPage() {
        start();
        // Finishing a Job page saves its site root under "JobFragment", and JpushActivity builds
        // the detail address on it.
        finishPage("http://hangzhou.parttime.example/wap/index.php?c=job");

        // The "fid" extra, 12 here, ends the detail address as fid=12.
        Intent push = new Intent(app, JpushActivity.class).putExtra("fid", "12");
        ActivityController<JpushActivity> message = Robolectric.buildActivity(JpushActivity.class, push).setup();
        WebView page = (WebView) message.get().findViewById(R.id.wv);
        assertEquals("http://hangzhou.parttime.example/wap/index.php?c=friendmessage&a=detail&fid=12",
                shadowOf(page).getLastLoadedUrl());

        WebViewClient client = shadowOf(page).getWebViewClient();
        String link = "http://hangzhou.parttime.example/wap/index.php?c=friendmessage&a=detail&fid=13";
        // true means the client handled the link itself, loading it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        message.pause().stop().destroy();
    }

    /** A message without "fid", with no root saved, still opens on the default site. */
    @Test
    public void pushMessageWithoutExtrasOpensOnDefaultSite() {
        // No root is saved in this test, so the address falls back to the default site; only the
        // prefix is checked, as no fid is given.
        ActivityController<JpushActivity> message = Robolectric.buildActivity(JpushActivity.class,
                new Intent(app, JpushActivity.class)).setup();
        String address = shadowOf((WebView) message.get().findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(address, address.startsWith("http://d.parttime.example/wap/index.php?c=friendmessage&a=detail&fid="));
        message.pause().stop().destroy();
    }
}
