/*
 * Wraps LocalBroadcastManager so in-process components can announce and listen for account, card,
 * shop-list and foreground events without holding references to each other. Each event has its own
 * action string with a matching register and send method. Receivers registered here are removed
 * with unRegisterBroadcast. Only the bind-card event carries data: a CardInfo under CARD_INFO_KEY.
 */
package com.peltero.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.peltero.libmodel.card.CardInfo;

/**
 * 广播管理器
 */
public class BroadcastManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BroadcastManager instance;
    private static final String USER_LOGIN_OUT_SUCCESS = "user_login_out_success";
    /**
     * Public, unlike the other actions, so a receiver can compare it with the action of the intent
     * it gets.
     */
    public static final String ACTION_BIND_CARD_SUCCESS = "action_bind_card_success";
    private static final String ACTION_UNBIND_CARD_SUCCESS = "action_unbind_card_success";
    private static final String ACTION_UPDATE_SHOP_LIST_INFO = "action_update_shop_list_info";
    private static final String ACTION_APP_BACKTO_FRONT = "action_app_back_to_front";

    /**
     * Extra key under which sendBindCardSuccessBroadcast stores the card; receivers read it back
     * with the same key.
     */
    public static final String CARD_INFO_KEY = "card_info_value";

    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    public void registerAppBacktoFrontBroadcast(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(ACTION_APP_BACKTO_FRONT);
        // Local broadcasts stay inside this process, and receivers are called on the main thread.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void registerBindCardSuccessBroadcast(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(ACTION_BIND_CARD_SUCCESS);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * The same action is sent on login and on logout, so the receiver has to query the account
     * state to tell which happened.
     */
    public void registerLoginOutSuccessBroadcast(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(USER_LOGIN_OUT_SUCCESS);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void registerUnbindCardSuccessBroadcast(Context context,
                                                   BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(ACTION_UNBIND_CARD_SUCCESS);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void registerUpdateShopListInfoBroadcast(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_SHOP_LIST_INFO);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void sendAppBacktoFrontBroadcast(Context context) {
        Intent intent = new Intent(ACTION_APP_BACKTO_FRONT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendBindCardSuccessBroadcast(Context context, CardInfo info) {
        Intent intent = new Intent(ACTION_BIND_CARD_SUCCESS);
        // putExtra compiles only because CardInfo is Parcelable or Serializable; a null info still
        // sends the broadcast, with a null extra.
        intent.putExtra(CARD_INFO_KEY, info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendLoginOutSuccessBroadcast(Context context) {
        Intent intent = new Intent(USER_LOGIN_OUT_SUCCESS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendUnbindCardSuccessBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UNBIND_CARD_SUCCESS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendUpdateShopListInfoBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UPDATE_SHOP_LIST_INFO);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void unRegisterBroadcast(Context context, BroadcastReceiver receiver) {
        // One call removes the receiver from every filter it was registered with through any of
        // the register methods.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
