/*
 * Supplies a search widget with results for one channel and draws them as list rows.
 * getSearchObservable turns the widget's offset and count into a paged server query and maps the
 * reply to its item list. Each item's type string goes through getTypeFromUnitType, which both the
 * view-type lookup and the binder use, so the holder created in onCreateViewHolder is the one cast
 * in onBindViewHolder. Each typed holder finds its views once, rewrites them on every bind, and
 * keeps the bound item for a click listener that calls openSearchItemPage. That method turns the
 * type and unit id into a page route.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.glide.GlideRoundTransformation;
import com.nd.hy.ele.android.search.module.BizData;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.DimensUtils;
import com.nd.hy.ele.android.search.util.FixedUrl;
import com.nd.hy.ele.android.search.util.HourUtil;
import com.nd.hy.ele.android.search.util.SizeConvertUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.TimeUtil;
import com.nd.hy.ele.android.search.view.widget.HighLightTextView;
import com.nd.hy.ele.android.search.view.widget.StarView;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements the widget's provider contract for Resource4GlobalVo items. One instance both fetches
 * and renders results. The holders are inner classes, so their click listeners can reach
 * openSearchItemPage and the LOG tag.
 */
public class NewSingleChannelSearchProvider implements ISearchProvider<Resource4GlobalVo>{
    private static final String LOG = NewSingleChannelSearchProvider.class.getSimpleName();
    /**
     * View type numbers run from 1 to 12. Any type string that getTypeFromUnitType does not match
     * yields 0. onCreateViewHolder sends 0 to the unsupported layout and onBindViewHolder skips
     * it. The numbers must stay distinct because three methods compare against them.
     */
    private final int ITEM_TYPE_OPEN_COURSE = 1;//查看微课
    private final int ITEM_TYPE_OPEN_COURSE_2 = 2;//查看公开课
    private final int ITEM_TYPE_TRAIN = 3;//育训班
    private final int ITEM_TYPE_EXAM = 4;//专项考试
    private final int ITEM_TYPE_PLAN = 5;//岗位计划
    private final int ITEM_TYPE_CERTIFICATE = 6;//项目认证，即电子证书
    private final int ITEM_TYPE_LECTURER = 7;//讲师
    private final int ITEM_TYPE_QA = 8;//问答
    private final int ITEM_TYPE_NOTE = 9;//笔记
    private final int ITEM_APP_MARKET = 10;//应用
    private final int ITEM_LEARN_COMMUNITY = 11;//学习小组
    private final int ITEM_TYPE_QUESTIONNAIRE = 12;//调查

    private String keyGroupType = "group_type";

    /**
     * Returns a constant id for this provider that does not change with the search type the helper
     * reports.
     */
    @Override
    public String getSearchSourceCode() {
        return "ele_single_provider_id";
    }

    @Override
    public Observable<List<Resource4GlobalVo>> getSearchObservable(ISearchCondition condition) {

        // The widget gives an item offset and a page size, but the query wants a page index, so
        // integer division drops any remainder. Example: offset 40 with count 20 gives page 2, and
        // offset 45 with count 20 also gives page 2.
        int offset = condition.getOffset();
        int limit = condition.getCount();
        int nPage = offset / limit;
        String searchKeyWord = condition.getKeyword();

        // The query is built with the page index, the keyword and the page size in that
        // constructor order. An extra block names the client platform.
        Resource4GlobalQueryVo queryVo = new Resource4GlobalQueryVo(nPage, searchKeyWord, limit);
        QueryExtra queryExtra = new QueryExtra();
        queryExtra.setAppType("system_android");
        queryVo.setQueryExtra(queryExtra);
        // Only one unit type is sent: the one the app-wide helper singleton reports at call time.
        // Results are therefore limited to that single channel type.
        List<String> unitTypes = new ArrayList<>();
        unitTypes.add(EleSearchAppHelper.getInstance().getSearchType());
        queryVo.setUnitTypes(unitTypes);

        // The paged network result is reduced to its item list. A null page maps to a null list,
        // not an empty one, so subscribers must accept null.
        Observable<List<Resource4GlobalVo>> resource4GlobalVoList = getClientApi().querySearchResult(queryVo)
                .map(new Func1<PagerResultResource4GlobalVo, List<Resource4GlobalVo>>() {
                    @Override
                    public List<Resource4GlobalVo> call(PagerResultResource4GlobalVo pagerResultResource4GlobalVo) {
                        return pagerResultResource4GlobalVo == null ? null : pagerResultResource4GlobalVo.getItems();
                    }
                });
        return resource4GlobalVoList;
    }

    /**
     * Builds a new service manager on every call, so this provider caches no client between
     * searches.
     */
    public ClientApi getClientApi() {
        return new EleSearchServiceManager().getClientApi();
    }

    /**
     * Zero is returned for both header and footer, so no string resource is given for either.
     */
    @Override
    public int getSectionHeaderStringResId() {
        return 0;
    }

    @Override
    public int getSectionFooterStringResId(){
        return 0;
    }

    /**
     * Uses the same mapping as onBindViewHolder, so the type reported here and the cast chosen
     * there stay in step.
     */
    @Override
    public int getItemViewType(Resource4GlobalVo channelResourceItem) {
        return getTypeFromUnitType(channelResourceItem.getType());
    }

    /**
     * Turns the server's unit type string into a view type number. Ten exam-like strings share
     * ITEM_TYPE_EXAM, and app and app_new share the app market type. Any other string keeps the
     * default 0. A null string makes the switch throw NullPointerException, as Java string
     * switches do.
     */
    private int getTypeFromUnitType(String unitType){
        int type = 0;
        switch (unitType){

            case "plan":
                type = ITEM_TYPE_PLAN;
                break;

            case "competition":
            case "standard_exam":
            case "custom_exam":
            case "design_methodlogy_exam":
            case "design_methodlogy_exercise":
            case "pk":
            case "barrier":
            case "online_exam":
            case "offline_exam":
            case "ability_exam":
                type = ITEM_TYPE_EXAM;
                break;

            case "auxo-train":
                type = ITEM_TYPE_TRAIN;
                break;

            case "e-certificate":
                type = ITEM_TYPE_CERTIFICATE;
                break;

            case "open-course":
                type = ITEM_TYPE_OPEN_COURSE;
                break;

            case "opencourse_2":
                type = ITEM_TYPE_OPEN_COURSE_2;
                break;

            case "lecturer":
                type = ITEM_TYPE_LECTURER;
                break;

            case "qa":
                type = ITEM_TYPE_QA;
                break;

            case "note":
                type = ITEM_TYPE_NOTE;
                break;

            case "app":
            case "app_new":
                type = ITEM_APP_MARKET;
                break;

            case "community":
                type = ITEM_LEARN_COMMUNITY;
                break;

            case "questionnaire":
                type = ITEM_TYPE_QUESTIONNAIRE;
                break;
        }
        return type;
    }

    /**
     * Inflates the layout for the given view type and wraps it in the matching holder. Open
     * course, the second open course type and plan share the course layout. Any type without a
     * branch here, including 0, gets the unsupported layout, whose holder takes no context and is
     * never bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        if (type == ITEM_TYPE_OPEN_COURSE || type == ITEM_TYPE_OPEN_COURSE_2 || type == ITEM_TYPE_PLAN) {
            // Inflating with attachToRoot false uses the parent's layout params but leaves
            // attaching the row to the RecyclerView.
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_course, parent, false);
            return new ChannelCoureseViewHolder(notifyView, parent.getContext());
        } else if (type == ITEM_TYPE_TRAIN) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_train, parent, false);
            return new ChannelTrainViewHodler(notifyView, parent.getContext());
        } else if (type == ITEM_TYPE_EXAM) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_exam, parent, false);
            return new ChannelExamViewHolder(notifyView, parent.getContext());
        } else if (type == ITEM_TYPE_CERTIFICATE) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_certificate, parent, false);
            return new ChannelCertificateViewHolder(notifyView, parent.getContext());

        } else if (type == ITEM_TYPE_LECTURER) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_lecturer, parent, false);
            return new ChannelLecturerViewHolder(notifyView, parent.getContext());

        } else if (type == ITEM_TYPE_QA) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_qa, parent, false);
            return new QAViewHolder(notifyView, parent.getContext());
        } else if (type == ITEM_TYPE_NOTE) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_note, parent, false);
            return new NoteViewHolder(notifyView, parent.getContext());
        } else if (type == ITEM_APP_MARKET) {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_app_market, parent, false);
            return new AppMarketViewHolder(notifyView, parent.getContext());
        } else if (type == ITEM_LEARN_COMMUNITY){
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_learn_community, parent, false);
            return new LearnCommunityViewHodler(notifyView, parent.getContext());
        }else if (type == ITEM_TYPE_QUESTIONNAIRE){
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_questionnaire, parent, false);
            return new QuestionnaireViewHodler(notifyView, parent.getContext());
        }
        else {
            View notifyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_unsupport, parent, false);
            return new UnsupportTypeViewHolder(notifyView);
        }

    }

    /**
     * Recomputes the view type from the item instead of asking the holder, then casts the holder
     * to the class onCreateViewHolder made for that type. The cast only holds while this method,
     * getItemViewType and onCreateViewHolder share the same mapping and branches. A type 0 item
     * matches no branch and keeps its inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Resource4GlobalVo channelResourceItem) {
        int type = getTypeFromUnitType(channelResourceItem.getType());
        if (type == ITEM_TYPE_OPEN_COURSE || type == ITEM_TYPE_OPEN_COURSE_2 || type == ITEM_TYPE_PLAN) {
            ((ChannelCoureseViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_TRAIN) {
            ((ChannelTrainViewHodler) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_EXAM) {
            ((ChannelExamViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_CERTIFICATE) {
            ((ChannelCertificateViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_LECTURER) {
            ((ChannelLecturerViewHolder) holder).populateView(channelResourceItem);
        }else if (type == ITEM_TYPE_QA) {
            ((QAViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_NOTE) {
            ((NoteViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_APP_MARKET) {
            ((AppMarketViewHolder) holder).populateView(channelResourceItem);
        } else if (type == ITEM_LEARN_COMMUNITY){
            ((LearnCommunityViewHodler) holder).populateView(channelResourceItem);
        } else if (type == ITEM_TYPE_QUESTIONNAIRE){
            ((QuestionnaireViewHodler) holder).populateView(channelResourceItem);
        }
    }

    /**
     * Nothing is released when a row is recycled. A holder keeps its last item until populateView
     * overwrites it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    /**
     * Returning null means no custom empty-result view is supplied.
     */
    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        // Results come from the network query, not from local data.
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Row holder for courses and plans. initView finds the views once and populateView rewrites
     * them on each bind. No code here changes the hot and recommend badges after they are found.
     */
    class ChannelCoureseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutContent;
        ImageView mIvCourseLogo;
        HighLightTextView mTvCourseTitle;
        HighLightTextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        TextView mTvCourseType;
        ImageView mIvHot;//热门
        ImageView mIvHotRecommend;//热门-推荐
        ImageView mIvRecommend;//推荐
        HighLightTextView mTvCharacter;//特点
        ImageView mIvUserCount;
        ImageView mIvSearchHours;
        Context mContext;
        /**
         * Set on each bind and read by the click listener, so a recycled row opens the item it
         * shows now.
         */
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelCoureseViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }


        private void initView(View view) {

            mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (HighLightTextView) view.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (HighLightTextView) view.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            mTvCourseType = (TextView) view.findViewById(R.id.tv_course_search_type);
            mTvCharacter = (HighLightTextView) view.findViewById(R.id.tv_course_search_character);
            mIvUserCount = (ImageView) view.findViewById(R.id.ic_course_search_user_count);
            mIvSearchHours = (ImageView) view.findViewById(R.id.ic_course_search_hours);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            // All typed holders except QA and note attach their click listener to a child with
            // this shared id rather than to the row root.
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            // Storing the holder as the view's tag lets code that holds only the view get back to
            // this holder.
            view.setTag(this);

        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            // The title goes straight to the highlight view, while the description goes through
            // TextUtil.setTextView with the context.
            mTvCourseTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());
            // Both icons are set visible on every bind, so a recycled row cannot keep an earlier
            // hidden state.
            mIvUserCount.setVisibility(View.VISIBLE);
            mIvSearchHours.setVisibility(View.VISIBLE);

            // A plan shows its pass score where a course shows its period. Both values are
            // formatted by HourUtil, passed through TextUtil.replaceString with 2, and then placed
            // into the resource's format pattern. These rows need a non-null extra, which is read
            // without a check.
            if ("plan".equals(item.getType())) {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_point),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPassScore()))));
            } else {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_hour),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPeriod()))));
            }
            mTvUserCount.setText(String.format(mContext.getString(R.string.ele_mysearch_user_count),
                    TextUtil.replaceString(2, String.valueOf(item.getExtra().getUserCount()))));

            mTvCourseType.setText(item.getTypeName());

            // The character line shows only the first catalog entry's title. A null or empty
            // catalog hides the line with GONE, so it takes no space.
            if(item.getCatalogContents() != null && item.getCatalogContents().size() > 0){
                mTvCharacter.setVisibility(View.VISIBLE);
                mTvCharacter.setHighLightText(item.getCatalogContents().get(0).getTitle());
            }else{
                mTvCharacter.setVisibility(View.GONE);
            }

            // The cover address goes through FixedUrl before loading, and the placeholder shows
            // until the image arrives.
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);

        }

        public void bindListener() {
            // The listener is set once at creation and reads the stored item on each click, so it
            // needs no rebinding when the row is recycled.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row holder for training classes. It shows the cover, title, description, learner count and a
     * combined course count taken from extra.
     */
    class ChannelTrainViewHodler extends RecyclerView.ViewHolder {
        RelativeLayout layoutContent;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        TextView mTvCourseCount;
        ImageView mIvHot;//热门
        ImageView mIvHotRecommend;//热门-推荐
        ImageView mIvRecommend;//推荐
        ImageView mIvMan, mIvClass;
        Context mContext;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelTrainViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);

            mTvTitle = (HighLightTextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);

            mIvMan = (ImageView) view.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) view.findViewById(R.id.ele_mystudy_icon_class);
            // The class icon starts hidden and is made visible by the first bind.
            mIvClass.setVisibility(View.INVISIBLE);

            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            // The train row uses placeholder 1, while the course, exam and certificate rows use
            // placeholder 3.
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());

            mIvMan.setVisibility(View.VISIBLE);
            mIvClass.setVisibility(View.VISIBLE);
            // Unlike the course row, the learner count goes into getString as a format argument
            // without passing through TextUtil.replaceString.
            mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mysearch_user_count,
                    String.valueOf(item.getExtra().getUserCount())));

            // The trailing empty-string concatenation turns the combined optional and required
            // value into the text passed to the course-number resource.
            String courseCount = item.getExtra().getOptionCourseCount() + item.getExtra().getRequireCourseCount() + "";
            mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_course_num, courseCount));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row holder for every exam-like unit type. The item's time status picks the status label, its
     * color and which date is shown, and the date is formatted with TimeUtil.transData.
     */
    class ChannelExamViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutContent;
        private HighLightTextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamTime;
        private TextView tvExamPeriodic;
        private TextView tvExamineeCount;
        private TextView tvResourceType;
        private ImageView ivExamLogo;
        Context mContext;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelExamViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            // Lookups go through the holder's itemView. The super call in the constructor already
            // set that field to the view passed in.
            ivExamLogo = (ImageView) itemView.findViewById(R.id.iv_exam_search_logo);
            tvExamName = (HighLightTextView) itemView.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvExamPeriodic = (TextView) itemView.findViewById(R.id.tv_periodic);
            tvExamineeCount = (TextView)itemView.findViewById(R.id.tv_examinee_count);
            tvResourceType = (TextView)itemView.findViewById(R.id.tv_resource_type);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            // Only the exam name is highlighted in this row.
            tvExamName.setHighLightText(item.getTitle());

            // Status 2 shows the end time with the in-progress label and color 14. Status 1 shows
            // the begin time with the about-to-begin label. Status 3 shows the end time with the
            // completed label. Statuses 1 and 3 share color 4. A null status or any other number
            // leaves both views as an earlier bind set them.
            if (item.getTimeStatus() != null) {
                int status = item.getTimeStatus();
                if (status == 2) {
                    // Visibility is set first: a null date hides the date line, but the formatted
                    // text is still written.
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix),
                            TimeUtil.transData(item.getExtra().getEndTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_doing));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_14));
                } else if (status == 1) {
                    resetTvExamTimeView(item.getExtra().getBeginTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_begin_time_prefix),
                            TimeUtil.transData(item.getExtra().getBeginTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_be_about_to_begin));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                } else if (status == 3) {
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix),
                            TimeUtil.transData(item.getExtra().getEndTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_has_completed));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                }
            }

            // The participant count is the item's top-level user count, not the count in extra
            // that the course and train rows use. The label string is appended directly after it.
            tvExamineeCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));

            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivExamLogo);
        }

        /**
         * INVISIBLE rather than GONE keeps the date line's space, so rows with and without a date
         * keep the same height.
         */
        private void resetTvExamTimeView(String time, TextView textView) {
            if (time == null) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row holder for electronic certificates: title, description, holder count and cover.
     */
    public class ChannelCertificateViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private RelativeLayout layoutContent;
        private HighLightTextView tvCertificateTitle;
        private HighLightTextView tvCertificateDesc;
        private TextView tvCertificateCount;
        private ImageView ivCertificateLogo;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelCertificateViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivCertificateLogo = (ImageView) itemView.findViewById(R.id.iv_certificate_search_logo);
            tvCertificateTitle = (HighLightTextView) itemView.findViewById(R.id.tv_certificate_title);
            tvCertificateDesc = (HighLightTextView) itemView.findViewById(R.id.tv_certificate_desc);
            tvCertificateCount = (TextView) itemView.findViewById(R.id.tv_certificate_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvCertificateTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvCertificateDesc, item.getDescription());
            // Uses the same participated-people suffix as the exam row, joined directly to the
            // top-level user count.
            tvCertificateCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivCertificateLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }
     /**
      * Row holder for lecturers. The count line shows the unit count from extra through the
      * course-number resource, and the type label shows the item's type name.
      */
     public class ChannelLecturerViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private RelativeLayout layoutContent;
        private HighLightTextView tvTitle;
        private HighLightTextView tvDesc;
        private TextView tvCount;
        private ImageView ivLogo;
        private TextView tvCourseSearchType;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelLecturerViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_search_logo);
            tvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (HighLightTextView) itemView.findViewById(R.id.tv_desc);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvCourseSearchType = (TextView) itemView.findViewById(R.id.tv_course_search_type);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvDesc, item.getDescription());
            // getString with a format argument fills the resource's placeholder with the unit
            // count.
            tvCount.setText(mContext.getString(R.string.ele_mysearch_course_num, item.getExtra().getUnitCount()));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_6)
                    .crossFade()
                    .into(ivLogo);
            tvCourseSearchType.setText(item.getTypeName());
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }


    /**
     * Row holder for questions. The whole row is clickable, and both the title and the detail are
     * highlighted.
     */
    public class QAViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private View layoutContent;
        private HighLightTextView tvTitle;
        private HighLightTextView tvDetail;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvSource;
        private TextView tvComment;
        Resource4GlobalVo mResource4GlobalVo;

        public QAViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            // The row root is the click target, because this layout is not looked up through the
            // shared content id.
            layoutContent = view;
            tvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_title);
            tvDetail = (HighLightTextView) itemView.findViewById(R.id.tv_detail);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            // A null item is stored and leaves every view unchanged. A null extra keeps the title,
            // detail and time but skips the source and the answer count.
            if(item != null){
                tvTitle.setHighLightText(item.getTitle());
                tvDetail.setHighLightText(item.getDescription());
                tvTime.setText(TimeUtil.transData(item.getCreateTime()));
                if (item.getExtra() != null) {
                    // The source and its from label show together only when the target name is
                    // non-empty; otherwise both are GONE.
                    if (TextUtils.isEmpty(item.getExtra().getTargetName())) {
                        tvSource.setVisibility(View.GONE);
                        tvFrom.setVisibility(View.GONE);
                    } else {
                        tvSource.setVisibility(View.VISIBLE);
                        tvFrom.setVisibility(View.VISIBLE);
                        tvSource.setText(item.getExtra().getTargetName());
                    }
                    // The answer count is shown as a bare number.
                    tvComment.setText(String.valueOf(item.getExtra().getAnswerCount()));
                }
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row holder for notes. It shows highlighted content, the creation time, and a location row
     * built from the note's business data.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private View layoutContent;
        private HighLightTextView tvContent;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvPosition;
        private LinearLayout llLocation;
        Resource4GlobalVo mResource4GlobalVo;


        public NoteViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            layoutContent = view;
            tvContent = (HighLightTextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_note_position);
            llLocation = (LinearLayout) itemView.findViewById(R.id.ll_location);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            if(item != null){
                // A note's main text is its description; this row has no separate title view.
                tvContent.setHighLightText(item.getDescription());
                tvTime.setText(TimeUtil.transData(item.getCreateTime()));
                if (item.getExtra() != null) {
                    BizData bizData = item.getExtra().getBizData();
                    if (bizData != null) {
                        // The position line appears only when the location object exists and its
                        // text is non-empty.
                        if (bizData.getLocation() != null && !TextUtil.isEmpty(bizData.getLocation().getLocation())) {
                            tvPosition.setVisibility(View.VISIBLE);
                            tvPosition.setText(bizData.getLocation().getLocation());

                            Drawable left = null;
                            // The resource type string picks the left icon: "0" video, "1"
                            // document, "2" practice. Any other value leaves left null, which
                            // clears an icon left by an earlier bind.
                            switch (bizData.getResourceType()) {
                                case "0": //视频资源
                                    left = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_video);
                                    // setCompoundDrawables draws with the bounds already on the
                                    // drawable, so each icon first gets bounds from its minimum
                                    // size. Without this it would be drawn with empty bounds.
                                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                                    break;
                                case "1": //文档资源
                                    left = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_doc);
                                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                                    break;
                                case "2": //练习
                                    left = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_practice);
                                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                                    break;
                            }
                            tvPosition.setCompoundDrawables(left, null, null, null);
                        } else {
                            tvPosition.setVisibility(View.GONE);
                        }
                        // The from text shows only when the resource name is non-empty.
                        String from = bizData.getResource();
                        if (TextUtils.isEmpty(from)) {
                            tvFrom.setVisibility(View.GONE);
                        } else {
                            tvFrom.setVisibility(View.VISIBLE);
                            tvFrom.setText(from);
                        }

                        // The wrapping location row is hidden only when both position and from are
                        // GONE. This check must run after both have been set for the current item,
                        // so it has to stay below them.
                        if (tvFrom.getVisibility() == View.GONE && tvPosition.getVisibility() == View.GONE) {
                            llLocation.setVisibility(View.GONE);
                        } else {
                            llLocation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Holder for rows with an unmapped type. It holds only the inflated view, has no click
     * listener and is never bound.
     */
    class UnsupportTypeViewHolder extends RecyclerView.ViewHolder {

        public UnsupportTypeViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 开启搜索条目页
     * @param resource4GlobalVo vo
     */
    private void openSearchItemPage(Context context, Resource4GlobalVo resource4GlobalVo) {
        try {

            String uri = "";
            switch (resource4GlobalVo.getType()) {
                // Most routes append the unit id unencoded as a query value. Only the barrier and
                // community cases encode the title.
                case "open-course"://微课
                    uri =  "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + resource4GlobalVo.getUnitId();
                    break;
                case "opencourse_2":
                    uri = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "auxo-train"://育训班
                    uri =  "cmp://com.nd.elearning.train/etraincert?trainId=" + resource4GlobalVo.getUnitId();
                    break;
                case "plan"://岗位计划
                    uri = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + resource4GlobalVo.getUnitId();
                    break;
                case "standard_exam":
                case "custom_exam":
                case "design_methodlogy_exam":
                case "design_methodlogy_exercise":
                    // The four standard and design-methodology exam types share one preparation
                    // route keyed by exam id.
                    uri = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "online_exam":
                    uri = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "offline_exam":
                    uri = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "ability_exam":
                    uri = "cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "competition":
                    uri = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "pk":
                    uri = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "barrier":
                    // The positional arguments fill the project id, the project name, and two
                    // fixed exam page routes. The title has its highlight em tags stripped and is
                    // encoded before it goes into the query.
                    uri = String.format("cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&barrier_project_name=%2$s&exam_page=%3$s&exam_analyse_page=%4$s",
                            resource4GlobalVo.getUnitId(),
                            Uri.encode(TextUtil.replaceEmTagString(resource4GlobalVo.getTitle())),
                            "cmp://com.nd.hy.e-exam/exam_response",
                            "cmp://com.nd.hy.e-exam/exam_analyse");
                    break;
                case "e-certificate"://电子证书
                    uri = "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + resource4GlobalVo.getUnitId();
                    break;
                case "lecturer"://讲师
                    uri = "cmp://com.nd.sdp.elearning.component.lecture-management/lectureHomepage?lectureId=" + resource4GlobalVo.getUnitId();
                    break;
                case "lecturer_new":
                    uri = "cmp://com.nd.sdp.component.lecture-management2/lectureHomepageV2?lectureId=" + resource4GlobalVo.getUnitId();
                    break;
                case "qa"://问答
                    uri = "cmp://com.nd.sdp.component.ele-qa/question_detail?question_id=" + resource4GlobalVo.getUnitId();
                    break;
                case "note"://笔记
                    // A note route also carries the author, taken from the item's create user.
                    uri = "cmp://com.nd.sdp.component.ele-note/view_note_detail?note_id=" + resource4GlobalVo.getUnitId() + "&user_id=" + resource4GlobalVo.getCreateUser();
                    break;
                case "app":
                case "app_new":
                	// App entries use a react scheme instead of cmp, and both app type strings
                	// share the same route.
                	uri = "react://com.nd.sdp.component.app-market-biz/detail?id=" + resource4GlobalVo.getUnitId();
                	break;
                case "community":
                    // A community link needs extra for its secret key. Without extra the uri stays
                    // empty and the toast below is shown. Highlight em tags are stripped from the
                    // title, and it is encoded, before it is put in the link.
                    if(resource4GlobalVo.getExtra() != null){
                        String title = Uri.encode(TextUtil.replaceEmTagString(resource4GlobalVo.getTitle()));
                        uri = "cmp://com.nd.sdp.component.ele-create-community/switch?secret_key=" + resource4GlobalVo.getExtra().getSecretAppkey() +
                                "&communityId=" + resource4GlobalVo.getUnitId() +
                                "&communityName=" + title;
                    }
                    // The route is logged even when it stayed empty.
                    Logger.i("EleSearch", "cmp=" + uri);
                    break;
                case "questionnaire"://调查
                    uri =  "cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_prepare?questionnaire_id=" + resource4GlobalVo.getUnitId();
                    break;
                default:
                    break;
            }
            // Only a non-empty route is opened; an empty one falls through to the toast.
            if (!TextUtils.isEmpty(uri)) {
                AppFactory.instance().goPage(context, uri);
            } else {
                Toast.makeText(context, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 应用---应用市场
     *
     */
    public class AppMarketViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private ImageView ivAppMarketLogo;
        private RelativeLayout layoutContent;
        private HighLightTextView tvAppMarketTitle;
        private HighLightTextView tvAppMarketDesc;
        private StarView svAppMarketStar;
        private TextView tvAppMarketSize;
        Resource4GlobalVo mResource4GlobalVo;

        public AppMarketViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View itemView) {
            ivAppMarketLogo = (ImageView) itemView.findViewById(R.id.iv_app_market_search_logo);
            tvAppMarketTitle = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_title);
            tvAppMarketDesc = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_desc);
            svAppMarketStar = (StarView) itemView.findViewById(R.id.sv_app_market_star);
            tvAppMarketSize = (TextView) itemView.findViewById(R.id.tv_app_market_size);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            // The parameter named itemView hides the holder field here, so the tag goes on the
            // view passed in, which is the same object.
            itemView.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvAppMarketTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvAppMarketDesc, item.getDescription());
          
            // The star view gets the total score from extra as it is, with no rounding here.
            svAppMarketStar.showStar(item.getExtra().getTotalScore());
            // The size arrives as text. A value that fails to parse is logged and leaves the size
            // at 0; this includes null, since Long.parseLong throws NumberFormatException for it.
            // Example: "2048" parses to 2048 and is shown through SizeConvertUtil, while "abc" or
            // "0" hides the size with INVISIBLE.
            long fileSize = 0;
            try {
				fileSize = Long.parseLong(item.getExtra().getAppSize());
			} catch (NumberFormatException e) {
				Logger.e("ele-search", e.toString());
			}
            if (fileSize == 0) {
                tvAppMarketSize.setVisibility(View.INVISIBLE);
            } else {
                tvAppMarketSize.setVisibility(View.VISIBLE);
                tvAppMarketSize.setText(SizeConvertUtil.bToRealSize(fileSize));
            }
            // When the cover URL is empty, the item's cover field is used instead. The address is
            // loaded without going through FixedUrl.
            String coverUrl = item.getCoverUrl();
            if (TextUtil.isEmpty(coverUrl)){
            	coverUrl = item.getCover();
            }
            // The 13 dp corner radius is converted to pixels for the screen's density before it
            // goes to the round transformation. This row uses no cross-fade.
            Glide.with(mContext)
                    .load(coverUrl)
                    .placeholder(R.drawable.general_picture_place_normal)
                    .transform(new GlideRoundTransformation(mContext, DimensUtils.dip2px(mContext, 13)))
                    .into(ivAppMarketLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * 学习小组
     *
     */
    class LearnCommunityViewHodler extends RecyclerView.ViewHolder {
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;
        RelativeLayout layoutContent;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;

        public LearnCommunityViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.iv_learn_community_search_logo);

            mTvTitle = (HighLightTextView) view.findViewById(R.id.tv_learn_community_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.tv_learn_community_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_learn_community_user_count);

            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());

            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * 调查
     */
    class QuestionnaireViewHodler extends RecyclerView.ViewHolder {
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;
        RelativeLayout layoutContent;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;

        public QuestionnaireViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.iv_questionnaire_search_logo);

            mTvTitle = (HighLightTextView) view.findViewById(R.id.tv_questionnaire_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.tv_questionnaire_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_questionnaire_user_count);

            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);

            bindListener();

            view.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            // As in the learning group row, the cover URL is loaded as given, without FixedUrl.
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());

            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }
}
