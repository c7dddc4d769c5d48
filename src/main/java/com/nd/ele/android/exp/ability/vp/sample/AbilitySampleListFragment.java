/*
 * Shows a paged, pull-to-refresh list of ability exams from the data layer's ability service,
 * requested twenty at a time, filtered to enabled entries and newest first. afterCreate wires the
 * swipe layout, a RecyclerView whose header/footer adapter wraps ListIntermediary, and a
 * loading-more footer, then requests the first page. refreshList is the single fetch path for both
 * refresh (offset 0, which clears the held items on success) and load-more (offset equal to the
 * current item count), and its callbacks reset both indicators before appending items through
 * updateData. Tapping a row opens the prepare screen for the exam bound to that row.
 */
package com.nd.ele.android.exp.ability.vp.sample;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.exp.ability.vp.base.AbilityBaseFragment;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareActivity;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareConfig;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class AbilitySampleListFragment extends AbilityBaseFragment {
    /**
     * Sent as the limit of every request; load-more offsets then advance by whatever has been
     * received, e.g. 0, 20, 40 for full pages.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRvList;
    private View mViewLoadingMore;
    private ListIntermediary mIntermediary;
    /**
     * Total reported by the last successful response; it is 0 until then, so a load-more before
     * the first page only clears the indicator.
     */
    private int mTotalCount;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;

    @Override
    protected int getLayoutId() {
        return com.nd.app.factory.tbdx.R.layout.ele_exp_ability_sample_fragment_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(com.nd.app.factory.tbdx.R.id.srl_container);
        mRvList = (RecyclerView) findView(com.nd.app.factory.tbdx.R.id.rv_exam);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Offset 0 makes the response handler clear the current items, so a refresh
                // replaces the list instead of appending to it.
                refreshList(0);
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Fetches more only while fewer items are held than the server total; e.g. 40 held
                // of 45 requests offset 40, while 45 of 45 just hides the indicator.
                if (mIntermediary.getItemCount() < mTotalCount) {
                    setLoadingMoreIndicator(true);
                    refreshList(mIntermediary.getItemCount());
                } else {
                    setLoadingMoreIndicator(false);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(com.nd.app.factory.tbdx.R.color.ele_exp_color14,
                com.nd.app.factory.tbdx.R.color.ele_exp_color17);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        mIntermediary = new ListIntermediary();
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRvList.setAdapter(mRecyclerViewAdapter);

        // Inflated without a parent and kept in the adapter as a permanent footer; INVISIBLE hides
        // it while keeping its space.
        mViewLoadingMore = mInflater.inflate(com.nd.app.factory.tbdx.R.layout.ele_exp_ability_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);
        // The first load shows the pull-to-refresh spinner rather than the footer.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshList(0);
    }

    /**
     * Disabling the swipe layout while a page loads stops a pull-to-refresh from starting a
     * second, overlapping request.
     */
    private void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshList(final int offset) {
        // Filter and sort expressions are URL-encoded before being passed to the service.
        String filter = Uri.encode("enable eq " + "true");
        String order = Uri.encode("create_time desc");
        getDataLayer()
                .getAbilityService()
                .getAbilityExam(
                        filter,
                        offset,
                        PAGE_SIZE,
                        order
                )
                .compose(this.<PagerContainer<AbilityExam>>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Both indicators are cleared before the result is checked, so a null
                        // response still ends the loading state while leaving the list and total
                        // unchanged.
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);
                        if (obj != null) {
                            PagerContainer<AbilityExam> pager = (PagerContainer<AbilityExam>) obj;
                            mTotalCount = pager.getTotal();
                            // Clearing happens only when the response arrives, so the old rows
                            // stay visible during a refresh.
                            if (offset == 0) {
                                mIntermediary.clearData();
                            }
                            updateData(pager.getItems());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the message is shown and the indicators are cleared; held
                        // items and the total are kept.
                        showMessage(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);
                    }
                });
    }

    /**
     * A null page is ignored; otherwise rows are appended and the whole adapter is redrawn.
     */
    private void updateData(List<AbilityExam> datas) {
        if (datas != null) {
            mIntermediary.addData(datas);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the end date through TimeUtils.formatLong and renders it as month-day hour:minute in
     * the default time zone; Calendar months start at 0, hence the +1, so 5 March 09:07 becomes
     * "03-05 09:07".
     */
    private static String getEndTime(String endDate) {
        long endTime = TimeUtils.formatLong(endDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        return formatNumber(endCalendar.get(Calendar.MONTH) + 1)
                + "-" + formatNumber(endCalendar.get(Calendar.DATE))
                + " " + formatNumber(endCalendar.get(Calendar.HOUR_OF_DAY))
                + ":" + formatNumber(endCalendar.get(Calendar.MINUTE));
    }

    /**
     * Left-pads single digits with a zero (7 gives "07", 12 stays "12"); negative numbers yield an
     * empty string.
     */
    private static String formatNumber(int num) {
        String numStr = "";
        if (num >= 0) {
            numStr = String.valueOf(num);
        } else {
            return numStr;
        }
        if (numStr.length() == 1) {
            numStr = "0" + numStr;
        }
        return numStr;
    }

    /**
     * Holds the exam items behind the adapter; the list is created once, never reassigned, and is
     * replaced only by clearing and appending.
     */
    class ListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ListIntermediary.ExamViewHolder> {

        private List<AbilityExam> mData;

        ListIntermediary() {
            this.mData = new ArrayList<>();
        }

        public void clearData() {
            this.mData.clear();
        }

        public void addData(List<AbilityExam> data) {
            this.mData.addAll(data);
        }

        public List<AbilityExam> getData() {
            return mData;
        }

        @Override
        public AbilityExam getItem(int position) {
            // Positions come from the adapter, which is bounded by getItemCount; an out-of-range
            // index would throw from List.get.
            return getData() == null ? null : getData().get(position);
        }

        @Override
        public ExamViewHolder getViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.nd.app.factory.tbdx.R.layout.ele_exp_ability_sample_list_item, parent, false);
            return new ExamViewHolder(view);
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
            // Every row uses the same view type.
            return 0;
        }

        /**
         * An inner class, so it can use the fragment's showMessage, getContext and getResources.
         */
        class ExamViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvItemName;
            private TextView mTvPaperLocation;

            ExamViewHolder(View itemView) {
                super(itemView);
                mTvItemName = (TextView) itemView.findViewById(com.nd.app.factory.tbdx.R.id.tv_name);
                mTvPaperLocation = (TextView) itemView.findViewById(com.nd.app.factory.tbdx.R.id.tv_end_time);
                itemView.findViewById(com.nd.app.factory.tbdx.R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exam comes from the tag set in populateView, so after recycling the
                        // click acts on whichever exam is currently bound.
                        AbilityExam abilityExam = (AbilityExam) mTvItemName.getTag();
                        if (abilityExam == null) {
                            showMessage("AbilityExam is null.");
                        } else {
                            AbilityPrepareActivity.launch(getContext(), new AbilityPrepareConfig.Builder()
                                    .setAbilityExamId(abilityExam.getId())
                                    .build());
                        }
                    }
                });
            }

            void populateView(AbilityExam abilityExam) {
                mTvItemName.setText(abilityExam.getExam().getName());
                mTvPaperLocation.setText(getEndTime(abilityExam.getExam().getEndTime()));
                mTvItemName.setTag(abilityExam);

                // Disabled exams get a different name color and a disabled name view.
                mTvItemName.setTextColor(getResources().getColor(abilityExam.getExam().isEnabled() ? com.nd.app.factory.tbdx.R.color.ele_exp_color1 : com.nd.app.factory.tbdx.R.color.ele_exp_color4));
                mTvItemName.setEnabled(abilityExam.getExam().isEnabled());
            }
        }
    }
}
