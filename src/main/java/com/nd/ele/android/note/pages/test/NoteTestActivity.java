package com.nd.ele.android.note.pages.test;


import com.nd.ele.android.note.base.BaseSingleFragmentActivity;
import com.nd.ele.android.note.pages.course.MockCourseFragment;
import com.nd.hy.android.commons.data.Restore;

/**
 * The note component's test page (test): a mock course with its notes tab.
 */
public class NoteTestActivity extends BaseSingleFragmentActivity<MockCourseFragment> {

    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;

    @Override
    protected MockCourseFragment onCreateFragment() {
        return MockCourseFragment.newInstance(mTargetId, mBizUrl);
    }
}
