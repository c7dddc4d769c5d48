/*
 * Shows a paged list of sport performance rows for one person and year, both taken from the
 * launching intent. GetItemRanks fetches the page named by mPageIndex on an IO thread and, on the
 * main thread, appends its rows to sportPersonItems and hands the whole list to the adapter.
 * Pull-to-refresh clears the list and restarts at the first page; scrolling to the bottom requests
 * the next page while hasMoreData is set and no load is running. isLoadingMore guards against
 * overlapping loads, and a failed or row-less response lowers mPageIndex by one.
 */
package com.erp.android.employee.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.erp.android.employee.adapter.NdSportDetailAdapter;
import com.erp.android.employee.bz.PersonInfoGetBz;
import com.erp.android.employee.common.EmployeeConfig;
import com.erp.android.employee.entity.SportDetailResponse;
import com.erp.android.employee.entity.SportPersonItem;
import com.erp.common.widget.RefreshableView;
import com.nd.app.factory.tbdx.R;

import http.HTTPException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SportDetailActivity extends Activity {
    private int year;//年份
    private String sPersonCode;
    private RefreshableView refreshableView;
    private ListView mLvItems;
    private NdSportDetailAdapter mNdSportDetailAdapter;
    /**
     * Starts at the first page index from EmployeeConfig and is reset to it on refresh.
     */
    private int mPageIndex = EmployeeConfig.PageIndex;
    private boolean isLoadingMore = false;
    //是否还有更多数据标志
    private boolean hasMoreData = false;
    /**
     * All rows loaded since the last refresh; each page is appended, never replaced.
     */
    private ArrayList<SportPersonItem> sportPersonItems = new ArrayList<SportPersonItem>();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        findViews();
        initComponent();
    }

    private void initComponent() {
        // Defaults to 2016 when the intent has no year extra.
        year = getIntent().getIntExtra("year" ,2016);
        sPersonCode = getIntent().getStringExtra("personCode");
        initLv();
        // Set before the first load so the scroll listener cannot start a second one while it
        // runs.
        isLoadingMore = true;
        GetItemRanks();
    }

    private void initLv() {
        // The adapter starts with no data; it receives the accumulated list after each page
        // arrives.
        mNdSportDetailAdapter = new NdSportDetailAdapter(this ,null);
        mLvItems.setAdapter(mNdSportDetailAdapter);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = true;
                // Clearing and resetting the page before loading makes the refreshed list start
                // from the first page instead of appending to old rows.
                sportPersonItems.clear();
                mPageIndex = EmployeeConfig.PageIndex;
                GetItemRanks();
            }
        }, 0);
        mLvItems.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. Example: rows 10 to 19 visible out of 20
                // gives 10 + 10 = 20, so a load starts if more pages exist. With an empty list 0 +
                // 0 equals 0, but hasMoreData is still false, so nothing loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hasMoreData && !isLoadingMore) {
                    isLoadingMore = true;
                    mPageIndex++;
                    GetItemRanks();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes pending loads so their callbacks no longer reach the views after
        // destruction.
        mCompositeSubscription.clear();
        super.onDestroy();
    }

    private void findViews() {
        refreshableView = (RefreshableView) findViewById(R.id.refreshView);
        mLvItems = (ListView) findViewById(R.id.lv_ranks);
    }

    private void GetItemRanks() {

        Subscription subscription = Observable
                .create(new Observable.OnSubscribe<SportDetailResponse>() {
                    @Override
                    public void call(Subscriber<? super SportDetailResponse> subscriber) {
                        try {
                            // mPageIndex and year are read on the IO thread when the request runs;
                            // the year is sent as a string such as "2016".
                            SportDetailResponse
                                    sportDetailResponse = PersonInfoGetBz.GetItemRanks(mPageIndex, EmployeeConfig.PageSize,
                                    "" + year, sPersonCode);
                            subscriber.onNext(sportDetailResponse);
                            subscriber.onCompleted();
                        } catch (HTTPException e) {
                            // Only HTTPException is caught here; it is passed on to onError.
                            subscriber.onError(e);
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SportDetailResponse>() {

                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success; both close the header and clear the flag.
                        refreshableView.finishRefreshing();
                        isLoadingMore = false;
                    }

                    // Errors close the refresh header, clear the loading flag and roll back the
                    // page index raised by a load-more.
                    @Override
                    public void onError(Throwable throwable) {
                        refreshableView.finishRefreshing();
                        // Never lowered below the first page index: a failed load of page P + 1
                        // returns to P, while a failed first load leaves the index unchanged.
                        if (mPageIndex > EmployeeConfig.PageIndex) {
                            mPageIndex--;
                        }
                        isLoadingMore = false;
                    }

                    @Override
                    public void onNext(SportDetailResponse finalSportDetailResponse) {
                        //完成本次刷新
                        refreshableView.finishRefreshing();
                        if (finalSportDetailResponse != null) {
                            if (finalSportDetailResponse.getSportDetailData() != null) {
                                if (finalSportDetailResponse.getSportDetailData().getSportPersonsPerformance() != null) {
                                    //是否有更多数据
                                    hasMoreData = finalSportDetailResponse.getSportDetailData().getSportPersonsPerformance().isHasNextPage();
                                    if (finalSportDetailResponse.getSportDetailData().getSportPersonsPerformance().getRows() != null) {
                                        sportPersonItems.addAll(finalSportDetailResponse.getSportDetailData().getSportPersonsPerformance().getRows());
                                        // The adapter gets the whole accumulated list, not just
                                        // the new page.
                                        mNdSportDetailAdapter.setSportPersonItems(sportPersonItems);
                                    } else {
                                        // Each missing level undoes one page step: if a load-more
                                        // raised P to P + 1 and rows are null, the index goes back
                                        // to P.
                                        mPageIndex--;
                                    }
                                } else {
                                    mPageIndex--;
                                }

                            } else {
                                mPageIndex--;
                            }

                        } else {
                            mPageIndex--;
                        }
                        // Cleared last, so a new scroll load can start only after the rows are in
                        // the adapter.
                        isLoadingMore = false;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
