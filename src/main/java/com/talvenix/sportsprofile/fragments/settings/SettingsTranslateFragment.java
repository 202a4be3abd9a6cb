/*
 * Shows a settings screen that invites users to help translate the app. Tapping anywhere on the
 * inflated view opens a translation site in an external viewer. The help message is swapped when
 * the device language appears in a shared list of language codes.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvenix.barbell.R;

import workout.LanguageList;

public class SettingsTranslateFragment extends Fragment {
    /**
     * Hands the fixed URL to whatever activity handles ACTION_VIEW for it, usually a browser.
     */
    private void openSite() {
        String url = "http://translate.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment system attaches the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        // The listener sits on the root view, so a tap anywhere on the screen opens the site, not
        // only a tap on the help text.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSite();
            }
        });
        TextView helpText = (TextView) view.findViewById(R.id.help_us);
        // Resources.getSystem() reads the device-wide configuration rather than the app's, so an
        // app-level locale override does not change this check. Only the first preferred locale's
        // language code, such as "de", is compared.
        String systemLang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        // The help text is replaced only when the system language is in LanguageList.codes;
        // otherwise the layout's text stays.
        for (String lang : LanguageList.codes) {
            if (TextUtils.equals(lang, systemLang)) {
                helpText.setText("Help us improve\n\nthe translation of the app\n\non");
                break;
            }
        }

        return view;
    }

}
