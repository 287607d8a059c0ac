/*
 * Gates a phone call from ContantsActivity behind the CALL_PHONE runtime permission.
 * callPhoneWithCheck places the call at once when the permission is already held. Otherwise it
 * parks the number in a static pending request and asks the system. The activity must forward its
 * result to onRequestPermissionsResult, which replays the call only when the grant results verify.
 * The pending request holds the activity weakly, so grant does nothing once that activity has been
 * collected.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ContantsActivityPermissionsDispatcher {

    private static final int REQUEST_CALLPHONE = 7;
    /**
     * Holds a single pending call. A second callPhoneWithCheck before the result arrives replaces
     * the first number with the second.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private ContantsActivityPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    static void callPhoneWithCheck(ContantsActivity target, String phone_num) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone(phone_num);
        } else {
            // The number is stored with the request because the permission dialog returns
            // asynchronously, and grant needs the number to dial it then.
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target,phone_num);
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(ContantsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                }
                // Cleared whether the permission was granted or denied, so a later result cannot
                // replay a stale number.
                PENDING_CALLPHONE = null;
                break;
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {

        private final WeakReference<ContantsActivity> weakTarget;
        private final String phone_num;

        private CallPhonePermissionRequest(ContantsActivity target, String phone_num) {
            this.weakTarget = new WeakReference<>(target);
            this.phone_num = phone_num;
        }

        @Override
        public void proceed() {
            ContantsActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through
            // onRequestPermissionsResult and the pending request.
            ActivityCompat.requestPermissions(target, ContantsActivityPermissionsDispatcher.PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void grant() {
            ContantsActivity target = weakTarget.get();
            if (target == null) return;
            target.callPhone(phone_num);
        }

        @Override
        public void cancel() {
        }
    }
}
