/*
 * Shows a paged list of bonus surprises, optionally filtered by a year passed in the launching
 * intent. onCreate reads the extras, builds the toolbar, list and empty view, then initData
 * requests the first page; replies arrive in gotReceivedSurprises, which replaces or extends
 * mSurprises and picks the list or the empty view. Scrolling onto the last row requests the next
 * page at an offset equal to the current size, and pull-to-refresh restarts from the first page.
 * The adapter's load status ties these together: LOADSTOP allows another page, LOADING blocks one,
 * and LOADDONE means every item in the reported total is loaded.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseListPresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurprisePresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesBaseLoadMoreAdapter;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesRedenvelopeAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 红包领取记录 页面
 *
 */
public class BirthdayWishesRedenvelopeActivity extends BaseBirthdayWishesActivity implements SwipeRefreshLayout
		.OnRefreshListener, SurpriseListPresenter.SurpriseListView, BirthdayWishesBaseLoadMoreAdapter.OnItemClickListener {
    /**
     * 筛选年份
     */
    public final static String BUNDLEKEY_SURPRISE_YEAR = "BundleKey_SurpriseYear";
    /**
     * Page size sent with every request; with a total of 45, pages are fetched at offsets null, 20
     * and 40.
     */
    private static final int GET_DATA_LIMIT = 20;
    private BirthdayWishesRedenvelopeAdapter mAdapter;
    /**
     * True until the refresh result arrives, which then replaces the list instead of being appended
     * to it.
     */
    private boolean mIsRefreshData;
    /**
     * Stays null when the intent carries no year, and is then sent as null, so requests are
     * unfiltered.
     */
    private String mYear;
    /**
     * Total reported by the latest reply with items; it is 0 until then, so the scroll listener
     * cannot ask for more before the first page arrives.
     */
    private int mTotalRedenvelope;
    private SurpriseListPresenter mBirthdayWishesSurprisePresenterImpl;
    private SwipeRefreshLayout mSrLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list object is handed to the adapter in initViews, and gotReceivedSurprises clears
     * and fills it in place.
     */
    private ArrayList<BirthdayWishesSurprise> mSurprises;
    private ScrollView mSvEmptyView;
    private Toolbar mToolbar;

    public BirthdayWishesRedenvelopeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs last in onCreate because its reply touches the list, adapter and views built in
     * initViews.
     */
    private void initData() {
        mIsRefreshData = true;
        mBirthdayWishesSurprisePresenterImpl = new SurprisePresenter(this);
        // First page: a null offset and a limit of 20.
        mBirthdayWishesSurprisePresenterImpl.sendSurpriseDetail(BirthdayWishesSurpriseType.BONUS.getStringValue(),
                mYear, null, null, null, Integer.toString(GET_DATA_LIMIT));
    }

    private void initExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Left null when the extra is absent.
			mYear = bundle.getString(BUNDLEKEY_SURPRISE_YEAR, null);
		}
	}

    private void initToolbar() {
        mToolbar =  (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_surprise_bonus);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());
    }

    private void initViews() {
        mSurprises = new ArrayList<>();
        mSrLayout = (SwipeRefreshLayout) findViewById(R.id.srl_birthdaywishes_redenvelope_container);
        mSrLayout.setColorSchemeColors(getResources().getColor(R.color.birthdaywishes_bless_swipe_refresh_scheme_color));
        mSrLayout.setOnRefreshListener(this);
        mSrLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.birthdaywishes_srlayout_offset));
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_birthdaywishes_redenvelope);
        mAdapter = new BirthdayWishesRedenvelopeAdapter(this, mSurprises);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Both the list and the empty view start hidden; the first reply decides which one
        // appears.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到底部且还有未加载的数据时加载下一页
                if (mAdapter.getmLoadStatus() == BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADSTOP
                        && mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition()
                        && dy > 0 && mSurprises != null && mSurprises.size() < mTotalRedenvelope) {
                    // LOADSTATUS_LOADING blocks further requests until the response sets it back to
                    // LOADSTATUS_LOADSTOP or LOADSTATUS_LOADDONE, so repeated scroll events past
                    // the last row don't send duplicate page requests.
                    mAdapter.setmLoadStatus(BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADING);
                    // Offset is the number of items already held: with 20 loaded and a total of
                    // 45, this sends offset "20" and limit "20".
                    mBirthdayWishesSurprisePresenterImpl.sendSurpriseDetail(BirthdayWishesSurpriseType.BONUS.getStringValue(),
                            mYear, null, null, Integer.toString(mSurprises.size()), Integer.toString(GET_DATA_LIMIT));
                }
            }
        });
        mSvEmptyView = (ScrollView) findViewById(R.id.sv_empty_view);
        mSvEmptyView.setVisibility(View.GONE);
    }

	/**
	 * An empty or null year is not put into the intent, so the page opens with mYear null and
	 * shows all years.
	 */
	public static void start(Context context, @Nullable String year) {
        Intent intent = new Intent(context, BirthdayWishesRedenvelopeActivity.class);
        if (!TextUtils.isEmpty(year)) {
            intent.putExtra(BirthdayWishesRedenvelopeActivity.BUNDLEKEY_SURPRISE_YEAR, year);
        }
        context.startActivity(intent);
	}

    //    SurpriseListView 实现
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void cleanPending() {
        // Paired with pending to stop the swipe spinner once a request finishes.
        mSrLayout.setRefreshing(false);
    }

    @Override
    public void pending() {
        mSrLayout.setRefreshing(true);
    }

    public void loading(boolean data) {
    }

    @Override
    public void errorToast(String data) {
    }

    public void toast(int data) {

    }

    public void gotSurprises(BirthdayWishesSurprises data) {

    }
    //    SurpriseListView 实现 end

    @Override
    public void gotReceivedSurprises(BirthdayWishesSurprises data) {
        // A refresh reply replaces the old items, while any later reply is appended as the next
        // page.
        if (mIsRefreshData) {
            mSurprises.clear();
            mIsRefreshData = false;
        }
        // A null reply or null items leave the list and total as they are; after a refresh the
        // list was already cleared, so the empty view is shown.
        if (data != null && data.getItems() != null) {
            mSurprises.addAll(data.getItems());
            mTotalRedenvelope = data.getTotal();
        }
        // With 40 items held and a total of 45, more can load (LOADSTOP); at 45 of 45, loading
        // ends (LOADDONE).
        if (mSurprises != null && mSurprises.size() < mTotalRedenvelope) {
            mAdapter.setmLoadStatus(BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADSTOP);
        } else {
            mAdapter.setmLoadStatus(BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADDONE);
        }
        if (mSurprises == null || mSurprises.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mSvEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSvEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotSentSurprises(BirthdayWishesSurprises data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_redenvelope);
        initExtras();
        initToolbar();
        initViews();
        initData();
    }

    @Override
    public void onItemClickListenr(int position) {

    }

    @Override
    public void onRefresh() {
        mIsRefreshData = true;
        if (mAdapter.getmLoadStatus() == BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADING) {
            // A next-page request is still pending; it is dropped so its reply, whenever it comes,
            // cannot land on the refreshed list.
            mBirthdayWishesSurprisePresenterImpl.destroy();
            mBirthdayWishesSurprisePresenterImpl = new SurprisePresenter(this);
        }
        // Clears a LOADING state left by a dropped page request, so the status is not stuck once
        // the refresh reply arrives.
        mAdapter.setmLoadStatus(BirthdayWishesBaseLoadMoreAdapter.LOADSTATUS_LOADSTOP);
        // Same first-page request as initData: a null offset and a limit of 20.
        mBirthdayWishesSurprisePresenterImpl.sendSurpriseDetail(BirthdayWishesSurpriseType.BONUS.getStringValue(),
                mYear, null, null, null, Integer.toString(GET_DATA_LIMIT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
