/*
 * Runs ContantsFragment.callPhone behind a CALL_PHONE check. If the permission is held, the call
 * happens at once. Otherwise a pending request with the number is stored and the fragment asks
 * with code 8. When that result comes back, the pending call runs only if every permission was
 * granted, and the slot is cleared either way.
 */
package com.taldedor.firecontrol.view.main_fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ContantsFragmentPermissionsDispatcher {
  private static final int REQUEST_CALLPHONE = 8;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * A single static slot, so a second request before the answer replaces the first number.
   */
  private static GrantableRequest PENDING_CALLPHONE;

  private ContantsFragmentPermissionsDispatcher() {
  }

  static void callPhoneWithCheck(ContantsFragment target, String phone_num) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
      target.callPhone(phone_num);
    } else {
      PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone_num);
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }
  }

  static void onRequestPermissionsResult(ContantsFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CALLPHONE != null) {
            PENDING_CALLPHONE.grant();
          }
        }
        // Cleared on grant and on denial alike, so a stale number can never be dialed later.
        PENDING_CALLPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class CallPhonePermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so a pending request does not keep the fragment alive; if the fragment is
     * gone, proceed and grant do nothing.
     */
    private final WeakReference<ContantsFragment> weakTarget;

    private final String phone_num;

    private CallPhonePermissionRequest(ContantsFragment target, String phone_num) {
      this.weakTarget = new WeakReference<>(target);
      this.phone_num = phone_num;
    }

    @Override
    public void proceed() {
      ContantsFragment target = weakTarget.get();
      if (target == null) return;
      // Asks again with the same code, so the answer flows back through
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void grant() {
      ContantsFragment target = weakTarget.get();
      if (target == null) return;
      target.callPhone(phone_num);
    }

    @Override
    public void cancel() {
    }
  }
}
