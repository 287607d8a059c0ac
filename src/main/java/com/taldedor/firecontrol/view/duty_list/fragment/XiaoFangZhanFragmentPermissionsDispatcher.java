/*
 * Gates a phone call for XiaoFangZhanFragment behind the CALL_PHONE runtime permission.
 * callPhoneWithCheck dials at once when the permission is held. Otherwise it parks the number in a
 * CallPhonePermissionRequest in the static PENDING_CALLPHONE slot and has the fragment request the
 * permission under REQUEST_CALLPHONE. The fragment must forward its result to
 * onRequestPermissionsResult, which grants the parked call only when
 * PermissionUtils.verifyPermissions accepts the results, and then always clears the slot.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class XiaoFangZhanFragmentPermissionsDispatcher {
    private static final int REQUEST_CALLPHONE = 2;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Holds at most one outstanding request, so a second callPhoneWithCheck made before the result
     * arrives overwrites the first and only the latest number is dialled.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private XiaoFangZhanFragmentPermissionsDispatcher() {
    }

    static void callPhoneWithCheck(XiaoFangZhanFragment target, String phone_num) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
            target.callPhone(phone_num);
        } else {
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone_num);
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(XiaoFangZhanFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                }
                PENDING_CALLPHONE = null;
                break;
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so a parked request does not keep a destroyed fragment alive; grant
         * and proceed return quietly once it is gone.
         */
        private final WeakReference<XiaoFangZhanFragment> weakTarget;

        private final String phone_num;

        private CallPhonePermissionRequest(XiaoFangZhanFragment target, String phone_num) {
            this.weakTarget = new WeakReference<>(target);
            this.phone_num = phone_num;
        }

        @Override
        public void proceed() {
            XiaoFangZhanFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            XiaoFangZhanFragment target = weakTarget.get();
            if (target == null) return;
            target.callPhone(phone_num);
        }
    }
}
