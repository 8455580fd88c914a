/*
 * Keeps the material CSS text in a private preferences file of its own, apart from the default
 * preferences. getMaterialCss returns an empty string until a value is saved.
 */
package com.rentabex.gazeta.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class ApiPreferences {
    private static final String PREFS_NAME = "api_preferences";
    private static final String MATERIAL_CSS = "material_css";

    private final SharedPreferences preferences;

    public ApiPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveMaterialCss(String css) {
        preferences.edit().putString(MATERIAL_CSS, css).apply();
    }

    public String getMaterialCss() {
        return preferences.getString(MATERIAL_CSS, "");
    }
}
