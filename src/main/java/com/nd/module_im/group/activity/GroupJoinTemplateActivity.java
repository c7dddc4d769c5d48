/*
 * Shows one join-policy template in a GroupJoinFragment and hands the fragment's policy back to
 * the caller. Either start overload passes the policy in the intent under GROUP_JOIN_POLICY, and
 * on confirm the same key carries the fragment's policy back with RESULT_OK. Leaving through back
 * or home sets no result here.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.fragment.GroupJoinFragment;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

public class GroupJoinTemplateActivity extends BaseIMCompatActivity {

    /**
     * One key serves both the incoming policy and the returned one.
     */
    public final static String GROUP_JOIN_POLICY = "group_join_policy";
    private Toolbar mToolbar;
    private GroupJoinFragment mGroupJoinFragment;
    private FragmentManager mFragmentManager;

    public GroupJoinTemplateActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This overload starts from the fragment, so the result goes to that fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, GroupJoinPolicy policy, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GroupJoinTemplateActivity.class);
        intent.putExtra(GROUP_JOIN_POLICY, policy);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, GroupJoinPolicy policy, int requestCode) {
        Intent intent = new Intent(activity, GroupJoinTemplateActivity.class);
        intent.putExtra(GROUP_JOIN_POLICY, policy);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_join_template);
        initView();
        initData(savedInstanceState);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void initData(Bundle savedInstanceState) {
        // The toolbar title and home button are set only when a policy is present; a null policy
        // still reaches GroupJoinFragment.newInstance.
        GroupJoinPolicy groupJoinPolicy = (GroupJoinPolicy) getIntent().getSerializableExtra(GROUP_JOIN_POLICY);
        if (groupJoinPolicy != null) {
            mToolbar.setTitle(groupJoinPolicy.getName());
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // instead of adding a second one.
        if (savedInstanceState == null) {
            mGroupJoinFragment = GroupJoinFragment.newInstance(groupJoinPolicy);
            mFragmentManager.beginTransaction().replace(R.id.fl_container, mGroupJoinFragment).commit();
        } else {
            mGroupJoinFragment = (GroupJoinFragment) mFragmentManager.findFragmentById(R.id.fl_container);
        }
    }

    /**
     * If the fragment holds no policy, the screen stays open and no result is set.
     */
    private void onSelectPolicy() {
        if (mGroupJoinFragment != null && mGroupJoinFragment.getGroupJoinPolicy() != null) {
            Intent intent = new Intent();
            intent.putExtra(GROUP_JOIN_POLICY, mGroupJoinFragment.getGroupJoinPolicy());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the create-group menu; its confirm item maps to onSelectPolicy.
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.chat_menu_create), R.drawable.general_top_icon_confirm);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_create) {
            onSelectPolicy();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
