/*
 * Shows an employee's Bug activity figures: the view is inflated, five TextViews are found, then
 * they are filled from the BugInfo inside the ActivityInfo passed as the "data" argument.
 */
package com.erp.android.employee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.android.employee.entity.ActivityInfo;
import com.erp.android.employee.entity.BugInfo;
import com.nd.app.factory.tbdx.R;

/**
 * Bug活动信息显示
 */
public class NdBugFragment extends Fragment {
    private TextView mTvHasScore;
    private TextView mTvSubBugCount;
    private TextView mTvCommentBugCount;
    private TextView mTvScoreRank;
    private TextView mTvTakePartInRank;
    private ActivityInfo mActivityInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the container with attachToRoot false, so the fragment manager adds the
        // view itself.
        View rootView = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_nd_bug, container, false);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    private void initComponent() {
        // The "data" argument must hold an ActivityInfo; it is read once per view creation, so
        // later changes to that object are not shown until the view is rebuilt.
        mActivityInfo = (ActivityInfo) this.getArguments().get("data");
        BugInfo bugInfo = mActivityInfo.getBugInfo();
        // When there is no BugInfo the five views keep the text from the layout.
        if (bugInfo != null) {
            mTvHasScore.setText(bugInfo.getScore());
            mTvSubBugCount.setText(bugInfo.getSct());
            mTvCommentBugCount.setText(bugInfo.getRct());
            mTvScoreRank.setText(bugInfo.getjIndex());
            mTvTakePartInRank.setText(bugInfo.getbIndex());
        }
    }

    private void findViews(View rootView) {
        mTvHasScore = (TextView) rootView.findViewById(R.id.tv_hasScore);
        mTvSubBugCount = (TextView) rootView.findViewById(R.id.tv_subBugCount);
        mTvCommentBugCount = (TextView) rootView.findViewById(R.id.tv_commentBugCount);
        mTvScoreRank = (TextView) rootView.findViewById(R.id.tv_scoreRank);
        mTvTakePartInRank = (TextView) rootView.findViewById(R.id.tv_takePartInRank);
    }
}
