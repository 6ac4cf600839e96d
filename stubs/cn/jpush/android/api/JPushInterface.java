/*
 * Plain stand-in for the push SDK (no push server here): it answers like the service, 0 when the
 * device is online and 6002 (time-out) when offline.
 */
package cn.jpush.android.api;

import android.content.Context;

import com.calvaza.www.util.NetworkUtils;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        int code = NetworkUtils.isNetworkAvailable(context) ? 0 : 6002;
        if (callback != null) {
            callback.gotResult(code, alias, tags);
        }
    }
}
