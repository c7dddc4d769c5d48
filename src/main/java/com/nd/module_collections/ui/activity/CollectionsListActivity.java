package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;

import java.util.ArrayList;

/**
 * 我的收藏（页面 collection_main_page）：收藏列表，可只列带某些标签的收藏
 */
public class CollectionsListActivity extends CollectionsAbstractActivity {
    private static final String KEY_TAGS = "key_tags";

    private View mEmptyView;

    public static void start(Context context, ArrayList<String> tags) {
        Intent intent = new Intent(context, CollectionsListActivity.class);
        if (tags != null) {
            intent.putStringArrayListExtra(KEY_TAGS, tags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_list);
        setTitle(R.string.collections_list);
        mEmptyView = findViewById(R.id.tv_collections_list_empty);
        if (savedInstanceState == null) {
            CollectionsListFragment fragment = new CollectionsListFragment();
            ArrayList<String> tags = getIntent().getStringArrayListExtra(KEY_TAGS);
            if (tags != null) {
                fragment.setTagFilter(tags);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collections_list, fragment).commit();
        }
    }

    /** 列表为空时显示提示 */
    public void setEmptyVisible(boolean visible) {
        mEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
