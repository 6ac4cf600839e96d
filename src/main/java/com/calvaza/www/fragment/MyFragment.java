/*
 * Loads the member page into a WebView and lets the page upload images and trigger a share.
 * initView saves the icon file and builds the address from the prefix saved under "JobFragment" or
 * from the default base, and initWebView loads it. The WebViewClient broadcasts "FRESH" or
 * "REFRESH" after each page and posts message 101 for "#1" URLs, which handler turns into a call
 * to showShare. The WebChromeClient stores the page's file callback and starts a picker, and
 * onActivityResult hands the picked file back and then clears that callback.
 */
package com.calvaza.www.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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

@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment {

    public static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Request code for the 5.0+ chooser; it differs from FILECHOOSER_RESULTCODE (2), the legacy
     * picker's code, so onActivityResult can tell the two apart.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static MyFragment myFragment = null;
    @ViewInject(R.id.wv)
    private WebView wv;
    private String url;
    private File file;
    private Context context;
    /**
     * 5.0以前版本的选择文件的回调
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * 5.0以后版本用来文件选择回调
     **/
    public ValueCallback<Uri[]> uploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Runs showShare when message 101 arrives from onPageFinished.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                Log.i("分享_____", "分享了————————");
                showShare();
            }
        }
    };

    /**
     * Lazily creates one shared instance with an empty argument bundle; every later call returns
     * that same object.
     */
    public static MyFragment newInstance() {
        if (myFragment == null) {
            myFragment = new MyFragment();
            Bundle args = new Bundle();
            myFragment.setArguments(args);
        }

        return myFragment;
    }

    protected void initView() {
        this.context = getActivity();

        try {
            // If saving fails, file stays null and the share goes out without an image.
            file = SaveImgFile.saveMyBitmap(getActivity(), "icon");
        } catch (IOException e) {
            e.printStackTrace();
        }

        url = (String) SPUtils.get(getActivity(), "JobFragment", "");

        if (!"".equals(url)) {
            // With saved prefix P the address becomes P followed by MY's path.
            url = H.MY.replace(H.BASE, url);
        } else {
            url = H.MY;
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
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pd != null) {
                    pd.show();
                }
            }

            public void onPageFinished(WebView view, String urls) {
                Log.i("url______----", urls);
                if (pd != null) {
                    pd.cancel();
                }
                // url records the latest page, but showShare here shares its own fixed link rather
                // than this value.
                url = urls;
                if (url.contains("#1")) {
                    Message msg = new Message();
                    msg.what = 101;
                    handler.sendMessage(msg);
                }

                // The member page's URL ends in index.php, so it sends "FRESH"; other pages send
                // "REFRESH".
                if (!url.endsWith("index.php")) {
                    Intent intent = new Intent("REFRESH");
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("FRESH");
                    context.sendBroadcast(intent);
                }
            }
        });
        // The openFileChooser overloads carry no @Override: older WebView versions call methods
        // with these signatures, while 5.0 and later call onShowFileChooser.
        wv.setWebChromeClient(new WebChromeClient() {
            // 旧版WebView的选择文件的回调
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Each legacy variant keeps the callback in mUploadMessage and opens an image
                // picker under code 2, which onActivityResult answers.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // For Android 5.0+
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                boolean isSuccess = true;
                // Callback used to notify the web page whether a file was selected.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // createIntent builds the picker intent from the page's own file-input settings.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no app can pick files, the callback is dropped and false is returned,
                    // telling WebView that no chooser was shown.
                    uploadMessage = null;
                    isSuccess = false;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                }
                return isSuccess;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branch depends on the SDK version, not the request code. On 5.0+ only
        // REQUEST_SELECT_FILE is handled, and parseResult yields null on cancel, so the page's
        // file input stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                // Cancelled or empty results pass null; for example, RESULT_CANCELED under code 2
                // delivers null and then clears the callback.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                // Below 5.0, any request code other than 2 shows this failure message.
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showShare() {
        // Shares a fixed app link, with the saved icon if there is one, rather than the current
        // page.
        String url= "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.parttime";
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("一秒找到好工作！");
        oks.setTitleUrl(url);
        oks.setText("一秒快工，靠谱的网上找兼职软件！找工作，上一秒快工，帮您找到好工作！" + url);
        oks.setUrl(url);
        if (file != null) {
            oks.setImagePath(file.getPath());
        }
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);
        oks.show(getActivity());
    }

    public void onKeyDown(int keyCode) {
        Log.i("_________==", "" + wv);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back acts only when the WebView has history; otherwise the key does nothing here.
            if (wv.canGoBack()) {
                Log.d("GameFragmet事件", "OK");
                wv.goBack();
            }
        }
    }
}
