/*
 * Loads the site's job-posting form into a WebView. initView picks the host, using either the
 * prefix JobFragment last saved under the "JobFragment" preference key or the default base.
 * initWebView then enables JavaScript, chooses a cache mode from connectivity and loads the page.
 * Its WebViewClient keeps every link inside the view, shows and cancels the inherited pd around
 * each load, and broadcasts "FRESH" or "REFRESH" when a page finishes, while onKeyDown steps back
 * through the WebView history.
 */
package com.calvaza.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseFragment;
import com.calvaza.www.constant.H;
import com.calvaza.www.util.NetworkUtils;
import com.calvaza.www.util.SPUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_add)
public class AddFragment extends BaseFragment {

    public static final String TAG = AddFragment.class.getSimpleName();
    private static AddFragment addFragment = null;
    @ViewInject(R.id.wv)
    private WebView wv;
    private String url;
    private Context context;

    /**
     * Lazily creates one shared instance with an empty argument bundle; every later call returns
     * that same object, so its fields persist between uses.
     */
    public static AddFragment newInstance() {
        if (addFragment == null) {
            addFragment = new AddFragment();
            Bundle args = new Bundle();
            addFragment.setArguments(args);
        }
        return addFragment;
    }

    protected void initView() {
        this.context = getActivity();
        url = (String) SPUtils.get(getActivity(), "JobFragment", "");
        if (!"".equals(url)) {
            // Swaps the default base for the saved prefix; with prefix P the address becomes P
            // followed by ADD's path and query.
            url = H.ADD.replace(H.BASE, url);
        } else {
            url = H.ADD;
        }
        Log.i("_____________", url);
        initWebView();
    }

    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//尝试从缓存中加载，如果没有缓存则从网络加载.
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存并按着网页中的头部信息合理地处理缓存.
        }
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前的webview中跳转到新的url
                view.loadUrl(url);
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pd != null) {
                    pd.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                Log.i("url______----", url);
                if (pd != null) {
                    pd.cancel();
                }
                // Only the form itself, whose URL ends in c=jobadd, sends "FRESH"; any page
                // reached from it sends "REFRESH".
                if (!url.endsWith("c=jobadd")) {
                    Intent intent = new Intent("REFRESH");
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("FRESH");
                    context.sendBroadcast(intent);
                }
            }
        });
    }
    /**
     * Acts only on the back key, and only when the WebView has history to return to; otherwise
     * nothing happens.
     */
    public void onKeyDown(int keyCode) {
        Log.i("_________==", "" + wv);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (wv.canGoBack()) {
                Log.d("GameFragmet事件", "OK");
                wv.goBack();
            }
        }
    }
}
