/*
 * Shows a list of calling regions and returns the one the user taps to the caller. Five fixed
 * regions come first, followed by every entry of RegionCodeUtil's map. Each row is labelled with
 * the country name for the default locale. A tap puts the numeric code and display name into the
 * "RegionCode" and "RegionDisplayName" result extras, sets RESULT_OK and finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.utils.RegionCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UcChooseRegionCodeActivity extends UcBaseActivity {
    private static final String TAG = "UcChooseRegionCodeActivity";

    ListView mListView;
    private List<Region> mRegions = new ArrayList<Region>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled before the adapter wraps it, so it is complete on first draw without
        // any notify call.
        initCountryCode();

        setContentView(R.layout.uc_component_activity_choose_region_code);
        setTitle(R.string.uc_component_choose_region);

        mListView = (ListView) findViewById(android.R.id.list);
        ArrayAdapter<Region> adapter = new ArrayAdapter<Region>(this, R.layout.uc_component_list_item, mRegions);
        mListView.setAdapter(adapter);
        // Text filtering filters the adapter's view, so the click handler reads the clicked item
        // from the adapter rather than indexing mRegions directly.
        mListView.setTextFilterEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards the tapped position against the size of mRegions before the item is read.
                if (position >= 0 && position <= mRegions.size() - 1) {
                    Intent intent = new Intent();
                    Region region = (Region) parent.getItemAtPosition(position);
                    intent.putExtra("RegionCode", region.code);
                    intent.putExtra("RegionDisplayName", region.displayName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initCountryCode() {
        mRegions.add(new Region("CN", 86));
        mRegions.add(new Region("US", 1));
        mRegions.add(new Region("TW", 886));
        mRegions.add(new Region("HK", 852));
        mRegions.add(new Region("IN", 91));
        for (String key : RegionCodeUtil.getRegionCodeMap().keySet()) {
            mRegions.add(new Region(key, RegionCodeUtil.getRegionCodeMap().get(key)));
        }
    }

    private class Region {
        public String countryCode;
        public int code;
        public String displayName;

        public Region(String countryCode, int code) {
            this.countryCode = countryCode;
            this.code = code;
            // A Locale with empty language and just a country code makes getDisplayCountry return
            // the country name in the device's language, e.g. "US" to "United States" on an
            // English device.
            this.displayName = new Locale("", countryCode).getDisplayCountry();
        }

        @Override
        public String toString() {
            // ArrayAdapter renders each row with toString, so this is the text the user sees and
            // filters on.
            return displayName;
        }
    }
}
