package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.android.store.view.fragment.CommentsListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * The comments of a goods (written from its callers): a host of the comments list fragment.
 */
public class CommentsListActivity extends NewStoreBaseActivity {

    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, CommentsListActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.store_comment);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), CommentsListFragment.getInstance(getIntent().getStringExtra("goods_id")))
                .commitAllowingStateLoss();
    }
}
