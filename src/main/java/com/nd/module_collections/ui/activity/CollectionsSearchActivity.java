package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.fragment.CollectionsSearchFragment;

/**
 * 搜索收藏：输入关键字（和搜索页里选的类型、标签）查收藏
 */
public class CollectionsSearchActivity extends CollectionsAbstractActivity {
    private CollectionsSearchFragment mFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionsSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_search);
        mFragment = new CollectionsSearchFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_collections_search, mFragment).commitNow();
        final EditText keyword = (EditText) findViewById(R.id.et_collections_search);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mFragment.search(keyword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }
}
