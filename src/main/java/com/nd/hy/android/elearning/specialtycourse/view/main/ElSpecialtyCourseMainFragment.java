/*
 * Shows the specialties of every college the account belongs to in a list with sticky headers,
 * which can be reloaded by pulling down or by tapping retry. On creation it shows a loading state
 * and renders what GetCollegesInfoStore.bindListByTypeId returns locally, then requests
 * getCollegesInfo from the remote side. Both paths flatten the colleges into one specialty list,
 * tag each entry with its college name and id, replace dateLists, and hand the list to the
 * adapter's restore. One overlay (progress bar, status icon, message and retry text) switches
 * among the loading, empty and error states. Pull-to-refresh is enabled only while the list is
 * scrolled to its top.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.request.exception.BizException;
import com.nd.hy.android.elearning.specialtycourse.store.GetCollegesInfoStore;
import com.nd.hy.android.elearning.specialtycourse.utils.FastClickUtils;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.StickyListHeadersListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * <p>专业课程一级页面Fragment</p>
 */
public class ElSpecialtyCourseMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    StickyListHeadersListView mStickyListHeadersListView;
    SpecialtyBaseAdapter mAdapter;
    /**
     * Flat list behind the adapter. Clicks index it by position, and each data arrival replaces it
     * as a whole instead of editing it.
     */
    ArrayList<CollegeInfo.Specialty> dateLists = new ArrayList<CollegeInfo.Specialty>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar mProgressBar;
    /**
     * Overlay holding the progress bar, status icon, message and retry text. It is used for the
     * loading, empty and error states and is hidden once data arrives.
     */
    RelativeLayout mVgEmptyContainer;
    TextView mTvEmpty;
    TextView mTvRetry;
    ImageView mIvStatus;
    /**
     * Set by remoteData's error handler and passed to showErr to choose between the network
     * message and the generic failure message.
     */
    boolean isNetWoriErr;

    public ElSpecialtyCourseMainFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_main_fragment;
    }

    public static ElSpecialtyCourseMainFragment newInstance() {
        Bundle args = new Bundle();
        ElSpecialtyCourseMainFragment fragment = new ElSpecialtyCourseMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The order matters: views are found before the adapter and listeners use them, and the
        // loading state is shown before either data source can replace it.
        initView();
        initListView();
        bindListener();
        showLoading();
        // Local data is requested first so that stored content can appear before the network
        // answers. Neither request waits for the other, so whichever result is delivered last
        // decides the list.
        initLocalData();
        remoteData();
    }

    protected void initView() {
        mStickyListHeadersListView = (StickyListHeadersListView) findViewCall(R.id.list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.el_spec_color_14);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
    }

    protected void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
        mStickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dateLists != null) {
                    // The position indexes dateLists directly; the matching specialty and its id
                    // open the detail screen.
                    CollegeInfo.Specialty specialtyInfo = dateLists.get(position);
                    if (specialtyInfo != null) {
                        EscSpecialtyDetailActivity.start(getActivity(), specialtyInfo.getId(), specialtyInfo);
                    }
                }
            }
        });
        mStickyListHeadersListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int position, long l, boolean hasFocus) {
            }
        });

        /**
         * 绑定滑动事件
         */
        mStickyListHeadersListView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The check runs only on down and move events, so the refresh gesture follows the
                // list position at the moment the finger touches or drags.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        mStickyListHeadersListView.getWrappedList();
                        // The list counts as at its top when row 0 is the first visible row and
                        // its top edge is not above the list's top padding. Example: with padding
                        // 8, a child top of 8 enables refresh, while a child top of 3 (scrolled by
                        // 5 pixels) disables it.
                        if (mStickyListHeadersListView.getWrappedList().getFirstVisiblePosition() == 0
                                && mStickyListHeadersListView.getWrappedList().getChildAt(0).getTop() >= mStickyListHeadersListView.getWrappedList().getListPaddingTop()) {
                            // reached the top:
                            mSwipeRefreshLayout.setEnabled(true);
                            Ln.d("TAG", "reach top!!!");
                        } else {
                            // not top
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    } catch (Exception e) {
                        // With no rows, getChildAt(0) is null, so the check throws here and the
                        // refresh state keeps its previous value.
                        Ln.d(e.getMessage());
                    }
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });


    }


    private void showLoading() {
        // Returns early when the views have not been bound yet.
        if (mProgressBar == null || mVgEmptyContainer == null) {
            return;
        }

        // A pull gesture is blocked while the overlay is on screen and allowed otherwise. This
        // method does not change the overlay's own visibility.
        if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }

        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.el_spec_wait_for_loading);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // After detach, getActivity() is null, so a late call does nothing.
        if (getActivity() == null || mVgEmptyContainer == null) {
            return;
        }

        mSwipeRefreshLayout.setEnabled(true);
        // Hiding the whole overlay is what reveals the list underneath.
        mVgEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * 去掉下拉刷新
     */
    protected void hideSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /***
     * 账号没有任何学校展示的空页面
     */
    protected void setEmptyView() {
        // Used when the server returns zero colleges. The status icon and message are shown,
        // progress and retry are hidden, and swipe is enabled, so only a pull-down can reload.
        if (mVgEmptyContainer == null) {
            return;
        }

        mSwipeRefreshLayout.setEnabled(true);
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mTvEmpty.setText(getString(R.string.el_spec_has_no_colleges));
        mIvStatus.setImageResource(R.drawable.el_spec_general_not_icon_elearning);
        mIvStatus.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }


    public void initListView() {
        // The adapter starts with the initial empty list; later data reaches it through restore.
        mAdapter = new SpecialtyBaseAdapter(getActivity(), dateLists);
        mStickyListHeadersListView.setAdapter(mAdapter);
    }

    protected void initLocalData() {
        Observable.defer(new Func0<Observable<List<CollegeInfo>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<List<CollegeInfo>> call() {
                // defer postpones creating the store's observable until subscribe is called below.
                return GetCollegesInfoStore.get().bindListByTypeId();
            }
        }).compose(this.<List<CollegeInfo>>applyIoSchedulers())
                .subscribe(new Action1<List<CollegeInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<CollegeInfo> collegeInfos) {
                        // Results that arrive after the views are gone or the fragment is detached
                        // are dropped.
                        if (mAdapter == null || mStickyListHeadersListView == null || getActivity() == null) {
                            return;
                        }
                        ArrayList<CollegeInfo.Specialty> specialtys = new ArrayList<CollegeInfo.Specialty>();
                        // Example: college A with [s1, s2], college B with no specialties and
                        // college C with [s3] give [s1, s2, s3], each entry tagged with its own
                        // college's name and id. B adds nothing.
                        if (collegeInfos != null && collegeInfos.size() > 0) {
                            // Called only when at least one college is stored, so an empty store
                            // leaves the loading overlay in place until the remote result arrives.
                            completeRefresh();
                            for (CollegeInfo collegeInfo : collegeInfos) {
                                List<CollegeInfo.Specialty> specialtyList = collegeInfo.getSpecialtys();
                                if (specialtyList != null && specialtyList.size() > 0) {
                                    for (CollegeInfo.Specialty specialty : specialtyList) {
                                        specialty.setCollegeName(collegeInfo.getCollegeName());
                                        specialty.setCollegeNameId(collegeInfo.getCollegeNameId());
                                        specialtys.add(specialty);
                                    }
                                }
                            }
                        }
                        // A null or empty store result still replaces the list, with an empty one.
                        dateLists = specialtys;
                        mAdapter.restore(dateLists);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull-down reloads only the remote data. The spinner is stopped in both the success
        // path and the error path.
        remoteData();
    }

    protected void remoteData() {
        bindLifecycle(GetCollegesInfoStore.get().getCollegesInfo()).subscribe(new Action1<List<CollegeInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(List<CollegeInfo> collegeInfos) {
                // Zero colleges shows the empty state and leaves dateLists and the adapter
                // unchanged.
                if (collegeInfos.size() == 0) {
                    setEmptyView();
                } else if (mAdapter != null && mStickyListHeadersListView != null && getActivity() != null) {
                    ArrayList<CollegeInfo.Specialty> specialtys = new ArrayList<CollegeInfo.Specialty>();
                    if (collegeInfos != null && collegeInfos.size() > 0) {
                        completeRefresh();
                        for (CollegeInfo collegeInfo : collegeInfos) {
                            List<CollegeInfo.Specialty> specialtyList = collegeInfo.getSpecialtys();
                            if (specialtyList != null && specialtyList.size() > 0) {
                                for (CollegeInfo.Specialty specialty : specialtyList) {
                                    specialty.setCollegeName(collegeInfo.getCollegeName());
                                    specialty.setCollegeNameId(collegeInfo.getCollegeNameId());
                                    specialtys.add(specialty);
                                }
                            }
                        }
                    }
                    dateLists = specialtys;
                    mAdapter.restore(dateLists);
                }

                // Runs after every successful response, so the refresh spinner never stays on.
                hideSwipeRefresh();

            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                hideSwipeRefresh();

                // Only a BizException whose kind is NETWORK counts as a network failure. Any other
                // kind, or any other throwable, gets the generic load-failure message.
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    isNetWoriErr = bizException.getErrorKind() == RetrofitError.Kind.NETWORK ? true : false;
                } else {
                    isNetWoriErr = false;
                }

                showErr(isNetWoriErr);
            }
        });
    }

    /**
     * 完成刷新
     */
    protected void completeRefresh() {
        // hideLoading runs only when the views are bound, which is when the swipe layout exists.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoading();
        }
    }


    /**
     * 刷新失败统一的界面显示逻辑
     *
     * @param isNetWoriErr
     */
    protected void showErr(boolean isNetWoriErr) {
        // Skipped when the fragment is detached or the views are not bound.
        if (getActivity() == null || mProgressBar == null) {
            return;
        }

        // Same gating as in showLoading: swipe stays off while the overlay is showing.
        if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }

        mProgressBar.setVisibility(View.GONE);
        SpannableStringBuilder builder;
        if (isNetWoriErr) {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_spec_net_work_err));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity().getResources().getString(R.string.el_spec_seems_to_be_in_strange_place));
            // The second line is drawn at 86% of the base text size in color4. For example, 16sp
            // base text gives about 13.8sp.
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            mIvStatus.setImageResource(R.drawable.el_spec_general_not_icon_network);
        } else {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_spec_load_fail));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity().getResources().getString(R.string.el_spec_network_error_2));
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            mIvStatus.setImageResource(R.drawable.el_spec_general_not_icon_loading);
        }


        mTvEmpty.setText(builder);
        mIvStatus.setVisibility(View.VISIBLE);
        // Retry appears only in the error state; tapping it leads to onClick.
        mTvRetry.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        // When FastClickUtils reports a quick repeat tap, the click is ignored, so a double tap
        // does not start two requests.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // The loading state is restored before the request is sent, replacing the error message
        // and hiding retry.
        if (R.id.tv_retry == id) {
            showLoading();
            remoteData();
        }
    }
}
