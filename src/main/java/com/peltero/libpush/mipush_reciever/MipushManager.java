/*
 * Wraps setting and unsetting a MiPush alias behind one shared instance. Both methods make no call
 * when the context is null or the alias is null or empty, and hand the client the application
 * context rather than the one passed in.
 */
package com.peltero.libpush.mipush_reciever;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MipushManager {
    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and once, with class initialization making that thread safe.
     */
    static class SingleHolder{
        private static final MipushManager instance = new MipushManager();
    }

    public static MipushManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 设置别名
     * @param context
     * @param alias
     */
    public void setAlias(Context context, String alias){
        if (context != null && !TextUtils.isEmpty(alias)){
            MiPushClient.setAlias(context.getApplicationContext(), alias, null);
        }
    }

    /**
     * 删除别名，小米推送需要知道要删除的是哪个别名
     * @param context
     * @param alias
     */
    public void deleteAlias(Context context, String alias){
        if (context != null && !TextUtils.isEmpty(alias)){
            MiPushClient.unsetAlias(context.getApplicationContext(), alias, null);
        }
    }
}
