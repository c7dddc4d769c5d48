/*
 * Shows a paged, pull-to-refresh list of periodic exams from the period service, filtered to
 * enabled entries and ordered by most recent update first. afterCreate wires the swipe layout, the
 * RecyclerView and a header/footer adapter, then loads the first page. Pulling down reloads from
 * offset 0, and reaching the end loads the next page at an offset equal to the number of items
 * already held, as long as that is below the server's total. refreshList's success callback
 * records the total, clears the list when the offset is 0 and appends the page through updateData
 * into ListIntermediary, which holds the accumulated exams. Each row shows the name and an
 * end-time label tagged with the exam kind found in its context id, and a tap opens the matching
 * exam-player page.
 */
package com.nd.ele.android.exp.period.vp.sample;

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
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class PeriodSampleListFragment extends PeriodBaseFragment {

    //在线考试标记
    private static final String ONLINE_EXAM_TAG = "online_exam:";
    //离线考试标记;
    private static final String OFFLINE_EXAM_TAG = "offline_exam:";

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRvList;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private ListIntermediary mIntermediary;
    /**
     * Total reported by the last successful page; compared with the held item count to decide
     * whether another page exists.
     */
    private int mTotalCount;
    /**
     * Footer row that is visible only while a next page is loading.
     */
    private View mViewLoadingMore;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_sample_fragment_list;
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
                refreshList(0);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Example: with 20 items held and a total of 45, the next request starts at offset
                // 20; at 45 of 45 it only turns the indicator off, so the gesture ends without a
                // request.
                if (mIntermediary.getItemCount() < mTotalCount) {
                    setLoadingMoreIndicator(true);
                    refreshList(mIntermediary.getItemCount());
                } else {
                    setLoadingMoreIndicator(false);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRvList.setLayoutManager(linearLayoutManager);
        mIntermediary = new ListIntermediary();
        mRecyclerViewAdapter=new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRvList.setAdapter(mRecyclerViewAdapter);
        // Inflated without a parent because the adapter attaches it as a footer; it stays
        // invisible until setLoadingMoreIndicator(true).
        mViewLoadingMore= mInflater.inflate(R.layout.ele_exp_ped_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);
        // The first load shows the refresh spinner and fetches from offset 0, the same path as a
        // pull-to-refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshList(0);
    }

    /**
     * While a next page loads, pull-to-refresh is disabled so a reload from offset 0 cannot start
     * at the same time; turning it off re-enables refresh and hides the footer.
     */
    private void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(!active ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Requests at most 20 exams starting at offset. Both the success and the error callback stop
     * both spinners, so a failed request still leaves the list usable and the gestures enabled.
     */
    private void refreshList(final int offset) {

        //仅显示有效项
        String filter = Uri.encode("enable eq true");
        // Uri.encode percent-encodes the spaces so the filter and the order can travel as query
        // values.
        String order = Uri.encode("update_time desc");
        getDataLayer()
                .getPeriodService()
                .getPeriodicExam(filter, offset, 20, order)
                .compose(this.<PagerContainer<PeriodicExam>>transformSchedulers())
                .subscribe(new Action1<PagerContainer<PeriodicExam>>() {
                    @Override
                    public void call(PagerContainer<PeriodicExam> pager) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        PeriodSampleListFragment.this.setLoadingMoreIndicator(false);
                        if (pager != null) {
                            mTotalCount = pager.getTotal();
                            // Offset 0 means a full reload, so the old rows are dropped before the
                            // new page is added; any other offset appends after the existing rows.
                            // A null pager leaves both the rows and the total unchanged.
                            if (offset == 0) {
                                mIntermediary.clearData();
                            }
                            PeriodSampleListFragment.this.updateData(pager.getItems());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        PeriodSampleListFragment.this.setLoadingMoreIndicator(false);
                    }
                });
    }

    /**
     * A null list is ignored; otherwise the rows are appended and the whole adapter, footer
     * included, is rebound.
     */
    private void updateData(List<PeriodicExam> datas) {
        if (datas != null) {
            mIntermediary.addData(datas);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the string to epoch milliseconds with TimeUtils.formatLong and renders it in the
     * device's default time zone as year-month-day hour:minute. One is added to the month because
     * Calendar.MONTH counts from 0. For example, month 3, day 5, hour 9 and minute 7 become 03,
     * 05, 09 and 07.
     */
    private String getEndTime(String endTimeStr) {
        long endTime = TimeUtils.formatLong(endTimeStr);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        String timeStr = formatNumber(endCalendar.get(Calendar.YEAR)) + "-" +
                formatNumber(endCalendar.get(Calendar.MONTH) + 1) + "-" +
                formatNumber(endCalendar.get(Calendar.DAY_OF_MONTH)) + " " +
                formatNumber(endCalendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                formatNumber(endCalendar.get(Calendar.MINUTE));
        return timeStr;
    }

    /**
     * Pads a single digit with a leading zero (7 gives "07", 12 stays "12"). Longer values such as
     * the year are kept whole, and negative values become an empty string.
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

    /**
     * Data source for the header/footer adapter. mData accumulates pages in server order, adapter
     * positions index straight into it, and every row uses view type 0.
     */
    class ListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ListIntermediary.ExamViewHolder> {

        private List<PeriodicExam> mData = new ArrayList<>();

        public void clearData() {
            mData.clear();
        }

        public void addData(List<PeriodicExam> data) {
            mData.addAll(data);
        }

        public List<PeriodicExam> getData() {
            return mData;
        }

        @Override
        public PeriodicExam getItem(int position) {
            return getData() == null ? null : getData().get(position);
        }

        @Override
        public ExamViewHolder getViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new ExamViewHolder(layoutInflater.inflate(R.layout.ele_exp_ped_sample_list_item, parent, false));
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
            return 0;
        }

        /**
         * The exam bound to a row is stored as the tag of the name view, so the click listener,
         * created once per holder, always reads the exam currently shown after recycling.
         */
        class ExamViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvItemName;
            private TextView mTvEndTime;

            ExamViewHolder(View itemView) {
                super(itemView);
                mTvItemName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);

                itemView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is null only if the row is clicked before populateView has bound
                        // an exam to it.
                        PeriodicExam periodicExam = (PeriodicExam) mTvItemName.getTag();
                        if(periodicExam == null) {
                            showMessage("periodicExam is null.");
                        }else {
                            String contextId = periodicExam.getContextId();
                            // The text after the marker is the exam id: "online_exam:abc" splits
                            // into "" and "abc", so index 1 is used. When nothing follows the
                            // marker, split drops the trailing empty string, the length is 1 and
                            // no page opens. The online marker is checked first, so an id
                            // containing both markers counts as online.
                            if (contextId != null && contextId.contains(ONLINE_EXAM_TAG) ) {
                                String[] onlineExamId = contextId.split(ONLINE_EXAM_TAG);
                                if(onlineExamId.length >= 2){
                                    String url=String.format("cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=%1$s", onlineExamId[1]);
                                    ExpGoPageHelper.goPage(getContext(), url);
                                }
                            }else if(contextId != null && contextId.contains(OFFLINE_EXAM_TAG)){
                                String[] offlineExamId = contextId.split(OFFLINE_EXAM_TAG);
                                if(offlineExamId.length >= 2){
                                    String url=String.format("cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=%1$s", offlineExamId[1]);
                                    ExpGoPageHelper.goPage(getContext(), url);
                                }
                            }else{
                                // With neither marker present, the prepare page opens with the
                                // periodic exam's own id rather than anything taken from the
                                // context id.
                                String url=String.format("cmp://com.nd.sdp.component.elearning-exam-player/exam_prepare?periodic_exam_id=%1$s", periodicExam.getId());
                                ExpGoPageHelper.goPage(getContext(), url);
                            }
                        }
                    }
                });
            }

            /**
             * Disabled exams get a different text color and a disabled name view. The kind prefix
             * uses the same marker checks, in the same order, as the click handler, so the label
             * matches the page a tap opens.
             */
            void populateView(PeriodicExam periodicExam) {
                mTvItemName.setText(periodicExam.getName());
                mTvItemName.setTag(periodicExam);
                mTvItemName.setTextColor(getResources().getColor(periodicExam.isEnable() ? R.color.ele_exp_color1 : R.color.ele_exp_color4));
                mTvItemName.setEnabled(periodicExam.isEnable());
                // The localized title and formatted end time come first, and the Online, Offline
                // or Period prefix is put in front of them below.
                String tag = AppContextUtil.getString(R.string.ele_exp_ped_end_time_title) + getEndTime(periodicExam.getEndTime());
                String contextId = periodicExam.getContextId();
                if (contextId != null && contextId.contains(ONLINE_EXAM_TAG) ) {
                    tag = "Online "+ tag;
                }else if(contextId != null && contextId.contains(OFFLINE_EXAM_TAG)){
                    tag = "Offline "+ tag;
                }else{
                    tag = "Period "+ tag;
                }
                mTvEndTime.setText(tag);
            }
        }
    }
}
