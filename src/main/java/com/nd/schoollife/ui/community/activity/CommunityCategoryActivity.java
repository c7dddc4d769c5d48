/*
 * Shows a forum list under a toolbar whose title is the category name from the launching intent.
 * If the intent carries a category_id extra, the activity hosts a category list for that id;
 * otherwise it hosts a search list keyed by the category name. The fragment is added only on first
 * creation, because after recreation the fragment manager restores it.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.CategoryForumListFragment;
import com.nd.forum.fragment.forum.impl.SearchForumListFragment;

public class CommunityCategoryActivity extends SocialBaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_community_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String categoryName = "";
        String categoryId = "";
        // Search mode is the default. Only the presence of the category_id extra turns it off,
        // even when that extra's value is null.
        boolean isSearchTag = true;
        if (intent != null) {
            categoryName = intent.getStringExtra("category_name");
            getSupportActionBar().setTitle(categoryName);
            boolean isHasCategoryId = intent.hasExtra("category_id");
            if (isHasCategoryId) {
                categoryId = intent.getStringExtra("category_id");
                isSearchTag = false;
            }
        }

        // On recreation the restored fragment is already in the container, so adding another here
        // would stack a second list.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fT = fManager.beginTransaction();
        BaseForumListFragment fragment;
        if (isSearchTag) {
            fragment = SearchForumListFragment.newInstance(1, categoryName);
        } else {
            fragment = CategoryForumListFragment.newInstance(categoryId);
        }
        // 将列表Fragment添加到forum_fragment_container容器中
        fT.add(R.id.forum_fragment_container, fragment);
        // 提交事务
        fT.commitAllowingStateLoss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
