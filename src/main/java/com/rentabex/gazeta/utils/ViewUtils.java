/*
 * Reports a tablet when the smallest screen width is at least 600 dp, which does not change when
 * the device rotates.
 */
package com.rentabex.gazeta.utils;

import com.rentabex.gazeta.GazetaApp;

public class ViewUtils {

    public static boolean isTablet() {
        return GazetaApp.applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
