package com.nd.hy.android.ele.evaluation.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;

/**
 * The evaluation pages' activity base: shows getLayoutId() (none when 0).
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    protected abstract int getLayoutId();
}
