package com.nd.sdp.uc.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Page bind_third_user: the third-party platforms bound to the current user; a tap unbinds one.
 */
public class UcThirdUsersActivity extends UcBaseActivity {
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.uc_component_account_binding);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                run(mAdapter.getItem(position));
            }
        });
        setContentView(listView);
        run(null);
    }

    /** Unbinds {@code sourcePlat} (when not null), then lists what stays bound. */
    private void run(final String sourcePlat) {
        new AsyncTask<Void, Void, String>() {
            private boolean failed;

            @Override
            protected String doInBackground(Void... params) {
                CurrentUser user = UCManager.getInstance().getCurrentUser();
                if (user == null) {
                    failed = true;
                    return null;
                }
                try {
                    if (sourcePlat != null) {
                        user.unbindThirdUser(sourcePlat);
                    }
                    return user.getThirdUsers();
                } catch (Exception e) {
                    failed = true;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String json) {
                if (failed) {
                    GlobalToast.showToast(UcThirdUsersActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                    return;
                }
                mAdapter.clear();
                try {
                    JSONArray items = new JSONObject(json).optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        mAdapter.add(items.getJSONObject(i).optString("source_plat"));
                    }
                } catch (Exception e) {
                    GlobalToast.showToast(UcThirdUsersActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }
}
