// Stand-in for an entry of the uni-app mini-program capsule menu; the stand-in host draws no menu.
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    public MenuActionSheetItem(String title, String id) {
    }
}
