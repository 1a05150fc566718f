/*
 * Builds the list screen: onCreateView opens the app's preferences, reads the font and size, and
 * asks the createAdapter hook for the adapter. Subclasses override only the hook, and they may use
 * appPrefs there because it is assigned before the hook is called.
 */
package ir.dorvito.nahjollfasahe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the whole list with RVAdapter. The view, and with it the adapter, is built anew each time
 * the fragment comes back, so the font settings are read again.
 */
public class MainFragment extends Fragment {
    /**
     * Set in every onCreateView; null until the first view is created.
     */
    SharedPreferences appPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screens.prefs opens the same file name, which is how the tests seed and read what the
        // screens store.
        appPrefs = getActivity().getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.list_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The same {font, size} order and defaults as SearchableActivity.
        int[] size_font = {
                appPrefs.getInt("settings_font", 1),
                appPrefs.getInt("settings_size", 15)
        };
        // Both callbacks are left empty, so this fragment itself reacts to no click or long press.
        rv.setAdapter(createAdapter(size_font, new FavorFragment.ClickListener() {
            @Override
            public void onPositionClicked(int position) {

            }

            @Override
            public void onLongClicked(int position) {

            }
        }));
        return rootView;
    }

    RecyclerView.Adapter createAdapter(int[] size_font, FavorFragment.ClickListener listener) {
        return new RVAdapter(new ArrayList<Person>(), listener, getActivity(), size_font);
    }
}
