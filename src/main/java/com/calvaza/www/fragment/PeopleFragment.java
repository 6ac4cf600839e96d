/*
 * Shows a resume web page in a WebView inside a fragment, and every call to the factory reuses one
 * static instance. initView prepares a share image, builds the start URL from a saved site root
 * and sets up the WebView. Each finished page saves the text before "wap/" as the root for next
 * time. It broadcasts REFRESH or FRESH depending on whether the URL ends with "c=resume". When the
 * URL contains "#1", it posts message 101 so the handler opens the share dialog.
 */
package com.calvaza.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseFragment;
import com.calvaza.www.util.NetworkUtils;
import com.calvaza.www.util.SPUtils;
import com.calvaza.www.util.SaveImgFile;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_people)
public class PeopleFragment extends BaseFragment {
    public static final String TAG = "PeopleFragment";
    @ViewInject(R.id.wv)
    private WebView wv;
    private String url;
    private static PeopleFragment peopleFragment;
    private Context context;
    private File file;

    /**
     * After the first call the same instance is returned, so the empty arguments Bundle is set
     * only once.
     */
    public static PeopleFragment newInstance() {
        if (peopleFragment == null) {
            peopleFragment = new PeopleFragment();
            Bundle args = new Bundle();
            peopleFragment.setArguments(args);
        }
        return peopleFragment;
    }

    @Override
    protected void initView() {
        try {
            // On IOException the file stays null, and showShare then shares without an image.
            file = SaveImgFile.saveMyBitmap(getActivity(), "icon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        context = getActivity();
        url = (String) SPUtils.get(getActivity(), "JobFragment", "");
        // A saved root R replaces the default prefix, giving R followed by
        // "wap/index.php?c=resume", so the page reopens on the last site visited.
        if (!"".equals(url)) {
            // 用保存的站点根地址替换默认根地址
            url = "http://d.jobsite.example/wap/index.php?c=resume".replace("http://d.jobsite.example/", url);
        } else {
            url = "http://d.jobsite.example/wap/index.php?c=resume";
        }
        initWebView();
    }

    public PeopleFragment() {

    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("一秒找到好工作！");  //分享内容标题
        oks.setTitleUrl(url);  //分享内容标题对应的链接
        oks.setText("一秒快工，靠谱的网上找兼职软件！找工作，上一秒快工，帮您找到好工作！"+url);      //分享内容的具体信息，可以是分享的文本也可以是分享中的链接
        oks.setUrl(url);
        if (file != null) {
            oks.setImagePath(file.getPath());
        }

        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(getActivity());
    }

    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        // Offline, cached copies are used even when stale; online, normal cache rules apply.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps every link inside this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pd != null) {
                    pd.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String urls) {
                if (pd != null) {
                    pd.cancel();
                }
                // Overwrites the field, so a later share uses the URL of the last finished page.
                url = urls;
                if (url.contains("wap/")) {
                    // s[0] is everything before the first "wap/", so "R/wap/x" saves "R".
                    String[] s = url.split("wap/");
                    SPUtils.put(context, "JobFragment", s[0]);   //保存当前访问页面的站点根地址，下次打开时使用
                }
                Intent intent;
                Log.i("people______", url);
                // Sharing goes through the handler, which receives the message and calls
                // showShare.
                if (url.contains("#1")) {
                    Message message = new Message();
                    message.what = 101;
                    handler.sendMessage(message);
                }
                // Any page other than the resume start page sends REFRESH; the start page sends
                // FRESH.
                if (!url.endsWith("c=resume")) {
                    intent = new Intent("REFRESH");
                    context.sendBroadcast(intent);
                } else {
                    intent = new Intent("FRESH");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Only message code 101 is acted on; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                Log.i("分享_____", "分享了————————");
                showShare();
            }
        }
    };

    /**
     * Goes back only for the back key when the WebView has history; otherwise the key is not
     * consumed here.
     */
    public void onKeyDown(int keyCode) {
        Log.i("_________==", wv + "");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            Log.d("GameFragmet事件", "OK");
            wv.goBack();
        }
    }
}
