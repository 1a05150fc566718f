/*
 * Types a query into the list's SearchView, catches the ACTION_SEARCH intent it fires, and starts
 * SearchableActivity with that intent by hand. The tests check the result count and rows, the text
 * toggle and long press in results, a follow-up query delivered by newIntent, and that hearts in
 * results share fav_file with the list.
 */
package ir.dorvito.nahjollfasahe;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: a query typed in the list's search box, answered by SearchableActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.ShadowSearchConfig.class)
public class SearchTest {

    /** The host's SearchManager knows no searchable config: this one reads the manifest's. */
    @Implements(SearchManager.class)
    public static class ShadowSearchConfig {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            return SearchableInfo.getActivityMetaData(context,
                    context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA), 0);
        }
    }

    private static ActivityController<SearchableActivity> search(MainActivity main, String query) {
        View box = main.findViewById(R.id.search_src_text);
        // Walks up from the inner text field to its SearchView; if the field is not in the
        // activity, findViewById gives null and the loop fails.
        while (!(box instanceof SearchView)) {
            box = (View) box.getParent();
        }
        ((SearchView) box).setQuery(query, true);
        // The started activity is only recorded, not launched, so the test builds
        // SearchableActivity from the recorded intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup();
    }

    @Test
    public void queryListsTheMatchingRowsWithTheirCount() throws Exception {
        // The separator after the 7 keeps group 70's rows (208 to 210) out, so exactly rows 19, 20
        // and 21 match.
        SearchableActivity results = search(Screens.openList(), "حدیث 7،").get();
        assertEquals("3 مورد یافت شد.", ((TextView) results.findViewById(R.id.searchable_title)).getText().toString());
        assertEquals(Screens.row(19), Screens.text(results, R.id.searchable_rv, 0));
        assertEquals(Screens.row(21), Screens.text(results, R.id.searchable_rv, 2));

        Screens.rowView(results, R.id.searchable_rv, 0, R.id.rv_tv).performClick();
        // Both row 19 and row 21 toggle to row 20, so the second text is fixed per group, not the
        // neighbouring row.
        assertEquals(Screens.row(20), Screens.text(results, R.id.searchable_rv, 0));
        Screens.rowView(results, R.id.searchable_rv, 2, R.id.rv_tv).performClick();
        assertEquals(Screens.row(20), Screens.text(results, R.id.searchable_rv, 2));
        Screens.rowView(results, R.id.searchable_rv, 2, R.id.cv).performLongClick();
        assertEquals("2", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aNewSearchReplacesTheResults() throws Exception {
        ActivityController<SearchableActivity> results = search(Screens.openList(), "حدیث 7،");
        // newIntent feeds a second query to the same activity; the count and first row reflect
        // only the new query.
        results.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ردیف 9669"));
        assertEquals("1 مورد یافت شد.", ((TextView) results.get().findViewById(R.id.searchable_title)).getText().toString());
        assertEquals(Screens.row(9669), Screens.text(results.get(), R.id.searchable_rv, 0));
    }

    @Test
    public void resultsShowAndToggleTheFavouritesOfTheList() throws Exception {
        MainActivity main = Screens.openList();
        // Hearting list position 6 stores id 7 before the search runs.
        Screens.rowView(main, R.id.list_rv, 6, R.id.rv_like).performClick();

        SearchableActivity results = search(main, "حدیث 7،").get();
        for (int position = 0; position < 3; position++) {
            // All three result rows are group 7, so the heart follows the group number, not the
            // row.
            assertEquals(R.mipmap.favor_fill_ic, Screens.heart(results, R.id.searchable_rv, position));
        }
        Screens.rowView(results, R.id.searchable_rv, 1, R.id.rv_like).performClick();
        // Un-hearting any one of them removes id 7, leaving an empty string.
        assertEquals("", Screens.prefs().getString("fav_file", null));
        assertEquals(R.mipmap.favor_ic, Screens.heart(results, R.id.searchable_rv, 1));

        Screens.openFromMenu(main, R.id.action_favor);
        // The favourites screen then builds its adapter from the emptied string and shows no rows.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.list_rv)).getAdapter().getItemCount());
    }
}
