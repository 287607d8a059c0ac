/*
 * Runs MyFragment.call only once camera and external-storage read permissions are held.
 * callWithCheck calls it at once when both are granted, or else asks the fragment to request them.
 * onRequestPermissionsResult calls it later if that request comes back fully granted.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class MyFragmentPermissionsDispatcher {

    private static final int REQUEST_CALL = 9;

    /**
     * Both permissions are checked and requested together, so call needs every entry granted.
     */
    private static final String[] PERMISSION_CALL = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private MyFragmentPermissionsDispatcher() {
    }

    static void callWithCheck(MyFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALL)) {
            target.call();
        } else {
            target.requestPermissions(PERMISSION_CALL, REQUEST_CALL);
        }
    }

    /**
     * The fragment must forward its own permission result here. Other request codes are ignored,
     * and a denial ends without calling anything or reporting back.
     */
    static void onRequestPermissionsResult(MyFragment target, int requestCode, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.call();
                }
                break;

            default:
                break;
        }
    }
}
