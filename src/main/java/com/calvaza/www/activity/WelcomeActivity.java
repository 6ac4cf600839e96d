/*
 * Shows the splash screen for two seconds, then opens MainActivity and closes itself.
 */
package com.calvaza.www.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    @Override
    public void featureNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initView() {
        // When this launch only brings an existing task forward, the splash closes at once instead
        // of opening MainActivity again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // If the user left during the delay, the activity is already finishing, so
                // MainActivity is not opened.
                if (isFinishing()) {
                    return false;
                }
                goActivity(MainActivity.class);
                finish();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2000);
    }
}
