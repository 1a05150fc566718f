/*
 * Runs SplashScreen twice: with no first_start flag it shows a progress dialog while the database
 * is copied, then opens MainActivity; with the flag at 2 it skips the dialog and opens the list
 * after a timed delay.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 1: the launcher copies the database on first start and then opens the list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheDatabaseThenShowsTheList() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The user cannot dismiss the dialog during the copy.
        assertFalse(Shadows.shadowOf(dialog).isCancelable());

        Intent next = null;
        // Waits in real time and idles the main looper between tries, up to 200 × 50 ms = 10 s; if
        // nothing starts, next stays null and the class-name assertion fails.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals("بارگذاری دیتابیس با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        // The flag, read with default 1 here, is 2 once the copy has succeeded, which is the state
        // the second test seeds.
        assertEquals(2, Screens.prefs().getInt("first_start", 1));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(Screens.row(3), Screens.text(main, R.id.list_rv, 0));
    }

    @Test
    public void laterStartsOpenTheListAfterThreeSeconds() {
        Screens.prefs().edit().putInt("first_start", 2).commit();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertNull(ShadowDialog.getLatestDialog());

        // 2900 ms is not enough and 100 ms more is, so the delay is 3000 ms of looper time.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
