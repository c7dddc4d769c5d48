/*
 * Builds a two-tab screen with a header, a tab strip and a pager. The pager holds a "my notes"
 * child at index 0 and an "all notes" child at index 1. The three arguments set by newInstance are
 * restored into fields and passed to both children and to the search screen. afterCreate builds
 * the views first and then wires the back button. A tab listener toggles the header's search icon
 * by tab position and is detached in onDestroyView.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.AbsNoteTabFragment;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.pages.myAndAll.all.AllNoteFragment;
import com.nd.ele.android.note.pages.myAndAll.my.MyNoteFragment;
import com.nd.ele.android.note.pages.search.NoteSearchActivity;
import com.nd.ele.android.note.util.AccessibilityUtils;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.ele.android.note.view.NoteViewPager;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAndAllNoteFragment extends BaseFragment {

    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;

    private NoteSimpleHeader mHeader;
    private TabLayout mTabLayout;
    private NoteViewPager    mViewPager;

    /**
     * The order in which children are added fixes the tab positions: index 0 is "my" and index 1
     * is "all". The tab listener's position checks depend on this.
     */
    private List<AbsNoteTabFragment> mChildFragments = new ArrayList<>();

    private MyNoteFragment mMyNoteFragment;
    private AllNoteFragment mAllNoteFragment;

    private MyAndAllViewPagerAdaptor mViewPagerAdaptor;

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;

    public static MyAndAllNoteFragment newInstance(String targetId, String bizUrl, String apiVersion) {
        MyAndAllNoteFragment llt = new MyAndAllNoteFragment();
        Bundle args = new Bundle();
        args.putString("target_id", targetId);
        args.putString("biz_url", bizUrl);
        args.putString("APIVersion", apiVersion);
        llt.setArguments(args);
        return llt;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_my_and_all;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
        setListener();
    }

    private void setListener() {
        mHeader.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        mHeader = findView(R.id.header);
        mTabLayout = findView(R.id.tl_my_note_book);
        mViewPager = findView(R.id.vp);

        mHeader.getCenterView().setText(R.string.ele_note_header_title);
        mHeader.bindRightView(R.drawable.ele_note_ic_search, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opened from the header carries the same target, URL and API version this
                // screen received.
                NoteSearchActivity.launch(v.getContext(), mTargetId, mBizUrl, mApiVersion);
            }
        });
        // Makes accessibility services announce the search icon as a button.
        AccessibilityUtils.changeAccessibilityType(mHeader.getRightView(), Button.class.getName());

        mMyNoteFragment = MyNoteFragment.newInstance(mTargetId, mBizUrl);
        // The "my" child gets only the target and URL, while the "all" child also gets the API
        // version.
        mAllNoteFragment = AllNoteFragment.newInstance(mTargetId, null, mBizUrl, mApiVersion);
        mChildFragments.add(mMyNoteFragment);
        mChildFragments.add(mAllNoteFragment);
        mViewPagerAdaptor = new MyAndAllViewPagerAdaptor(getChildFragmentManager(), getContext(), mChildFragments);
        mViewPager.setAdapter(mViewPagerAdaptor);
        // Applies skin colours to the indicator and to the normal and selected tab text.
        doSkinLoader(mTabLayout);
        mTabLayout.setupWithViewPager(mViewPager);

        // search is only offered on the "all" tab
        mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mHeader.getRightView().setVisibility(View.INVISIBLE);
                } else if (tab.getPosition() == 1) {
                    mHeader.getRightView().setVisibility(View.VISIBLE);
                }
                // Keeps the pager in step with the tapped tab. Positions other than 0 and 1 leave
                // the icon unchanged.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // The first tab is already selected before the listener is attached.
        if (mViewPager.getCurrentItem() == 0) {
            mHeader.getRightView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener so the tab strip stops calling into this fragment's header and
        // pager once its view is gone.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        super.onDestroyView();
    }

    protected void doSkinLoader(TabLayout mTabLayout) {
        // Does nothing when the tab strip is null.
        if (mTabLayout != null) {
            mTabLayout.setSelectedTabIndicatorColor(CommonSkinUtils.getColor(getActivity(),
                    R.color.navigation_title_second_line_color));
            mTabLayout.setTabTextColors(CommonSkinUtils.getColor(getActivity(),
                    R.color.navigation_title_second_color),
                    CommonSkinUtils.getColor(getActivity(),
                            R.color.navigation_title_second_pressed_color));
        }

    }
}
