/*
 * Supplies the pages of a tabbed pager of question lists for one target id. The tab titles and the
 * page count both come from a string array resource. getItem maps each position from 0 to 4 to a
 * fixed fragment type built with the same target id, and it logs an analytics event through
 * CloudAtlasUtil each time it runs.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.AllQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAnswerFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAttentionQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyQuestionFragment;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;

/**
 * My Qa Tab Adapter
 */
public class MineQaTabAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] tabText;
    private String targetId;

    public MineQaTabAdapter(FragmentManager fm, Context context, String targetId) {
        super(fm);
        this.mContext = context;
        this.tabText = mContext.getResources().getStringArray(R.array.ele_qa_mine_tab);
        this.targetId = targetId;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
        // fragment for the position. The event therefore fires once per page creation, not on
        // every swipe.
        CloudAtlasUtil.eventQuestionList(mContext);
        switch (position) {
            case 0:
                fragment = MyQuestionFragment.newInstance(targetId);
                break;
            case 1:
                fragment = MyAnswerFragment.newInstance(targetId);
                break;
            case 2:
                fragment = MyAttentionQuestionFragment.newInstance(targetId);
                break;
            case 3:
                fragment = AllQuestionFragment.newInstance(targetId, false);
                break;
            case 4:
                fragment = AllQuestionFragment.newInstance(targetId, null);
                break;
            // Positions beyond 4 return null, so each title in the array needs a matching case
            // above.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabText.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the order of the array, so that order has to line up with the cases in
        // getItem.
        return tabText[position];
    }
}
