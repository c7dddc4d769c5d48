package com.nd.ele.collection.view.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.collection.view.base.BaseSingleActivity;

/**
 * The page of the user's e-learning favorites (collection_list).
 */
public class MyCollectionListActivity extends BaseSingleActivity<MyCollectionListFragment> {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCollectionListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected MyCollectionListFragment onCreateFragment() {
        return new MyCollectionListFragment();
    }
}
