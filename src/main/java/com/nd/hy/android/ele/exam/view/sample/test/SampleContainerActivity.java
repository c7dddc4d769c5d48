/*
 * Hosts a single SampleInteractionFragment: launch starts this activity with an explicit intent,
 * and onCreateFragment supplies the fragment to the base activity. afterCreate adds no setup of
 * its own.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * <pre>
 * 样例Activity
 * </pre>
 */
public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleInteractionFragment> {
    /**
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SampleContainerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected SampleInteractionFragment onCreateFragment() {
        // Returns a fresh fragment on each call, with no arguments attached.
        return new SampleInteractionFragment();
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
