package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.ChannelResourceFind;
import com.nd.hy.ele.android.search.module.ChannelResourceFindResult;
import com.nd.hy.ele.android.search.module.ChannelResourceFindResultItem;
import com.nd.hy.ele.android.search.module.ChannelResourceItem;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.view.aggregate.AggregationSearchHelper;
import com.nd.hy.ele.android.search.view.channel.adapter.ChannelSearchResourceAdapter;
import com.nd.hy.ele.android.search.view.widget.SimpleListView;
import com.nd.hy.ele.android.search.view.widget.SimpleListViewAdapterFactory;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 全局搜索提供者
 */

public class AllChannelSearchProvider implements ISearchProvider<ChannelResourceFindResult> {

    private static final String LOG = AllChannelSearchProvider.class.getSimpleName();
    /**
     * Holds the keyword of the most recent getSearchObservable call on this instance; the "more"
     * click reads it to rerun the same query in one channel.
     */
    private String mSearchKeyWord;

    public AllChannelSearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        // Matches the id under which AggregationSearchHelper.launchAggregateSearch registers
        // GlobalSearchProvider.
        return "ele_all_provider_id";
    }

    @Override
    public Observable<List<ChannelResourceFindResult>> getSearchObservable(ISearchCondition searchCondition) {
        // The keyword is stored before the request is built so the click handlers can reuse it
        // later.
        mSearchKeyWord = searchCondition.getKeyword();
        ChannelResourceFind mChannelResourceFind = new ChannelResourceFind();
        mChannelResourceFind.setResourceName(mSearchKeyWord);
        // Page 0 with size 5 asks for the first five resources; onBindViewHolder uses the same 5
        // to decide whether a "more" row is needed.
        mChannelResourceFind.setPageNumber(0);
        mChannelResourceFind.setPageSize(5);
        // The map step runs filterResult on each emitted list, so subscribers only receive
        // channels that report at least one hit.
        return getClientApi().getChannelResourceResult(mChannelResourceFind)
                .map(new Func1<List<ChannelResourceFindResult>, List<ChannelResourceFindResult>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public List<ChannelResourceFindResult> call(List<ChannelResourceFindResult> channelResourceFindResults) {
                        channelResourceFindResults = filterResult(channelResourceFindResults);
                        return channelResourceFindResults;
                    }
                });

    }

    /**
     * A new EleSearchServiceManager is built on every call; being public and non-final, this
     * method can be overridden to supply another ClientApi.
     */
    public ClientApi getClientApi(){
        return new EleSearchServiceManager().getClientApi();
    }

    /**
     * Builds a new list that keeps, in order, only non-null results whose item is non-null and
     * whose total is above zero. For example, inputs with totals 3, 0 and a null item leave one
     * entry. An empty input gives an empty list.
     */
    private List<ChannelResourceFindResult> filterResult(List<ChannelResourceFindResult> channelResourceFindResults) {
        List<ChannelResourceFindResult> list = new ArrayList<>();
        int total = channelResourceFindResults.size();
        for (int i = 0; i < total; i++) {
            ChannelResourceFindResult result = channelResourceFindResults.get(i);
            if (result != null && result.getItem() != null && result.getItem().getTotal() > 0) {
                list.add(result);
            }
        }
        return list;
    }


    /**
     * Zero is returned for both section string ids and for every item's view type, so
     * onCreateViewHolder always receives the same viewType.
     */
    @Override
    public int getSectionHeaderStringResId() {
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public int getItemViewType(ChannelResourceFindResult channelResourceFindResult) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView attaches the row itself; the parent's
        // context is kept in the holder for the adapter and for page launches.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_channel_search_item, parent, false);
        return new ViewHolder(itemView, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ChannelResourceFindResult channelResourceFindResult) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvChannelName.setText(channelResourceFindResult.getChannelName());
        ChannelResourceFindResultItem conItem = channelResourceFindResult.getItem();

        // conItem is non-null for rows that came through filterResult, which drops results without
        // an item.
        List<ChannelResourceItem> resourceList = conItem.getItems();
        // A fresh adapter is built on each bind, so a recycled row shows the new channel's
        // resources rather than the previous ones.
        ChannelSearchResourceAdapter channelSearchResourceAdapter = new ChannelSearchResourceAdapter((viewHolder).mContext, resourceList);
        viewHolder.slvChannelResource.setAdapter(new SimpleListViewAdapterFactory(channelSearchResourceAdapter));
        // Stored so the holder's click handlers act on whichever channel is currently bound to it.
        viewHolder.channelResourceFindResult = channelResourceFindResult;
        int total = conItem.getTotal();
        // Up to 5 hits means the whole result already fits in the first page, so the "more"
        // row is hidden; the divider is shown either way.
        if (total <= 5) {
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
            viewHolder.layoutSearchMore.setVisibility(View.GONE);
        } else {
            // For example, a total of 12 with five shown leaves seven more, so the row becomes
            // visible.
            viewHolder.layoutSearchMore.setVisibility(View.VISIBLE);
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public View getSearchNoneView(ViewGroup container, String queryKeyword) {
        return null;
    }

    /**
     * NET mode marks these results as coming from a network request, matching getSearchObservable.
     */
    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {
    }


    /**
     * Holds one channel row's views and handles both kinds of click: a resource inside the list
     * and the "more" row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {
        SimpleListView slvChannelResource;
        TextView tvChannelName;
        View viewDivider;
        ChannelResourceFindResult channelResourceFindResult;
        LinearLayout layoutSearchMore;
        Context mContext;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Both listeners are set once, at creation; they read channelResourceFindResult at click
         * time, so they follow whatever onBindViewHolder last stored.
         */
        private void initView(View itemView) {
            viewDivider = itemView.findViewById(R.id.item_divider);
            tvChannelName = (TextView) itemView.findViewById(R.id.tv_channel_name);
            slvChannelResource = (SimpleListView) itemView.findViewById(R.id.listview_channel_resource);
            layoutSearchMore = (LinearLayout) itemView.findViewById(R.id.layout_channel_search_more);
            layoutSearchMore.setOnClickListener(this);
            slvChannelResource.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(View view, int channelPosition) {
            // channelPosition indexes the bound channel's item list, the same list the row's
            // adapter was built from, so position 2 opens the third resource shown.
            Log.i(LOG, "onItemClick()..." + "channelPosition=" + channelResourceFindResult.getItem().getItems().get(channelPosition).getTitle());
            openSearchItemPage(mContext, channelResourceFindResult.getItem().getItems().get(channelPosition));
        }

        @Override
        public void onClick(View view) {
            Log.i(LOG, "onItemClick()..." + channelResourceFindResult.getChannelId() + "  mSearchKeyWord=" + mSearchKeyWord);
            // The channel id goes into the shared helper before the search opens, so it is already
            // stored when the new search starts.
            AggregationSearchHelper.getInstance().setChannelId(channelResourceFindResult.getChannelId());
            String SINGLE_PROVIDER_ID = "ele_single_provider_id";
            // Registers SingleChannelSearchProvider under the id that AggregationSearchHelper uses
            // for NewSingleChannelSearchProvider, then opens the inner search with only that
            // provider and the current keyword.
            SearchManager.INSTANCE.registerSearchProvider(SINGLE_PROVIDER_ID, SingleChannelSearchProvider.class);
            List<String> singleProvider = new ArrayList<>();
            singleProvider.add(SINGLE_PROVIDER_ID);
            SearchManager.INSTANCE.innerStartSearchActivity(mContext, singleProvider, mSearchKeyWord);
        }

    }


    private void openSearchItemPage(Context activity, ChannelResourceItem channelResourceItem) {
        String goPageUrl = "";
        // 100 lies outside every case of the second switch, so it stands for an unrecognised type.
        int typeIndex = 100;
        try {
            // A null type makes this String switch throw a NullPointerException, which the catch
            // below turns into the toast.
            switch (channelResourceItem.getType()) {
                case "standard_exam": { //标准考试
                    typeIndex = 1;
                    break;
                }
                case "custom_exam": { //自定义考试
                    typeIndex = 2;
                    break;
                }
                case "design_methodlogy_exam": { //知识体系练习/设计方法论 考试
                    typeIndex = 3;
                    break;
                }
                case "design_methodlogy_exercise": { //设计方法论 练习
                    typeIndex = 4;
                    break;
                }
                case "pk": { //PK
                    typeIndex = 5;
                    break;
                }
                case "barrier": { //闯关
                    typeIndex = 6;
                    break;
                }
                case "online_exam": { //在线考试
                    typeIndex = 7;
                    break;
                }
                case "offline_exam": { //离线考试
                    typeIndex = 8;
                    break;
                }
                case "business_course": { //商务课程
                    typeIndex = 9;
                    break;
                }
                case "open-course": { //公开课
                    typeIndex = 10;
                    break;
                }
                case "auxo-open-course": { //资源中心的公开课
                    typeIndex = 11;
                    break;
                }
                case "offline_course": { //线下课程
                    typeIndex = 12;
                    break;
                }
                case "auxo-train": { //精品培训
                    typeIndex = 13;
                    break;
                }
                case "auxo-specialty": { //资源中心的培训精品
                    typeIndex = 14;
                    break;
                }
                case "plan": { //计划
                    typeIndex = 15;
                    break;
                }
                case "e-certificate": { //电子证书
                    typeIndex = 16;
                    break;
                }
                case "lecturer": { //讲师
                    typeIndex = 17;
                    break;
                }
                case "competition": {//竞赛
                    // Competition gets index 0, so each listed type has its own index from 0 to
                    // 17.
                    typeIndex = 0;
                    break;
                }
            }

            // Several indexes share one target: 1 to 4 all open the exam preparation page with
            // exam_id, and 9 to 11 all open the course page with courseId.
            switch (typeIndex) {
                case 0: { //竞赛
                    goPageUrl = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 1: { //标准考试
                    goPageUrl = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 2:   //自定义考试
                case 3: {//知识体系练习/设计方法论考试
                    goPageUrl = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 4: { //设计方法论 练习
                    goPageUrl = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 5: { //PK
                    goPageUrl = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=" + channelResourceItem.getResourceId();
                    break;
                }
                // Only this case passes more than one parameter: the id, the encoded title and two
                // fixed exam page addresses for the barrier page.
                case 6: { //闯关
                    // The title is encoded before it goes into the query string, so characters
                    // such as & or = in it do not change the URL's parameters.
                    goPageUrl = String.format("cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&barrier_project_name=%2$s&exam_page=%3$s&exam_analyse_page=%4$s",
                            channelResourceItem.getResourceId(),
                            Uri.encode(channelResourceItem.getTitle()),
                            "cmp://com.nd.hy.e-exam/exam_response",
                            "cmp://com.nd.hy.e-exam/exam_analyse");
                    break;
                }
                case 7: { //在线考试
                    goPageUrl = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 8: { //离线考试
                    goPageUrl = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 9: //商务课程
                case 10: //公开课
                case 11: {//资源中心-公开课
                    goPageUrl = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + channelResourceItem.getResourceId();
                    break;
                }
                case 12: { //线下课程
                    goPageUrl = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?course_id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 13: { //精品培训
                    goPageUrl = "cmp://com.nd.elearning.train/etraincert?trainId=" + channelResourceItem.getResourceId();
                    break;
                }
                case 14: { //资源中心的培训精品
                    // This target uses the extra's node id and start year instead of the resource
                    // id; a null extra throws and falls through to the catch's toast.
                    goPageUrl = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId="
                            + channelResourceItem.getExtra().getNodeId() + "&startYear=" + channelResourceItem.getExtra().getStartYear();
                    break;
                }
                case 15: { //计划
                    goPageUrl = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + channelResourceItem.getResourceId();
                    break;
                }
                case 16: { //电子证书
                    goPageUrl = "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + channelResourceItem.getResourceId();
                    break;
                }
                case 17: {//讲师
                    goPageUrl = "cmp://com.nd.sdp.elearning.component.lecture-management/lectureHomepage?lectureId=" + channelResourceItem.getResourceId();
                    break;
                }
            }
            // An empty address means no case matched, so the user sees the cannot-show message
            // instead of a page change.
            if (!TextUtils.isEmpty(goPageUrl)) {
                AppFactory.instance().goPage(activity, goPageUrl);
            } else {
                Toast.makeText(activity, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure in the switches or in goPage is printed and the "cannot show" toast is
            // shown.
            e.printStackTrace();
            Toast.makeText(activity, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
        }
    }
}
