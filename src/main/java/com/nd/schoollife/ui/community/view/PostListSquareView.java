/*
 * Hosts two tabs in a ViewPager bound to a TabLayout: posts labeled as sent and posts labeled as
 * joined, each a SubscribeView. newInstance stores the tab to open under the key "tab".
 * onCreateView builds the adapter and selects that tab, then binds the TabLayout and adds a
 * listener that reports an analytics event for each selection. Unlike ForumHotView, positions are
 * fixed and are not mirrored for any language.
 */
package com.nd.schoollife.ui.community.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.sdp.imapp.fix.Hack;

public class PostListSquareView extends Fragment {

    /** 页面个数 */
    public final static int ITEM_SUM = 2;
    private View mRootView;
    private ViewPager mMainViewPager;
    private TabLayout mIndicator;
    private MyGroupViewAdapter mAdapter;
    private Context mContext;
    private static final int MY_SEND = 0; // 我发布的
    /**
     * Public so callers can request the joined tab through newInstance; MY_SEND and MY_JOIN double
     * as adapter positions.
     */
    public static final int MY_JOIN = 1; // 我参与的

    public PostListSquareView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PostListSquareView newInstance(int tab){
        PostListSquareView fragment = new PostListSquareView();
        Bundle bundle = new Bundle();
        bundle.putInt("tab",tab);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup,null);
        mMainViewPager = (ViewPager) mRootView.findViewById(R.id.vp_square_mygroup);
        mIndicator = (TabLayout) mRootView.findViewById(R.id.indicator_square_mygroup);
        mAdapter = new MyGroupViewAdapter(getChildFragmentManager(), mContext);
        mMainViewPager.setAdapter(mAdapter);
        Bundle arguments = getArguments();
        if(arguments!=null){
            // Only MY_JOIN selects the second page. Any other value, including the MY_SEND default
            // for a missing key, opens the first. Without arguments no item is set, and the pager
            // stays on its first page.
            int intExtra = arguments.getInt("tab",MY_SEND);
            if(intExtra == MY_JOIN){
                mMainViewPager.setCurrentItem(1);
            }else {
                mMainViewPager.setCurrentItem(0);
            }
        }
        // The pager already has its adapter and current item here, so the tabs built from
        // getPageTitle start on the chosen page.
        mIndicator.setupWithViewPager(mMainViewPager);
        mIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Labels are compared with the sent-tab string; every other label reports the
                // joined-post event.
                if(tab.getText().equals(getString(R.string.forum_square_mygroup_tag_my_send))){
                    CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_my_view_post");
                }else {
                    CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_my_view_join_post");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return mRootView;
    }
    /**
     * Creates each SubscribeView on first request and keeps it, so repeated getItem calls for a
     * position return the same fragment. The arguments 3 and 4 build the sent and joined pages.
     */
    static class MyGroupViewAdapter extends FragmentPagerAdapter {

        private SubscribeView mMySendView;
        private Context mContext;
        private SubscribeView mMyJoinView;

        public MyGroupViewAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {

            if (position == MY_SEND) {
                if (mMySendView == null) {
                    mMySendView = SubscribeView.newInstance(3);
                }
                return mMySendView;
            } else if (position == MY_JOIN) {
                if (mMyJoinView == null) {
                    mMyJoinView = SubscribeView.newInstance(4);
                }
                return mMyJoinView;
            }

            // Only reached for positions other than 0 and 1, which getCount does not expose.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position except MY_SEND gets the joined label.
            if (position == MY_SEND) {
                return mContext.getString(R.string.forum_square_mygroup_tag_my_send);
            } else {
                return mContext.getString(R.string.forum_square_mygroup_tag_my_join);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
