/*
 * A settings screen that builds its preference entries from the prefs XML resource using the
 * PreferenceActivity API.
 */
package ir.dorvito.nahjollfasahe.databases;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ir.dorvito.nahjollfasahe.R;

public class AppPrefs extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
