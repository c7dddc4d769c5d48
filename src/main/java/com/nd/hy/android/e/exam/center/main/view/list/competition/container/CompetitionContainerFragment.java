/*
 * Shows a header (visible or hidden according to a restored flag) above a radio group that
 * switches among three competition list fragments inside the fl_item_container area. Each list
 * fragment is added once to the child fragment manager under its own tag. Later switches hide the
 * current one and show the stored one, so a list keeps its state across switches.
 * mCurrentFragmentTag carries which fragment is showing from one switch to the next. afterCreate
 * wires the radio listener first and then shows the join list directly, without checking any radio
 * button.
 */
package com.nd.hy.android.e.exam.center.main.view.list.competition.container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.list.competition.AppointListFragment;
import com.nd.hy.android.e.exam.center.main.view.list.competition.ChallengeListFragment;
import com.nd.hy.android.e.exam.center.main.view.list.competition.JoinListFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * Description :
 * <p> 比赛Fragment容器</P>
 */
public class CompetitionContainerFragment extends BaseFragment {

    private ExamSimpleHeader       mShHeader;
    private RadioGroup             mRgSortHead;
    private RadioButton            mRbJoin;
    /**
     * Tag of the child fragment now shown; null until the first switch, and updated on every
     * switch.
     */
    private String                 mCurrentFragmentTag;

    /** key:是否显示头部 */
    private static final String COMPETITION_SHOW_HEADER = "COMPETITION_SHOW_HEADER";

    /** 是否显示头部 */
    @Restore(COMPETITION_SHOW_HEADER)
    private boolean                mIsShowHeader;

    /**
     * Puts no header flag into the arguments, unlike the overload below.
     */
    public static CompetitionContainerFragment newInstance() {
        return FragmentBuilder.create(new CompetitionContainerFragment())
                .build();
    }

    public static CompetitionContainerFragment newInstance(boolean isShowHeader) {
        return FragmentBuilder.create(new CompetitionContainerFragment())
                .putBoolean(COMPETITION_SHOW_HEADER, isShowHeader)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        intiItemFragment();
    }

    private void initView() {
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mRgSortHead = (RadioGroup) findView(R.id.rg_item_select);
        mRbJoin = (RadioButton) findView(R.id.rb_join);
        mRbJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hyeec_ic_sort_comprehensive_selector, 0, 0, 0);
        if (mIsShowHeader) {
            mShHeader.setVisibility(View.VISIBLE);
        } else {
            mShHeader.setVisibility(View.GONE);
        }
        // The back action is bound even when the header is hidden.
        mShHeader.bindBackAction(getActivity());
        mShHeader.setCenterText(R.string.hyeec_competition);
        //初始化各项管理
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleSelectItemClick(checkedId);
            }
        });
    }

    private void intiItemFragment() {
        showCompetitionItemFragment((new JoinListFragment()), "JoinListFragment");
    }

    private void handleSelectItemClick(int checkedId) {
        if (checkedId == R.id.rb_join) {
            showCompetitionItemFragment(new JoinListFragment(), "JoinListFragment");

        } else if (checkedId == R.id.rb_apponit) {
            showCompetitionItemFragment(new AppointListFragment(), "AppointListFragment");

        } else if (checkedId == R.id.rb_challenge) {
            showCompetitionItemFragment(new ChallengeListFragment(), "ChallengeListFragment");
        }
    }

    /**
     * showFragment is only used when no fragment with fragmentTag has been added yet; otherwise
     * the new instance passed in is discarded. Example: join is shown and challenge is picked, so
     * join is hidden and challenge is added. When join is picked again, challenge is hidden, the
     * existing join is shown, and the fresh JoinListFragment is never attached.
     */
    private void showCompetitionItemFragment(Fragment showFragment, String fragmentTag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(mCurrentFragmentTag);
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment destFragment = fm.findFragmentByTag(fragmentTag);
        if (destFragment != null) {
            ft.show(destFragment);
        } else {
            ft.add(R.id.fl_item_container, showFragment, fragmentTag);
        }
        // The tag is recorded before commit, so the next switch hides this fragment.
        this.mCurrentFragmentTag = fragmentTag;
        ft.commit();
    }
}
