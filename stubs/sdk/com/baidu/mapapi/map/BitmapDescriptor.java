// Stand-in for the Baidu marker icon: records what the icon was made from (a drawable id or a view).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public final int resourceId;
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
