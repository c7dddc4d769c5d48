package com.nd.setting.module.language;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The language page of the settings (cmp://com.nd.social.appsetting/changeLanguage): lists the
 * languages the app supports, the one in use checked; choosing another makes it the app's
 * language.
 */
public class LanguageActivity extends ListActivity {

    private final List<String> mLanguages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("SETTING.INTENT_KEY_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        List<String> names = new ArrayList<>();
        Map<String, Object> supported = AppFactory.instance().getAppSupportedLanguagesMap();
        if (supported != null) {
            for (Map.Entry<String, Object> entry : supported.entrySet()) {
                mLanguages.add(entry.getKey());
                names.add(String.valueOf(entry.getValue()));
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int current = mLanguages.indexOf(AppFactory.instance().getAppLanguageType());
        if (current >= 0) {
            getListView().setItemChecked(current, true);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String language = mLanguages.get(position);
        if (!language.equals(AppFactory.instance().getAppLanguageType())) {
            AppFactory.instance().setAppLanguageType(this, language);
        }
        finish();
    }
}
