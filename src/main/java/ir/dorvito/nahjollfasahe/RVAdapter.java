/*
 * Shows a fixed-length list of cards where card i displays MyDatabase row (i+1)*3 and lets the
 * user toggle a favourite, send, share, copy or swap the text. Favourites live in one
 * SharedPreferences string, "fav_file", shaped "/id/id/...". addToFavor, deleteFromFavor and
 * check4Favor each read it through decode_faveFile and write it back through the shared editor.
 * onCreateViewHolder assigns the preferences, editor, database and typeface fields, so it must run
 * before any bind or click uses them. Click and long-click events go on to a
 * FavorFragment.ClickListener that each holder keeps weakly.
 */
package ir.dorvito.nahjollfasahe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ir.dorvito.nahjollfasahe.databases.MyDatabase;

import java.lang.ref.WeakReference;
import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.PersonViewHolder> {
    List<Person> persons;
    private final FavorFragment.ClickListener listener;
    /**
     * font_size[0] picks the typeface (1, 2 or 3) and font_size[1] is the text size; the array is
     * kept by reference and read on each bind, so the owner's later changes appear on the next
     * rebind.
     */
    int[] font_size;

    Context context;
    Typeface tf;
    MyDatabase db;
    /**
     * appPrefs, prefsEditor, db and tf are assigned in onCreateViewHolder, not the constructor, so
     * they stay null until the first holder is created.
     */
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;

    RVAdapter(List<Person> persons, FavorFragment.ClickListener listener, Context context, int[] font_size){
        this.persons = persons;
        this.listener = listener;
        this.context = context;
        this.font_size = font_size;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This runs for every new holder and reassigns the shared adapter fields each time, so all
        // holders use the most recently created preferences, editor and database.
        appPrefs = context.getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();

        db = new MyDatabase(context);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        final PersonViewHolder pvh = new RVAdapter.PersonViewHolder(v, listener);
        // Default typeface for the body and number; setTypeface_Size may replace it on the body.
        tf = Typeface.createFromAsset(viewGroup.getContext().getAssets(),
                "fonts/yekan.ttf");

        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        personViewHolder.tv.setTypeface(tf);
        // Row (i+1)*3 holds the text shown first; for i = 0 this reads row 3, and tapping the text
        // swaps to row 2 (see onClick).
        personViewHolder.tv.setText(db.getAyah((i+1) * 3));

        // Runs after tf is set, so a font_size[0] of 1, 2 or 3 overrides it and any other value
        // keeps tf.
        setTypeface_Size(personViewHolder.tv);

        // Favourites are keyed by the 1-based id i+1, the same value onClick passes to add and
        // delete.
        if(check4Favor(i+1))
            personViewHolder.favor.setBackgroundResource(R.mipmap.favor_fill_ic);
        else
            personViewHolder.favor.setBackgroundResource(R.mipmap.favor_ic);

        personViewHolder.number.setText(i + 1 + "");
        personViewHolder.number.setTypeface(tf);
    }

    @Override
    public int getItemCount() {
        // The count does not depend on the persons list; positions 0..3222 give ids 1..3223 and
        // first rows 3..9669.
        return 3223;
    }

    /**
     * Appends "/pos" unless pos is already stored, so ids stay unique; an empty value starts a new
     * string "/pos". Example: "/5" with pos 12 becomes "/5/12". Adding and already-present cases
     * show different toasts.
     */
    private void addToFavor(int pos){
        String fav_file = appPrefs.getString("fav_file", "");
        if(fav_file != ""){
            boolean already_favor = false;
            int ex_hadis[] = decode_faveFile(fav_file);
            for(int i=0; i < ex_hadis.length; i++){
                if(pos == ex_hadis[i]){
                    already_favor = true;
                }
            }

            if(already_favor == false){
                prefsEditor.putString("fav_file", fav_file + "/" + pos);
                prefsEditor.apply();
                Toast.makeText(context, "این حدیث به لیست علاقه مندی ها اضافه شد.", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "before you favorite this ayah!", Toast.LENGTH_SHORT).show();
            }
        }else{
            prefsEditor.putString("fav_file", "/" + pos);
            prefsEditor.apply();
            Toast.makeText(context, "این حدیث به لیست علاقه مندی ها اضافه شد.", Toast.LENGTH_SHORT).show();
        }
    }

    // Parses the "/id/id/..." favourites string into its ids
    private int[] decode_faveFile(String fav_file){
        // The first pass counts slashes; each slash opens one id, so the result has that many
        // entries.
        int t_counter = 0;
        if(fav_file != ""){
            for(int i=0; i<fav_file.length(); i++){
                if((fav_file.charAt(i) + "").equals("/")){
                    t_counter++;
                }
            }
        }

        int t_slashs[] = new int[t_counter];
        int s[] =  new int[t_counter];

        // The second pass records each slash's index for the parse below.
        int counter2 = 0;
        for(int q=0; q<fav_file.length(); q++){
            if((fav_file.charAt(q) + "").equals("/")){
                t_slashs[counter2] = q;
                counter2++;
            }
        }

        if(fav_file != ""){
            for(int j=0; j<t_slashs.length; j++){
                StringBuilder hadis_sb = new StringBuilder();
                int t_breaker = 0;
                // Reads at most seven characters after a slash, stopping at the next slash or the
                // string's end. Example "/5/12": slashes at 0 and 2 yield "5" and "12".
                for(int k=1; k < 8; k++){
                    if(t_breaker !=1 && (t_slashs[j]+k != fav_file.length()) && t_slashs[j]+k < fav_file.length()){
                        String ch = fav_file.charAt(t_slashs[j] + k) + "";
                        if(ch.equals("/")){
                            t_breaker = 1;
                        }else{
                            hadis_sb.append(ch);
                        }
                    }
                }

                // A slash followed directly by another slash or by the end leaves the builder
                // empty, and parseInt then throws NumberFormatException, as it does for any
                // non-digit.
                s[j] = Integer.parseInt(hadis_sb.toString());
            }
        }

        return s;
    }

    /**
     * Parses the whole stored string on each call, so each bind and each favourite tap decodes
     * fav_file once; nothing stored gives false.
     */
    private boolean check4Favor(int pos){
        String fav_file = appPrefs.getString("fav_file", "");
        boolean already_favor = false;
        if(fav_file != ""){
            int ex_hadis[] = decode_faveFile(fav_file);
            for(int i=0; i < ex_hadis.length; i++){
                if(pos == ex_hadis[i]){
                    already_favor = true;
                }
            }
        }

        return already_favor;
    }

    /**
     * Rebuilds the string from every id that differs from pos, dropping all copies of it. Removing
     * the last id stores "", which decodes to no ids, so a later add writes "/pos" again.
     */
    private void deleteFromFavor(final int pos){
        String fav_file = appPrefs.getString("fav_file", "");
        int fav_ids[] = decode_faveFile(fav_file);
        StringBuilder sb = new StringBuilder();
        for(int i=0; i < fav_ids.length; i++){
            if(fav_ids[i] != pos){
                sb.append("/" + fav_ids[i]);
            }
        }

        prefsEditor.putString("fav_file", sb.toString());
        prefsEditor.apply();
        Toast.makeText(context, "از لیست علاقه مندیها حذف شد!", Toast.LENGTH_SHORT).show();
    }

    /**
     * setTextSize(float) takes scaled pixels, so font_size[1] is an sp value.
     */
    private void setTypeface_Size(TextView tvs){
        Typeface yekan = Typeface.createFromAsset(context.getAssets(),"fonts/yekan.ttf");
        Typeface badr = Typeface.createFromAsset(context.getAssets(), "fonts/badr.ttf");
        Typeface naskh = Typeface.createFromAsset(context.getAssets(), "fonts/naskh.ttf");

        switch (font_size[0]){
            case 1: tvs.setTypeface(yekan); break;
            case 2: tvs.setTypeface(badr); break;
            case 3: tvs.setTypeface(naskh); break;
        }

        tvs.setTextSize(font_size[1]);
    }

    /**
     * An inner class, so its handlers use the enclosing adapter's db, prefs and favourite methods.
     * One listener serves the card and five child views, and onClick branches on the tapped view's
     * id.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        CardView cv;
        TextView tv, favor, send, share, copy, number;
        private WeakReference<FavorFragment.ClickListener> listenerRef;

        public PersonViewHolder(View itemView, FavorFragment.ClickListener listener) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            tv = (TextView)itemView.findViewById(R.id.rv_tv);
            favor = (TextView)itemView.findViewById(R.id.rv_like);
            send = (TextView)itemView.findViewById(R.id.rv_send);
            share = (TextView)itemView.findViewById(R.id.rv_share);
            copy = (TextView)itemView.findViewById(R.id.rv_copy);
            number = (TextView)itemView.findViewById(R.id.rv_number);
            // Held weakly, so the holder alone does not keep the listener alive; the adapter's
            // listener field still refers to it.
            listenerRef = new WeakReference<FavorFragment.ClickListener>(listener);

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
            // The icon changes before the preference write so the card updates at once; the id
            // getAdapterPosition()+1 matches the one used in onBindViewHolder.
            if(v.getId() == favor.getId()){
                if(check4Favor(getAdapterPosition()+1)){
                    favor.setBackgroundResource(R.mipmap.favor_ic);
                    deleteFromFavor(getAdapterPosition()+1);
                }else{
                    favor.setBackgroundResource(R.mipmap.favor_fill_ic);
                    addToFavor(getAdapterPosition()+1);
                }
            }else if(v.getId() == send.getId()){
                // ACTION_VIEW with the SMS MIME type and an "sms_body" extra opens a messaging app
                // with the card text prefilled.
                Intent sending = new Intent(Intent.ACTION_VIEW);
                sending.putExtra("sms_body", tv.getText().toString());
                sending.setType("vnd.android-dir/mms-sms");
                v.getContext().startActivity(sending);
            }else if(v.getId() == share.getId()){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, tv.getText().toString());
                // The chooser lets the user pick any app that accepts plain text.
                v.getContext().startActivity(Intent.createChooser(intent,"این حدیث را به اشتراک بگذارید"));
            }else if(v.getId() == copy.getId()){
                try {
                    // Below API 11 only the older text ClipboardManager exists; from API 11 on the
                    // text goes in as a ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) v.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tv.getText().toString());
                    }else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) v.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("متن کپی شد!",tv.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    // Any exception while copying is swallowed, and this toast is then skipped.
                    Toast.makeText(v.getContext(),"حدیث کپی شد.",Toast.LENGTH_SHORT).show();
                }catch (Exception e){}
            }else if(v.getId() == tv.getId()){
                // Toggles between the two texts stored for this item
                String ayah = db.getAyah((getAdapterPosition()+1) * 3);

                // If the shown text is not row id*3 it is restored; otherwise row id*3-1 is shown,
                // so taps alternate between the two rows.
                if(!tv.getText().equals(ayah))
                    tv.setText(ayah);
                else
                    tv.setText(db.getAyah((getAdapterPosition()+1) * 3 - 1));
            }

            // Runs after every branch, including taps on the card background.
            listenerRef.get().onPositionClicked(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            // The dialog shows the adapter position, and its OK button only dismisses it.
            builder.setTitle("Hello Dialog").setMessage(String.valueOf(getAdapterPosition()))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create().show();

            listenerRef.get().onLongClicked(getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

}
