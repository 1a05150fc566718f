/*
 * Favourites two list rows, opens the favourites screen and checks order, numbering, the text
 * toggle, long press, removal and the way back.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the favourites screen, opened from the menu, and Back to the list. */
@RunWith(RobolectricTestRunner.class)
public class FavorTest {

    @Test
    public void favouritesFromTheListAreShownInStoredOrder() throws Exception {
        MainActivity main = Screens.openList();
        // List position p holds item p + 1, so these clicks store ids 7 then 3, giving "/7/3".
        Screens.rowView(main, R.id.list_rv, 6, R.id.rv_like).performClick();
        Screens.rowView(main, R.id.list_rv, 2, R.id.rv_like).performClick();

        Screens.openFromMenu(main, R.id.action_favor);
        assertEquals(Screens.row(21), Screens.text(main, R.id.list_rv, 0));
        assertEquals(Screens.row(9), Screens.text(main, R.id.list_rv, 1));
        // The number shown is the position in the favourites list plus one, not the stored id 3.
        assertEquals("2", ((TextView) Screens.rowView(main, R.id.list_rv, 1, R.id.rv_number)).getText().toString());
        assertEquals(R.mipmap.favor_fill_ic, Screens.heart(main, R.id.list_rv, 1));

        Screens.rowView(main, R.id.list_rv, 0, R.id.rv_tv).performClick();
        // Row 21 is item 7's first text; the tap shows row 20 in its place.
        assertEquals(Screens.row(20), Screens.text(main, R.id.list_rv, 0));
        Screens.rowView(main, R.id.list_rv, 1, R.id.cv).performLongClick();
        assertEquals("1", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Screens.rowView(main, R.id.list_rv, 1, R.id.rv_like).performClick();
        // Removing id 3 leaves only id 7 in the stored string.
        assertEquals("/7", Screens.prefs().getString("fav_file", null));

        main.onBackPressed();
        // Back pops the fragment transaction, which runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Screens.row(3), Screens.text(main, R.id.list_rv, 0));
    }
}
