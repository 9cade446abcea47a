/* Stand-in for the GrowingIO agent's Configuration (no registry serves that agent): the settings
 * the app starts the agent with. */
package com.growingio.android.sdk.collection;

import com.growingio.android.sdk.deeplink.DeeplinkCallback;

public class Configuration {
    private DeeplinkCallback deeplinkCallback;

    public Configuration setDeeplinkCallback(DeeplinkCallback callback) {
        this.deeplinkCallback = callback;
        return this;
    }
}
