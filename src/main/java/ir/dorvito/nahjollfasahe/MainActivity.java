/*
 * Hosts one fragment container that starts with MainFragment and is swapped by the options menu;
 * onCreate adds the first fragment, onCreateOptionsMenu wires the search view, and
 * onOptionsItemSelected replaces the container's fragment.
 */
package ir.dorvito.nahjollfasahe;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Holds the list, the favourites or the settings in one container. The options menu switches to
 * the last two through the back stack, so Back returns to the list, and the search box hands its
 * query to SearchableActivity through the searchable config.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the previous fragment itself, so adding here
        // only on a fresh start avoids stacking a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the search box to SearchableActivity's searchable config, so a submitted query
        // starts that activity with ACTION_SEARCH.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchableActivity.class)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.action_favor)
            fragment = new FavorFragment();
        else if (item.getItemId() == R.id.action_settings)
            fragment = new SettingFragment();
        else
            return super.onOptionsItemSelected(item);

        // Each pick pushes a new back-stack entry, so opening favourites and then settings takes
        // two Back presses to reach the list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment).addToBackStack(null).commit();
        return true;
    }
}
