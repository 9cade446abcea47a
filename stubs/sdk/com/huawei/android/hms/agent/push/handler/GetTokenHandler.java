/* Stand-in for the Huawei HMS agent's GetTokenHandler (no registry serves that agent): told the
 * result code of a token request, 0 for success; the token itself comes to the PushReceiver. */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
