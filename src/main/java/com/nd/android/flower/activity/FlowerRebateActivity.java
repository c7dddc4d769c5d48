/*
 * Runs a three-tab screen for returning flowers to people, where each tab is a
 * FlowerRebateFragment page held in a ViewPager that is linked to a TabLayout. onCreate builds the
 * views and pages, reads the item type, then queries the backpack flower count and stores it
 * through FlowerService. Each send path reads that stored count, so a send is checked against the
 * last count loaded. Either button goes through the current page's data count and then reaches
 * sendRebateFlowers: one directly with zero, the other after MulFlowerSendActivity returns an
 * amount. sendRebateFlowers sends one request per group from the page.
 */
package com.nd.android.flower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.adapter.FlowerRebatePagerAdapter;
import com.nd.android.flower.fragment.FlowerRebateFragment;
import com.nd.android.flower.sendutil.NetworkUtils2;
import com.nd.android.flower.sendutil.RewardDialogManager;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.flower.service.FlowerService;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class FlowerRebateActivity extends SocialBaseCompatActivity {
    /**
     * Filled once in onCreate, in tab order, so a ViewPager position is also an index into this
     * list; getCurrentFragment relies on that.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Read from local storage in onCreate and passed to every count query, every send request and
     * the multi-send screen.
     */
    private int itemType;
    /**
     * Must hold at least as many entries as there are tabs (three), since setupTabTitles indexes
     * it by tab position.
     */
    private String[] tabTitles;

    public FlowerRebateActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs; the same block appears in each
        // anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getText(R.string.flower_rebate_flower));
        setContentView(R.layout.flower_rebate_activity);

        // Runs before the adapter and tab setup below, because those use the viewPager and
        // tabLayout fields that initViews assigns.
        initViews();
        RewardDialogManager.getInstance().setActivity(this);

        tabTitles = getResources().getStringArray(R.array.flower_rebate_flower_tab_title);

        fragments.add(FlowerRebateFragment.newInstance(0, false));
        fragments.add(FlowerRebateFragment.newInstance(1, false));
        fragments.add(FlowerRebateFragment.newInstance(2, true));

        FlowerRebatePagerAdapter pagerAdapter = new FlowerRebatePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        setupTabTitles();

        // Set before loadFlowerCount, because the count query sends this item type.
        itemType = ConstDefine.getFlowerItemTypeFromLocal(this);
        // Passing false only stores the loaded count and does not start a rebate.
        loadFlowerCount(false);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_flower_rebate);
        // A limit of 2 on three pages keeps every page alive from any position, so
        // getCurrentFragment's page keeps its loaded data when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);

        TextView tvSendToThem = (TextView) findViewById(R.id.tv_send_to_them);
        tvSendToThem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                FlowerRebateFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    // The test below reduces to stored count greater than zero and at least
                    // peopleAmount. For example, 5 left for 3 people opens the multi-send screen,
                    // and 2 left for 3 people shows the not-enough toast. Nothing happens when the
                    // current page is empty.
                    int peopleAmount = fragment.getDataCount();
                    //如果可以回赠给他们的人数不为零，才能进行送花流程
                    if (peopleAmount != 0) {
                        // 如果剩余朵数大于0时，需要判断有没有给它们每人一朵的资格；
                        if (FlowerService.getFlowerLeft(FlowerRebateActivity.this) > 0 && (FlowerService.getFlowerLeft(FlowerRebateActivity.this) <= 0 || FlowerService.getFlowerLeft(FlowerRebateActivity.this) >= peopleAmount)) {
                            Intent intent = new Intent(FlowerRebateActivity.this, MulFlowerSendActivity.class);
                            intent.putExtra("people_amount", peopleAmount);
                            intent.putExtra("flower_count", FlowerService.getFlowerLeft(FlowerRebateActivity.this));
                            intent.putExtra("item_type", itemType);

                            // Request code 1001 is the one onActivityResult matches before it
                            // reads the chosen amount.
                            startActivityForResult(intent, 1001);
                        } else {
                            ToastUtils2.showToastById(FlowerRebateActivity.this, R.string.flower_not_enough_flower);
                        }
                    }
                }
            }
        });

        TextView tvEquivalentRebate = (TextView) findViewById(R.id.tv_equivalent_rebate);
        tvEquivalentRebate.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                rebateEquivalent();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flower_rebate_flower);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.flower_rebate_tab_text_color), ContextCompat.getColor(this, R.color.flower_rebate_tab_select_text_color));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.flower_rebate_tab_indicator_color));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.flower_rebate_tab_indicator_height));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The second argument false switches pages without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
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
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Returns null only while the list is empty. Otherwise it casts whatever page the ViewPager
     * currently shows.
     */
    private FlowerRebateFragment getCurrentFragment() {

        FlowerRebateFragment fragment = null;

        if (!fragments.isEmpty()) {
            int position = viewPager.getCurrentItem();
            fragment = (FlowerRebateFragment) fragments.get(position);
        }

        return fragment;
    }

    private void setupTabTitles() {
        // setupWithViewPager creates the tabs from the adapter, so the titles are applied after
        // that call and override any titles the adapter supplied.
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(tabTitles[i]);
            }
        }
    }

    /**
     * If flag is true, the rebate is retried once a valid count arrives. A count of -1 is ignored,
     * so neither the stored count nor the retry changes. The error argument is not used.
     */
    private void loadFlowerCount(final boolean isNeedEquivalentRebate) {
        FlowerService.queryBackpackFlowerCount(this, itemType, new FlowerService.FlowerCountCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(int flowerCount, DaoException e) {
                if (-1 != flowerCount) {
                    FlowerService.setFlowerLeft(FlowerRebateActivity.this, flowerCount);
                    if (isNeedEquivalentRebate) {
                        rebateEquivalent();
                    }
                }
            }
        });
    }

    /**
     * A negative stored count is treated as not yet loaded: it triggers a reload that calls back
     * into this method. With a count of zero or more, the count is compared against the page's
     * extra count. For example, 4 left with an extra count of 6 shows the not-enough toast.
     */
    private void rebateEquivalent() {
        FlowerRebateFragment fragment = getCurrentFragment();
        if (fragment != null) {
            int peopleAmount = fragment.getDataCount();
            if (peopleAmount != 0) {
                if (FlowerService.getFlowerLeft(this) >= 0) {
                    if (FlowerService.getFlowerLeft(this) < fragment.getExtraCount()) {
                        ToastUtils2.showToastById(this, R.string.flower_not_enough_flower);
                    } else {
                        rebateWithLocalFlowers();
                    }
                } else {
                    loadFlowerCount(true);
                }
            }
        }
    }

    private void rebateWithLocalFlowers() {
        // A stored count of zero stops silently here, even when it passed the extra-count check
        // above.
        if (FlowerService.getFlowerLeft(this) > 0) {
            sendRebateFlowers(0);
        }
    }

    /**
     * The amount is handed to the current page to build the post data. Zero comes from the
     * equivalent-rebate path, and a positive value comes from the multi-send result.
     */
    private void sendRebateFlowers(int pFlowerAmount) {
        if (!NetworkUtils2.isNetworkAvailable(FlowerRebateActivity.this)) {
            ToastUtils2.showToastById(FlowerRebateActivity.this, R.string.flower_network_error);
        } else {
            FlowerRebateFragment fragment = getCurrentFragment();
            if (fragment != null) {

                final List<SendFlowerPostData> postDataList = fragment.getRebatePostData(pFlowerAmount);
                if (postDataList != null && !postDataList.isEmpty()) {

                    final int size = postDataList.size();
                    // Summed before any request is sent, so the success toast shows the planned
                    // total and not the confirmed total.
                    int rebateFlowerAmount = 0;
                    for (int i = 0; i < size; ++i) {
                        rebateFlowerAmount += postDataList.get(i).getRebateFlowerAmount();
                    }

                    //发送鲜花
                    for (int i = 0; i < size; ++i) {

                        final SendFlowerPostData sendFlowerPostData = postDataList.get(i);

                        if (null != sendFlowerPostData) {
                            final int finalI = i;
                            // Each group is sent as its own asynchronous request, and the loop
                            // does not wait for replies. finalI and size are captured only for the
                            // log lines.
                            FlowerService.sendMulFlower(FlowerRebateActivity.this, itemType, sendFlowerPostData, new FlowerService.SendResultCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onSuccess(String pResult) {
                                    Logger.d("FlowerRebateActivity", "总共" + size + "组，第" + (finalI + 1) + "组回赠成功");
                                }

                                @Override
                                public void onError(Throwable e) {

                                    // Only the group that failed is reverted; groups that
                                    // succeeded stay sent.
                                    FlowerService.revertRebateData2(sendFlowerPostData);
                                    Logger.e("FlowerRebateActivity", "总共" + size + "组，第" + (finalI + 1) + "组回赠失败:" + e.getMessage());
                                }
                            });
                        }
                    }

                    // 发送完了之后就清空当前页
                    fragment.showEmptyState();

                    // Shown right after the requests are issued, before any callback arrives.
                    ToastUtils2.showToast(FlowerRebateActivity.this, String.format(getString(R.string.flower_send_flower_success), rebateFlowerAmount));

                    // Called with the full list right after sending, independent of the per-group
                    // results.
                    FlowerService.updateRebateStatus2(postDataList);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extra is checked before it is read, and -1 below is the fallback when no usable
        // amount comes back, which skips the send.
        if (RESULT_OK == resultCode && 1001 == requestCode && data.hasExtra("valid_send_flower")) {
            int validFlowerAmount = data.getIntExtra("valid_send_flower", -1);
            if (-1 != validFlowerAmount) {
                sendRebateFlowers(validFlowerAmount);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
