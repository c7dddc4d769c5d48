/*
 * Shows the user's orders as four swipeable OrdersFragment pages, one for each order type 0 to 3,
 * under a fixed TabLayout bound to a ViewPager. onCreate builds the pages and orders them by
 * locale. It then titles the tabs and reports a view event, plus a tag-click event for each tab
 * selection. The activity shares state with its fragments through an ActivityCallBack, which
 * exposes the current page's order type and a pay-result flag. It also listens for login results
 * and for wallet-config completion, and in both cases asks the fragments to reload.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.base.BaseFragmentPageAdapter;
import com.nd.android.store.view.fragment.OrdersFragment;
import com.nd.app.factory.tbdx.R;

import java.util.HashMap;
import java.util.Map;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;

@SuppressWarnings("deprecation")
public class OrderListActivity extends WalletConfigActivity implements View.OnClickListener,ISocialLoginListener {

    /**
     * Handed to every OrdersFragment so each can ask which order type the pager is showing, and
     * can read or clear the pay-result flag held by the activity.
     */
    public interface ActivityCallBack {
        public int getCurrentFragmentType();

        public boolean shouldHandlePayResult();

        public void setShouldHandlePayResult(boolean shouldHandlePayResult);
    }

    private ViewPager mMainViewPager;
    private BaseFragmentPageAdapter mAdapter;
    /**
     * Pay-result flag shared by all four fragments. It starts true, is reset to true on every
     * onResume, and any fragment can turn it off through the callback. Turning it off affects
     * every page until the activity resumes again.
     */
    private boolean mShouldHandlePayResult = true;
    private TabLayout mTlTagTitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the shared flag whenever the activity comes back to the foreground.
        mShouldHandlePayResult = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_list);
        EventReporter.getInstance().reportEvent(this,
                "social_shop_myOrder_view");
        mMainViewPager = (ViewPager) this.findViewById(R.id.vp_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTagTitle = (TabLayout) findViewById(R.id.tl_store_category_title);
        mTlTagTitle.setTabMode(TabLayout.MODE_FIXED);
        // Registered under the same key and listener that onDestroy unregisters; login results
        // arrive in onLogin and onLoginCancel.
        SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", this);

        mAdapter = new BaseFragmentPageAdapter(this);

        // Each fragment is built with its order type 0 to 3 and the shared callback; the type, not
        // the tab position, identifies the fragment's order category.
        OrdersFragment fragment1 = OrdersFragment.getInstance(0, mActivityCallBack);
        OrdersFragment fragment2 = OrdersFragment.getInstance(1, mActivityCallBack);
        OrdersFragment fragment3 = OrdersFragment.getInstance(2, mActivityCallBack);
        OrdersFragment fragment4 = OrdersFragment.getInstance(3, mActivityCallBack);

        // Only the type 0 and type 1 fragments register for pay-result events.
        fragment1.registerPayresultEvent();
        fragment2.registerPayresultEvent();

        // When OrderUtils.isArabicLocale() is true the pages are added in reverse, so tab position
        // p holds type 3 - p (position 0 is type 3); otherwise position equals type. getTabTitle,
        // the tab-click tags and getCurrentFragmentType all depend on this same mapping.
        if(OrderUtils.isArabicLocale()){
            mAdapter.addFragment(fragment4);
            mAdapter.addFragment(fragment3);
            mAdapter.addFragment(fragment2);
            mAdapter.addFragment(fragment1);
        }else{
            mAdapter.addFragment(fragment1);
            mAdapter.addFragment(fragment2);
            mAdapter.addFragment(fragment3);
            mAdapter.addFragment(fragment4);
        }


        mMainViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the titles are set afterwards,
        // by position, through getTabTitle.
        mTlTagTitle.setupWithViewPager(mMainViewPager);

        for (int i = 0; i < mAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = mTlTagTitle.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(getTabTitle(i));
            }
        }

        // Opens on the type 0 page in both orders: the last index (3 of 4) when reversed, index 0
        // otherwise.
        if(OrderUtils.isArabicLocale()){
            mMainViewPager.setCurrentItem(mAdapter.getCount()-1);
        }else{
            mMainViewPager.setCurrentItem(0);
        }


        mTlTagTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports the selected category as an analytics tag. Both switches map a position
                // to the type it holds under the current order: reversed position 2 is type 1 and
                // is reported as waitPay, while unreversed position 2 is type 2, delivered.
                // Positions outside 0 to 3 fall back to all.
                String tag = "";
                if(OrderUtils.isArabicLocale()){
                    switch ((int) tab.getPosition()) {
                        case 0:
                            tag = "received";
                            break;
                        case 1:
                            tag = "delivered";
                            break;
                        case 2:
                            tag = "waitPay";
                            break;
                        case 3:
                            tag = "all";
                            break;
                        default:
                            tag = "all";
                            break;
                    }
                }else{
                    switch ((int) tab.getPosition()) {
                        case 0:
                            tag = "all";
                            break;
                        case 1:
                            tag = "waitPay";
                            break;
                        case 2:
                            tag = "delivered";
                            break;
                        case 3:
                            tag = "received";
                            break;
                        default:
                            tag = "all";
                            break;
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("orderStatus", tag);
                EventReporter.getInstance().reportEventWithParams(
                        OrderListActivity.this,
                        "social_shop_myOrder_tag_click", params);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 获取顶部 Tab 的文字
     */
    private String getTabTitle(int position) {
        // Titles follow the same position-to-type mapping as the pages: reversed position 0 shows
        // the received title of the type 3 page, and unreversed position 0 shows all. Unknown
        // positions get the all title.
        String title = "";
        if(OrderUtils.isArabicLocale()){
            switch (position) {
                case 0:
                    title = getString(R.string.store_has_been_receive);
                    break;
                case 1:
                    title = getString(R.string.store_wait_receive);
                    break;
                case 2:
                    title = getString(R.string.store_wait_pay);
                    break;
                case 3:
                    title = getString(R.string.store_all);
                    break;
                default:
                    title = getString(R.string.store_all);
                    break;
            }
        }else{
            switch (position) {
                case 0:
                    title = getString(R.string.store_all);
                    break;
                case 1:
                    title = getString(R.string.store_wait_pay);
                    break;
                case 2:
                    title = getString(R.string.store_wait_receive);
                    break;
                case 3:
                    title = getString(R.string.store_has_been_receive);
                    break;
                default:
                    title = getString(R.string.store_all);
                    break;
            }
        }


        return title;
    }

    /**
     * A field initializer, so it exists before onCreate passes it to the fragments. Its getters
     * read mAdapter and mMainViewPager, which are only assigned in onCreate.
     */
    private ActivityCallBack mActivityCallBack = new ActivityCallBack() {
        @Override
        public int getCurrentFragmentType() {
            if (OrderUtils.isArabicLocale()) {
                // Turns the pager position back into a type when pages are reversed: with 4 pages
                // and current item 3 this gives 4 - 3 - 1 = 0.
                return mAdapter.getCount() - mMainViewPager.getCurrentItem() - 1;
            }
            return mMainViewPager.getCurrentItem();
        }

        @Override
        public boolean shouldHandlePayResult() {
            return mShouldHandlePayResult;
        }

        @Override
        public void setShouldHandlePayResult(boolean shouldHandlePayResult) {
            mShouldHandlePayResult = shouldHandlePayResult;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast", this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // finish() closes the list before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLogin() {
        // After a login, only fragments that already got data are told to reload through
        // loadMoreData(true). The cast relies on the adapter holding only OrdersFragment pages, as
        // built in onCreate.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            OrdersFragment item = (OrdersFragment) mAdapter.getItem(i);
            if (item.isGotData()) {
                item.loadMoreData(true);
            }
        }
    }

    @Override
    public void onLoginCancel() {

    }


    @Override
    public void onWalletConfigLoadComplete() {
        // Once wallet configuration has loaded, every OrdersFragment page refreshes its list; null
        // or other pages are skipped.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment fragment = mAdapter.getItem(i);
            if (fragment == null || !(fragment instanceof OrdersFragment)) {
                continue;
            }
            ((OrdersFragment) fragment).refreshListData();
        }
    }
}
