package com.nd.hy.android.elearning.mystudy.view.mine;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 个人中心: the user's favourites and subscriptions.
 */
public class EleMineActivity extends BaseSingleFragmentActivity<EleMineFragment> {

    public static void start(Context context) {
        Intent intent = new Intent(context, EleMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected EleMineFragment onCreateFragment() {
        return EleMineFragment.newInstance();
    }
}
