package com.calvaza.www;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.calvaza.www.activity.MainActivity;
import com.calvaza.www.util.PreferenceUtil;
import com.calvaza.www.util.SPUtils;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the splash does, on a device with an id; the page is played by calling
 * the WebView's client as the site would.
 */
public abstract class MainScreenCase {
    protected static final String DEVICE_ID = "863000000000001";
    protected Context app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        SPUtils.put(app, "LAN", "zh");
    }

    /** The fragments are singletons that outlive a test: each test ends with its activity. */
    @After
    public void destroy() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity with the system language already saved, so it does not reopen. */
    protected MainActivity start() {
        PreferenceUtil.putString("language", Locale.getDefault().getLanguage());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void tap(int tabId) {
        ((RadioButton) activity.findViewById(tabId)).performClick();
        idle();
    }

    protected WebView webView() {
        return (WebView) activity.findViewById(R.id.wv);
    }

    protected WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    protected String address() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    protected void finishPage(String url) {
        client().onPageFinished(webView(), url);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
