package com.nd.hy.android.elearning.specialtycourse.view.main;

import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

/**
 * 欢迎同学测试页 (the page "maintest"), in ElSpecialtyCourseTestFragment.
 */
public class ElSpecialtyCourseTestActivity extends BaseSingleFragmentActivity<ElSpecialtyCourseTestFragment> {

    @Override
    protected ElSpecialtyCourseTestFragment onCreateFragment() {
        return ElSpecialtyCourseTestFragment.newInstance();
    }
}
