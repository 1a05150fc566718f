/*
 * Drives MainActivity's list through Screens: row contents, the text tap toggle, the heart
 * button's effect on fav_file, reading a seeded fav_file, and the send, share, copy and long-press
 * actions. Each test opens the list through Screens.openList.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 4: browsing the whole list, favouriting from it and handing a row's text on. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void rowShowsItsItemAndTheTextTapTogglesTheSecondText() throws Exception {
        MainActivity main = Screens.openList();
        // Position p shows database row 3p + 3: position 6 gives row 21, which belongs to item 7,
        // hence the number "7".
        assertEquals(Screens.row(21), Screens.text(main, R.id.list_rv, 6));
        assertEquals("7", ((TextView) Screens.rowView(main, R.id.list_rv, 6, R.id.rv_number)).getText().toString());

        // A second tap brings the first text back, so the tap flips between rows 21 and 20 rather
        // than stepping on.
        Screens.rowView(main, R.id.list_rv, 6, R.id.rv_tv).performClick();
        assertEquals(Screens.row(20), Screens.text(main, R.id.list_rv, 6));
        Screens.rowView(main, R.id.list_rv, 6, R.id.rv_tv).performClick();
        assertEquals(Screens.row(21), Screens.text(main, R.id.list_rv, 6));
    }

    @Test
    public void heartAddsAndRemovesItemsKeepingTheOthersInOrder() throws Exception {
        MainActivity main = Screens.openList();
        // Ids are appended in click order, not sorted: positions 2, 0, 1 store items 3, 1, 2.
        for (int position : new int[] {2, 0, 1}) {
            Screens.rowView(main, R.id.list_rv, position, R.id.rv_like).performClick();
        }
        assertEquals("/3/1/2", Screens.prefs().getString("fav_file", null));
        assertEquals(R.mipmap.favor_fill_ic, Screens.heart(main, R.id.list_rv, 0));

        // Un-hearting item 1 drops it from the middle while 3 and 2 keep their order, and its
        // heart returns to the empty icon.
        Screens.rowView(main, R.id.list_rv, 0, R.id.rv_like).performClick();
        assertEquals("/3/2", Screens.prefs().getString("fav_file", null));
        assertEquals(R.mipmap.favor_ic, Screens.heart(main, R.id.list_rv, 0));
        assertEquals("از لیست علاقه مندیها حذف شد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedIdsOfSeveralDigitsMarkOnlyTheirRows() throws Exception {
        // Ids 12, 305 and 7 are stored; only position 6 (item 7) is marked, so a stored 12 must
        // not match item 1 or 3 through a shared digit.
        Screens.prefs().edit().putString("fav_file", "/12/305/7").commit();
        MainActivity main = Screens.openList();
        assertEquals(R.mipmap.favor_fill_ic, Screens.heart(main, R.id.list_rv, 6));
        assertEquals(R.mipmap.favor_ic, Screens.heart(main, R.id.list_rv, 0));
        assertEquals(R.mipmap.favor_ic, Screens.heart(main, R.id.list_rv, 2));
    }

    @Test
    public void sendShareAndCopyHandOnTheRowText() throws Exception {
        MainActivity main = Screens.openList();
        // The send button opens an SMS composer with the row's visible text, here row 3 at
        // position 0.
        Screens.rowView(main, R.id.list_rv, 0, R.id.rv_send).performClick();
        Intent sms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(Screens.row(3), sms.getStringExtra("sms_body"));

        // Share wraps an ACTION_SEND intent in a chooser, so the text sits in the inner intent.
        Screens.rowView(main, R.id.list_rv, 0, R.id.rv_share).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Screens.row(3), share.getStringExtra(Intent.EXTRA_TEXT));

        Screens.rowView(main, R.id.list_rv, 0, R.id.rv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Screens.row(3), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("حدیث کپی شد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnARowShowsItsPosition() throws Exception {
        MainActivity main = Screens.openList();
        // The dialog shows the adapter position itself, 4, not the item number 5.
        Screens.rowView(main, R.id.list_rv, 4, R.id.cv).performLongClick();
        assertEquals("4", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
