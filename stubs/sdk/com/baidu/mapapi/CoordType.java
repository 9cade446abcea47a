/* Stand-in for the Baidu map SDK's CoordType (no registry serves that SDK): the coordinate system
 * the app says it uses; the stand-ins take every point as given. */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
