/* Stand-in for the Huawei HMS agent's ConnectHandler (no registry serves that agent): told the
 * result code of a connect, 0 for success. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
