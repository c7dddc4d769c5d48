/*
 * Shows a paged, pull-to-refresh list of certificates of one type, under a header whose back
 * button closes the activity and whose title is the type name. On creation it first fills the list
 * from a store's local bind method, and onReadyResume then requests page 0 from the network, which
 * replaces that content. A type id of "-1" sends every load to GetApplyCertificateStore, and any
 * other id goes to PageResultCertificateVoStore with that id. mDataList, page, maxPage and the
 * adapter's bottom state (0 loading, 1 failed, 2 no more, 3 loaded) tie together scroll-to-end
 * paging, the retry tap and refresh.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.impl.IOnBottomLoadMoreClick;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.store.GetApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.PageResultCertificateVoStore;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.CommonCertificateAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.EleCtfCommonStateView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * <p>
 * 查看更多
 * </p>
 *
 */
public class MoreCertificateFragment extends BaseFragment implements IOnBottomLoadMoreClick,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The key matches the one written by newInstance. The value "-1" switches both the local and
     * the network loads to the apply-certificate store.
     */
    @Restore(value = "type_id")
    private String mTypeId;
    @Restore(value = "type_name")
    private String mTypeName;

    private LinearLayoutManager mLayoutManager;
    private CommonCertificateAdapter mAdapter;
    private SimpleHeader mSimpleHeader;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRlMoreCertificate;

    /**
     * Rows handed to the adapter. Local loads replace it with the list the store returned, network
     * pages append to it, and a page-0 response clears it first.
     */
    private List<CertificateVo> mDataList = new ArrayList<>();
    /**
     * Zero-based page index sent with each request. The scroll listener increments it before
     * asking for the next page, and refresh and resume set it back to 0.
     */
    private int page = 0;
    private int size = 10;
    /**
     * Total page count, derived by calculateMaxPage from the item count in the response.
     * setBottomState compares page against maxPage - 1.
     */
    private int maxPage = 0;
    /**
     * Last visible adapter position. It is updated on every scroll and read once scrolling stops.
     */
    private int lastVisibleItem;


    private EleCtfCommonStateView mCommonStateView;

    public MoreCertificateFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MoreCertificateFragment newInstance(String id, String typeName) {
        // Uses the same keys as the @Restore fields above.
        MoreCertificateFragment fragment = new MoreCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type_id", id);
        bundle.putSerializable("type_name", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_more_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters here. initView binds the views that the later steps use, and initEvents
        // needs the adapter and layout manager that initList creates.
        initView();
        initHeader();
        initList();
        initEvents();
        // Shows whatever the matching store holds locally, before the network response requested
        // in onReadyResume arrives.
        if ("-1".equals(mTypeId)) {
            loadLocalApplyData();
        } else {
            loadLocalMoreData();
        }

    }

    private void initHeader() {
        // The left view gets no text, and tapping it finishes the host activity.
        mSimpleHeader.bindLeftView((String) null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mSimpleHeader.setCenterText(mTypeName);
    }


    private void loadLocalApplyData() {
        // defer postpones the store call until subscription. The transformer from the base
        // fragment, applied by compose, chooses the threads it runs on.
        Observable.defer(new Func0<Observable<PageResultCertificateVo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<PageResultCertificateVo> call() {
                return GetApplyCertificateStore.get().bindListByTypeId();
            }
        }).compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // A null or empty local result leaves the list and the state view as they
                        // are, so the later network load decides what is shown.
                        if (pageResultCertificateVo == null || pageResultCertificateVo.getItems().isEmpty()) {
                            return;
                        }
                        // Assigns the store's list itself rather than copying its items into the
                        // existing list.
                        mDataList = pageResultCertificateVo.getItems();
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Local failures on this path show up as a message, while the per-type
                        // path below only prints the stack trace.
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void loadLocalMoreData() {
        Observable.defer(new Func0<Observable<PageResultCertificateVo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<PageResultCertificateVo> call() {
                // Same flow as loadLocalApplyData, except that the cached list is looked up by
                // mTypeId.
                return PageResultCertificateVoStore.get().bindMoreCertificatesList(mTypeId);
            }
        }).compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        if (pageResultCertificateVo == null || pageResultCertificateVo.getItems().isEmpty()) {
                            return;
                        }
                        mDataList = pageResultCertificateVo.getItems();
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 根据数据的情况显示
     */
    private void showContent() {
        // Switches the state view to content, then gives the adapter the current mDataList
        // reference and redraws the whole list.
        mCommonStateView.showContent();
        mAdapter.setmDataList(mDataList);
        mAdapter.notifyDataSetChanged();

    }

    private void initEvents() {
        // A pull-down gesture calls onRefresh below.
        mSrlContainer.setOnRefreshListener(this);

        mRlMoreCertificate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is recorded here because onScrollStateChanged does not report
                // positions.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 3: 加载完成, 0: 加载中
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() &&
                        mAdapter.getLoadState() == 3) {
                    // This runs only when scrolling has stopped, the last adapter position is
                    // visible (lastVisibleItem + 1 equals the item count, e.g. position 9 of 10)
                    // and the previous load ended in state 3. Setting state 0 first blocks further
                    // triggers until the response sets 2 or 3, or 1 on failure.
                    mAdapter.setBottomState(0);
                    page += 1;
                    requestData();
                }
            }
        });

        // Registers this fragment as the adapter's IOnBottomLoadMoreClick listener, which leads to
        // onBottomLoadMoreClick.
        mAdapter.setiOnBottomLoadMoreClick(this);
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new CommonCertificateAdapter(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlMoreCertificate.setLayoutManager(mLayoutManager);
        mRlMoreCertificate.setHasFixedSize(true);
        mRlMoreCertificate.setAdapter(mAdapter);
        mRlMoreCertificate.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_more_container);
        mRlMoreCertificate = (RecyclerView) findViewCall(R.id.rv_ctf_more);
        mCommonStateView = (EleCtfCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
    }

    @Override
    public void onBottomLoadMoreClick() {
        // 1: 加载失败, 0: 加载中
        if (1 == mAdapter.getLoadState()) {
            // Retry works only after a failure (state 1). page is left unchanged, so the page that
            // failed is requested again; the scroll listener had already advanced it before the
            // failed request.
            mAdapter.setBottomState(0);
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // With page at 0, the response clears the list before adding rows, so a refresh replaces
        // the rows rather than appending to them.
        mSrlContainer.setRefreshing(true);
        // 当刷新时,默认显示第1页数据
        page = 0;
        requestData();
    }

    private void requestData() {
        // Routes by type id: "-1" goes to the apply-certificate request and any other id to the
        // per-type request, both with the current page and size.
        if (!"-1".equals(mTypeId)) {
            requestMoreCertificates(page, size);
        } else {
            requestApplyCertificates(page, size);
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume reloads page 0 from the network, which replaces the rows shown from local
        // data.
        page = 0;
        requestData();
    }

    private void requestApplyCertificates(final int page, final int size) {
        // page and size are the values captured at call time. The empty check below uses this
        // captured page, while setBottomState reads the field page.
        GetApplyCertificateStore.get().getApplyCertificate(page, size)
                .compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        // The state view switches to content on any response, then back to empty
                        // if nothing came in and no rows were already shown.
                        mCommonStateView.showContent();
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        // An empty page returns without changing the adapter's bottom state. On
                        // page 0 with no rows the empty view is shown; otherwise the existing rows
                        // stay.
                        if (pageResultCertificateVo == null || pageResultCertificateVo.getItems().isEmpty()) {
                            if (page == 0 && (mDataList == null || mDataList.size() == 0)) {
                                mCommonStateView.showEmpty();
                            }
                            return;
                        }

                        // Page 0 replaces the list, and later pages append to it.
                        if (page == 0) {
                            mDataList.clear();
                        }

                        // maxPage must be set before setBottomState reads it.
                        calculateMaxPage(pageResultCertificateVo.getCount());
                        mDataList.addAll(pageResultCertificateVo.getItems());
                        setBottomState(pageResultCertificateVo, size);
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On failure the spinner stops, and the full-screen failure view appears
                        // only when no rows are shown. Bottom state 1 lets a tap on the bottom
                        // view retry through onBottomLoadMoreClick.
                        showMessage(throwable.getMessage());
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }
                        mAdapter.setBottomState(1);
                    }
                });
    }

    /**
     * 根据总条数和列表显示的条数,计算出总的页数(最后一页可能不足size条,但不影响bottom的状态判断)
     *
     * @param count
     */
    private void calculateMaxPage(int count) {
        // Ceiling division: a count of 25 at size 10 gives 25 / 10 + 1 = 3 pages, a count of 20
        // gives exactly 2, and a count of 0 gives 0.
        if (count % size == 0) {
            maxPage = count / size;
        } else {
            maxPage = count / size + 1;
        }
    }

    private void requestMoreCertificates(final int page, final int size) {
        // Same handling as requestApplyCertificates, except that the request also passes mTypeId.
        PageResultCertificateVoStore.get().getMoreCertificates(mTypeId, page, size)
                .compose(this.<PageResultCertificateVo>applyIoSchedulers())
                .subscribe(new Action1<PageResultCertificateVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PageResultCertificateVo pageResultCertificateVo) {
                        mCommonStateView.showContent();

                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }
                        if (pageResultCertificateVo == null || pageResultCertificateVo.getItems().isEmpty()) {
                            if (page == 0 && (mDataList == null || mDataList.size() == 0)) {
                                mCommonStateView.showEmpty();
                            }
                            return;
                        }

                        if (page == 0) {
                            mDataList.clear();
                        }

                        calculateMaxPage(pageResultCertificateVo.getCount());
                        mDataList.addAll(pageResultCertificateVo.getItems());

                        setBottomState(pageResultCertificateVo, size);
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        if (mSrlContainer.isRefreshing()) {
                            mSrlContainer.setRefreshing(false);
                        }

                        if (mDataList == null || mDataList.size() == 0) {
                            mCommonStateView.showLoadFail();
                        }

                        mAdapter.setBottomState(1);
                    }
                });
    }


    /**
     * 设置BottomView的状态显示
     *
     * @param pageResultCertificateVo
     * @param size
     */
    private void setBottomState(PageResultCertificateVo pageResultCertificateVo, int size) {
        // 2: 没有更多, 3: 加载完成
        if (pageResultCertificateVo.getItems().isEmpty() || pageResultCertificateVo.getItems().size() < size
                || page == maxPage - 1) {
            // State 2 means no more pages: the page came back short, or it is the last page by
            // the total (20 items at size 10 end at page 1). Anything else gives 3, which lets
            // the scroll listener load the next page.
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }
}
