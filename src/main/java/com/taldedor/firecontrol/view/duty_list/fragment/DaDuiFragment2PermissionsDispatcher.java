/*
 * Routes DaDuiFragment2's phone calls through a CALL_PHONE check. When the permission is held it
 * calls callPhone at once. Otherwise it keeps the number in a static pending request and has the
 * fragment request the permission under code 1. The fragment forwards the result back here, and
 * the pending call runs only when PermissionUtils.verifyPermissions accepts the results. The
 * pending request is cleared afterwards, whether the permission was granted or denied.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DaDuiFragment2PermissionsDispatcher {
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_CALLPHONE = 1;

    private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    /**
     * Holds at most one pending call, so a second request made before the result arrives replaces
     * the first number.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private DaDuiFragment2PermissionsDispatcher() {
    }

    static void callPhoneWithCheck(DaDuiFragment2 target, String phone) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
            target.callPhone(phone);
        } else {
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone);
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(DaDuiFragment2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }

                }
                // Cleared after a grant or a denial, so a later result cannot replay an old
                // number.
                PENDING_CALLPHONE = null;
                break;
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {

        /**
         * The weak reference keeps the pending request from holding the fragment; proceed and
         * grant return silently once the fragment has been collected.
         */
        private final WeakReference<DaDuiFragment2> weakTarget;

        private final String phone;

        private CallPhonePermissionRequest(DaDuiFragment2 target, String phone) {
            this.weakTarget = new WeakReference<>(target);
            this.phone = phone;
        }

        @Override
        public void proceed() {
            DaDuiFragment2 target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void grant() {
            DaDuiFragment2 target = weakTarget.get();
            if (target == null) return;
            target.callPhone(phone);
        }

        @Override
        public void cancel() {
        }
    }
}
