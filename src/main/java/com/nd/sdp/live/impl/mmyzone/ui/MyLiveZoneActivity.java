/*
 * Hosts the "my live" screen, where a ViewPager holds two fragments, one for present lives and one
 * for archived lives, and a TabLayout mirrors it. initComponent finds the views, then initFragment
 * builds the fragment list and adapter, then initTab adds one tab per fragment in the same order,
 * so tab index i always matches page index i. Page and tab listeners keep the two in step. The
 * static startThisActivity runs three RbacFactory checks: one decides whether the screen opens,
 * and two set the static RbacFactory flags CLOSE_EDIT_LIVE and CLOSE_ARCHIVE_LIVE.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;
import com.nd.sdp.live.impl.mmyzone.fragment.BaseMyLiveFragment;
import com.nd.sdp.live.impl.mmyzone.fragment.MyArchiveLiveFragment;
import com.nd.sdp.live.impl.mmyzone.fragment.MyPresentLiveFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的直播
 */
public class MyLiveZoneActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener{

    private Toolbar toolbar;
    private TabLayout tlCategory;
    private ViewPager vpFragment;
    private ListTabFragmentAdapter adapter;
    /**
     * Filled once by initFragment and read by initTab, callRefresh and the adapter; the order of
     * entries fixes the tab and page order.
     */
    private ArrayList<BaseMyLiveFragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.live_mmyzone_activity_my_live_zone;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tlCategory = (TabLayout)findViewById(R.id.tl_category);
        vpFragment = (ViewPager)findViewById(R.id.vp_fragment);

        initActionBar(R.string.ndl_my_zone_live);
        // initFragment must run before initTab, because initTab reads the fragments list to decide
        // visibility and to create the tabs.
        initFragment();
        initTab();
    }


    private void initTab(){

        //如果allFragment > 1，就显示tabLayout，否则不显示
        if(fragments.size() > 1){
        }else{
            tlCategory.setVisibility(View.GONE);
        }
        // Tabs are labelled from each fragment's name resource in list order, so a tab's position
        // equals its fragment's page position.
        for(BaseMyLiveFragment f : fragments){
            tlCategory.addTab(tlCategory.newTab().setText(getResources().getString(f.getFragmentNameRes())));
        }

    }

    private void initFragment(){
        fragments.add(MyPresentLiveFragment.newInstance());
        fragments.add(MyArchiveLiveFragment.newInstance());
        adapter = new ListTabFragmentAdapter(getSupportFragmentManager(), fragments);
        vpFragment.setAdapter(adapter);
        vpFragment.addOnPageChangeListener(this);

        // The tab listener is registered before initTab adds any tabs, so TabLayout's selection of
        // the first added tab already reaches onTabSelected.
        tlCategory.addOnTabSelectedListener(this);
    }

    @Override
    public String getThisActivityName() {
        return MyLiveZoneActivity.class.getName();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    /**
     * 通知除指定fragment外的所有fragment进行刷新
     * @param fragmentNameRes
     * fragmentNameRes：需要排除的fragment的名称资源
     */
    public void callRefresh(int fragmentNameRes){
        // Matching is by name resource, so passing the present fragment's resource refreshes only
        // the archive fragment; a value that matches no fragment refreshes both.
        for(BaseMyLiveFragment f : fragments){
            if(fragmentNameRes != f.getFragmentNameRes()){
                f.callRefresh();
            }
        }
    }

    public static void startThisActivity(final Context context){
        // The screen opens only when this check emits true, or when it fails with an error. When
        // it emits false, nothing starts. No schedulers are set here, so the callback runs on
        // whatever thread check emits on.
        RbacFactory.Instance.check("close_my_live_entrance").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean) {
                    start(context);
                }
            }
        },new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable) {
                start(context);
            }
        });

        //我的直播-编辑按钮
        RbacFactory.Instance.check("close_edit_live").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                RbacFactory.Instance.log("close_edit_live:" + aBoolean);
                // Stored in a static field and read elsewhere. The value is written on the main
                // thread, after the check finishes on an io thread, so it may still hold its old
                // value when the activity starts.
                RbacFactory.CLOSE_EDIT_LIVE = aBoolean;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RbacFactory.Instance.log("close_edit_live:" + (throwable != null ?throwable.getMessage():""));
                // A failed check falls back to false, the same as a check that emits false.
                RbacFactory.CLOSE_EDIT_LIVE = false;
            }
        });

        //我的直播-历史
        RbacFactory.Instance.check("close_archive_live").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

                RbacFactory.Instance.log("close_archive_live:" + aBoolean);
                // Same pattern as the edit flag: the result lands in a static field on the main
                // thread, and an error stores false.
                RbacFactory.CLOSE_ARCHIVE_LIVE = aBoolean;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RbacFactory.Instance.log("close_archive_live:" + (throwable != null ?throwable.getMessage():""));
                RbacFactory.CLOSE_ARCHIVE_LIVE = false;
            }
        });

    }
    private static void start(Context context){
        Intent intent = new Intent(context, MyLiveZoneActivity.class);
        // A context that is not an Activity, such as an application context, has no task to launch
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppDebugUtils.get().logd(getClass().getSimpleName(), "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        AppDebugUtils.get().logd(getClass().getSimpleName(), "onPageSelected");
        // Swiping a page selects the tab at the same index, which works because tabs and pages
        // share the fragments order.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppDebugUtils.get().logd(getClass().getSimpleName(), "onPageScrollStateChanged");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppDebugUtils.get().logd(getClass().getSimpleName(), "onTabSelected");
        if(tab != null && tab.getText() != null){
            // The selected tab is located by comparing label text, not by tab.getPosition(). If
            // two tabs shared a label, the first match would win. The ViewPager then moves to that
            // index with smooth scrolling.
            for(int i = 0 ; i < tlCategory.getTabCount(); i++){
                TabLayout.Tab tabItem = tlCategory.getTabAt(i);
                CharSequence tabName = tabItem.getText();
                if(tabName.equals(tab.getText())){
                    vpFragment.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
