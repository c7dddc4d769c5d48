package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.UserHelper2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a section ("LONG_TEAM_OR_COMMUNITY_ID"), to pick one to mention: the page
 * returns the member's name and uid ("user_name", "user_id").
 */
public class MemberActivity extends BaseSchoollifeActivity {

    private final List<User> mMembers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = (ListView) findViewById(R.id.lv_post_detail);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mMembers.get(position);
                setResult(RESULT_OK, new Intent().putExtra("user_name", UserHelper.getUserDisplayName(user))
                        .putExtra("user_id", user.getUid()));
                finish();
            }
        });
        new MembersTask().execute(getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID"));
    }

    private class MembersTask extends AsyncTask<String, Void, List<User>> {
        private DaoException mError;

        @Override
        protected List<User> doInBackground(String... ids) {
            List<User> users = new ArrayList<>();
            try {
                ForumSectionUserList list = ForumServiceFactory.INSTANCE.getForumSubscribeService()
                        .getSectionMemberList(ids[0], 0, 100, true);
                for (ForumSectionUserInfo member : list.getItems()) {
                    User user = UserHelper2.getUserById3(member.getUid());
                    if (user == null) {
                        user = new User();
                        user.setUid(member.getUid());
                    }
                    users.add(user);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mError = e;
            }
            return users;
        }

        @Override
        protected void onPostExecute(List<User> users) {
            mMembers.clear();
            mMembers.addAll(users);
            mAdapter.clear();
            for (User user : users) {
                mAdapter.add(UserHelper.getUserDisplayName(user));
            }
            if (mError != null) {
                CommunityHelper.showError(MemberActivity.this, CommunityHelper.toErrorBean(mError),
                        getString(R.string.forum_loading_faild));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
