/*
 * Opens the wrong-question list screen by hosting a single WqListFragment. launch packs the screen
 * title, subject, course, component and tag parameters into the Intent extras, and the annotated
 * fields read them back under the same keys. onCreateFragment then passes those five fields to the
 * fragment, which does the actual listing.
 */
package com.nd.ele.android.exp.wq.wqlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.model.wq.SubjectTagStat;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.wq.base.BaseWqSingleFragmentActivity;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;

/**
 * 错题本列表Activity
 */
public class WqListActivity extends BaseWqSingleFragmentActivity<WqListFragment> {

    private static final String TITLE_NAME = "title_name";
    private static final String SUBJECT_TAG_STAT = "subject_tag_stat";
    private static final String TAG_STAT = "tag_stat";
    private static final String COMPONENT_NAME = "component_name";
    private static final String TAG_PARAM = "tag_param";

    /**
     * 列表页标题
     */
    @Restore(TITLE_NAME)
    private String mTitleName;

    /**
     * 学科数据
     */
    @Restore(SUBJECT_TAG_STAT)
    private SubjectTagStat mSubjectTagStat;

    /**
     * 当前选中的课程数据
     */
    @Restore(TAG_STAT)
    private TagStat mCourseTagStat;

    /**
     * 此列表页组件名字
     */
    @Restore(COMPONENT_NAME)
    private Component mComponent;

    /**
     * 状态栏参数集合
     */
    @Restore(TAG_PARAM)
    private ArrayList<TagParam> mTagParams;

    /**
     * Each object argument goes through putSerializable, so SubjectTagStat, TagStat, Component and
     * the ArrayList must all be Serializable for this to compile.
     */
    public static void launch(Context context,
                              String title,
                              SubjectTagStat subject,
                              TagStat course,
                              Component componentName,
                              ArrayList<TagParam> tagParams) {

        Intent intent = new Intent(context, WqListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_NAME, title);
        bundle.putSerializable(SUBJECT_TAG_STAT, subject);
        bundle.putSerializable(TAG_STAT, course);
        bundle.putSerializable(COMPONENT_NAME, componentName);
        bundle.putSerializable(TAG_PARAM, tagParams);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected WqListFragment onCreateFragment() {
        // The argument order must match WqListFragment.newInstance: title, subject, course,
        // component, then tag parameters.
        return WqListFragment.newInstance(mTitleName, mSubjectTagStat, mCourseTagStat, mComponent, mTagParams);
    }

    /**
     * The screen needs no setup beyond creating the fragment, so this hook is left empty.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
