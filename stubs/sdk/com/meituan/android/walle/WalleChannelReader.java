/* Stand-in for the Walle channel reader (no registry serves it): the real one reads the channel
 * written into the signing block of the installed package. Nothing here writes a channel into the
 * package, so it answers as for a package without one: null. */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
