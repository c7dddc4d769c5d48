/*
 * Hosts two child fragments under a tab bar, one for the group member's albums and one listing the
 * group's members, and swaps between them as tabs are selected. initFragments builds each child
 * once, copies mOwnerUri and mOwnerType into it, and places the current child in R.id.container.
 * replaceFragment then hides the visible child and shows or adds the chosen one. Position 0 means
 * albums and 1 means members in mFragmentMap, FRAGMENT_TAG and the tab order in setupViews.
 * mCurrentPos is saved in onSaveInstanceState and read back in initFragments, which runs before
 * setupViews so the restored tab gets selected.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumGroupMemberContainerFragment extends CloudalbumAbsFragment {
    protected static final String BUNDLEKEY_POSITION = "bundlekey_position";
    private static final int POS_ALBUM = 0;
    private static final int POS_MEMBER = 1;

    //TAB
    private static final String TAB_ID_ALBUM = "tab_id_album";
    private static final String TAB_ID_MEMBER = "tab_id_member";

    private TabLayout mLayoutTab;
    /**
     * Index of the visible child. It must stay 0 or 1, because it indexes mFragmentMap,
     * FRAGMENT_TAG and the tabs.
     */
    private int mCurrentPos = POS_ALBUM;
    private ArrayMap<Integer, Fragment> mFragmentMap = new ArrayMap<>();
    private CloudalbumGroupMemberAlbumFragment mGroupAlbumFragment;
    private CloudalbumGroupMemberListFragment mGroupMemberFragment;
    private List<TabData> mTabData = new ArrayList<>();
    private static final String[] FRAGMENT_TAG = {"albumFrag", "memberFrag"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_group_member_container, null);
        initFragments(savedInstanceState);
        setupViews(view);
        return view;
    }

    private void initFragments(Bundle bundle) {
        if (bundle != null && bundle.containsKey(BUNDLEKEY_POSITION)) {
            mCurrentPos = bundle.getInt(BUNDLEKEY_POSITION);
        }

        // Owner values are copied only when a child is created. mOwnerUri and mOwnerType must
        // therefore be set on this fragment before its view is created.
        if (mGroupAlbumFragment == null) {
            mGroupAlbumFragment = new CloudalbumGroupMemberAlbumFragment();
            mGroupAlbumFragment.setOwnerUri(mOwnerUri);
            mGroupAlbumFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_ALBUM, mGroupAlbumFragment);

        if (mGroupMemberFragment == null) {
            mGroupMemberFragment = new CloudalbumGroupMemberListFragment();
            mGroupMemberFragment.setOwnerUri(mOwnerUri);
            mGroupMemberFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_MEMBER, mGroupMemberFragment);

        // replace puts only the current child into the container. The other child is added the
        // first time its tab is chosen.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, mFragmentMap.get(mCurrentPos), FRAGMENT_TAG[mCurrentPos])
                .commit();
    }

    private void replaceFragment(int pos) {
        if (pos == mCurrentPos) {
            return;
        }

        // Example: from albums (0), choosing members hides the album fragment. It then adds the
        // member fragment with tag memberFrag, since that fragment was never added, and sets
        // mCurrentPos to 1. Going back to albums hides members and shows the already-added album
        // fragment, so both stay alive instead of being recreated.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(mFragmentMap.get(mCurrentPos));

        Fragment fragment = mFragmentMap.get(pos);

        if (fragment.isAdded()) {
            ft.show(fragment).commit();
        } else {
            ft.add(R.id.container, fragment, FRAGMENT_TAG[pos]).commit();
        }
        mCurrentPos = pos;
    }


    private void setupViews(View view) {
        mTabData.clear();
        mTabData.add(new TabData(TAB_ID_ALBUM, getString(R.string.cloudalbum_member_all_album)));
        mTabData.add(new TabData(TAB_ID_MEMBER, getString(R.string.cloudalbum_members)));
        mLayoutTab = (TabLayout) view.findViewById(R.id.tabs);
        mLayoutTab.removeAllTabs();
        for (TabData item : mTabData) {
            TabLayout.Tab tab = mLayoutTab.newTab().setText(item.title);
            tab.setTag(item);
            mLayoutTab.addTab(tab);
        }
        // The tab is selected before the listener is attached, so restoring it does not call
        // replaceFragment. getTabAt(mCurrentPos) relies on the tabs being added in album, member
        // order.
        mLayoutTab.getTabAt(mCurrentPos).select();
        mLayoutTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || !(tab.getTag() instanceof TabData)) {
                    return;
                }
                TabData data = (TabData) tab.getTag();
                String tabId = data.id;
                // Tabs are told apart by the TabData id in their tag, not by index. A tab without
                // a TabData tag is ignored.
                if (TAB_ID_ALBUM.equals(tabId)) {
                    replaceFragment(POS_ALBUM);
                } else if (TAB_ID_MEMBER.equals(tabId)) {
                    replaceFragment(POS_MEMBER);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible position for initFragments to restore.
        outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
        super.onSaveInstanceState(outState);
    }
}
