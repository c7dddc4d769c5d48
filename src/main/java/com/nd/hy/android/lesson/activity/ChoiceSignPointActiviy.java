/*
 * Hosts a ChoiceSignFragment with no arguments. onCreate and finish only delegate to the base
 * class.
 */
package com.nd.hy.android.lesson.activity;

import android.os.Bundle;

import com.nd.hy.android.lesson.fragment.ChoiceSignFragment;

/**
 * 代表打点卡点题功能
 */

public class ChoiceSignPointActiviy extends BaseCourseSingleFragmentActivity<ChoiceSignFragment> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ChoiceSignFragment onCreateFragment() {
        return new ChoiceSignFragment();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

}
