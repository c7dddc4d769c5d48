/*
 * Shows a paged list of certificate groups, with a built group of the user's applications (id
 * "-1", at most three entries) placed first when it has any. On a logged-in resume it merges
 * locally cached applications and groups, then asks the server for applications and, whether that
 * succeeds or fails, for page 0 of the groups. Pull-to-refresh and the apply-success event restart
 * that same chain. mDataList, mCertificateTypeVo, page and maxPage are shared by the callbacks, so
 * the applications group has to be built before group page 0 is merged. More pages load when the
 * list comes to rest on its last row while the footer is in state 3, and a bundled area JSON asset
 * is copied into the area store when its version is newer.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfoResult;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.request.common.ErrorEntry;
import com.nd.hy.elearnig.certificate.sdk.store.GetApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.PageResultCertificateTypVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoVersionWrapper;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.AllCertificateAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;
import com.nd.hy.elearnig.certificate.sdk.widget.EleCtfCommonStateView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 所有证书列表
 */

public class AllCertificateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IOnBottomLoadMoreClick {

    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRlAllCertificate;
    private List<CertificateTypeVo> mDataList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; reset to 0 on refresh and incremented just before
     * each scroll-triggered load.
     */
    private int page;
    /**
     * Page count derived from the server total, rounded up from total / size; setBottomState uses
     * it to spot the last page.
     */
    private int maxPage;
    private EleCtfCommonStateView mCommonStateView;
    private SimpleHeader mHeaderView;
    /**
     * Page size sent with each request, and the threshold setBottomState compares a page's item
     * count against.
     */
    private int size = 10;
    private CustomLinearLayoutManager mLayoutManager;
    private AllCertificateAdapter mAdapter;
    /**
     * Adapter position of the last visible row, refreshed on every scroll so the idle check can
     * tell whether the end was reached.
     */
    private int lastVisibleItem;
    /**
     * The applications group built by dataTransform, or null when there are no applications;
     * whenever it is non-null it goes at the head of the list.
     */
    private CertificateTypeVo mCertificateTypeVo;
    /**
     * Lets only the first local applications load go on to read the cached groups, so the cached
     * list is built once, with the group already known.
     */
    private boolean isFirstLoadLocalApplyCertificateData = true;
    /**
     * Gate for initLoadLocal: set to 0 in afterCreate and raised to 1 on the first logged-in
     * resume, so the local load and remote chain start once per view creation.
     */
    int first = 0;
    /**
     * Filled from the same argument key that newInstance writes; it decides whether the header bar
     * is shown.
     */
    @Restore("certificate_head_show_my")
    boolean isShowHead;
    /**
     * Area data version read from AreaInfoVersionWrapper; the asset is cached only when its own
     * version is greater.
     */
    long mCurrentVersion = 0;

    public static AllCertificateFragment newInstance(boolean isShow) {
        AllCertificateFragment allCertificateFragment = new AllCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("certificate_head_show_my", isShow);
        allCertificateFragment.setArguments(bundle);
        return allCertificateFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_all_certificate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadAreaInfo();
        // initView must run before initList and initEvents, which use the views it looks up, and
        // initList creates the adapter that initEvents registers the footer click on.
        initView();
        initList();
        initEvents();
        first = 0;
        // A user who is not logged in gets no local load, because initLoadLocal skips them; the
        // remote request still runs, and its failure path opens the login page.
        if (!UCManagerUtil.isUserLogin()) {
            requestRemoteApplyCertificateData();
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        initLoadLocal();
    }

    private synchronized void initLoadLocal() {
        // The check and increment run under the fragment's lock, so two resumes cannot both start
        // the loads; later resumes do nothing until afterCreate resets first.
        if (UCManagerUtil.isUserLogin() && first == 0) {
            first++;
            loadLocalApplyCertificateData();
            // The remote request starts without waiting for the cached read to finish.
            requestRemoteApplyCertificateData();
        }
    }


    /**
     * 加载本地申请证书列表
     */
    private void loadLocalApplyCertificateData() {
        Observable.defer(new Func0<Observable<PageResultCertificateVo>>() {
            @Override
            public Observable<PageResultCertificateVo> call() {
                // defer makes the store query run only when subscribed, on the schedulers that
                // applyIoSchedulers sets.
                return GetApplyCertificateStore.get().bindListByTypeId();
            }
        }).compose(this.<PageResultCertificateVo>applyIoSchedulers()).subscribe(new Action1<PageResultCertificateVo>() {
            @Override
            public void call(PageResultCertificateVo pageResultCertificateVo) {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() != null) {
                    // 转换显示格式
                    if (pageResultCertificateVo != null && pageResultCertificateVo.getItems() != null) {
                        dataTransform(pageResultCertificateVo);
                    }
                    // Both the success and failure paths go on to the cached groups, so a failed
                    // applications read still shows the cached list, without an applications group
                    // unless one was built earlier.
                    if (isFirstLoadLocalApplyCertificateData) {
                        loadLocalAllCertificateData();
                        isFirstLoadLocalApplyCertificateData = false;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (getActivity() != null) {
                    showMessage(throwable.getMessage());
                    if (isFirstLoadLocalApplyCertificateData) {
                        loadLocalAllCertificateData();
                        isFirstLoadLocalApplyCertificateData = false;
                    }
                }
            }
        });
    }

    /**
     * 源数据格式转换
     * @param pageResultCertificateVo origin data
     */
    private void dataTransform(PageResultCertificateVo pageResultCertificateVo) {
        // 将本地申请证书列表转换成CertificateTypeVo格式;
        CertificateTypeVo certificateTypeVo = new CertificateTypeVo();
        // The id "-1" marks this built group; requestRemoteApplyCertificateData looks for it at
        // the head of the list.
        certificateTypeVo.setId("-1");
        // The group keeps the full count while holding at most three certificates; e.g. a count of
        // 5 with 5 items gives a group of the first 3 that still reports 5.
        certificateTypeVo.setCertificateCount(pageResultCertificateVo.getCount());
        List<CertificateVo> certificateVos = pageResultCertificateVo.getItems();
        if (certificateVos.size() != 0) {
            if (certificateVos.size() > 3) {
                certificateTypeVo.setCertificates(certificateVos.subList(0, 3));
            } else {
                certificateTypeVo.setCertificates(certificateVos);
            }
            mCertificateTypeVo = certificateTypeVo;
        } else {
            // With no applications the group is cleared, so later list builds leave it out.
            mCertificateTypeVo = null;
        }

    }

    /**
     * 初始化列表
     */
    private void initList() {
        mLayoutManager = new CustomLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new AllCertificateAdapter(getActivity());
        mRlAllCertificate.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that content changes do not alter the list view's own size.
        mRlAllCertificate.setHasFixedSize(true);
        mRlAllCertificate.setAdapter(mAdapter);
        mRlAllCertificate.setVisibility(View.VISIBLE);
    }

    Subscription mSubscription;

    /**
     * 加载本地所有证书数据
     */
    private void loadLocalAllCertificateData() {
        // Any earlier cached-groups subscription is cancelled first, so two reads cannot both
        // write mDataList.
        if(mSubscription!= null){
            mSubscription.unsubscribe();
            mSubscription=null;
        }
        mSubscription= Observable.defer(new Func0<Observable<PageResultCertificateTypeVo>>() {
            @Override
            public Observable<PageResultCertificateTypeVo> call() {
                return PageResultCertificateTypVoStore.get().bindList();
            }
        }).compose(this.<PageResultCertificateTypeVo>applyIoSchedulers()).subscribe(new Action1<PageResultCertificateTypeVo>() {
            @Override
            public void call(PageResultCertificateTypeVo pageResultCertificateTypeVo) {
                if (getActivity() != null) {
                    // With no cached groups and no applications group, the list and state view are
                    // left as they were.
                    if (pageResultCertificateTypeVo == null || pageResultCertificateTypeVo.getItems() == null || pageResultCertificateTypeVo.getItems().size() == 0) {
                        if (mCertificateTypeVo != null){
                            showApplyOnly();
                        }
                    } else {
                        if (mCertificateTypeVo != null) {
                            // The applications group is inserted into the returned list itself,
                            // which then becomes mDataList.
                            pageResultCertificateTypeVo.getItems().add(0, mCertificateTypeVo);
                        }
                        mDataList = pageResultCertificateTypeVo.getItems();
                        showContent();
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (getActivity() != null) {
                    showMessage(throwable.getMessage());
                }

            }
        });
    }

    /**
     * 我的证书为empty 且只展示 我的申请
     */
    private void showApplyOnly() {
        // Builds a one-item page so setBottomState can be reused: one item is fewer than size, so
        // the footer goes to state 2.
        PageResultCertificateTypeVo pageResultCertificateTypeVo = new PageResultCertificateTypeVo();
        List<CertificateTypeVo> certificateTypeVoList = new ArrayList<>();
        certificateTypeVoList.add(mCertificateTypeVo);
        pageResultCertificateTypeVo.setCount(1);
        pageResultCertificateTypeVo.setItems(certificateTypeVoList);
        mDataList = pageResultCertificateTypeVo.getItems();
        setBottomState(pageResultCertificateTypeVo,size);
        showContent();
    }

    /**
     * 显示内容 装数据
     */
    private void showContent() {
        // Switches the state view to content before handing the adapter the current mDataList.
        mCommonStateView.showContent();
        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化布局视图事件
     */
    private void initEvents() {
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored, so finish is not called twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });

        mSrlContainer.setOnRefreshListener(this);
        mRlAllCertificate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops with the last adapter row visible
                // and the footer in state 3; setting state 0 first means later idle events cannot
                // start a second request for the same page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisibleItem + 1) == mAdapter.getItemCount() && mAdapter.getLoadState() == 3) {
                    mAdapter.setBottomState(0);
                    // page moves on before the request, so a failed request leaves it on the
                    // failed page, which onBottomLoadMoreClick then retries.
                    page++;
                    requestRemoteAllCertificateData();
                }
            }
        });
        mAdapter.setiOnBottomLoadMoreClick(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.headerView);
        if(isShowHead){
            mHeaderView.setVisibility(View.VISIBLE);
        }else{
            mHeaderView.setVisibility(View.GONE);
        }

        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_ele_all_certificate);
        mRlAllCertificate = (RecyclerView) findViewCall(R.id.rl_all_certificate);
        mCommonStateView = (EleCtfCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);

        mHeaderView.setCenterText(getString(R.string.ele_ctf_all_certificate));
    }

    /**
     * 请求远端所有证书数据
     */
    private void requestRemoteAllCertificateData() {
        // Fetches page number page with size items; every outcome clears the refresh spinner.
        PageResultCertificateTypVoStore.get().getAllCertificate(page, size).compose(this.<PageResultCertificateTypeVo>applyIoSchedulers()).subscribe(new Action1<PageResultCertificateTypeVo>() {
            @Override
            public void call(PageResultCertificateTypeVo pageResultCertificateTypeVo) {
                if (mCommonStateView != null && getActivity() != null) {
                    mCommonStateView.showContent();
                    if (mSrlContainer.isRefreshing()) {
                        mSrlContainer.setRefreshing(false);
                    }
                    // A null result or a total of 0 counts as empty: the empty view appears, or
                    // only the applications group when it exists.
                    if (pageResultCertificateTypeVo == null || pageResultCertificateTypeVo.getCount() == 0) {
                        if (mCertificateTypeVo == null) {
                            mCommonStateView.showEmpty();
                        } else {
                            //empty showApply Only
                            showApplyOnly();
                        }
                    } else {

                        // Page 0 replaces the list: the applications group goes first and the
                        // total grows by one to include it.
                        if (page == 0) {
                            mDataList.clear();
                            if (mCertificateTypeVo != null) {
                                // 首页时把申请证照放在列表首位
                                mDataList.add(mCertificateTypeVo);
                                pageResultCertificateTypeVo.setCount(pageResultCertificateTypeVo.getCount()+1);//申请与总数相加
                            }
                        }
                        //设置底部加载布局
                        if (pageResultCertificateTypeVo.getCount() % size == 0) {
                            maxPage = pageResultCertificateTypeVo.getCount() / size;
                        } else {
                            maxPage = pageResultCertificateTypeVo.getCount() / size + 1;
                        }
                        // The footer is set from the page's own item count, before the items are
                        // appended, not from the list size.
                        setBottomState(pageResultCertificateTypeVo,size);

                        mDataList.addAll(pageResultCertificateTypeVo.getItems());
                        showContent();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mSrlContainer != null && getActivity() != null) {
                    // Server errors are shown as messages except those with code
                    // WAF/ACCESS_DENIED; other throwables show no message here.
                    if (throwable != null && (throwable instanceof ErrorEntry)) {
                        ErrorEntry errorEntry = (ErrorEntry) throwable;
                        if (!errorEntry.getCode().equals("WAF/ACCESS_DENIED")) {
                            showMessage(errorEntry.getMessage());
                        }
                    }
                    if (mSrlContainer.isRefreshing()) {
                        mSrlContainer.setRefreshing(false);
                    }
                    // The failure view appears only when nothing is listed yet; otherwise the
                    // loaded rows stay visible.
                    if (mDataList == null || mDataList.size() == 0) {
                        mCommonStateView.showLoadFail();
                    }
                    //在加载更多的时候出现网络超时，显示点击加载更多
                    mAdapter.setBottomState(1);
                }
            }
        });
    }

    private void requestRemoteApplyCertificateData() {
        GetApplyCertificateStore.get()
                .getApplyCertificate()
                .compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // A null result or null items leave mCertificateTypeVo as it was.
                        if (pageResultCertificateVo != null) {
                            if (pageResultCertificateVo.getItems() != null) {
                                // This drops the first entry when it is the old applications
                                // group, before rebuilding it. A certificate type at the head of
                                // the list is kept.
                                if (mDataList.size() != 0 && "-1".equals(mDataList.get(0).getId())) {
                                    mDataList.remove(0);//移除上次数据。
                                    mAdapter.notifyDataSetChanged();
                                }
                                dataTransform(pageResultCertificateVo);
                            }
                        }
                        // Both outcomes go on to request the groups, so the applications group, or
                        // its absence, is settled before page 0 is built.
                        requestRemoteAllCertificateData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) { //网络超时或其他.
                            // Without a login the failure prompts for one and opens the login
                            // page; a logged-in user just sees the error message.
                            if (!UCManagerUtil.isUserLogin()) {
                                Toast.makeText(getContext(), getString(R.string.ele_ctf_login_first), Toast.LENGTH_SHORT).show();
                                showUcLogin();
                            } else {
                                showMessage(throwable.getMessage());
                            }
                        }
                        requestRemoteAllCertificateData();

                    }
                });
    }

    /**
     * Uses the application context from AppContextUtils rather than the fragment's, so it does not
     * need the fragment to be attached.
     */
    private static void showUcLogin() {
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    @Override
    public void onRefresh() {
        // page returns to 0 so the group request rebuilds the list instead of appending to it.
        mSrlContainer.setRefreshing(true);
        page = 0;
        requestRemoteApplyCertificateData();
    }

    @Override
    public void onBottomLoadMoreClick() {
        // Retries the current page without changing it; the scroll path has already moved page on
        // before its request.
        requestRemoteAllCertificateData();
    }

    private void setBottomState(PageResultCertificateTypeVo pageResultCertificateTypeVo,int size) {
        // State 2 is set when the page is empty, shorter than size, or a full page at index
        // maxPage - 1; otherwise state 3, the only one that lets scrolling load more. E.g. with
        // size 10 and maxPage 3, a full page 1 gives 3 and a full page 2 gives 2.
        if (pageResultCertificateTypeVo.getItems().isEmpty() ||
                ( pageResultCertificateTypeVo.getItems().size() < size )||
                ((page == maxPage - 1) && (pageResultCertificateTypeVo.getItems().size() == size))) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    /**
     * 申请列表接口
     */
    @ReceiveEvents(name = "event_ele_ctf_certificate_apply_success")
    public void refreshApplyData() {
        // The sticky event of this name is cleared first, so it is not handled again.
        EventBus.clearStickyEvents("event_ele_ctf_certificate_apply_success");
        if (mSrlContainer != null) {
            mSrlContainer.setRefreshing(true);
        }
        page = 0;
        requestRemoteApplyCertificateData();
    }

    private void loadAreaInfo() {
        // readAreaDb runs only when subscribed, through defer; the empty subscriber ignores its
        // Boolean result.
        bindLifecycle(Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(readAreaDb());
            }
        })).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    private boolean readAreaDb() {
        InputStreamReader inputStreamReader = null;
        AreaInfoResult areaInfoData;
        try {
            // The reader over the bundled asset is closed in finally whether or not parsing
            // succeeds.
            inputStreamReader = new InputStreamReader(AppContextUtil.getContext().getAssets().open("initctfdata/area_info.json"));
            // Calling excludeFieldsWithModifiers with no arguments lifts Gson's default skipping
            // of static and transient fields.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();
            areaInfoData = gson.fromJson(inputStreamReader, AreaInfoResult.class);
        } catch (IOException e) {
            Ln.e(e.getMessage());
            // A missing or unreadable asset returns true and skips the version check.
            return true;
        } finally {
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Ln.e(e);
                }
            }
        }
        mCurrentVersion = AreaInfoVersionWrapper.INSTANCE.getCurrentVersion();
        // The asset replaces the stored area data only when its version is greater; e.g. stored 3
        // and asset 4 caches it, while stored 4 and asset 4 does not.
        if (null != areaInfoData && mCurrentVersion < areaInfoData.getVersion()) {
            //比较旧数据！
            AreaInfoDao dao = AreaInfoDao.getInstance();
            dao.doLocalCache(areaInfoData, areaInfoData.getVersion());
        }
        return false;
    }
}
