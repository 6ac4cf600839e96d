/*
 * Hosts the app's five bottom tabs, swapping one fragment at a time into main_content as the radio
 * group selection changes. initView shows the job tab, sends the device id as the JPush alias
 * through mAliasHandler, and listens for REFRESH and FRESH broadcasts. Those broadcasts hide or
 * show the tab bar through handler, and the alias handler retries after a timeout. onResume clears
 * the saved "JobFragment" prefix and reopens the activity when the device language differs from
 * the saved one. The back key is first passed to a fragment for the current tab, and the app exits
 * only when back is pressed twice within 500 ms.
 */
package com.calvaza.www.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calvaza.www.R;
import com.calvaza.www.base.BaseActivity;
import com.calvaza.www.fragment.AddFragment;
import com.calvaza.www.fragment.JobFragment;
import com.calvaza.www.fragment.MessageFragment;
import com.calvaza.www.fragment.MyFragment;
import com.calvaza.www.fragment.PeopleFragment;
import com.calvaza.www.util.PreferenceUtil;
import com.calvaza.www.util.SPUtils;

import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.main_bottom_tabs)
    private RadioGroup main_bottom_tabs;
    @ViewInject(R.id.main_tabs_job)
    private RadioButton main_tabs_job;
    /**
     * Set in initView and used by every changeFragment call and by the tag lookup in exitBy2Click.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public static final String REFRESH = "REFRESH";
    public static final String FRESH = "FRESH";
    /**
     * Registered in initView for REFRESH and FRESH, and unregistered in onDestroy; those actions
     * show or hide the bottom tabs through handler.
     */
    private MyBroadcastReceive receive = new MyBroadcastReceive();

    /**
     * Device id read in initView; it is the alias sent to JPush.
     */
    String deviceToken;
    /**
     * Message code for mAliasHandler; both the first registration and the timeout retry use it.
     */
    private static final int MSG_SET_ALIAS = 1001;


    @Override
    protected void initView() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceToken = tm.getDeviceId();
        fragmentManager = getSupportFragmentManager();
        // The tab is checked before the listener is attached, so this does not call
        // onCheckedChanged; the next line adds the job fragment directly instead.
        main_tabs_job.setChecked(true);
        main_bottom_tabs.setOnCheckedChangeListener(this);
        changeFragment(new JobFragment(), "JobFragment");
        // The device id is sent as the JPush alias through mAliasHandler, so a timeout retry
        // reuses the same path.
        mAliasHandler.sendMessage(mAliasHandler.obtainMessage(MSG_SET_ALIAS, deviceToken));//注册JPush
        // 广播消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        intentFilter.addAction(FRESH);
        registerReceiver(receive, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing the "JobFragment" key here and in onDestroy makes readers of that key, such as
        // JpushActivity, use their default prefix until it is saved again.
        SPUtils.remove(this, "JobFragment");
        String savedLanguage = PreferenceUtil.getString("language", "");
        Log.i("___lan", savedLanguage);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Log.i("___lan", language);
        // An empty device language skips the check. Otherwise, a saved "en" and a current "zh"
        // start a fresh MainActivity. Either way, the current language is then applied and stored
        // under "LAN".
        if (!language.equals("")) {
            if (!savedLanguage.equals(language)) {
                refresh();
            }
        }
        showLanguage(language);
        SPUtils.put(this, "LAN", language);
    }

    /**
     * 监听所有的切换
     *
     * @param group     获取的组件对象
     * @param checkedId 当前被选中的id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // currentTab records the selected tab, 0 to 4, so the back key can be forwarded to that
        // tab's fragment.
        switch (checkedId) {
            case R.id.main_tabs_job:
                changeFragment(JobFragment.newInstance(), "JobFragment");
                // Each selection builds a new fragment and replaces the shown one under its tag.
                // currentTab is assigned only in this switch, so it stays 0 until the first
                // change.
                currentTab = 0;
                break;
            case R.id.main_tabs_people:
                changeFragment(PeopleFragment.newInstance(), "PeopleFragment");
                currentTab = 1;
                break;
            case R.id.main_tabs_add:
                changeFragment(AddFragment.newInstance(), "AddFragment");
                currentTab = 2;
                break;
            case R.id.main_tabs_message:
                changeFragment(MessageFragment.newInstance(), "MessageFragment");
                currentTab = 3;
                break;
            case R.id.main_tabs_my:
                changeFragment(MyFragment.newInstance(), "MyFragment");
                currentTab = 4;
                break;
            default:

                break;
        }
    }

    /**
     * 切换fragment
     *
     * @param fragment   将要转到的fragment
     * @param fragmentId 将要转到的fragment的tag
     */
    private void changeFragment(Fragment fragment, String fragmentId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever sits in main_content, so only one tab fragment is attached at a
        // time. The tag lets exitBy2Click find the job fragment again.
        fragmentTransaction.replace(R.id.main_content, fragment, fragmentId);
        fragmentTransaction.commit();
    }

    /**
     * 语言变化时重新打开主界面
     */
    private void refresh() {
        Intent i = new Intent(this, MainActivity.class);
        // Starts another MainActivity on top; the current one is not finished here.
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receive);
        SPUtils.remove(this, "JobFragment");
    }

    // 退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(keyCode);
        }
        return false;
    }

    /**
     * Static, so the armed state is shared by every MainActivity instance. The main thread writes
     * it, and so does the exit timer's thread.
     */
    private static Boolean isExit = false;
    private int currentTab = 0;

    /**
     * A first back press forwards the key to the current tab and arms isExit. A second press while
     * it is still armed finishes the activity and ends the process. For example, presses at 0 ms
     * and 300 ms exit, while a second press at 600 ms counts as a new first press.
     */
    private void exitBy2Click(int keyCode) {
        if (!isExit) {
            isExit = true; //准备退出

            // Only the job tab is found by the tag changeFragment gave it; the other tabs call
            // onKeyDown on the object their newInstance returns.
            if (currentTab == 0) {
                ((JobFragment) fragmentManager.findFragmentByTag("JobFragment")).onKeyDown(keyCode);
            }
            if (currentTab == 1) {
                PeopleFragment.newInstance().onKeyDown(keyCode);
            }
            if (currentTab == 2) {
                AddFragment.newInstance().onKeyDown(keyCode);
            }
            if (currentTab == 3) {
                MessageFragment.newInstance().onKeyDown(keyCode);
            }
            if (currentTab == 4) {
                MyFragment.newInstance().onKeyDown(keyCode);
            }
            // The timer resets isExit on its own background thread after 500 ms, then ends that thread.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; //取消退出
                    tExit.cancel();
                }
            }, 500);

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Code 101 lets the window
     * resize for the keyboard and hides the tab bar; 102 pans the window instead and shows the bar
     * again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // 隐藏底部导航栏
                    main_bottom_tabs.setVisibility(View.GONE);
                    break;
                case 102:
                    getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    main_bottom_tabs.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        }
    };

    private class MyBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (REFRESH.equals(action)) {
                Message msg = new Message();
                msg.what = 101;
                handler.sendMessage(msg);
            }
            if (FRESH.equals(action)) {
                Message msg = new Message();
                msg.what = 102;
                handler.sendMessage(msg);
            }
        }
    }


    // JPush  注册,
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Code 0 only logs. Code 6002 re-queues the same alias through mAliasHandler, so the retry
        // takes the same path as the first call. Any other code is dropped with no retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("alias success____",alias);
                    break;

                case 6002:
                    // 超时后60秒重试
                    mAliasHandler.sendMessageDelayed(mAliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
            }
        }

    };

    /**
     * 设置极光推送别名
     */
    private final Handler mAliasHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The alias is the string initView or the retry put in msg.obj; the result
                    // arrives in mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };
}
