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
        // "/3/17" splits into "", "3" and "17", and "" into "" alone.
        String[] fav_file = appPrefs.getString("fav_file", "").split("/");
        int hadiss[] = new int[fav_file.length - 1];
        for (int i = 1; i < fav_file.length; i++) {
            hadiss[i - 1] = Integer.parseInt(fav_file[i]);
        }
        return new RVAdapter4Favor(new ArrayList<Person>(), listener, getActivity(), hadiss, size_font);
    }
}
