/*
 * Plain stand-in for the push SDK's alias callback (no push SDK or server here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
