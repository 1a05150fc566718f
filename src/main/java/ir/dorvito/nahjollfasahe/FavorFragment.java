/*
 * Swaps the list's adapter for RVAdapter4Favor by overriding the createAdapter hook, feeding it
 * the favourite ids decoded from the preferences that MainFragment opened before calling the hook.
 */
package ir.dorvito.nahjollfasahe;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the favourite ids stored in "fav_file" ("/3/17/120") in their stored order.
 */
public class FavorFragment extends MainFragment {

    /**
     * Told of every click and long press on a row, with the row's adapter position.
     */
    public interface ClickListener {
        void onPositionClicked(int position);

        void onLongClicked(int position);
    }

    @Override
    RecyclerView.Adapter createAdapter(int[] size_font, ClickListener listener) {
        // An empty string is the default when nothing has been stored yet.
        int hadiss[] = RVAdapter4Favor.decode_faveFile(appPrefs.getString("fav_file", ""));
        return new RVAdapter4Favor(new ArrayList<Person>(), listener, getActivity(), hadiss, size_font);
    }
}
