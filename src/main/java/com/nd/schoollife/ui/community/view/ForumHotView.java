/*
 * Hosts two swipeable tabs, a hot-section list and a hot-post list, in a ViewPager with a
 * TabLayout bound to it, and reports an analytics event each time a tab is selected. The tab order
 * is mirrored for Arabic. newInstance sets the static HOT_SECTION and HOT_POST positions, and the
 * nested adapter reads them in getItem, so newInstance must run before the pager asks for pages.
 * Those values are shared by every instance. onCreateView then flips the requested page so it
 * lands on the same tab in either order.
 */
package com.nd.schoollife.ui.community.view;

import android.app.Activity;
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
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.HotForumListFragment;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public class ForumHotView extends Fragment {

    /** 页面个数 */
    public final static int ITEM_SUM = 2;
    /** 0社区 1帖子，阿拉伯语颠倒 */
    public static int HOT_POST = 1;
    /**
     * Both positions are static, so the last newInstance call sets the order used by every adapter
     * in the process, including fragments recreated through the no-argument constructor.
     */
    public static int HOT_SECTION = 0;
    /**
     * Bundle key for the requested page, given in left-to-right numbering: 0 for sections, 1 for
     * posts.
     */
    public final static String PAGE = "page";
    private View mRootView;
    private ViewPager mMainViewPager;
    private TabLayout mIndicator;
    private MyGroupViewAdapter mAdapter;
    private Activity mContext;

    public ForumHotView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ForumHotView newInstance(int page){
        // Arabic moves sections to position 1 and posts to position 0; the else branch restores
        // the default order if an earlier call had swapped it.
        if(LanguageUtils.isArabic()){
            HOT_SECTION = 1;
            HOT_POST = 0;
        } else {
            HOT_SECTION = 0;
            HOT_POST = 1;
        }
        ForumHotView fragment = new ForumHotView();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE,page);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // HOT_SECTION is the fallback when there are no arguments or the page key is absent.
        int intExtra = HOT_SECTION;
        Bundle arguments = getArguments();
        if(arguments !=null){
            intExtra = arguments.getInt(PAGE, HOT_SECTION);
        }
        mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup,null);
        mMainViewPager = (ViewPager) mRootView.findViewById(R.id.vp_square_mygroup);
        mIndicator = (TabLayout) mRootView.findViewById(R.id.indicator_square_mygroup);
        mAdapter = new MyGroupViewAdapter(getChildFragmentManager(), mContext);
        mMainViewPager.setAdapter(mAdapter);
        mIndicator.setTabMode(TabLayout.MODE_FIXED);
        // Binding takes each tab label from the adapter's getPageTitle, and the listener below
        // matches against those labels.
        mIndicator.setupWithViewPager(mMainViewPager);
        mIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection is classified by comparing the tab label with the hot-community
                // string, so any other label, including the post tab's, reports the post event.
                if(tab.getText().equals(getContext().getString(R.string.forum_str_square_hot_community))){
                    CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_view_hot_section");
                }else {
                    CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_view_hot_post");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Maps the left-to-right page number onto mirrored positions. In Arabic, page 0 (sections)
        // becomes item 1, where HOT_SECTION now sits, and page 1 becomes item 0.
        intExtra = LanguageUtils.isArabic()?1-intExtra:intExtra;
        mMainViewPager.setCurrentItem(intExtra);
        return mRootView;
    }
    /**
     * Builds pages by matching the position against the static HOT_POST and HOT_SECTION values. It
     * keeps each fragment in a field, so a repeated getItem call for the same position returns the
     * same instance.
     */
    static class MyGroupViewAdapter extends FragmentPagerAdapter {

        private SubscribeView mAllView;
        private Context mContext;
        private BaseForumListFragment mHotView;


        public MyGroupViewAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == HOT_POST) {
                if (mAllView == null) {
                    // The SubscribeView created with 1 fills the post page.
                    mAllView = SubscribeView.newInstance(1);
                }
                return mAllView;
            } else if (position == HOT_SECTION) {
                if (mHotView == null) {
                    mHotView = HotForumListFragment.newInstance();
                }
                return mHotView;
            }

            // Only reached for a position that matches neither static value; getCount limits
            // positions to 0 and 1, and both always match.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mirroring as newInstance: position 1 carries the community
            // label in Arabic, position 0 otherwise.
            if(LanguageUtils.isArabic()){
                if (position == 1) {
                    return mContext.getString(R.string.forum_str_square_hot_community);
                } else {
                    return mContext.getString(R.string.forum_str_square_hot_post);
                }
            } else{
                if (position == 0) {
                    return mContext.getString(R.string.forum_str_square_hot_community);
                } else {
                    return mContext.getString(R.string.forum_str_square_hot_post);
                }
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
