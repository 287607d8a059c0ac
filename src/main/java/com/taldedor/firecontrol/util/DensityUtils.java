package com.taldedor.firecontrol.util;

/**
 * dip2px of the library's DensityUtils.
 */
public class DensityUtils extends com.calrira.util.DensityUtils {
}
