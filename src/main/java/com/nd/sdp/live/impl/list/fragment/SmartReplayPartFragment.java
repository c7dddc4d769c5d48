/*
 * Hosts a tab strip over a pager of replay lists, one page per category. onViewCreated binds the
 * views and asks the presenter for categories. On success, loadFragmentSuccess builds one
 * SmartReplayListFragment per category from its tag, plus a tab labelled with its name, in the
 * same loop, so tab index and page index match. Tabs and pages stay in step both ways: selecting a
 * tab moves the pager, and swiping the pager selects the tab. On failure the content is hidden and
 * a reload button repeats the category request.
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
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;
import com.nd.sdp.live.core.list.presenter.IReplayPartContract;
import com.nd.sdp.live.core.list.presenter.imp.ReplayPartPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 回放分类列表
 */

public class SmartReplayPartFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, IReplayPartContract.View, View.OnClickListener {

    private TabLayout tlCategory;
    private ViewPager vpContainer;
    private View containerMain;
    private Button btnReload;
    private ListTabFragmentAdapter mListTabFragmentAdapter;
    /**
     * Rebuilt on every successful load, in the order of the category list, which is also the tab
     * order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ReplayPartPresenter presenter;

    public SmartReplayPartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static SmartReplayPartFragment newInstance() {
        return new SmartReplayPartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_replay_part, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContainer = (ViewPager) view.findViewById(R.id.vp_container);
        tlCategory = (TabLayout) view.findViewById(R.id.tl_category);
        containerMain = view.findViewById(R.id.container_main);
        btnReload = (Button) view.findViewById(R.id.btn_reload);
        presenter = new ReplayPartPresenter(act, this);
        // The reload button repeats this same request.
        presenter.getLiveCategory(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        AppDebugUtils.loges(this.getClass().getSimpleName(), "onPageSelected--->" + position);
        // A pager position can be used directly as a tab index because tabs and pages were created
        // in one loop over the same list.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without text only gets logged and does not move the pager.
        if (tab != null && tab.getText() != null) {
            AppDebugUtils.loges(this.getClass().getSimpleName(), "onTabSelected--->" + tab.getText());
            // The pager goes to the selected tab's position, so categories with the same name
            // each keep their own page.
            vpContainer.setCurrentItem(tab.getPosition(), true);
        } else {
            AppDebugUtils.loges(this.getClass().getSimpleName(), "onTabSelected error ");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 处理加载结果
     * @param isLoadSuccess 是否加载成功
     */
    private void jusLoadResultLayout(boolean isLoadSuccess) {
        // The reload button gets its click listener only on failure; onClick then matches it by
        // id.
        if (isLoadSuccess) {
            containerMain.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.GONE);
        } else {
            containerMain.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setOnClickListener(this);
        }
    }

    @Override
    public boolean canOperateView() {
        return false;
    }

    @Override
    public void loadFragmentSuccess(@NonNull List<LiveCategory> datas) {
        // Results arriving after the fragment is detached are dropped, so no views are touched.
        if (!isDetached()) {
            jusLoadResultLayout(true);
            int size = datas.size();
            if (size > 0) {
                if (fragments != null) {
                    fragments.clear();
                }
                // The new list is sized to the category count. For example, three categories give
                // three pages and three tabs at indices 0, 1 and 2.
                fragments = new ArrayList<>(datas.size());
                if (tlCategory != null) {
                    tlCategory.removeAllTabs();
                }
                // The fragment and the tab for each category are added in the same iteration,
                // which keeps their indices aligned.
                for (LiveCategory data : datas) {
                    fragments.add(SmartReplayListFragment.newInstance(data.getTag()));
                    if (tlCategory != null) {
                        tlCategory.addTab(tlCategory.newTab().setText(data.getName()));
                    }
                }
                // The child fragment manager is used so the pages are nested inside this fragment.
                mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);
                vpContainer.setAdapter(mListTabFragmentAdapter);
                vpContainer.addOnPageChangeListener(this);
            } else {
                // With no categories, a single SmartLiveListFragment page is shown and the tab
                // strip is hidden.
                fragments = new ArrayList<>(1);
                fragments.add(SmartLiveListFragment.newInstance("", -1));
                tlCategory.setVisibility(View.GONE);
                mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);
                vpContainer.setAdapter(mListTabFragmentAdapter);
            }
            // The tab listener is registered in both branches, after the tabs have been added.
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
            // If the repeated request succeeds, loadFragmentSuccess runs again and shows the
            // content in place of the reload button.
            presenter.getLiveCategory(0);
        }
    }

}
