/*
 * Tinker application entry point: it enables all patch features and hands the app lifecycle to the
 * delegate class named by the string.
 */
package com.peltero.base.manager;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 腾讯热修复引导
 */
public class AppManager extends TinkerApplication {

    public AppManager() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.peltero.base.manager.WalletApplicationLink",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
