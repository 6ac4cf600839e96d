package com.calvaza.www.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvaza.www.util.PreferenceUtil;

import java.util.Locale;

import org.xutils.x;

/**
 * 所有界面的基类: 注入 @ContentView 和 @ViewInject, 然后调用 initView()
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureNoTitle();
        x.view().inject(this);
        initView();
    }

    protected abstract void initView();

    /**
     * Runs before the content view is set; a screen without a title overrides it.
     */
    public void featureNoTitle() {
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Applies the language to the app's resources and saves it under "language".
     */
    public void showLanguage(String language) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(language);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        PreferenceUtil.putString("language", language);
    }
}
