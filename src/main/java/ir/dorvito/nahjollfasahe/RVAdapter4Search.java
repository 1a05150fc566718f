/*
 * Shows search results as cards whose text comes from the ItemObject list. Each card offers a
 * favourite toggle, SMS, share and copy, and a tap on the text swaps it for a neighbouring
 * database row. onCreateViewHolder sets the preferences, database and typeface fields that
 * onBindViewHolder and the holder's click handlers read later, so those fields are ready only once
 * a holder exists. Favourites live in one preference string, "fav_file", shaped "/id/id/...".
 * addToFavor, deleteFromFavor and check4Favor each re-read it and parse it through decode_faveFile
 * on every call. After handling a click, the holder reports it by adapter position to the
 * ClickListener passed in.
 */
package ir.dorvito.nahjollfasahe;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ir.dorvito.nahjollfasahe.databases.MyDatabase;
import ir.dorvito.nahjollfasahe.extraClasses.ItemObject;

import java.lang.ref.WeakReference;
import java.util.List;

public class RVAdapter4Search extends RecyclerView.Adapter<RVAdapter4Search.PersonViewHolder> {
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    Context context;
    private List<ItemObject> listItemStorage;
    MyDatabase db;
    Typeface tf;
    private final FavorFragment.ClickListener listener;
    /**
     * Two display settings: index 0 picks the typeface (1, 2 or 3), and index 1 is the text size
     * handed to setTextSize.
     */
    int[] font_size;

    List<Person> persons;

    RVAdapter4Search(List<Person> persons, FavorFragment.ClickListener listener, Context ctx, List<ItemObject> listItems, int[] fontSizes) {
        this.persons = persons;
        this.listener = listener;
        context = ctx;
        listItemStorage = listItems;
        font_size = fontSizes;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Opened under the same name as in SearchableActivity, SettingFragment and SplashScreen,
        // so all of them read and write one set of keys.
        appPrefs = context.getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();
        // A new database helper replaces the field each time a holder is created; binding and
        // clicks use whichever one was set last.
        db = new MyDatabase(context);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        final PersonViewHolder pvh = new PersonViewHolder(v, listener);
        // Loaded once per holder; onBindViewHolder applies it first, and setTypeface_Size may then
        // replace it with the chosen font.
        tf = Typeface.createFromAsset(viewGroup.getContext().getAssets(), "fonts/yekan.ttf");
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        personViewHolder.tv.setTypeface(tf);
        // Row i of the result list; the card number set below is i + 1, so numbering starts at 1
        // for each search.
        String hadis = listItemStorage.get(i).getHadis();
        personViewHolder.tv.setText(hadis);
        setTypeface_Size(personViewHolder.tv);
        // Favourites hold item ids: rows 3k-2..3k belong to item k, as in the full list.
        if (check4Favor((db.getId(hadis) + 2) / 3)) {
            personViewHolder.favor.setBackgroundResource(R.mipmap.favor_fill_ic);
        } else {
            personViewHolder.favor.setBackgroundResource(R.mipmap.favor_ic);
        }
        personViewHolder.number.setText(i + 1 + "");
        personViewHolder.number.setTypeface(tf);
    }

    @Override
    public int getItemCount() {
        return listItemStorage.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        CardView cv;
        TextView tv;
        TextView number;
        TextView favor;
        TextView send;
        TextView share;
        TextView copy;

        private WeakReference<FavorFragment.ClickListener> listenerRef;

        public PersonViewHolder(View itemView, FavorFragment.ClickListener listener) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            tv = (TextView) itemView.findViewById(R.id.rv_tv);
            favor = (TextView) itemView.findViewById(R.id.rv_like);
            send = (TextView) itemView.findViewById(R.id.rv_send);
            share = (TextView) itemView.findViewById(R.id.rv_share);
            copy = (TextView) itemView.findViewById(R.id.rv_copy);
            number = (TextView) itemView.findViewById(R.id.rv_number);
            listenerRef = new WeakReference<>(listener);


            itemView.setOnClickListener(this);
            favor.setOnClickListener(this);
            send.setOnClickListener(this);
            share.setOnClickListener(this);
            copy.setOnClickListener(this);
            tv.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each branch compares against one child view's id; a click from a view matching none
            // of them goes straight to the listener call at the end.
            if (v.getId() == favor.getId()) {
                // The check, add and remove all use the item id of the row shown.
                int item = (db.getId(tv.getText().toString()) + 2) / 3;
                // Example: database id 5 gives (5 + 2) / 3 = 2, and so do ids 4 and 6, so any of
                // the three rows of item 2 toggles the same favourite.
                if (check4Favor(item)) {
                    // The icon switches before the preference write, so the card shows the new
                    // state without rebinding.
                    favor.setBackgroundResource(R.mipmap.favor_ic);
                    deleteFromFavor(item);
                } else {
                    favor.setBackgroundResource(R.mipmap.favor_fill_ic);
                    addToFavor(item);
                }
            } else if (v.getId() == send.getId()) {
                // Opens a messaging app with the card text prefilled through the "sms_body" extra.
                Intent sending = new Intent(Intent.ACTION_VIEW);
                sending.putExtra("sms_body", tv.getText().toString());
                sending.setType("vnd.android-dir/mms-sms");
                v.getContext().startActivity(sending);
            } else if (v.getId() == share.getId()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, tv.getText().toString());
                v.getContext().startActivity(Intent.createChooser(intent, "این حدیث را به اشتراک بگذارید"));
            } else if (v.getId() == copy.getId()) {
                try {
                    // Before Honeycomb only the older android.text ClipboardManager exists; later
                    // releases use ClipData with the android.content one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tv.getText().toString());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("حدیث کپی شد!", tv.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    // Any exception in the copy path is caught below, and in that case no toast
                    // appears.
                    Toast.makeText(v.getContext(), "حدیث کپی شد.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            } else if (v.getId() == tv.getId()) {
                // An id divisible by 3 steps back one row, and any other id steps forward one.
                // Example: id 2 shows id 3, a second tap on id 3 shows id 2, and id 1 moves to id
                // 2. Because the favourite item id is (id + 2) / 3, the swap stays within the same
                // item.
                int id = db.getId(tv.getText().toString());
                if (id % 3 == 0) {
                    tv.setText(db.getAyah(id - 1));
                } else {
                    tv.setText(db.getAyah(id + 1));
                }
            }
            // Runs after every branch, including favourite, share and copy; getAdapterPosition can
            // return RecyclerView.NO_POSITION (-1) while the item is being laid out.
            listenerRef.get().onPositionClicked(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Shows a dialog whose message is the adapter position, with an OK button that only
            // closes it, and then notifies the listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setTitle("Hello Dialog").setMessage(getAdapterPosition() + "")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

            listenerRef.get().onLongClicked(getAdapterPosition());
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        }
    }

    /**
     * Appends pos to fav_file unless it is already there, and an empty list starts as "/pos".
     * Example: "/4" with pos 9 becomes "/4/9" and a toast confirms; pos 4 leaves it unchanged and
     * shows no toast.
     */
    private void addToFavor(int pos) {
        String favFile = appPrefs.getString("fav_file", "");
        if (favFile != "") {
            boolean already_favor = false;
            int[] ex_hadis = decode_faveFile(favFile);
            for (int i = 0; i < ex_hadis.length; i++) {
                if (pos == ex_hadis[i])
                    already_favor = true;
            }
            if (!already_favor) {
                prefsEditor.putString("fav_file", favFile + "/" + pos);
                prefsEditor.apply();
                Toast.makeText(context, "این حدیث به لیست علاقه مندی ها اضافه شد.", Toast.LENGTH_SHORT).show();
            }
        } else {
            prefsEditor.putString("fav_file", "/" + pos);
            prefsEditor.apply();
            Toast.makeText(context, "این حدیث به لیست علاقه مندی ها اضافه شد.", Toast.LENGTH_SHORT).show();
        }
    }

    // Parses a "/id/id/..." string into its ids (up to 7 characters each).
    private int[] decode_faveFile(String favFile) {
        // The first pass counts slashes to size both arrays, and the second records where each
        // slash sits. Example: "/12/5" has slashes at 0 and 3.
        int t_counter = 0;
        if (favFile != "") {
            for (int i = 0; i < favFile.length(); i++) {
                if ((favFile.charAt(i) + "").equals("/"))
                    t_counter++;
            }
        }
        int[] t_slashs = new int[t_counter];

        int counter2 = 0;
        for (int q = 0; q < favFile.length(); q++) {
            if ((favFile.charAt(q) + "").equals("/")) {
                t_slashs[counter2] = q;
                counter2++;
            }
        }

        int[] ids = new int[t_counter];
        if (favFile != "") {
            for (int j = 0; j < t_slashs.length; j++) {
                StringBuilder hadis_sb = new StringBuilder();
                int t_breaker = 0;
                // Reads at most 7 characters after each slash, stopping at the next slash or the
                // string's end; once t_breaker is 1, the remaining k steps are skipped. Example:
                // from slash 0 in "/12/5" it reads "1" and "2", then meets "/" and yields 12; from
                // slash 3 it reads "5", reaches the end and yields 5.
                for (int k = 1; k < 8; k++) {
                    if (t_breaker == 1)
                        continue;
                    if (t_slashs[j] + k == favFile.length())
                        continue;
                    else if (t_slashs[j] + k < favFile.length()) {
                        String ch = favFile.charAt(t_slashs[j] + k) + "";
                        if (ch.equals("/"))
                            t_breaker = 1;
                        else
                            hadis_sb.append(ch);
                    }
                }
                // An empty segment makes parseInt throw NumberFormatException; the writers in this
                // class always follow each slash with a number.
                ids[j] = Integer.parseInt(hadis_sb.toString());
            }
        }
        return ids;
    }

    /**
     * Linear scan of the decoded list; it returns false when fav_file is empty or missing.
     */
    private boolean check4Favor(int pos) {
        String favFile = appPrefs.getString("fav_file", "");
        boolean already_favor = false;
        if (favFile != "") {
            int[] ex_hadis = decode_faveFile(favFile);
            for (int i = 0; i < ex_hadis.length; i++) {
                if (pos == ex_hadis[i])
                    already_favor = true;
            }

        }
        return already_favor;
    }

    /**
     * Rebuilds the string from every id not equal to pos, so all duplicates of pos go. Removing
     * the last id leaves "", which addToFavor then treats as a new list. The toast shows even when
     * pos was not in the list.
     */
    private void deleteFromFavor(int pos) {
        String favFile = appPrefs.getString("fav_file", "");
        int[] favIds = decode_faveFile(favFile);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < favIds.length; i++) {
            if (favIds[i] != pos)
                sb.append("/" + favIds[i]);
        }
        prefsEditor.putString("fav_file", sb.toString());
        prefsEditor.apply();

        Toast.makeText(context, "از لیست علاقه مندیها حذف شد!", Toast.LENGTH_SHORT).show();
    }

    private void setTypeface_Size(TextView tvs) {
        // All three typefaces are created from assets on every bind, whichever one font_size[0]
        // selects.
        Typeface yekan = Typeface.createFromAsset(context.getAssets(), "fonts/yekan.ttf");
        Typeface badr = Typeface.createFromAsset(context.getAssets(), "fonts/badr.ttf");
        Typeface naskh = Typeface.createFromAsset(context.getAssets(), "fonts/naskh.ttf");
        switch (font_size[0]) {
            case 1:
                tvs.setTypeface(yekan);
                break;
            case 2:
                tvs.setTypeface(badr);
                break;
            case 3:
                tvs.setTypeface(naskh);
                break;
            // Any other value keeps the typeface already set, which in onBindViewHolder is the one
            // loaded in onCreateViewHolder.
            default:
                break;
        }
        // With one argument, setTextSize reads the value as scaled pixels (sp).
        tvs.setTextSize(font_size[1]);
    }
}
