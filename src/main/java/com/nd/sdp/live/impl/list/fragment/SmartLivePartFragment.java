/*
 * Loads the live categories through the presenter and builds a tab bar with one
 * SmartLiveListFragment page per category in a ViewPager. On success the main container is shown.
 * On failure it is hidden and a reload button that repeats the request is shown. Tabs and pages
 * stay in step both ways: selecting a page selects the tab at the same index, and selecting a tab
 * moves the pager to its index. An empty category list gives a single page for no category, with
 * the tab bar hidden.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;
import com.nd.sdp.live.core.list.presenter.ILivePartContract;
import com.nd.sdp.live.core.list.presenter.imp.LivePartPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmartLivePartFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, ILivePartContract.View, View.OnClickListener {

    private ViewPager vpContainer;
    /**
     * Pages are stored in the same order as the tabs, so one index serves both.
     */
    private ArrayList<BaseFragment> fragments;
    private TabLayout tlCategory;
    private ListTabFragmentAdapter mListTabFragmentAdapter;

    private LivePartPresenter presenter;
    private View containerMain;
    private Button btnReload;

    public static SmartLivePartFragment newInstance() {
        return new SmartLivePartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout parameters set on its root are not
        // applied from the container.
        return inflater.inflate(R.layout.live_fragment_live_part, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContainer = (ViewPager) view.findViewById(R.id.vp_container);
        tlCategory = (TabLayout) view.findViewById(R.id.tl_category);

        presenter = new LivePartPresenter(act, this);

        containerMain = view.findViewById(R.id.container_main);
        btnReload = (Button) view.findViewById(R.id.btn_reload);

        // The reload button sends this same request with the same argument.
        presenter.getLiveCategory(0);
    }

    private void jusLoadResultLayout(boolean isLoadSuccess) {
        if (isLoadSuccess) {
            containerMain.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.GONE);
        } else {
            containerMain.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
            // The click listener is set again on every failure, and onClick reacts only to this
            // button's ID.
            btnReload.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppDebugUtils.loges(getClass().getSimpleName(), "onPageSelected--->" + position);
        // A tab's index matches its page's index because both were added in the same loop.
        TabLayout.Tab tab = tlCategory.getTabAt(position);
        tab.select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null && tab.getText() != null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "onTabSelected--->" + tab.getText());
            // The pager goes to the selected tab's position, so categories with the same name
            // each keep their own page.
            vpContainer.setCurrentItem(tab.getPosition(), true);
        } else {
            AppDebugUtils.loges(getClass().getSimpleName(), "onTabSelected error ");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean canOperateView() {
        return false;
    }

    @Override
    public void loadFragmentSuccess(@NonNull List<LiveCategory> datas) {
        // Results that arrive after the fragment is detached are ignored.
        if (!isDetached()) {
            jusLoadResultLayout(true);

            int size = datas.size();
            if (size > 0) {
                if (fragments != null) {
                    fragments.clear();
                }
                // The page list, the tabs and the adapter are all rebuilt from scratch on each
                // successful load.
                fragments = new ArrayList<>(datas.size());
                if (tlCategory != null) {
                    tlCategory.removeAllTabs();
                }

                for (LiveCategory data : datas) {
                    // Level-0 categories map to -1, the same value SmartLiveListFragment uses when
                    // no category is given; other levels use their catalog ID.
                    int catalogIdTemp = data.getLevel() == 0 ? -1 : data.getCatalog_id();
                    fragments.add(SmartLiveListFragment.newInstance(data.getName(), catalogIdTemp));
                    if (tlCategory != null) {
                        tlCategory.addTab(tlCategory.newTab().setText(data.getName()));
                    }
                }

                mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);

                vpContainer.setAdapter(mListTabFragmentAdapter);
                // The page listener is added only in this branch; the single-page case below has
                // no visible tabs to keep in step.
                vpContainer.addOnPageChangeListener(this);
            } else {
                fragments = new ArrayList<>(1);
                // The fallback page has an empty name and ID -1.
                fragments.add(SmartLiveListFragment.newInstance("", -1));
                tlCategory.setVisibility(View.GONE);
                mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);
                vpContainer.setAdapter(mListTabFragmentAdapter);
            }
            // The listener is registered only after the tabs are added. On the first load, any
            // selection that happens while tabs are being added therefore does not reach
            // onTabSelected.
            registerTabLayoutListener();
        }
    }

    private void registerTabLayoutListener() {
        tlCategory.addOnTabSelectedListener(this);
    }

    @Override
    public void loadFragmentFail(String msg) {
        if (!isDetached()) {
            jusLoadResultLayout(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reload) {
            presenter.getLiveCategory(0);
        }
    }
}
