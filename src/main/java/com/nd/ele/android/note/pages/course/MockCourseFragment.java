/*
 * Test screen for the course note page: two buttons post the course-study event on the EventBus,
 * one with false and one with true, and a single-page pager shows a CourseNoteFragment for this
 * fragment's target id and biz url. newInstance stores the two values under the same keys that the
 * @Restore fields read back.
 */
package com.nd.ele.android.note.pages.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.view.NoteViewPager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

/**
 * 模拟一个课程页面
 */
public class MockCourseFragment extends BaseFragment {

    private Button btnNotStudy;
    private Button btnStudyYet;
    private NoteViewPager vp;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Key must match the one used in newInstance.
     */
    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;

    public static MockCourseFragment newInstance(String targetId, String bizUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("biz_url", bizUrl);
        MockCourseFragment fragment = new MockCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_course_mock;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        btnNotStudy = (Button) this.findView(R.id.btn_not_start_study);
        btnNotStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners of the study event get false from this button and true from the other.
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_COURSE_STUDY",
                        false);
            }
        });

        btnStudyYet = (Button) this.findView(R.id.btn_start_study_yet);
        btnStudyYet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_COURSE_STUDY",
                        true);
            }
        });

        vp = (NoteViewPager) this.findView(R.id.vp);

        // Uses the child fragment manager, so the note page belongs to this fragment; with a count
        // of 1, getItem is called only for position 0 and ignores the position, passing the
        // restored values, false and a fixed label.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CourseNoteFragment.newInstance(mTargetId, false, mBizUrl
                , "技能测试");
            }

            @Override
            public int getCount() {
                return 1;
            }
        };
        vp.setAdapter(pagerAdapter);
    }
}
