/*
 * Hosts a three-page employee screen: a ViewPager whose swiping is switched off at startup, driven
 * by three tab layouts and a back button. A tab click selects that tab, switches the page and
 * records the tab id, while the page-change listener keeps the tab selection in step when the page
 * changes by other means. When no user id is cached yet, it loads the user's info in the
 * background, copies the ids into PersonInfoBz and sends a broadcast once they are stored.
 * Background subscriptions go into one CompositeSubscription that is cleared in onDestroy.
 */
package com.erp.android.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.erp.android.employee.bz.PersonInfoBz;
import com.erp.android.employee.fragment.EmployeeBaseDataFragment;
import com.erp.android.employee.fragment.NdBeforeFragment;
import com.erp.android.employee.fragment.NdHisFragment;
import com.erp.android.employee.widget.ScrollControlViewPager;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.app.factory.tbdx.R;
import com.nd.erp.skin.activity.ErpSkinFragmentActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 用户主界面
 * </p>
 */
public class EmployeeHomeActivity extends ErpSkinFragmentActivity implements
        View.OnClickListener {
    private RelativeLayout mRlytBase;
    /**
     * Tab for page 1; the "before" tab below is page 2, so the page order is base, history, before
     * rather than the field order.
     */
    private RelativeLayout mRlytNdHistory;
    private RelativeLayout mRlytNdBefore;
    /**
     * Id of the last tab clicked; starts at -1 and is set to the base tab in initComponents.
     */
    private int mCurTabId = -1;
    private ScrollControlViewPager mVpEmployee;
    /**
     * Holds the user-info request so that onDestroy can unsubscribe it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_home);
        // Views must be looked up before initComponents attaches listeners to them.
        findViews();
        initComponents();
        // User info is requested only when no user id is cached; otherwise no request is made
        // here.
        if (TextUtils.isEmpty(CloudPersonInfoBz.getUserId())) {
            initUserInfo();
        }

        // The adapter is set after initComponents, so the performClick there runs before any page
        // exists; setCurrentItem(0) here shows page 0.
        mVpEmployee.setAdapter(new EmployeeFragmentAdapter(
                getSupportFragmentManager()));
        mVpEmployee.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes every request still in the set before the activity is torn down.
        mCompositeSubscription.clear();
        super.onDestroy();
    };

    @SuppressWarnings("deprecation")
    private void initUserInfo() {
        Subscription subscription = CloudPersonInfoBz
                .initUserInfo(this,
                        new CloudPersonInfoBz.OnUserExternalInfoGetListener() {

                            @Override
                            public void onUserExternalInfoGetted(boolean flag) {

                                // The avatar uid is copied from the origin avatar uid, so the
                                // origin must be set first; swapping these calls would copy the
                                // old value.
                                PersonInfoBz.setOriginAvatarUid(CloudPersonInfoBz
                                        .getNdUid());
                                PersonInfoBz.setLookUid(CloudPersonInfoBz
                                        .getUserId());
                                PersonInfoBz.setAvatarUid(PersonInfoBz
                                        .getOriginAvatarUid());
                                // Broadcast with no extras; receivers registered for this action
                                // are told the ids have been stored.
                                sendBroadcast(new Intent("com.nd.erp.UserInfoGetAction"));
                            }

                            // This callback does nothing here; only the external-info callback
                            // stores ids.
                            @Override
                            public void onUidAndOidGetted(boolean flag) {
                            }
                        });
        mCompositeSubscription.add(subscription);
    }

    private void initComponents() {
        mCurTabId = R.id.rlyt_base;
        mRlytBase.setOnClickListener(this);
        mRlytNdHistory.setOnClickListener(this);
        mRlytNdBefore.setOnClickListener(this);
        // performClick runs onClick synchronously, which marks the base tab selected and asks for
        // page 0.
        mRlytBase.performClick();
        mVpEmployee.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions match the adapter: 0 base data, 1 history, 2 before; any other value
                // leaves the tabs unchanged.
                switch (position) {
                case 0:
                    mRlytBase.setSelected(true);
                    mRlytNdBefore.setSelected(false);
                    mRlytNdHistory.setSelected(false);
                    break;
                case 1:
                    mRlytBase.setSelected(false);
                    mRlytNdBefore.setSelected(false);
                    mRlytNdHistory.setSelected(true);
                    break;
                case 2:
                    mRlytBase.setSelected(false);
                    mRlytNdBefore.setSelected(true);
                    mRlytNdHistory.setSelected(false);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The back arrow shares onClick and finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void findViews() {
        mRlytBase = (RelativeLayout) findViewById(R.id.rlyt_base);
        mRlytNdHistory = (RelativeLayout) findViewById(R.id.rlyt_NdHistory);
        mRlytNdBefore = (RelativeLayout) findViewById(R.id.rlyt_NdBefore);
        mVpEmployee = (ScrollControlViewPager) findViewById(R.id.vpEmployee);
        // VP禁用滚动
        mVpEmployee.setNoScroll(true);
    }

    /**
     * Public switch for the swipe lock that findViews turns on.
     */
    public void setViewPagerNoScroll(boolean isNoScroll) {

        mVpEmployee.setNoScroll(isNoScroll);
    }

    @Override
    public void onClick(View view) {
        // Each tab branch sets all three selected states, moves the pager and stores the id; ids
        // other than the three tabs and the back arrow are ignored.
        int id = view.getId();
        if (id == R.id.rlyt_base) {
            mRlytBase.setSelected(true);
            mRlytNdBefore.setSelected(false);
            mRlytNdHistory.setSelected(false);
            mVpEmployee.setCurrentItem(0);
            mCurTabId = id;
        } else if (id == R.id.rlyt_NdHistory) {
            mRlytBase.setSelected(false);
            mRlytNdBefore.setSelected(false);
            mRlytNdHistory.setSelected(true);
            mVpEmployee.setCurrentItem(1);
            mCurTabId = id;
        } else if (id == R.id.rlyt_NdBefore) {
            mRlytBase.setSelected(false);
            mRlytNdBefore.setSelected(true);
            mRlytNdHistory.setSelected(false);
            mVpEmployee.setCurrentItem(2);
            mCurTabId = id;
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem runs only
     * when the manager has no fragment for that position yet.
     */
    private class EmployeeFragmentAdapter extends FragmentPagerAdapter {

        public EmployeeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = new EmployeeBaseDataFragment();
                break;
            case 1:
                fragment = new NdHisFragment();
                break;
            case 2:
                fragment = new NdBeforeFragment();
                break;
            default:
                // Not reached while getCount returns 3, but falls back to the base page instead of
                // returning null.
                fragment = new EmployeeBaseDataFragment();
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
