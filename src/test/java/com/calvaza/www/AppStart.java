/*
 * Walks the launch chain under Robolectric: each started intent's activity is built and set up,
 * the main looper runs two seconds of fake time so delayed starts fire, and the next started
 * intent becomes the next screen until none is left. The final screen is then read for its checked
 * tab, the fragment in main_content and the WebView's last loaded address.
 */
package com.calvaza.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app under Robolectric from its launch intent, follows each screen it
 * opens, and prints what the last one holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An emulator's device id, as the host has none.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("opens " + intent.getComponent().getClassName());
            // The class is loaded by the component's name, so any activity the app starts can be
            // built; asSubclass throws if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // 2000 ms is just enough for the splash's delayed start, which WelcomeActivityTest
            // times at 2000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // getNextStartedActivity consumes the intent, and null ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen: " + screen.getClass().getName());
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.main_bottom_tabs);
        System.out.println("checked tab: " + ((RadioButton) screen.findViewById(tabs.getCheckedRadioButtonId())).getText());
        Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.main_content);
        System.out.println("fragment: " + shown.getClass().getSimpleName() + " (tag " + shown.getTag() + ")");
        System.out.println("page: " + shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
