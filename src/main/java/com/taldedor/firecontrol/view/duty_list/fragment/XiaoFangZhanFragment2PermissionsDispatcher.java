/*
 * Runs XiaoFangZhanFragment2.callPhone only while CALL_PHONE is held. If the check passes, it
 * dials straight away. Otherwise it parks the number in a pending request and has the fragment ask
 * for the permission with request code 3. The fragment forwards the result here, which dials if
 * every grant succeeded and then drops the pending request.
 */
package com.taldedor.firecontrol.view.duty_list.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class XiaoFangZhanFragment2PermissionsDispatcher {
  private static final int REQUEST_CALLPHONE = 3;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * A single static slot: a second request before the result arrives replaces the first, so only
   * the latest number is dialed.
   */
  private static GrantableRequest PENDING_CALLPHONE;

  private XiaoFangZhanFragment2PermissionsDispatcher() {
  }

  static void callPhoneWithCheck(XiaoFangZhanFragment2 target, String phone_num) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
      target.callPhone(phone_num);
    } else {
      PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone_num);
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }
  }

  static void onRequestPermissionsResult(XiaoFangZhanFragment2 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_CALLPHONE != null) {
            PENDING_CALLPHONE.grant();
          }
        }
        // Cleared whether the permission was granted or denied, so a later result cannot replay
        // it.
        PENDING_CALLPHONE  = null;
        break;
      default:
        break;
    }
  }

  private static final class CallPhonePermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep the fragment alive. If the fragment has been
     * collected, grant and proceed return without doing anything.
     */
    private final WeakReference<XiaoFangZhanFragment2> weakTarget;

    private final String phone_num;

    private CallPhonePermissionRequest(XiaoFangZhanFragment2 target, String phone_num) {
      this.weakTarget = new WeakReference<>(target);
      this.phone_num = phone_num;
    }

    @Override
    public void  grant() {
      XiaoFangZhanFragment2 target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.callPhone(phone_num);
    }

    @Override
    public void proceed() {
      XiaoFangZhanFragment2 target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
