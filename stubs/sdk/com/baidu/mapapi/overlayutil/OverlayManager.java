// Stand-in for the overlay helper from the Baidu map demo code: adds a set of overlays to a map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    private final BaiduMap map;

    public OverlayManager(BaiduMap map) {
        this.map = map;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            map.addOverlay(options);
        }
    }

    /** The map has no camera to fit to the markers. */
    public void zoomToSpan() {
    }
}
