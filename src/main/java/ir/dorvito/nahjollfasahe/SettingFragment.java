/*
 * Lets the user choose one of three bundled fonts and a text size, previewing both on a sample
 * text. The choices are stored under "settings_font" (1 to 3) and "settings_size" in the shared
 * preferences. RVAdapter4Search and SearchableActivity read these keys with the same defaults of 1
 * and 15. initViews restores the saved choice, then wires three radio buttons and two size buttons
 * that each write their change immediately.
 */
package ir.dorvito.nahjollfasahe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SettingFragment extends Fragment {
    SharedPreferences.Editor prefsEditor;
    SharedPreferences appPrefs;
    TextView sample_text, rb1_tv, rb2_tv, rb3_tv;
    RadioButton rb1, rb2, rb3;
    Typeface yekan, badr, naskh;
    /**
     * Current size in sp, loaded from preferences and updated on every press, so both buttons
     * start from the latest value.
     */
    int size;
    Button pos_size, neg_size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appPrefs = getActivity().getSharedPreferences("ir.dorvito.nahjollfasahe.databases.AppPrefs_preferences", Context.MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        prefsEditor.apply();

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View v) {
        // Each font is loaded once here and reused for the labels and the preview.
        yekan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yekan.ttf");
        badr = Typeface.createFromAsset(getActivity().getAssets(), "fonts/badr.ttf");
        naskh = Typeface.createFromAsset(getActivity().getAssets(), "fonts/naskh.ttf");
        sample_text = (TextView) v.findViewById(R.id.settings_sample_text);
        rb1_tv = (TextView) v.findViewById(R.id.setting_rb1_tv);
        rb2_tv = (TextView) v.findViewById(R.id.setting_rb2_tv);
        rb3_tv = (TextView) v.findViewById(R.id.setting_rb3_tv);
        rb1 = (RadioButton) v.findViewById(R.id.setting_rb1);
        rb2 = (RadioButton) v.findViewById(R.id.setting_rb2);
        rb3 = (RadioButton) v.findViewById(R.id.setting_rb3);
        RadioGroup group = (RadioGroup) v.findViewById(R.id.setting_rg);

        int selected_item = appPrefs.getInt("settings_font", 1);
        // Restoring before any listener is attached means the setChecked calls here write nothing
        // back to preferences.
        setChangeByRGs(selected_item);

        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked events are ignored, so when setChangeByRGs clears the other buttons
                // their listeners do nothing; only the newly checked button writes its number.
                if (isChecked) {
                    prefsEditor.putInt("settings_font", 1);
                    prefsEditor.apply();
                    setChangeByRGs(1);
                }
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putInt("settings_font", 2);
                    prefsEditor.apply();
                    setChangeByRGs(2);
                }
            }
        });

        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putInt("settings_font", 3);
                    prefsEditor.apply();
                    setChangeByRGs(3);
                }
            }
        });

        rb1_tv.setTypeface(yekan);
        rb2_tv.setTypeface(badr);
        rb3_tv.setTypeface(naskh);

        size = appPrefs.getInt("settings_size", 15);
        sample_text.setTextSize(size);
        pos_size = (Button) v.findViewById(R.id.settings_pos);
        pos_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit on growth, and each press saves the new size at once.
                size = size + 1;
                prefsEditor.putInt("settings_size", size);
                prefsEditor.apply();
                sample_text.setTextSize(size);
            }
        });
        neg_size = (Button) v.findViewById(R.id.settings_neg);
        neg_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size never goes below 1: at size 1 a press leaves it at 1 and writes the
                // same value again.
                size = Math.max(size - 1, 1);
                prefsEditor.putInt("settings_size", size);
                prefsEditor.apply();
                sample_text.setTextSize(size);
            }
        });
    }

    /**
     * Checks the matching button, unchecks the other two and applies its font to the sample, which
     * keeps the three choices exclusive; an unknown value changes nothing.
     */
    private void setChangeByRGs(int selected) {
        switch (selected) {
            case 1:
                rb1.setChecked(true);
                rb2.setChecked(false);
                rb3.setChecked(false);
                sample_text.setTypeface(yekan);
                break;
            case 2:
                rb2.setChecked(true);
                rb1.setChecked(false);
                rb3.setChecked(false);
                sample_text.setTypeface(badr);
                break;
            case 3:
                rb3.setChecked(true);
                rb1.setChecked(false);
                rb2.setChecked(false);
                sample_text.setTypeface(naskh);
                break;
            default:
                break;
        }
    }
}
