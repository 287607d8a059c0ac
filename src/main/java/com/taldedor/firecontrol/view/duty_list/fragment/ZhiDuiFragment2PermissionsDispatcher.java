/*
 * Gates a phone call from ZhiDuiFragment2 behind the CALL_PHONE runtime permission.
 * callPhoneWithCheck calls target.callPhone at once when the permission is already held. Otherwise
 * it parks the number in a static pending request and asks the fragment to request the permission
 * with code 5. The fragment's permission result must then be passed to onRequestPermissionsResult,
 * which places the call only when the grant results verify and clears the pending slot either way.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ZhiDuiFragment2PermissionsDispatcher {

  /**
   * Only this code is handled in onRequestPermissionsResult; results with any other code are
   * ignored.
   */
  private static final int REQUEST_CALLPHONE = 5;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * A single static slot: a second callPhoneWithCheck before the result arrives replaces the first
   * number.
   */
  private static GrantableRequest PENDING_CALLPHONE;

  private ZhiDuiFragment2PermissionsDispatcher() {
  }

  static void callPhoneWithCheck(ZhiDuiFragment2 target, String phone) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
      target.callPhone(phone);
    } else {
      PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone);
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }
  }

  static void onRequestPermissionsResult(ZhiDuiFragment2 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CALLPHONE != null) {
            PENDING_CALLPHONE.grant();
          }
        }
        // Cleared on both grant and denial, so a later result can never dial a stale number.
        PENDING_CALLPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class CallPhonePermissionRequest implements GrantableRequest {

    /**
     * Held weakly so the static pending request does not keep the fragment alive; grant and
     * proceed do nothing once it has been collected.
     */
    private final WeakReference<ZhiDuiFragment2> weakTarget;

    private final String phone_num;

    private CallPhonePermissionRequest(ZhiDuiFragment2 target, String phone) {
      this.weakTarget = new WeakReference<>(target);
      this.phone_num = phone;
    }

    @Override
    public void proceed() {
      ZhiDuiFragment2 target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void grant() {
      ZhiDuiFragment2 target = weakTarget.get();
      if (target == null) return;
      target.callPhone(phone_num);
    }

    @Override
    public void cancel() {
    }
  }
}
