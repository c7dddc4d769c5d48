/*
 * Settings menu screen. initCountryCode fills a list of Page entries, each pairing a title with a
 * component page URI, before the layout is set. An ArrayAdapter shows each entry through its
 * toString, which is the title, and a tap opens that entry's URI through AppFactory. The list is
 * built once in onCreate: the choose-identity entry is added only when the app is not
 * SDP-migrated, and the logout entry only when a user is signed in.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class UcSettingActivity extends UcBaseActivity {
    private final static String TAG = "UcSettingActivity";
    private List<Page> mDatas = new ArrayList<Page>();
    ListView  mListView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entries are added before the adapter is created so that the list is complete when it is
        // first drawn; nothing adds entries later.
        initCountryCode();
        setContentView(R.layout.uc_component_activity_setting);
        setTitle("");
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setAdapter(new ArrayAdapter<Page>(this, R.layout.uc_component_list_item, mDatas));
        mListView.setTextFilterEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Ignores positions outside 0 to size-1, for example a position from a header row,
                // instead of letting the lookup throw.
                if(position>=0 && position <=(mDatas.size()-1)){
                    Page p = mDatas.get(position);
                    AppFactory.instance().goPage(getApplicationContext(), p.uri);
                }
            }
        });

    }
    private void initCountryCode() {
        mDatas.add(new Page(getString(R.string.uc_component_mobile_account_security), "cmp://com.nd.sdp.uc_component/account_security"));
        // The avatar URI ends with the current user's id, read once when the list is built.
        mDatas.add(new Page(getString(R.string.uc_component_change_avatar), "cmp://com.nd.sdp.uc_component/avatar/" + UCManager.getInstance().getCurrentUserId()));
        mDatas.add(new Page(getString(R.string.uc_component_complete_info), "cmp://com.nd.sdp.uc_component/complete_info"));
        if (!UcComponentUtils.isSdpMigrated()) {
            mDatas.add(new Page(getString(R.string.uc_component_choose_identity), "cmp://com.nd.sdp.uc_component/choose_identity"));
        }
        if(UCManager.getInstance() .getCurrentUser() != null)
        {
            mDatas.add(new Page(getString(R.string.uc_component_logout), "cmp://com.nd.sdp.uc_component/logout"));
        }

    }
    /**
     * toString returns displayName because ArrayAdapter uses it as the row text.
     */
    private class Page {

        public String displayName;
        public String uri;

        public Page(String displayName, String uri) {
            this.displayName = displayName;
            this.uri = uri;
        }
        @Override
        public String toString() {
            return displayName;
        }
    }
}
