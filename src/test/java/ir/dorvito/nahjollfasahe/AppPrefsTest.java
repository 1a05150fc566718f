/*
 * Starts AppPrefs from an intent naming its class by string, the way the manifest registers it,
 * and checks its preference screen.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dorvito.nahjollfasahe.databases.AppPrefs;

/** Job 8: the preference screen opens from its manifest entry with the entries of prefs.xml. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void opensWithTheEntriesOfPrefsXml() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "ir.dorvito.nahjollfasahe.databases.AppPrefs");
        AppPrefs prefs = Robolectric.buildActivity(AppPrefs.class, intent).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        // Exactly one preference is expected, titled with the app_name string; an added entry
        // would break both assertions.
        assertEquals(1, screen.getPreferenceCount());
        assertEquals(prefs.getString(R.string.app_name), screen.getPreference(0).getTitle().toString());
    }
}
