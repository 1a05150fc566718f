/*
 * Helpers shared by the tests: open the list after copying the database, lay out a RecyclerView so
 * its rows exist, and read a row's text, heart icon or any child view by adapter position.
 */
package ir.dorvito.nahjollfasahe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import ir.dorvito.nahjollfasahe.databases.MyDatabase;

/** What the tests share: the app's preferences, the list screen and the rows of a list. */
final class Screens {
    static SharedPreferences prefs() {
        // Same file name as MainFragment uses, so tests read and seed what the screens store.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
    }

    /** Copies the database as the splash screen does on first start, then opens the list. */
    static MainActivity openList() throws Exception {
        new MyDatabase(RuntimeEnvironment.getApplication()).createDataBase();
        return Robolectric.setupActivity(MainActivity.class);
    }

    static MainActivity openFromMenu(MainActivity activity, int itemId) {
        Shadows.shadowOf(activity).clickMenuItem(itemId);
        // Runs the pending fragment commit, which otherwise would not yet have replaced the
        // container.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View rowView(Activity activity, int listId, int position, int viewId) {
        RecyclerView rv = (RecyclerView) activity.findViewById(listId);
        // Rows are only bound after layout; at 480 by 1600 the rows that fit get holders, and
        // findViewHolderForAdapterPosition returns null for any that do not, making the next call
        // fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static String text(Activity activity, int listId, int position) {
        return ((TextView) rowView(activity, listId, position, R.id.rv_tv)).getText().toString();
    }

    static int heart(Activity activity, int listId, int position) {
        return Shadows.shadowOf(rowView(activity, listId, position, R.id.rv_like).getBackground()).getCreatedFromResId();
    }

    /** The stored text of database row r. */
    static String row(int r) {
        // Row r belongs to group (r + 2) / 3: rows 19, 20 and 21 all give 7.
        return "متن نمونهٔ حدیث " + (r + 2) / 3 + "، ردیف " + r;
    }
}
