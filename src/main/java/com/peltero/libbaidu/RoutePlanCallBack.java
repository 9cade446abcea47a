/*
 * Receives the first route line of a plan, or a failure signal.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.search.core.RouteLine;

public interface RoutePlanCallBack {
    void routeLine(RouteLine routeLine);

    void routePlanFailed();
}
