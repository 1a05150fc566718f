/*
 * Runs a text search against the database when the activity receives ACTION_SEARCH, and lists the
 * matches with RVAdapter4Search. onCreate prepares the RecyclerView and the persons list before
 * calling handleIntent, because doMySearch needs both. onNewIntent sends later searches down the
 * same path, and each search builds a fresh adapter that replaces the previous one.
 */
package ir.dorvito.nahjollfasahe;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.dorvito.nahjollfasahe.databases.MyDatabase;
import ir.dorvito.nahjollfasahe.extraClasses.ItemObject;

import java.util.ArrayList;
import java.util.List;

public class SearchableActivity extends AppCompatActivity {

    private RecyclerView rv;
    private List<Person> persons;
    TextView title;
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    MyDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        appPrefs = getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();

        getSupportActionBar().setTitle("جستجو");
        getSupportActionBar().setSubtitle("جستجو به پایان رسید.");

        title = (TextView) findViewById(R.id.searchable_title);

        rv = (RecyclerView) findViewById(R.id.searchable_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rv.setHasFixedSize(true);

        initializeData();

        handleIntent(getIntent());
    }

    private void initializeData() {
        persons = new ArrayList<>();
        persons.add(new Person("Nora Field", "23 years old", R.mipmap.person_photo_mh));
        persons.add(new Person("Alan Brook", "25 years old", R.mipmap.person_photo_mh));
        persons.add(new Person("Mira Stone", "35 years old", R.mipmap.person_photo_mk));


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest search rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Any other action leaves the list empty and the title unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doMySearch(query);
        }
    }

    private void doMySearch(String query) {
        // These are the same keys and defaults that SettingFragment reads, so a user who never
        // opened settings gets font 1 at size 15.
        int[] size_font = {
                appPrefs.getInt("settings_font", 1),
                appPrefs.getInt("settings_size", 15)
        };
        db = new MyDatabase(this);
        RVAdapter4Search mSearchAdapter;
        List<ItemObject> ayahObject = db.searchAyah(query);
        mSearchAdapter = new RVAdapter4Search(persons
                , new FavorFragment.ClickListener() {

            @Override
            public void onPositionClicked(int position) {

            }

            @Override
            public void onLongClicked(int position) {

            }
        }, this, ayahObject, size_font);

        // Shows the match count, which is 0 when nothing matches, followed by fixed text.
        title.setText(ayahObject.size() + " مورد یافت شد.");
        rv.setAdapter(mSearchAdapter);


    }

}
