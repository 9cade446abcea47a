/*
 * Holds the app's custom push-related permission names as string constants in a nested permission
 * class.
 */
package com.peltero.wallet;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.peltero.wallet.permission.JPUSH_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.peltero.wallet.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.peltero.wallet.permission.PROCESS_PUSH_MSG";
    }
}
