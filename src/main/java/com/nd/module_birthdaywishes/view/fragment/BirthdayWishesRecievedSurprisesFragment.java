/*
 * Fragment showing the blessings and surprises received in one year: a total count, the names of
 * recent blessers, and a list of per-type surprise stats. It is the view side of
 * ReceivedSurprisesContract. onCreateView binds the views and asks the presenter for bless logs.
 * Their arrival triggers a stats load, and the stats decide between the content and the empty
 * view. Pull-to-refresh and refreshYear rerun the same chain for mYear, and pending/cleanPending
 * drive the refresh spinner.
 */
package com.nd.module_birthdaywishes.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.ReceivedSurprisesContract;
import com.nd.module_birthdaywishes.contract.presenter.ReceivedSurprisesPresenter;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseStats;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesReceivedSurprisesListAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BirthdayWishesRecievedSurprisesFragment extends CommonBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ReceivedSurprisesContract.BlessLogsView {


    /**
     * Year used by every presenter load and by the bless list screen; set through setYear before
     * the view exists or through refreshYear later.
     */
    private String mYear;

    private BirthdayWishesReceivedSurprisesListAdapter mAdapter;
    private ReceivedSurprisesPresenter mPresenter;
    private LinearLayout mLlContent;
    private ScrollView mSvEmptyView;
    private TextView mTvEmpty;
    private TextView mTvBlessNum;
    private TextView mTvRecentBelss;
    private RecyclerView mRvSurprises;
    private SwipeRefreshLayout mSrlContainer;
    /**
     * Total from the latest bless logs. gotSurprisesStat reads it so the empty view appears only
     * when there are neither blessings nor stats.
     */
    private int mBlessCount = 0;

    public BirthdayWishesRecievedSurprisesFragment() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void cleanPending() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void errorToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void gotBirthdayWishesBlessLogs(BirthdayWishesBlessLogs logs) {
        // Null logs reset the counter and show an empty name list. Every branch ends by loading
        // stats, so stats always follow bless logs.
        if (logs == null) {
            mBlessCount = 0;
            mTvBlessNum.setText("0");
            mTvRecentBelss.setText(String.format(getString(R.string.birthdaywishes_received_surprrise_recent_wishes), ""));
        } else {
            mTvBlessNum.setText(Integer.toString(logs.getTotal()));
            mBlessCount = logs.getTotal();
            if (logs.getTotal() > 0) {
                // Names are joined with "、", using the user id when the real name is empty. For
                // example, items (real name "Ann") and (empty name, user id 42) give "Ann、42".
                StringBuilder builder = new StringBuilder();
                int size = logs.getItems().size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.isEmpty(logs.getItems().get(i).getReal_name())) {
                        builder.append(logs.getItems().get(i).getUser_id());
                    } else {
                        builder.append(logs.getItems().get(i).getReal_name());
                    }
                    if (i != size - 1) {
                        builder.append("、");
                    }
                }

                mTvRecentBelss.setText(String.format(getString(R.string.birthdaywishes_received_surprrise_recent_wishes), builder.toString()));
            } else {
                mTvRecentBelss.setText(String.format(getString(R.string.birthdaywishes_received_surprrise_recent_wishes), ""));
            }
        }
        mPresenter.loadSurpriseStats(mYear);
    }

    @Override
    public void gotSurprisesStat(List<BirthdayWishesSurpriseStats> logs) {
        // If there are no stats but mBlessCount is above 0, the content stays visible and the
        // adapter receives the null or empty list.
        if ((logs == null || logs.isEmpty()) && mBlessCount == 0) {
            mLlContent.setVisibility(View.GONE);
            mSvEmptyView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setData(logs, mYear);
            mAdapter.notifyDataSetChanged();

            mLlContent.setVisibility(View.VISIBLE);
            mSvEmptyView.setVisibility(View.GONE);
        }
    }

    public void loading(boolean show) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthdaywishes_fragment_received_surprises, container, false);

        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void pending() {
        mSrlContainer.setRefreshing(true);
    }

    /**
     * Does nothing before onCreateView has run; initData then loads the current year.
     */
    public void refreshData() {
        if (mSrlContainer == null) {
            return;
        }
        if (mPresenter == null) {
            mPresenter = new ReceivedSurprisesPresenter(this);
        }
        mPresenter.loadBlessLogs(mYear);
    }

    public void refreshYear(String year) {
        // Empty or unchanged years are ignored, so reselecting the current year triggers no
        // reload.
        if (!TextUtils.isEmpty(year) && !year.equals(mYear)) {
            this.mYear = year;
            refreshData();
        }
    }

    @Override
    public void setErrorView() {
        // Shows the same empty view as the no-data case in gotSurprisesStat.
        mLlContent.setVisibility(View.GONE);
        mSvEmptyView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    public void toast(int msgId) {
        ToastUtil.show(getContext(), msgId);
    }

    /**
     * Starts the bless logs and stats chain for mYear on every view creation.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = new ReceivedSurprisesPresenter(this);
        }
        mPresenter.loadBlessLogs(mYear);
    }

    private void initView(View view) {
        final Context context = getContext();

        // init SwipeRefreshLayout
        mSrlContainer = (SwipeRefreshLayout) view.findViewById(R.id.srl_container);
        mSrlContainer.setColorSchemeColors(getResources().getColor(R.color.birthdaywishes_bless_swipe_refresh_scheme_color));
        //给SwipeRefreshLayout绑定下拉刷新的监听
        mSrlContainer.setOnRefreshListener(this);
        // The spinner scales in and travels from the top to the dimension-defined offset.
        mSrlContainer.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.birthdaywishes_srlayout_offset));

        mLlContent = (LinearLayout) view.findViewById(R.id.content);
        mSvEmptyView = (ScrollView) view.findViewById(R.id.sv_empty_view);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        mTvBlessNum = (TextView) view.findViewById(R.id.tvBlessNum);
        mTvRecentBelss = (TextView) view.findViewById(R.id.tvRecentBless);

        view.findViewById(R.id.rl_total_bless).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // mYear must hold a decimal year string here; Integer.parseInt throws
                // NumberFormatException for null or non-numeric text.
                BirthdayWishesBlessListActivity.launch(context, Integer.parseInt(mYear));
            }
        });

        mRvSurprises = (RecyclerView) view.findViewById(R.id.rvSurprises);
        // The adapter's rows come only from gotSurprisesStat through setData.
        mAdapter = new BirthdayWishesReceivedSurprisesListAdapter(getActivity());
        mRvSurprises.setAdapter(mAdapter);
        mRvSurprises.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
