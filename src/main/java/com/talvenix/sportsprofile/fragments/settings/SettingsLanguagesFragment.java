/*
 * The adapter is built once in onCreate and reused by each view that onCreateView creates.
 * ItemClickSupport sends taps on the list to onItemClick, which records the chosen locale in a way
 * that depends on the API level and then calls FormatUtils.applyLocale. Each row's check mark is
 * decided at bind time by comparing the row with FormatUtils.locale.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.R;

import recycler.ItemClickSupport;

import util.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the languages from FormatUtils.languageTags and switches the app locale when one is tapped.
 */
public class SettingsLanguagesFragment extends Fragment implements ItemClickSupport.OnItemClickListener {
    private RecyclerView list;
    private Adapter adapter;

    private ItemClickSupport recyclerViewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new Adapter(FormatUtils.languageTags);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_languages, container, false);

        list = v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // Connects row taps on this list to onItemClick. A new helper is created with each new
        // view.
        recyclerViewHelper = new ItemClickSupport(list, this);

        return v;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View v, int position) {
        FragmentActivity activity = getActivity();
        Locale language = adapter.getItem(position);
        // Tapping the current language does nothing, so nothing is written and the locale is not
        // applied again.
        if (FormatUtils.locale.equals(language)) return;

        // Exceptions from storing or applying the locale are printed and swallowed, so a failed
        // switch does not crash the list.
        try {
            // Before API 33 the chosen tag is kept in the "APP_LOCALE" preferences under "lang".
            // commit writes synchronously, so the value is stored before applyLocale runs. From
            // API 33 the per-app locale goes through AppCompatDelegate.
            if (Build.VERSION.SDK_INT < 33) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("APP_LOCALE", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("lang", language.toLanguageTag()).commit();
            } else {
                LocaleListCompat localeList = LocaleListCompat.forLanguageTags(language.toLanguageTag());
                AppCompatDelegate.setApplicationLocales(localeList);
            }
            // Called on both API paths, after the new locale has been recorded.
            FormatUtils.applyLocale(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Locale> locales = new ArrayList<>();

        /**
         * Tags that map to an equal Locale are kept once, in the order first seen. For example,
         * tags en, de, en give two rows: en and de.
         */
        public Adapter(String[] tags) {
            for (String tag : tags) {
                Locale locale = Locale.forLanguageTag(tag);
                if (!locales.contains(locale)) locales.add(locale);
            }
        }

        /**
         * Position is an index into the deduplicated list, not into the original tag array.
         */
        public Locale getItem(int position) {
            return locales.get(position);
        }

        @Override
        public int getItemCount() {
            return locales.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lang, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            Locale locale = locales.get(position);

            // Each name is shown in its own language, and its first character is upper-cased. For
            // example, Locale es gives español, which is shown as Español.
            StringBuilder sb = new StringBuilder(locale.getDisplayName(locale));
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            itemHolder.name.setText(sb.toString());
            // INVISIBLE keeps the check mark's space, unlike GONE, so every row keeps the same
            // layout whether it is selected or not.
            itemHolder.checked.setVisibility(locale.equals(FormatUtils.locale) ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Finds the name and check-mark views once per inflated row, and onBindViewHolder reuses
         * them.
         */
        public static class ItemHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final View checked;

            public ItemHolder(View v) {
                super(v);
                name = v.findViewById(R.id.name);
                checked = v.findViewById(R.id.checked);
            }
        }
    }
}
