/*
 * Shows a unit's verification history as two tabs, verified then unverified, each a
 * VerificationHistoryFragment given a status (1 or 0) and the unit id. Each tab title holds a
 * count formatted into a string resource. Both counts start at 0 and change when the
 * EVENT_REFRESH_VERIFIED_NUM or EVENT_REFRESH_UNVERIFIED_NUM bus events arrive; each event
 * rebuilds both tab items and notifies the pager adapter. The handlers use mAdapter, which
 * initViews creates in afterCreate.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.BundleKey;
import com.nd.hy.android.enroll.adapter.VerificationHistoryPagerAdapter;
import com.nd.hy.android.enroll.adapter.VerificationHistoryTabItem;
import com.nd.hy.android.enroll.base.BaseEnrollActivity;
import com.nd.hy.android.enroll.fragment.VerificationHistoryFragment;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

import java.util.ArrayList;
import java.util.List;

public class VerificationHistoryActivity extends BaseEnrollActivity {

    private static final String UNIT_ID = "unit_id";
    @Restore(UNIT_ID)
    private String mUnitId;

    private EnrollHeaderView mEnrollHeader;
    private TabLayout mTlTab;
    private ViewPager mVpVerificationHistory;
    private VerificationHistoryPagerAdapter mAdapter;
    /**
     * Counts shown in the tab titles. Each is replaced only by its own refresh event, so the other
     * tab keeps its last value.
     */
    private int mVerifiedNum;
    private int mUnverifiedNum;

    public static void launch(Context context, String unitId) {
        Intent intent = new Intent(context, VerificationHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID, unitId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_activity_verification_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        initEvents();
    }


    private void initViews() {
        mEnrollHeader = findViewCall(R.id.e_enroll_head);
        mEnrollHeader.setTitle(R.string.e_enroll_verification_history_title);
        mTlTab = findViewCall(R.id.tl_tab);
        mVpVerificationHistory = findViewCall(R.id.vp_verification_history);
        // Built while both counts are still 0, so both titles show zero until the refresh events
        // arrive.
        mAdapter = new VerificationHistoryPagerAdapter(getSupportFragmentManager(),
                createTabItem(mVerifiedNum, mUnverifiedNum));
        mVpVerificationHistory.setAdapter(mAdapter);
        // Links the tab strip to the pager so the tabs follow the adapter's pages.
        mTlTab.setupWithViewPager(mVpVerificationHistory);
    }

    private void initEvents() {
        mEnrollHeader.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Verified goes first with status 1 and unverified second with status 0, so the first tab
     * holds verified entries. Each call builds new Bundles and items from the current mUnitId and
     * the given counts.
     */
    private List<VerificationHistoryTabItem> createTabItem(int verifiedNum, int unVerifiedNum) {
        List<VerificationHistoryTabItem> tabItems = new ArrayList<>();
        Bundle verifiedBundle = new Bundle();
        verifiedBundle.putInt("status", 1);
        verifiedBundle.putString(UNIT_ID, mUnitId);
        VerificationHistoryTabItem verifiedTabItem =
                new VerificationHistoryTabItem(getTabTitle(true, verifiedNum),
                        VerificationHistoryFragment.class, verifiedBundle);
        tabItems.add(verifiedTabItem);

        Bundle unverifiedBundle = new Bundle();
        unverifiedBundle.putInt("status", 0);
        unverifiedBundle.putString(UNIT_ID, mUnitId);
        VerificationHistoryTabItem unverifiedTabItem =
                new VerificationHistoryTabItem(getTabTitle(false, unVerifiedNum),
                        VerificationHistoryFragment.class, unverifiedBundle);
        tabItems.add(unverifiedTabItem);

        return tabItems;
    }


    /**
     * Picks the string resource by the flag and formats num into it. The text from the first ASCII
     * "(" to the end is then styled serif, normal weight, at the fontsize6 pixel size. This relies
     * on the formatted title containing "(": for a title ending in "(5)", the span covers "(5)".
     */
    private SpannableString getTabTitle(boolean isVerified, int num) {
        String title;
        if (isVerified)
            title = getString(R.string.e_enroll_history_verified, num);
        else
            title = getString(R.string.e_enroll_history_unverified, num);

        SpannableString spannableString = new SpannableString(title);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("serif",
                Typeface.NORMAL,
                getResources().getDimensionPixelSize(R.dimen.fontsize6), null, null);
        spannableString.setSpan(textAppearanceSpan, title.indexOf("("), title.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @ReceiveEvents(name = BundleKey.EVENT_REFRESH_UNVERIFIED_NUM)
    private void refreshUnverifiedNum(int num) {
        mUnverifiedNum = num;
        mAdapter.setTabItems(createTabItem(mVerifiedNum, mUnverifiedNum));
        mAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = BundleKey.EVENT_REFRESH_VERIFIED_NUM)
    private void refreshVerifiedNum(int num) {
        mVerifiedNum = num;
        mAdapter.setTabItems(createTabItem(mVerifiedNum, mUnverifiedNum));
        mAdapter.notifyDataSetChanged();
    }
}
