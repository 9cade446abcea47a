/*
 * A single shared facade that checks its input and passes alias and tag operations to
 * TagAliasOperatorHelper, always with the application context.
 */
package com.peltero.libpush.jpush_reciever;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public class JpushManager {
    static class SingleHolder{
        private static final JpushManager instance = new JpushManager();
    }

    public static JpushManager getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 设置别名
     * @param context
     * @param alias
     */
    public  void setAlias(Context context,String alias){
        // A null context or a null or empty alias makes the call do nothing.
        if (context!=null && !TextUtils.isEmpty(alias)){
            // Passing the application context means the helper gets no Activity from these calls.
            TagAliasOperatorHelper.getInstance().setAlias(context.getApplicationContext(),alias);
        }
    }

    public  void deleteAlias(Context context){
        if (context!= null){
            TagAliasOperatorHelper.getInstance().deleteAlias(context.getApplicationContext());
        }
    }

    /**
     * 设置tag
     * @param context
     * @param tags
     */
    public  void setTags(Context context,String[] tags){
        if (context!= null && tags != null){
            // Duplicate tags collapse in the set, so {"a","b","a"} arrives as two tags. An empty
            // array is not filtered out and arrives as an empty set.
            TagAliasOperatorHelper.getInstance().setTags(context.getApplicationContext(), new HashSet<>(Arrays.asList(tags)));
        }
    }

}
