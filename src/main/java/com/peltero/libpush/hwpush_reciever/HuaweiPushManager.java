/*
 * Wraps the HMS agent calls and this app's in-process token broadcasts behind one lazily created
 * shared instance. connect and getToken only log the result codes that HMS hands back; the token
 * itself does not come back through getToken's handler, and HuaweiPushReciever.onToken
 * rebroadcasts it instead. postToken and deleteToken never call HMS: each sends a local broadcast
 * that any receiver registered for its action can use to upload or remove the token.
 */
package com.peltero.libpush.hwpush_reciever;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.peltero.utils.LogUtil;

public class HuaweiPushManager {
    public  static final   String ACTION_POST_HUAWEI_TOKEN = "com.peltero.wallet.posthuaweitoken";
    /**
     * Extra key that postToken sets to true on the upload broadcast, so a receiver can check it
     * alongside the action.
     */
    public  static final   String ACTION_POST = "action_post";

    public static final String ACTION_DELETE_HUAWEI_TOKEN = "com.peltero.wallet.deletehuaweitoken";
    /**
     * Extra key that deleteToken sets to true on the delete broadcast.
     */
    public static final String ACTION_DELETE = "action_delete";
    /**
     * The JVM initialises this holder only on the first getInstance call, so the instance is
     * created lazily and thread-safely without any locking.
     */
    static class SingleHolder{
        private static final HuaweiPushManager instance = new HuaweiPushManager();
    }

    public static HuaweiPushManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * [连接HUAWEI HMS SDK服务]
     * <p/>
     * 起到初始化HUAWEI HMS Core SDK的作用，测试HMS SDK的功能前，必须成功连接HMS SDK
     */
    public void connect(Activity activity) {
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // Only the result code is logged, and callers get no signal here whether the
                // connection worked.
                LogUtil.i("huawei push","onconnect result code is:"+rst);
            }
        });
    }

    /**
     * [取得token，通过广播方式传出]
     */
    public void getToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                // This handler gets only a return code, so anyone who needs the token must listen
                // for HuaweiPushReciever's broadcast.
                LogUtil.i("huawei push","get token result code is:"+rtnCode);
            }
        });
    }

    /**
     * 发送上传token的本地广播
     */
    public void  postToken(Context context){
        // With a null context nothing is sent and the call returns quietly.
        if (context != null){
            Intent intent = new Intent(HuaweiPushManager.ACTION_POST_HUAWEI_TOKEN);
            intent.putExtra(HuaweiPushManager.ACTION_POST,true);
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(context ).sendBroadcast(intent);
        }
    }

    /**
     * 删除token
     * @param context
     */
    public void  deleteToken(Context context){
        if (context != null){
            Intent intent = new Intent(HuaweiPushManager.ACTION_DELETE_HUAWEI_TOKEN);
            intent.putExtra(HuaweiPushManager.ACTION_DELETE,true);
            LocalBroadcastManager.getInstance(context ).sendBroadcast(intent);
        }
    }
}
