/*
 * Gates a phone call from ZhiDuiFragment behind the CALL_PHONE runtime permission. If the
 * permission is already held, callPhoneWithCheck calls target.callPhone. If not, it stores the
 * number in a static pending request and asks the fragment for the permission with request code 4.
 * The fragment must forward its permission result to onRequestPermissionsResult, which runs the
 * pending call only when the grant results verify, then empties the slot.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ZhiDuiFragmentPermissionsDispatcher {

  private static final int REQUEST_CALLPHONE = 4;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Only one call can be pending; a new request before the result overwrites the previous number.
   */
  private static GrantableRequest PENDING_CALLPHONE;

  private ZhiDuiFragmentPermissionsDispatcher() {
  }

  static void callPhoneWithCheck(ZhiDuiFragment target, String phone) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
      target.callPhone(phone);
    } else {
      PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone);
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }
  }

  static void onRequestPermissionsResult(ZhiDuiFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CALLPHONE != null) {
            PENDING_CALLPHONE.grant();
          }
        }
        // Reset whether or not permission was granted, so a denied number is never dialed later.
        PENDING_CALLPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class CallPhonePermissionRequest implements GrantableRequest {

    /**
     * Weak reference so a destroyed fragment is skipped instead of being kept alive by the static
     * field.
     */
    private final WeakReference<ZhiDuiFragment> weakTarget;

    private final String phone_num;

    private CallPhonePermissionRequest(ZhiDuiFragment target, String phone) {
      this.weakTarget = new WeakReference<>(target);
      this.phone_num = phone;
    }

    @Override
    public void proceed() {
      ZhiDuiFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void grant() {
      ZhiDuiFragment target = weakTarget.get();
      if (target == null) return;
      target.callPhone(phone_num);
    }

    @Override
    public void cancel() {
    }
  }
}
