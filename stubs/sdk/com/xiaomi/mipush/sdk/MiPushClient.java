/* Stand-in for the Xiaomi push client's MiPushClient (no registry serves it; it talks to the
 * Xiaomi push service): a plain stand-in that lets the app run. It keeps the aliases it is given
 * (a device may have several) in the shared preferences "mipush" under "aliases". */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private static Set<String> aliases(Context context) {
        return new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = aliases(context);
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = aliases(context);
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
    }
}
