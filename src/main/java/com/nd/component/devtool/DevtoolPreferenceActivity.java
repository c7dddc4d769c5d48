package com.nd.component.devtool;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;

/**
 * Switches the lazy component tracker on or off for the next start of the app.
 */
public class DevtoolPreferenceActivity extends Activity {

    private static final String PREFERENCES = "ApfDev";

    private static final String KEY_LAZY_TRACK = "lazyComponentTrackIsOpen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.maincomponent_devtool_lazy_com_tracker);
        checkBox.setChecked(preferences.getBoolean(KEY_LAZY_TRACK, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(KEY_LAZY_TRACK, isChecked).apply();
            }
        });
        setContentView(checkBox);
    }
}
