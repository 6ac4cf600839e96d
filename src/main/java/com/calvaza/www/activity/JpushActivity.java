/*
 * Shows a pushed message's detail page in a WebView. initView builds the page address from the
 * "fid" extra and a saved prefix, then loads it with JavaScript on and a cache mode chosen by
 * network state.
 */
package com.calvaza.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseActivity;
import com.calvaza.www.constant.H;
import com.calvaza.www.util.NetworkUtils;
import com.calvaza.www.util.SPUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 极光推送过来的消息
 */
@ContentView(R.layout.fragment_message)
public class JpushActivity extends BaseActivity {
    @ViewInject(R.id.wv)
    private WebView wv;
    private String url;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent, url stays unset and the WebView is still set up below. A missing
        // "fid" extra is null, which string concatenation writes as "null".
        if(intent!=null){
            String fid = intent.getStringExtra("fid");
            String root = (String) SPUtils.get(this, "JobFragment", H.BASE);
            // The detail URL is the prefix saved under "JobFragment", or the default site, plus a
            // fixed path; a fid of "12" ends the URL with "&fid=12".
            url = root + "wap/index.php?c=friendmessage&a=detail&fid=" + fid;
        }
        initWebView();
    }

    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        // Offline, cached pages are used even when stale, falling back to the network; online,
        // normal HTTP cache rules apply.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 设置优先缓存
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // 使用默认缓存策略
        }
        wv.loadUrl(url);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // 指定连接在当前的WebView打开
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here means this WebView handles the
                // request rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });
    }
}
