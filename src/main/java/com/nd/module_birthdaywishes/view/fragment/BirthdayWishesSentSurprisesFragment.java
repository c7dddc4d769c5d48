/*
 * Shows a paged list of the surprises the user has sent in a chosen year, with pull-to-refresh and
 * load-more on scroll. Requests go through SurprisePresenter, which calls back pending and
 * cleanPending for the refresh spinner, and gotSentSurprises or errorToast with results. The
 * fragment owns the list behind the adapter. mIsRefreshData decides whether the next reply
 * replaces that list or extends it, and the adapter's load status gates further page requests.
 * Tapping an item opens a red-envelope detail for bonus surprises and a playback screen for every
 * other type.
 */
package com.nd.module_birthdaywishes.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseListPresenter.SurpriseListView;
import com.nd.module_birthdaywishes.contract.presenter.SurprisePresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPlaySurpriseActivity;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesSentSurprisesListAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.LinearLayoutManagerCatchEx;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 我发出的列表
 */

public class BirthdayWishesSentSurprisesFragment extends CommonBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, SurpriseListView,BirthdayWishesSentSurprisesListAdapter.OnItemClickListener {

    private static final String TAG = BirthdayWishesSentSurprisesFragment.class.getSimpleName();
    /**
     * Page size, sent as a string limit. Later pages use the current list size as the offset: with
     * a total of 45, requests go out with no offset, then 20, then 40, and the last one returns 5
     * items.
     */
    private static final int GET_SURPRISES_LIMIT = 20;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvSentSurprise;
    private SurprisePresenter mBirthdayWishesSurprisePresenterImpl;
    private BirthdayWishesSentSurprisesListAdapter mAdapter;
    private ArrayList<BirthdayWishesSurprise> mSurprises;
    /**
     * True while a first-page request is outstanding, so gotSentSurprises clears the list before
     * adding to it. It is reset after the first reply it applies.
     */
    private boolean mIsRefreshData;
    private LinearLayoutManagerCatchEx mLinearLayoutManager;
    /**
     * Total count reported by the server. Load-more only fires while the list holds fewer items
     * than this.
     */
    private int mSurpriseTotal = 0;
    /**
     * Kept so onDestroy can unsubscribe a red-envelope detail request that is still running.
     */
    private Subscription mGoRedEnvelopeDetailObservable;
    /**
     * Year filter passed as the second argument of every sent-surprise request. It stays null
     * until setYear supplies one.
     */
    private String mYear;
    private ScrollView mSvEmptyView;

    public BirthdayWishesSentSurprisesFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.birthdaywishes_fragment_sent_surprises, container, false);
        // initView must run first, because it creates the presenter that initData uses.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        mIsRefreshData = true;
        // A null offset asks for the first page.
        mBirthdayWishesSurprisePresenterImpl.loadSentSurprises(null, mYear, null, null, Integer.toString(GET_SURPRISES_LIMIT));
    }

    private void initView(View rootView) {
        // This list is handed to the adapter, so it is changed in place and never replaced.
        mSurprises = new ArrayList<>();
        mSrlContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_birthdaywishes_sentsurprise_container);
        mSrlContainer.setColorSchemeColors(getResources().getColor(R.color.birthdaywishes_bless_swipe_refresh_scheme_color));
        mSrlContainer.setOnRefreshListener(this);
        mSrlContainer.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.birthdaywishes_srlayout_offset));

        mRvSentSurprise = (RecyclerView) rootView.findViewById(R.id.rv_birthdaywishes_sentsurprise_content);
        mAdapter = new BirthdayWishesSentSurprisesListAdapter(getActivity(), mSurprises);
        mAdapter.setOnItemClickListener(this);
        mRvSentSurprise.setAdapter(mAdapter);

        mLinearLayoutManager = new LinearLayoutManagerCatchEx(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvSentSurprise.setLayoutManager(mLinearLayoutManager);
        // The list starts hidden; gotSentSurprises shows it only once at least one item exists.
        mRvSentSurprise.setVisibility(View.GONE);
        mRvSentSurprise.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向下滑到底部时加载更多
                if (mAdapter.getmLoadStatus() == BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADSTOP) {
                    // Load-more needs all of these: the adapter is idle, the last position is
                    // visible, the user is scrolling down, and items remain by the total. The
                    // status switches to loading before the request, so further scroll events
                    // cannot send a duplicate.
                    if (mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition()) {
                        if (dy > 0) {
                            if (mSurprises != null && mSurprises.size() < mSurpriseTotal) {
                                mAdapter.setmLoadStatus(BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADING);
                                mBirthdayWishesSurprisePresenterImpl.loadSentSurprises(null, mYear, null, Integer.toString(mSurprises.size()), Integer.toString(GET_SURPRISES_LIMIT));
                            }
                        }
                    }
                }
            }
        });

        mSvEmptyView = (ScrollView) rootView.findViewById(R.id.sv_empty_view);
        mSvEmptyView.setVisibility(View.GONE);

        // Created last. setYear checks this field to tell whether the view exists and data can be
        // loaded.
        mBirthdayWishesSurprisePresenterImpl = new SurprisePresenter(this);
    }

    @Override
    public void onRefresh() {
        mIsRefreshData = true;
        if (mAdapter.getmLoadStatus() == BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADING) {
            // A next-page request is still pending; it is dropped so its reply, whenever it comes,
            // cannot land on the refreshed list.
            mBirthdayWishesSurprisePresenterImpl.destroy();
            mBirthdayWishesSurprisePresenterImpl = new SurprisePresenter(this);
        }
        // Back to idle, so load-more is allowed again once the new first page arrives.
        mAdapter.setmLoadStatus(BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADSTOP);
        mBirthdayWishesSurprisePresenterImpl.loadSentSurprises(null, mYear, null, null, Integer.toString(GET_SURPRISES_LIMIT));
    }

    @Override
    public void pending() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void cleanPending() {
        mSrlContainer.setRefreshing(false);
    }

    public void gotSurprises(final BirthdayWishesSurprises surprises) {

    }

    public void loading(final boolean loading) {
    }

    public void toast(final int tip) {

    }

    @Override
    public void errorToast(String message) {
        // Any failure hides the list and shows the empty view, even when earlier pages were
        // already on screen.
        mRvSentSurprise.setVisibility(View.GONE);
        mSvEmptyView.setVisibility(View.VISIBLE);

        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void gotReceivedSurprises(final BirthdayWishesSurprises surprises) {

    }

    @Override
    public void gotSentSurprises(final BirthdayWishesSurprises sruprises) {
        if (mIsRefreshData) {
            mSurprises.clear();
            mIsRefreshData = false;
        }
        if (sruprises != null && sruprises.getItems() != null) {
            mSurprises.addAll(sruprises.getItems());
        }
        // A null reply keeps the previous total, and the load-more state below is judged against
        // it.
        if (sruprises != null) {
            mSurpriseTotal = sruprises.getTotal();
        }
        // Example: with a total of 45, 40 loaded items stay idle so more can be fetched, while 45
        // loaded items mark the list done.
        if (mSurprises != null && mSurprises.size() < mSurpriseTotal) {
            mAdapter.setmLoadStatus(BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADSTOP);
        } else {
            mAdapter.setmLoadStatus(BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADDONE);
        }
        if (mSurprises == null || mSurprises.isEmpty()) {
            mRvSentSurprise.setVisibility(View.GONE);
            mSvEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRvSentSurprise.setVisibility(View.VISIBLE);
            mSvEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClickListenr(final int position) {
        // Positions past the loaded data do nothing except reach the log line.
        if (position < mSurprises.size()) {
            BirthdayWishesSurprise surprise = mSurprises.get(position);
            if (surprise == null) {
                return;
            }
            // Bonus surprises open the red-envelope detail through an Rx subscription; every other
            // type starts the playback activity.
            if (BirthdayWishesSurpriseType.BONUS.equals(surprise.getType())) {
                mGoRedEnvelopeDetailObservable = RedEnvelopeHelper.openRedEnvelopeDetails(getActivity(), surprise);
            } else {
                BirthdayWishesPlaySurpriseActivity.start(getActivity(), surprise);
            }
        }
        Log.d(TAG, "onItemClick --> position : " + position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, the same call onRefresh uses to drop a pending page request.
        if (mBirthdayWishesSurprisePresenterImpl != null) {
            mBirthdayWishesSurprisePresenterImpl.destroy();
        }
        if (mGoRedEnvelopeDetailObservable != null && !mGoRedEnvelopeDetailObservable.isUnsubscribed()) {
            mGoRedEnvelopeDetailObservable.unsubscribe();
        }
    }

    public void setYear(String year) {
        // A null or unchanged year returns early, so repeated calls with the same year send no
        // request.
        if (year == null || year.equals(mYear)) {
            return;
        }
        mYear = year;
        // 需要year初始化之后执行
        if (mBirthdayWishesSurprisePresenterImpl != null) {
            // Before onCreateView the presenter is null and only the year is stored; onCreateView
            // then loads with that year. After that, a new year reloads from the first page.
            initData();
        }
    }
}
