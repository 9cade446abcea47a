/* Stand-in for the GrowingIO agent's DeeplinkCallback (no registry serves that agent): told the
 * parameters of a deep link the app was opened with. */
package com.growingio.android.sdk.deeplink;

import java.util.Map;

public interface DeeplinkCallback {
    void onReceive(Map<String, String> params, int error);
}
