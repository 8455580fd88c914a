/*
 * Settings activity that allows exactly one fragment, NotificationPreferenceFragment, whose screen
 * comes from an XML resource.
 */
package com.rentabex.gazeta.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.rentabex.gazeta.R;

/**
 * Settings screen. The drawer's settings item opens it straight on NotificationPreferenceFragment.
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity asks this for any fragment name given in its launch intent. Any other
        // name returns false, and on API 19 and later the activity then throws instead of showing
        // it.
        return NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    public static class NotificationPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences and their keys come entirely from the pref_notification XML.
            addPreferencesFromResource(R.xml.pref_notification);
        }
    }
}
