/*
 * Loads the job list page into a WebView and records which regional host the user ends up on.
 * initView builds the first address: with no saved prefix it picks a regional base from the "LAN"
 * preference and adds language, device and platform parameters, and otherwise it reuses the saved
 * prefix. After each page the WebViewClient saves the host prefix under "JobFragment" for this and
 * the other fragments, triggers sharing for "#1" URLs through handler, opens the dialer for "tel="
 * URLs, and broadcasts "FRESH" or "REFRESH".
 */
package com.calvaza.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseFragment;
import com.calvaza.www.constant.H;
import com.calvaza.www.util.NetworkUtils;
import com.calvaza.www.util.SPUtils;
import com.calvaza.www.util.SaveImgFile;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job)
public class JobFragment extends BaseFragment {

    public static final String TAG = JobFragment.class.getSimpleName();
    private static JobFragment jobFragment = null;
    @ViewInject(R.id.wv)
    public WebView wv;
    private File file;
    private Context context;
    private String url;
    /**
     * Message 101, posted by onPageFinished when the URL contains "#1", runs showShare on the
     * thread that created this fragment.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                Log.i("分享_____", "分享了————————");
                showShare();
            }
        }
    };

    /**
     * Lazily creates one shared instance; every later call returns the same object, so its fields
     * survive between uses.
     */
    public static JobFragment newInstance() {
        if (jobFragment == null) {
            jobFragment = new JobFragment();
            Bundle args = new Bundle();
            jobFragment.setArguments(args);
        }

        return jobFragment;
    }

    public void onKeyDown(int keyCode) {
        Log.i("_________==", "" + wv);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The null check makes a back press that arrives before wv is injected do nothing.
            if (null != wv && wv.canGoBack()) {
                Log.d("GameFragmet事件", "OK");
                wv.goBack();
            }
        }
    }

    @Override
    protected void initView() {
        Log.i("_________-----", "" + wv);
        TelephonyManager tm = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; the token is used only on the
        // no-saved-prefix path below.
        String deviceToken = tm.getDeviceId();
        context = getActivity();
        try {
            // If saving the icon fails, file stays null and showShare sends no image.
            file = SaveImgFile.saveMyBitmap(getActivity(), "icon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        url = (String) SPUtils.get(getActivity(), "JobFragment", "");
        String LAN = (String) SPUtils.get(getActivity(), "LAN", "");
        Log.i("________url___", "" + url);
        // With no saved prefix, JOB splits at its single "?" into the page path and "c=job". For
        // "zh" the result is the SHANGHAI path followed by
        // "?lang=cn&deviceToken=<id>&platform=android&c=job"; any other value, including the empty
        // default, takes the NEWYORK base with lang=en instead.
        if ("".equals(url)) {
            if (LAN.equals("zh")) {
                url = H.JOB.replace(H.BASE, H.SHANGHAI);
                String[] str = url.split("\\?");
                url = str[0] + "?"+H.CN+"deviceToken=" + deviceToken + "&platform=android&" + str[1];
            } else {
                url = H.JOB.replace(H.BASE, H.NEWYORK);
                String[] str = url.split("\\?");
                url = str[0] + "?"+H.EN+"deviceToken=" + deviceToken + "&platform=android&" + str[1];
            }
        } else {
            // A saved prefix P gives P followed by JOB's path and query, with no language or
            // device parameters added.
            url = H.JOB.replace(H.BASE, url);
        }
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
                Log.i("+++++++++", url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pd != null) {
                    pd.show();
                }
            }

            public void onPageFinished(WebView view, String urls) {
                Log.i("3______----", urls);
                if (pd != null) {
                    pd.cancel();
                }
                // The field tracks the last page that finished loading, and that is the page
                // showShare shares.
                url = urls;
                // The text before the first "wap/" is the host prefix: a page at P +
                // "wap/index.php?c=job" stores P, which initView here and in the other fragments
                // substitutes for the default base next time.
                if (url.contains("wap/")) {
                    String[] ss = url.split("wap/");
                    SPUtils.put(context, "JobFragment", ss[0]);
                }
                if (url.contains("#1")) {
                    Message msg = new Message();
                    msg.what = 101;
                    handler.sendMessage(msg);
                }
                if (url.contains("tel=")) {
                    // The last 11 characters of the URL are taken as the number, so the digits
                    // must end the URL; ACTION_DIAL only opens the dialer with them filled in and
                    // does not place the call.
                    String tel = url.substring(url.length() - 11, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + tel);
                    intent.setData(data);
                    startActivity(intent);
                }
                // The job list itself, whose URL ends in c=job, sends "FRESH"; every other page
                // sends "REFRESH".
                if (!url.endsWith("c=job")) {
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
     * The title link, body text and link all use url, the page last finished, and the saved icon
     * is attached when it exists.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("一秒找到好工作！");
        oks.setTitleUrl(url);
        oks.setText("一秒快工，靠谱的网上找兼职软件！找工作，上一秒快工，帮您找到好工作" + url);
        oks.setUrl(url);
        if (file != null) {
            oks.setImagePath(file.getPath());
        }
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);
        oks.show(getActivity());
    }
}
