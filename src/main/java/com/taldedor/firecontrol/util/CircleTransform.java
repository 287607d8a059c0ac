package com.taldedor.firecontrol.util;

/**
 * Picasso transformation cropping to a circle; the library's.
 */
public class CircleTransform extends com.calrira.util.CircleTransform {
}
