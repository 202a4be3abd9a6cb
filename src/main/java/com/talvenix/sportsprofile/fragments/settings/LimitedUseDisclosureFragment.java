/*
 * Shows the limited-use disclosure page in a WebView. onCreateView inflates the layout and keeps
 * the WebView, and onActivityCreated, which runs after it, sets the toolbar subtitle and loads the
 * page with JavaScript enabled.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvenix.barbell.R;

public class LimitedUseDisclosureFragment extends Fragment {

    private WebView privacy;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The toolbar is looked up in the hosting activity and may be absent, so the subtitle is
        // set only when it is found.
        if (toolbar != null) {
            toolbar.setSubtitle(R.string.limited_use_disclosure);
        }
        // Any exception while configuring or loading the WebView is printed and swallowed, so the
        // fragment is still shown.
        try {
            privacy.getSettings().setJavaScriptEnabled(true);
            privacy.loadUrl("https://vendor.example/limited-use-disclosure/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_privacy, container, false);
        privacy = v.findViewById(R.id.privacy);
        return v;
    }
}
