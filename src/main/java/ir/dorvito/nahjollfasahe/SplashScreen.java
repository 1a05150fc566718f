/*
 * Shows a splash screen and then opens MainActivity. On the first run, marked by "first_start"
 * being missing or 1, an AsyncTask calls MyDatabase.createDataBase on a background thread behind a
 * progress dialog and then sets the flag to 2. On later runs the splash just waits three seconds.
 */
package ir.dorvito.nahjollfasahe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import ir.dorvito.nahjollfasahe.databases.MyDatabase;

import java.io.IOException;

public class SplashScreen extends AppCompatActivity {
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        appPrefs = getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();
        // With a default of 1, a missing key counts as a first run.
        if (appPrefs.getInt("first_start", 1) == 1) {
            new InitDB().execute("darin");
        } else {
            // Waits 3000 ms on the main thread before handing over; finish() closes the splash, so
            // Back from MainActivity does not return to it.
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        finish();
                    }
            }, 3000);
        }


    }


    private class InitDB extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(SplashScreen.this, "بارگذاری پایگاه داده ها",
                    "لطفاً صبر کنید...\nاین عملیات ممکن است 1 دقیقه طول بکشد.");
            // The dialog cannot be cancelled, so the user cannot dismiss it while the database is
            // being created.
            dialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the main thread after doInBackground returns, so the dialog,
            // toast and navigation happen after the flag is saved.
            dialog.cancel();
            Toast.makeText(SplashScreen.this, "بارگذاری دیتابیس با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... params) {
            MyDatabase fasahe = new MyDatabase(getApplicationContext());
            try {
                // An IOException is only printed; the flag below is still written, so later
                // launches skip this step.
                fasahe.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            prefsEditor.putInt("first_start", 2);
            prefsEditor.apply();

            return "";
        }
    }

}
