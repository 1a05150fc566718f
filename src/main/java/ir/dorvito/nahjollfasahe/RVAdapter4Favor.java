/*
 * Shows cards for an array of favourite ids. Card i displays MyDatabase row hadiss[i]*3 and offers
 * the same favourite, send, share, copy and text-swap actions as RVAdapter. Positions map to ids
 * through hadiss, so the favourite toggle and text swap both index it with getAdapterPosition().
 * Favourites share the "fav_file" preference string, read through the static decode_faveFile and
 * written through the editor made in onCreateViewHolder. A null hadiss yields an empty list.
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

public class RVAdapter4Favor extends RecyclerView.Adapter<RVAdapter4Favor.PersonViewHolder> {
    List<Person> persons;
    private final FavorFragment.ClickListener listener;
    Context context;
    int[] font_size;
    Typeface tf;
    MyDatabase db;
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The ids shown, in display order. The array is kept by reference and not reread from
     * preferences, so removing a favourite here only swaps the icon; the card stays until the
     * owner supplies a new array.
     */
    int hadiss[];

    RVAdapter4Favor(List<Person> persons, FavorFragment.ClickListener listener, Context context, int hadiss[], int[] font_size){
        this.persons = persons;
        this.listener = listener;
        this.context = context;
        this.hadiss = hadiss;
        this.font_size = font_size;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RVAdapter4Favor.PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reassigned for every new holder; binds and clicks depend on these fields being set here
        // first.
        appPrefs = context.getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();

        db = new MyDatabase(context);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        final RVAdapter4Favor.PersonViewHolder pvh = new RVAdapter4Favor.PersonViewHolder(v, listener);
        tf = Typeface.createFromAsset(viewGroup.getContext().getAssets(),
                "fonts/yekan.ttf");

        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        personViewHolder.tv.setTypeface(tf);
        // With a null hadiss nothing is bound, which only happens if getItemCount were nonzero; it
        // returns 0 in that case.
        if(hadiss != null){
            // Example: hadiss = {7, 20}, position 1 reads row 60 and checks id 20.
            personViewHolder.tv.setText(db.getAyah(hadiss[i] * 3));

            // Overrides tf only when font_size[0] is 1, 2 or 3.
            setTypeface_Size(personViewHolder.tv);

            if(check4Favor(hadiss[i]))
                personViewHolder.favor.setBackgroundResource(R.mipmap.favor_fill_ic);
            else
                personViewHolder.favor.setBackgroundResource(R.mipmap.favor_ic);

            // Shows the 1-based position in this list, not the stored id.
            personViewHolder.number.setText(i + 1+"");
            personViewHolder.number.setTypeface(tf);
        }
    }

    @Override
    public int getItemCount() {
        int len = 0;
        if(hadiss != null)
            len = hadiss.length;

        return len;
    }

    /**
     * Same append rule as RVAdapter: "/pos" goes on the end unless already present, and an empty
     * value starts "/pos". No toast is shown here.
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
            }
        }else{
            prefsEditor.putString("fav_file", "/" + pos);
            prefsEditor.apply();
        }
    }

    // Parses the "/id/id/..." favourites string into its ids
    static int[] decode_faveFile(String fav_file){
        int t_counter = 0;
        if(fav_file != ""){
            for(int i=0; i<fav_file.length(); i++){
                if((fav_file.charAt(i) + "").equals("/")){
                    t_counter++;
                }
            }
        }

        // Both arrays are sized by the slash count, one slot per id.
        int t_slashs[] = new int[t_counter];
        int s[] =  new int[t_counter];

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
                // Reads up to seven characters per id. For "/3/41" the slashes at 0 and 2 yield 3
                // and 41.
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

                // An empty or non-numeric segment, such as from "//", makes parseInt throw
                // NumberFormatException.
                s[j] = Integer.parseInt(hadis_sb.toString());
            }
        }

        return s;
    }

    /**
     * Parses fav_file on each call; an empty value returns false without decoding.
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
     * Keeps every id except pos in original order; deleting the only id stores "". No toast is
     * shown here.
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
    }

    /**
     * font_size[0] of 1, 2 or 3 selects a font; other values leave the typeface set in
     * onBindViewHolder.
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
     * An inner class using the adapter's hadiss, db and favourite methods; one listener serves the
     * card and five child views.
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
            // Held weakly, so this reference alone does not keep the listener alive.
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
            if(v.getId() == favor.getId()){
                // The id comes from hadiss, not position+1, so it matches the id checked in
                // onBindViewHolder.
                if(check4Favor(hadiss[getAdapterPosition()])){
                    favor.setBackgroundResource(R.mipmap.favor_ic);
                    deleteFromFavor(hadiss[getAdapterPosition()]);
                }else{
                    favor.setBackgroundResource(R.mipmap.favor_fill_ic);
                    addToFavor(hadiss[getAdapterPosition()]);
                }
            }else if(v.getId() == send.getId()){
                // Opens a messaging app with the card text prefilled through the "sms_body" extra.
                Intent sending = new Intent(Intent.ACTION_VIEW);
                sending.putExtra("sms_body", tv.getText().toString());
                sending.setType("vnd.android-dir/mms-sms");
                v.getContext().startActivity(sending);
            }else if(v.getId() == share.getId()){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, tv.getText().toString());
                v.getContext().startActivity(Intent.createChooser(intent,"این حدیث را به اشتراک بگذارید"));
            }else if(v.getId() == copy.getId()){
                try {
                    // Below API 11 the older text clipboard is used; later versions store a
                    // ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) v.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tv.getText().toString());
                    }else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) v.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("حدیث کپی شد!",tv.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    // Skipped if copying throws, since the catch below is empty.
                    Toast.makeText(v.getContext(),"حدیث کپی شد.",Toast.LENGTH_SHORT).show();
                }catch (Exception e){}
            }else if(v.getId() == tv.getId()){
                // Toggles between the two texts stored for this item
                String ayah = db.getAyah(hadiss[getAdapterPosition()] * 3);

                // Alternates between rows id*3 and id*3-1 on each tap; any other text resets to
                // id*3.
                if(!tv.getText().equals(ayah))
                    tv.setText(ayah);
                else
                    tv.setText(db.getAyah((hadiss[getAdapterPosition()]) * 3 - 1));
            }

            // Reached after every branch, so the listener sees taps on the card and on each child
            // view.
            listenerRef.get().onPositionClicked(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setTitle("Hello Dialog").setMessage(String.valueOf(getAdapterPosition()))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create().show();

            // Forwarded after the dialog is shown; returning true consumes the long press.
            listenerRef.get().onLongClicked(getAdapterPosition());
            return true;
        }
    }
}
