// Stand-in for the overlay helper from the Baidu map demo code: adds a set of overlays to a map and
// sets the map status to cover their markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    private final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap map) {
        this.map = map;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(map.addOverlay(options));
        }
    }

    /** Centres on the markers' bounds, zoomed so the larger span fits (about 4 tiles wide). */
    public void zoomToSpan() {
        double s = Double.MAX_VALUE, n = -Double.MAX_VALUE, w = Double.MAX_VALUE, e = -Double.MAX_VALUE;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) continue;
            LatLng p = ((Marker) overlay).getPosition();
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        if (s > n) return;
        double span = Math.max(n - s, e - w);
        float zoom = (float) Math.max(3, Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2)) + 2));
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng((s + n) / 2, (w + e) / 2)).zoom(zoom).build()));
    }
}
