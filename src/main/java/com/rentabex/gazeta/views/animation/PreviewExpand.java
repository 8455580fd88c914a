/*
 * Holds one mutable static flag, isAnimated, shared process-wide and false until set.
 */
package com.rentabex.gazeta.views.animation;

public class PreviewExpand {
    public static boolean isAnimated;
}
