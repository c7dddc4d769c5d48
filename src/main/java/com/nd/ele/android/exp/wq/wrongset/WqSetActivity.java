/*
 * Hosts a tabbed screen of wrong-question sets, where the launch type decides which tabs appear.
 * launch puts the type into the intent extras under the key that mType is restored from, and
 * afterCreate then finds the views and builds the pager. createTabItem turns the type into zero,
 * one or two tab entries, each naming WqSetFragment with its Component in a bundle. getData hands
 * these entries to the pager adapter and links the tab bar to the pager.
 */
package com.nd.ele.android.exp.wq.wrongset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.wq.adapter.WqPagerAdapter;
import com.nd.ele.android.exp.wq.adapter.WqTabItem;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;
import java.util.List;

public class WqSetActivity extends BaseCoreCompatActivity {

    /**
     * Extra key shared by launch and the restored mType field.
     */
    private static final String TYPE = "type";
    private static final String TYPE_HOMEWORK = "homework";
    private static final String TYPE_COURSE = "course";
    private static final String TYPE_INDEX = "index";

    @Restore(TYPE)
    private String mType;

    private TabLayout mTlTab;
    private ViewPager mVpWrongQuestions;
    private LoadingAndTipView mViewLoadingAndTip;

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, WqSetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_activity_wrong_question_set;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        getData();
    }

    private void initViews() {
        ExpComSkinHeader header = findView(R.id.esh_header);
        header.setCenterText(R.string.ele_exp_wq_title_wq_set);
        header.bindBackAction(this);

        mTlTab = findView(R.id.tl_tab);
        mVpWrongQuestions = findView(R.id.vp_wrong_questions);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    private void getData() {
        // The tabs are built locally with no request, so the loading view is dismissed right away.
        showLoadingIndicator(false);
        List<WqTabItem> tabItemList = createTabItem();
        mVpWrongQuestions.setAdapter(new WqPagerAdapter(this, getSupportFragmentManager(), tabItemList));
        mTlTab.setupWithViewPager(mVpWrongQuestions);

        // The tab bar only appears with at least two tabs, which happens only when the type is
        // empty or index.
        if (tabItemList != null && tabItemList.size() > 1) {
            mTlTab.setVisibility(View.VISIBLE);
        } else {
            mTlTab.setVisibility(View.GONE);
        }
    }

    private List<WqTabItem> createTabItem() {
        List<WqTabItem> tabItemList = new ArrayList<>();

        Bundle homeworkBundle = new Bundle();

        // Type matching ignores case, so HOMEWORK and homework both add this tab. An empty type or
        // index adds both tabs, and any other value adds neither, leaving an empty pager.
        if (TextUtils.isEmpty(mType) || TYPE_INDEX.equalsIgnoreCase(mType) || TYPE_HOMEWORK.equalsIgnoreCase(mType)) {
            // The fragment restores its Component from this bundle under WqSetFragment.COMPONENT,
            // which picks the tag list it shows.
            homeworkBundle.putSerializable(WqSetFragment.COMPONENT, Component.HOMEWORK);
            WqTabItem homeworkItem = new WqTabItem(R.string.ele_exp_wq_tab_homework, WqSetFragment.class,
                    homeworkBundle);
            tabItemList.add(homeworkItem);
        }

        if (TextUtils.isEmpty(mType) || TYPE_INDEX.equalsIgnoreCase(mType) || TYPE_COURSE.equalsIgnoreCase(mType)) {
            Bundle studyBundle = new Bundle();
            studyBundle.putSerializable(WqSetFragment.COMPONENT, Component.COURSE);
            WqTabItem studyOnlineItem = new WqTabItem(R.string.ele_exp_wq_tab_study_online, WqSetFragment.class,
                    studyBundle);

            tabItemList.add(studyOnlineItem);
        }

        return tabItemList;
    }

    private void showLoadingIndicator(boolean show) {
        if (show) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }
}
