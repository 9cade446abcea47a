/* Stand-in for the Baidu map SDK's OverlayOptions (no registry serves that SDK): what the app hands
 * to BaiduMap.addOverlay, which builds the overlay from it. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
