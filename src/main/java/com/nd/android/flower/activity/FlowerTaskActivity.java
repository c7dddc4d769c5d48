package com.nd.android.flower.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.android.backpacksystem.sdk.dao.FlowerDao;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.adapter.FlowerTaskAdapter;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's task of sending flowers: the users the backpack service recommends (item_count of
 * them), each with a button that opens the send page; those sent flowers today are marked.
 */
public class FlowerTaskActivity extends SocialBaseCompatActivity {
    private GridView grid;
    private FlowerTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grid = new GridView(this);
        grid.setNumColumns(3);
        setContentView(grid);
        final int itemType = getIntent().getIntExtra("item_type", 0);
        final int count = getIntent().getIntExtra("item_count", 9);
        adapter = new FlowerTaskAdapter(this, itemType);
        grid.setAdapter(adapter);
        new AsyncTask<Void, Void, List<FlowerUserInfo>>() {
            @Override
            protected List<FlowerUserInfo> doInBackground(Void... params) {
                List<FlowerUserInfo> users = new ArrayList<>();
                try {
                    int type = itemType > 0 ? itemType : ConstDefine.getFlowerItemType(FlowerTaskActivity.this);
                    SendTargetUsers targets = new FlowerDao().getRecommendationList(type, count);
                    if (targets != null && targets.getItems() != null) {
                        for (Long uid : targets.getItems()) {
                            UserInfo user = UserAdapterHelper.getUser(uid);
                            users.add(new FlowerUserInfo(uid, user == null ? String.valueOf(uid) : UserAdapterHelper.getDisplayName(user)));
                        }
                    }
                } catch (Exception e) {
                    Logger.e("FlowerTaskActivity", e.getMessage());
                }
                return users;
            }

            @Override
            protected void onPostExecute(List<FlowerUserInfo> users) {
                adapter.setUsers(users);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
