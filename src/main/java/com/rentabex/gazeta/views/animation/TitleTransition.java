/*
 * Holds one mutable static flag, isAnimated, shared process-wide and false until set.
 */
package com.rentabex.gazeta.views.animation;

public class TitleTransition {
    public static boolean isAnimated;
}
