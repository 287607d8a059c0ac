// Stand-in for the EZVIZ SDK's view-rotation helper (only created by the app, never used).
package com.videogo.util;

public class RotateViewUtil {
}
