/*
 * Opens settings from the list, picks the second font and adjusts the size, then checks the stored
 * values, the sample text and a list row built after Back.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: font and size chosen in the settings and used by the lists opened afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void chosenFontAndSizeAreStoredAndUsedByTheList() throws Exception {
        MainActivity main = Screens.openFromMenu(Screens.openList(), R.id.action_settings);
        TextView sample = (TextView) main.findViewById(R.id.settings_sample_text);
        // Kept so the end can show that the row's typeface moved away from the first option's.
        Typeface yekan = ((TextView) main.findViewById(R.id.setting_rb1_tv)).getTypeface();

        main.findViewById(R.id.setting_rb2).performClick();
        assertEquals(2, Screens.prefs().getInt("settings_font", 0));
        assertFalse(((RadioButton) main.findViewById(R.id.setting_rb1)).isChecked());
        assertEquals(((TextView) main.findViewById(R.id.setting_rb2_tv)).getTypeface(), sample.getTypeface());

        // From the default 15, two increases and one decrease give 16.
        main.findViewById(R.id.settings_pos).performClick();
        main.findViewById(R.id.settings_pos).performClick();
        main.findViewById(R.id.settings_neg).performClick();
        assertEquals(16, Screens.prefs().getInt("settings_size", 0));
        // Sizes are stored in sp, so the expected pixel size depends on the display density.
        float px16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, main.getResources().getDisplayMetrics());
        assertEquals(px16, sample.getTextSize(), 0.01);

        main.onBackPressed();
        // Back restores MainFragment, whose onCreateView reads the new font and size into a fresh
        // adapter.
        ShadowLooper.idleMainLooper();
        TextView row = (TextView) Screens.rowView(main, R.id.list_rv, 0, R.id.rv_tv);
        assertEquals(px16, row.getTextSize(), 0.01);
        assertEquals(sample.getTypeface(), row.getTypeface());
        assertNotEquals(yekan, row.getTypeface());
    }
}
