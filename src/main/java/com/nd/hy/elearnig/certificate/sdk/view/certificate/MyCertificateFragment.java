/*
 * Shows the user's certificates in a paged, pull-to-refresh list, optionally topped by one row
 * that groups the certificates the user may apply for. On resume it first shows cached data from
 * the two stores when the user is logged in, then requests both lists remotely, zips them into
 * MyCertificateItemEntry rows and hands them to the adapter through showContent. Further pages
 * come from scrolling to the end or tapping the adapter's bottom view; they fetch only owned
 * certificates and append them to mDataList. The fields page, count and hasMayApplay are shared
 * between the full and the paged requests, and the adapter's bottom state decides when another
 * page may be requested.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.MyCertificateItemEntry;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.request.common.SchedulerFactory;
import com.nd.hy.elearnig.certificate.sdk.store.GetApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.PageResultCertificateVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.UcUtil;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.MyCertificateAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.EleCtfCommonStateView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Acts as its own refresh listener and bottom-view click handler, so both routes end in
 * requestRemoteData or requestRemoteMoreData.
 */
public class MyCertificateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IOnBottomLoadMoreClick {

    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRlMyCertificate;
    private EleCtfCommonStateView mCommonStateView;
    private RelativeLayout mRlEmptyRoot;

    private MyCertificateAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Rows currently shown; replaced on page 0 and appended to on later pages, then pushed to the
     * adapter by showContent.
     */
    private List<MyCertificateItemEntry> mDataList = new ArrayList<>();
    /**
     * Position of the last visible row, updated on every scroll so the idle check can compare it
     * with the adapter's item count.
     */
    private int lastVisibleItem;
    /**
     * Page index for the next remote request; reset to 0 by refresh and resume, and derived from
     * the adapter's item count when scrolling.
     */
    private int page = 0;
    /**
     * Page size sent with every request and used to turn the item count into a page index.
     */
    private int size = 10;
    /**
     * Counts full requests made while logged out, so a logged-out resume starts a request only the
     * first time.
     */
    int firstRequest = 0;
    /**
     * Guards loadLocalData so cached data is shown at most once after each afterCreate, which
     * resets it to 0.
     */
    int first = 0;
    /**
     * Expected total rows: the server's certificate count plus one when the may-apply row is
     * present; compared with the size of mDataList to choose the bottom state.
     */
    int count = 0;
    /**
     * Set by the latest full request when it returned may-apply items, so paged requests keep
     * adding one to count.
     */
    boolean hasMayApplay = false;
    int ii = 0;
    private TextView mTvFindAllCertificate;

    private SimpleHeader mHeaderView;


    /**
     * Creates the fragment with a flag that decides whether the header bar or the find-all link is
     * shown.
     */
    public static MyCertificateFragment newInstance(boolean isShow) {
        MyCertificateFragment fragment = new MyCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("certificate_head_show_all", isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same argument key that newInstance stores; read in initView.
     */
    @Restore("certificate_head_show_all")
    boolean isShowHead;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_my_certificate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Reset so initLoadLocal may show cached data again for this newly created view.
        first = 0;
        initView();
        initList();
        initEvents();
    }

    /**
     * Vertical list whose adapter is told to show the has-got tag on its rows.
     */
    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());

        mAdapter = new MyCertificateAdapter(getActivity());

        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        mRlMyCertificate.setLayoutManager(mLayoutManager);
        mRlMyCertificate.setHasFixedSize(true);

        mAdapter.setShowHasGotTag(true);
        mRlMyCertificate.setAdapter(mAdapter);
        mRlMyCertificate.setVisibility(View.VISIBLE);
    }


    /**
     * Zips the cached may-apply result with the cached owned-certificate result into rows: at most
     * one may-apply row first, then one row per owned certificate. Any exception while reading,
     * such as a null item list, is printed and the rows built so far are returned. Only a
     * non-empty result replaces mDataList, so an empty cache leaves the screen as it is.
     */
    private void loadLocalData() {
        Observable.zip(GetApplyCertificateStore.get().bindListByTypeIdForMyApplay(),
                PageResultCertificateVoStore.get().bindList(),
                new Func2<PageResultCertificateVo, PageResultCertificateVo, List<MyCertificateItemEntry>>() {
                    @Override
                    public List<MyCertificateItemEntry> call(PageResultCertificateVo pageResultCertificateVo,
                                                             PageResultCertificateVo myPageResultCertificateVo) {
                        List<MyCertificateItemEntry> myCertificateItemEntries = new ArrayList<>();

                        try {
                            List<CertificateVo> mayApplyCertificateVos = pageResultCertificateVo.getItems();
                            List<CertificateVo> myCertificateVos = myPageResultCertificateVo.getItems();

                            if (mayApplyCertificateVos != null && mayApplyCertificateVos.size() > 0) {
                                MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                                myCertificateItemEntry.setDataType("may_appaly");
                                myCertificateItemEntry.setPageResultCertificateVo(pageResultCertificateVo);
                                myCertificateItemEntries.add(myCertificateItemEntry);
                            }

                            if (myCertificateVos != null && myCertificateVos.size() > 0) {
                                for (CertificateVo certificateVo : myCertificateVos) {
                                    MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                                    myCertificateItemEntry.setDataType("My_Certificate");
                                    myCertificateItemEntry.setCertificateVo(certificateVo);
                                    myCertificateItemEntries.add(myCertificateItemEntry);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return myCertificateItemEntries;
                    }
                })
                .compose(applyIoSchedulers())
                .subscribe(new Action1<List<MyCertificateItemEntry>>() {
                    @Override
                    public void call(List<MyCertificateItemEntry> myCertificateItemEntryList) {
                        if (myCertificateItemEntryList != null && !myCertificateItemEntryList.isEmpty()) {
                            mDataList = myCertificateItemEntryList;
                            showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Hides the empty view and hands the current mDataList to the adapter, so callers must update
     * mDataList before calling it.
     */
    public void showContent() {
        mRlEmptyRoot.setVisibility(View.GONE);
        mCommonStateView.showContent();
        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    private void initEvents() {

        // The back button finishes the host activity, ignoring rapid repeat taps.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });

        mSrlContainer.setOnRefreshListener(this);

        mRlMyCertificate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here because the idle event alone does not report which row is last on
                // screen.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list settles on its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getLoadState() == 3) {
                    // Moving the state away from 3 first keeps later idle events from starting a
                    // second request for the same page.
                    mAdapter.setBottomState(0);
                    // Example: with 21 items and size 10, page becomes 2; with fewer than 10 items
                    // page is 0 and nothing is requested, since page 0 belongs to the full
                    // request.
                    page = mAdapter.getItemCount() / size;
                    if (page != 0) {
                        requestRemoteMoreData(page, size);
                    }
                }
            }
        });

        mAdapter.setiOnBottomLoadMoreClick(this);

        mTvFindAllCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the find-certificate event on the event bus rather than opening a screen
                // here.
                EventBus.postEvent("event_ele_ctf_find_certificate");
            }
        });
    }

    /**
     * Chooses bottom state 3 while the list is non-empty and shorter than count, otherwise 2.
     * Example: count 16 with 11 rows gives 3, and with 16 rows gives 2.
     */
    private void setBottomState(List<MyCertificateItemEntry> myCertificateItemEntryList,int count) {
        if (!myCertificateItemEntryList.isEmpty() && myCertificateItemEntryList.size() < count) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    /**
     * Compares the size of a single page's items with count instead: at least count items gives 3,
     * fewer or none gives 2.
     */
    private void setBottomState(PageResultCertificateVo pageResultCertificateVo,int count) {
        if (!pageResultCertificateVo.getItems().isEmpty() && pageResultCertificateVo.getItems().size() >= count) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.headerView);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_ele_my_certificate);
        mRlMyCertificate = (RecyclerView) findViewCall(R.id.rl_my_certificate);
        mCommonStateView = (EleCtfCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        mRlEmptyRoot = (RelativeLayout) findViewCall(R.id.rl_empty_container);
        mTvFindAllCertificate = (TextView) findViewCall(R.id.tv_find_certificate);

        mHeaderView.setCenterText(getString(R.string.ele_ctf_my_certificate));

        // The header bar and the find-all link are mutually exclusive.
        if (isShowHead) {
            mHeaderView.setVisibility(View.VISIBLE);
            mTvFindAllCertificate.setVisibility(View.GONE);
        } else {
            mHeaderView.setVisibility(View.GONE);
            mTvFindAllCertificate.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 0 with a full request, which replaces the
        // list.
        page = 0;
        mSrlContainer.setRefreshing(true);
        requestRemoteData(page, size);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Cached rows are shown first so the list is filled while the remote request runs.
        initLoadLocal();
        requestRemote();
    }

    /**
     * Logged-in users get a full page-0 request on every resume; logged-out users only on the
     * first one, whose failure leads to the login prompt.
     */
    private synchronized void requestRemote() {

        if (!UCManagerUtil.isUserLogin()) {
            if (firstRequest == 0) {
                firstRequest++;
                page = 0;
                requestRemoteData(page, size);
            }
        } else {
            page = 0;
            requestRemoteData(page, size);
        }
    }

    private synchronized void initLoadLocal() {
        //如果登陆了,加载上次成功的数据
        if (UCManagerUtil.isUserLogin() && first == 0) {
            first++;
            loadLocalData();
        }
    }


    /**
     * Fetches another page of owned certificates only, reusing hasMayApplay from the last full
     * request to rebuild count. Results are appended, and on page 0 the list is cleared first. An
     * empty page 0 shows the empty view; an empty later page changes nothing.
     */
    private void requestRemoteMoreData(final int page, int size) {

        PageResultCertificateVoStore.get().getMineCertificate(page, size)
                .compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // The response can arrive after the view or activity is gone, so nothing
                        // is touched then.
                        if (mSrlContainer == null || getActivity() == null) {
                            return;
                        }
                        // The state view is switched to content even before the response is
                        // checked.
                        mCommonStateView.showContent();
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (pageResultCertificateVo != null) {
                            count = pageResultCertificateVo.getCount();
                            if (hasMayApplay) {
                                count++;
                            }
                            if (!pageResultCertificateVo.getItems().isEmpty()) {
                                if (page == 0) mDataList.clear();
                                for (CertificateVo certificateVo : pageResultCertificateVo.getItems()) {
                                    MyCertificateItemEntry myCertificateListEntry = new MyCertificateItemEntry();
                                    myCertificateListEntry.setDataType("My_Certificate");
                                    myCertificateListEntry.setCertificateVo(certificateVo);
                                    mDataList.add(myCertificateListEntry);
                                }
                                setBottomState(mDataList,count);
                                showContent();
                            } else if (page == 0) {
                                mRlEmptyRoot.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSrlContainer == null || getActivity() == null) {
                            return;
                        }
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // The fail view appears only when nothing is shown; otherwise the existing
                        // rows stay and bottom state 1 lets onBottomLoadMoreClick retry.
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * Requests the may-apply certificates and the given page of owned certificates in parallel on
     * the IO scheduler, combines them into rows off the main thread, and delivers the result on
     * the main thread.
     */
    private void requestRemoteData(final int page, int size) {

        Observable.zip(GetApplyCertificateStore.get().getApplyCertificateForMyApply().subscribeOn(SchedulerFactory.getIoScheduler()),
                PageResultCertificateVoStore.get().getMineCertificate(page, size).subscribeOn(SchedulerFactory.getIoScheduler()),
                new Func2<PageResultCertificateVo, PageResultCertificateVo, List<MyCertificateItemEntry>>() {
                    @Override
                    public List<MyCertificateItemEntry> call(PageResultCertificateVo pageResultCertificateVo,
                                                             PageResultCertificateVo myPageResultCertificateVo) {
                        List<MyCertificateItemEntry> myCertificateItemEntries = new ArrayList<>();

                        hasMayApplay = false;
                        if (pageResultCertificateVo != null) {
                            List<CertificateVo> mayApplyCertificateVos = pageResultCertificateVo.getItems();
                            if (mayApplyCertificateVos != null && mayApplyCertificateVos.size() > 0) {
                                MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                                myCertificateItemEntry.setDataType("may_appaly");
                                myCertificateItemEntry.setPageResultCertificateVo(pageResultCertificateVo);
                                myCertificateItemEntries.add(myCertificateItemEntry);
                                // This flag is reset on each full request, so counts add one for
                                // the may-apply row only while the latest response has one.
                                hasMayApplay = true;
                                // Kept only when the owned-certificate response is null; otherwise
                                // it is replaced just below by that response's count plus one.
                                count = 1;
                            }
                        }

                        if (myPageResultCertificateVo != null) {
                            // Example: a server count of 15 with a may-apply row gives count 16.
                            count = myPageResultCertificateVo.getCount();
                            if (hasMayApplay) {
                                count++;
                            }
                            List<CertificateVo> myCertificateVos = myPageResultCertificateVo.getItems();
                            if (myCertificateVos != null && myCertificateVos.size() > 0) {
                                for (CertificateVo certificateVo : myCertificateVos) {
                                    MyCertificateItemEntry myCertificateItemEntry = new MyCertificateItemEntry();
                                    myCertificateItemEntry.setDataType("My_Certificate");
                                    myCertificateItemEntry.setCertificateVo(certificateVo);
                                    myCertificateItemEntries.add(myCertificateItemEntry);
                                }
                            }
                        }
                        return myCertificateItemEntries;
                    }
                })
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyCertificateItemEntry>>() {
                    @Override
                    public void call(List<MyCertificateItemEntry> myCertificateItemEntryList) {
                        if (mSrlContainer == null || getActivity() == null) {
                            return;
                        }
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (myCertificateItemEntryList != null && !myCertificateItemEntryList.isEmpty()) {

                            // Page 0 replaces the list with the new rows, including the may-apply
                            // row.
                            if (page == 0) {
                                mDataList.clear();
                                mDataList = myCertificateItemEntryList;
                            } else {
                                // Later pages can carry the may-apply row again; it is dropped so
                                // it appears only at the top.
                                if ("may_appaly".equals(myCertificateItemEntryList.get(0).getDataType())) {
                                    myCertificateItemEntryList.remove(0);
                                }
                                mDataList.addAll(myCertificateItemEntryList);
                            }
                            setBottomState(mDataList,count);
                            showContent();
                        } else if (page == 0) {
                            mRlEmptyRoot.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mSrlContainer == null || getActivity() == null) {
                            return;
                        }

                        // A failure while logged out is treated as a need to sign in: a toast
                        // first, then the login screen.
                        if (!UCManagerUtil.isUserLogin()) {
                            Toast.makeText(MyCertificateFragment.this.getContext(), getString(R.string.ele_ctf_login_first), Toast.LENGTH_SHORT).show();
                            showUcLogin();
                        }

                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // As with the paged request, existing rows stay visible and only the
                        // bottom view switches to state 1.
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }


    /**
     * Static because the login launch needs nothing from this fragment.
     */
    private static void showUcLogin() {
        UcUtil.launchLogin();
    }

    @Override
    public void onBottomLoadMoreClick() {
        // Acts only in state 1, which both error handlers set; switching to 0 first keeps a second
        // tap from starting another retry. The current page is retried: page 0 repeats the full
        // request, and a later page repeats only the paged fetch.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);

            if (page == 0) {
             requestRemoteData(page, size);
            } else if(page > 0){
                requestRemoteMoreData(page, size);
            }
        }
    }

}
