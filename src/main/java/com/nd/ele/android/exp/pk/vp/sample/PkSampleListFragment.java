/*
 * Shows a pageable, pull-to-refresh list of enabled PK entries from the data layer's PK service,
 * most recently updated first, and opens the preparation screen for a tapped entry. afterCreate
 * wires the swipe layout, the RecyclerView and a header/footer adapter around ListIntermediary,
 * then loads the first page. Pull-to-refresh reloads from offset 0, and load-more requests from
 * the current item count while it is below the server total. refreshList's success callback stores
 * the total, clears the list only for offset 0 and appends the page; both callbacks stop the
 * spinner and hide the footer. Each row keeps its PkInfo as a tag on the name view so the click
 * handler can read the id.
 */
package com.nd.ele.android.exp.pk.vp.sample;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkInfo;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * 演示获取PK列表和根据pkID启动环节界面
 */

public class PkSampleListFragment extends PkBaseFragment {

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;

    private RecyclerView mRvList;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;

    private ListIntermediary mIntermediary;

    /**
     * Total reported by the last successful response; load-more compares the loaded count with it
     * to decide whether another page exists.
     */
    private int mTotalCount;

    /**
     * Footer row that is visible only while a later page is loading.
     */
    private View mViewLoadingMore;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_sample_fragment_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_container);
        mRvList = (RecyclerView) findView(R.id.rv_exam);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Offset 0 makes the success callback clear the current items before adding the
                // first page.
                refreshList(0);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Example: with 20 items loaded and a total of 45, the next request starts at
                // offset 20; with 45 of 45 loaded, it only hides the indicator. Before the first
                // response mTotalCount is 0, so load-more requests nothing.
                if (mIntermediary.getItemCount() < mTotalCount) {
                    setLoadingMoreIndicator(true);
                    refreshList(mIntermediary.getItemCount());
                } else {
                    setLoadingMoreIndicator(false);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        mIntermediary = new ListIntermediary();
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRvList.setAdapter(mRecyclerViewAdapter);

        // The footer is added once here, so it stays the last adapter row across refreshes.
        mViewLoadingMore = mInflater.inflate(R.layout.ele_exp_pk_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setRefreshing(true);
        refreshList(0);
    }

    /**
     * Pull-to-refresh is disabled while a page is loading, so a pull cannot start a refresh
     * alongside a load-more.
     */
    private void setLoadingMoreIndicator(boolean loadingMore) {
        mSwipeRefreshLayout.setLoadingMore(loadingMore);
        mSwipeRefreshLayout.setEnabled(!loadingMore);
        mViewLoadingMore.setVisibility(loadingMore ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Requests a page of 20 starting at the given offset; the offset also decides whether the
     * result replaces or extends the list.
     */
    private void refreshList(final int offset) {

        //参数1：过滤条件。参数2：起始查询位置。参数3：返回条数。参数4：排序方式
        String filter = Uri.encode("enabled eq true");
        String order = Uri.encode("update_time desc");
        getDataLayer().getPkService().getPks(filter, offset, 20, order)
                .compose(this.<PagerContainer<PkInfo>>transformSchedulers())
                .subscribe(new Action1<PagerContainer<PkInfo>>() {
                    @Override
                    public void call(PagerContainer<PkInfo> result) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);

                        // A null result leaves the items and the total unchanged; only the
                        // indicators are reset.
                        if (result != null) {
                            mTotalCount = result.getTotal();
                            // The clear happens when the response arrives, so the old rows stay
                            // visible while a refresh is in progress.
                            if (offset == 0) {
                                mIntermediary.clearData();
                            }
                            updateData(result.getItems());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the current items are kept and only the error message is
                        // shown.
                        showMessage(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);
                    }
                });
    }

    /**
     * Appends the page and redraws the whole adapter; a null page adds nothing and triggers no
     * redraw.
     */
    private void updateData(List<PkInfo> data) {
        if (data != null) {
            mIntermediary.addData(data);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    class ListIntermediary implements
            RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<PkSampleListFragment.ListIntermediary.ExamViewHolder> {

        /**
         * Items in the order they were loaded; the adapter reads both the count and the rows from
         * this list.
         */
        private List<PkInfo> mData = new ArrayList<>();

        public void clearData() {
            mData.clear();
        }

        public void addData(List<PkInfo> data) {
            mData.addAll(data);
        }

        public List<PkInfo> getData() {
            return mData;
        }

        @Override
        public PkInfo getItem(int index) {
            return getData() == null ? null : getData().get(index);
        }

        @Override
        public ExamViewHolder getViewHolder(ViewGroup parent, int viewType) {
            return new ExamViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.ele_exp_pk_sample_list_item, parent, false));
        }

        @Override
        public void populateViewHolder(ExamViewHolder holder, int position) {
            holder.populateView(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getData() == null ? 0 : getData().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so a single view type is enough.
            return 0;
        }

        /**
         * PkInfo项
         */

        class ExamViewHolder extends RecyclerView.ViewHolder {

            private TextView mTvItemName;

            private TextView mTvPaperLocation;

            ExamViewHolder(View itemView) {
                super(itemView);

                mTvItemName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvPaperLocation = (TextView) itemView.findViewById(R.id.tv_end_time);

                // The listener is set once per holder and reads the item from the tag that
                // populateView sets, so a recycled holder opens the entry it currently shows.
                itemView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PkInfo pkInfo = (PkInfo) mTvItemName.getTag();
                        if (pkInfo == null) {
                            showMessage("pkInfo is null.");
                            return;
                        }
                        PkPrepareActivity.launch(getActivity(), pkInfo.getId());
                    }
                });
            }

            void populateView(PkInfo pkInfo) {
                mTvItemName.setText(pkInfo.getName());
                mTvPaperLocation.setText(getEndTime(pkInfo.getEndTime()));
                mTvItemName.setTag(pkInfo);
            }
        }
    }

    /**
     * Converts the end-time string to milliseconds with TimeUtils.formatLong and formats it in the
     * device's default time zone as MM-dd HH:mm. Calendar.MONTH is zero-based, hence the +1.
     * Example: 5 March 09:07 gives "03-05 09:07".
     */
    private static String getEndTime(String strEndTime) {
        long endTime = TimeUtils.formatLong(strEndTime);
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(endTime);
        return formatNumber(endTimeCalendar.get(Calendar.MONTH) + 1)
                + "-" + formatNumber(endTimeCalendar.get(Calendar.DAY_OF_MONTH))
                + " " + formatNumber(endTimeCalendar.get(Calendar.HOUR_OF_DAY))
                + ":" + formatNumber(endTimeCalendar.get(Calendar.MINUTE));
    }

    /**
     * Zero-pads single-digit values to two characters: 7 gives "07", 12 stays "12", and a negative
     * value gives an empty string.
     */
    private static String formatNumber(int num) {
        String numStr;
        if (num < 0) {
            numStr = "";
        } else {
            numStr = String.valueOf(num);
            if (numStr.length() == 1) {
                numStr = "0" + numStr;
            }
        }
        return numStr;
    }
}
