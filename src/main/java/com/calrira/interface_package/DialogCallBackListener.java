/*
 * Callback through which a dialog hands back its result as one string.
 */
package com.calrira.interface_package;

public interface DialogCallBackListener {
    void ReceiveData(String response);
}
