package com.peltero.libpush.jpush_reciever;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 别名和标签的操作都交给JPush客户端。
 * Each call carries its own sequence number, so the answer the client sends back to JpushReceiver
 * can be matched with the call that caused it.
 */
public class TagAliasOperatorHelper {
    private int sequence = 0;

    static class SingleHolder{
        private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();
    }

    public static TagAliasOperatorHelper getInstance() {
        return SingleHolder.instance;
    }

    private synchronized int nextSequence() {
        sequence++;
        return sequence;
    }

    /**
     * 设置别名
     */
    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, nextSequence(), alias);
    }

    /**
     * 删除别名
     */
    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, nextSequence());
    }

    /**
     * 设置tag，覆盖之前设置的全部tag
     */
    public void setTags(Context context, Set<String> tags) {
        JPushInterface.setTags(context, nextSequence(), tags);
    }
}
