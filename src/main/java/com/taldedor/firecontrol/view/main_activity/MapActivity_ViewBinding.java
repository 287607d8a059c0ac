/*
 * Finds the map view by id under a root view and stores it in MapActivity's mapView field; unbind
 * clears that field and works only once.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taldedor.firecontrol.R;

public class MapActivity_ViewBinding implements Unbinder {
    private MapActivity target;

    @UiThread
    public MapActivity_ViewBinding(MapActivity target) {
        // Searches the activity window's decor view for the map.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapActivity_ViewBinding(MapActivity target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_mapView, "field 'mapView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapActivity target = this.target;
        // A null target means the binding was already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
    }
}
