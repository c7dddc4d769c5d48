/*
 * Supplies one search source to a search widget. It turns the widget's keyword and paging window
 * into a channel-resource query, sorts each result into one of six row layouts or an unsupported
 * row, fills those rows, and opens a detail page when a row is tapped. getSearchObservable builds
 * the request for the channel id held by AggregationSearchHelper and unwraps the item list of the
 * first result. getTypeFromChannelType is the one mapping from a resource type string to a view
 * type. getItemViewType and onBindViewHolder both use it, so the holder class made in
 * onCreateViewHolder matches the cast made at bind time. Every row holder sends its clicks to
 * openSearchItemPage, which turns the same type strings into a component page URL.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.ChannelResourceFind;
import com.nd.hy.ele.android.search.module.ChannelResourceFindResult;
import com.nd.hy.ele.android.search.module.ChannelResourceItem;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.FixedUrl;
import com.nd.hy.ele.android.search.util.HourUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.TimeUtil;
import com.nd.hy.ele.android.search.view.aggregate.AggregationSearchHelper;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SingleChannelSearchProvider implements ISearchProvider<ChannelResourceItem> {


    /**
     * Log tag for the click handlers of every row holder, taken from this class's simple name.
     */
    private static final String LOG = SingleChannelSearchProvider.class.getSimpleName();

    /**
     * Fixed identifier this provider reports to the widget as its source code, so every instance
     * reports the same value.
     */
    @Override
    public String getSearchSourceCode() {
        return "ele_single_provider_id";
    }

    /**
     * Builds one page request from the widget's condition and returns an Observable that maps the
     * raw response to the list of items for that page.
     */
    @Override
    public Observable<List<ChannelResourceItem>> getSearchObservable(ISearchCondition searchCondition) {

        int totalCount = searchCondition.getOffset();
        int count = searchCondition.getCount();
        // The offset becomes a page index by integer division: offset 40 with count 20 gives page
        // 2, offset 30 with count 20 truncates to page 1, and offset 0 gives page 0. A count of 0
        // throws ArithmeticException here.
        int pageNum = totalCount / count;
        String searchText = searchCondition.getKeyword();

        ChannelResourceFind channelResourceFind = new ChannelResourceFind();
        channelResourceFind.setResourceName(searchText);
        // The channel id is read from the shared AggregationSearchHelper singleton when the
        // request is built, so whatever channel is set there at that moment scopes the search.
        channelResourceFind.setChannelId(AggregationSearchHelper.getInstance().getChannelId());
        channelResourceFind.setPageNumber(pageNum);
        channelResourceFind.setPageSize(count);

        return getClientApi().getChannelResourceResult(
                channelResourceFind
        ).map(new Func1<List<ChannelResourceFindResult>, List<ChannelResourceItem>>() {
            @Override
            public List<ChannelResourceItem> call(List<ChannelResourceFindResult> channelResourceFindResults) {
                // Only the nested item list of the first result is used, and any later results are
                // ignored. A null or empty outer list, a missing item on the first result, or a
                // missing item list all give null rather than an empty list.
                return channelResourceFindResults == null || channelResourceFindResults.isEmpty() || channelResourceFindResults.get(0).getItem() == null ||
                        channelResourceFindResults.get(0).getItem().getItems() == null
                        ? null
                        : channelResourceFindResults.get(0).getItem().getItems();
            }
        });
    }

    /**
     * Creates a new EleSearchServiceManager on every call, so this provider caches no client
     * between searches.
     */
    public ClientApi getClientApi() {
        return new EleSearchServiceManager().getClientApi();
    }

    @Override
    public int getSectionHeaderStringResId() {
        // Returns 0 rather than a string resource id for the section header, and the footer below
        // does the same.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public int getItemViewType(ChannelResourceItem channelResourceItem) {
        // The view type depends only on the item's type string. A switch on a null String throws
        // NullPointerException, so an item with a null type fails here instead of getting the
        // unsupported row.
        return getTypeFromChannelType(channelResourceItem.getType());
    }

    // View types: 1 course, 2 train, 3 exam, 4 specialty, 5 certificate, 6 lecturer, 0 unsupported
    public int getTypeFromChannelType(String channelResourceType) {
        int type;
        // Example: "plan" maps to 4 and "custom_exam" maps to 3. Any string not listed maps to 0.
        switch (channelResourceType) {
            case "business_course":
            case "open-course":
            case "offline_course":
            case "auxo-open-course":
                type = 1;
                break;
            case "auxo-train":
                type = 2;
                break;
            case "standard_exam":
            case "custom_exam":
            case "design_methodlogy_exam":
            case "design_methodlogy_exercise":
            case "pk":
            case "barrier":
            case "online_exam":
            case "offline_exam":
            case "competition":
                type = 3;
                break;

            case "auxo-specialty":
            case "plan":
                type = 4;
                break;
            case "e-certificate":
                type = 5;
                break;

            case "lecturer":
                type = 6;
                break;

            default:
                type = 0;
                break;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1 and 4 share the course layout and holder, so specialty and plan items appear as
        // course rows. Each layout is inflated without attaching it to the parent, because
        // RecyclerView adds the row view itself.
        if (viewType == 1 || viewType == 4) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search, parent, false);
            viewHolder = new ChannelCoureseViewHolder(layout, parent.getContext());
        } else if (viewType == 2) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_train, parent, false);
            viewHolder = new ChannelTrainViewHodler(layout, parent.getContext());
        } else if (viewType == 3) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_exam1, parent, false);
            viewHolder = new ChannelExamViewHolder(layout, parent.getContext());
        } else if (viewType == 5) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_certificate, parent, false);
            viewHolder = new ChannelCertificateViewHolder(layout, parent.getContext());
        } else if (viewType == 6) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_lecturer, parent, false);
            viewHolder = new ChannelLecturerViewHolder(layout, parent.getContext());
        } else {
            // Type 0, or any value outside 1 to 6, gets a holder with no fields. onBindViewHolder
            // has no branch for these types, so such rows are never filled.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_unsupport, parent, false);
            viewHolder = new UnsupportTypeViewHolder(layout);
        }
        return viewHolder;
    }

    /**
     * Holder for unmapped types. It only wraps the inflated view.
     */
    class UnsupportTypeViewHolder extends RecyclerView.ViewHolder {

        public UnsupportTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for view types 1 and 4, covering courses, specialties and plans. The view lookups happen
     * once, in the constructor. populateView rewrites the texts and the cover each time the row is
     * reused.
     */
    class ChannelCoureseViewHolder extends RecyclerView.ViewHolder {

        TextView mTvCourseTitle;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        ImageView mIvCourseLogo;
        ImageView mIvHot;
        ImageView mIvRecommend;
        ImageView mIvHotRecommend;
        ImageView mIvUserCount;
        ImageView mIvSearchHours;
        RelativeLayout layoutContent;
        /**
         * The item last bound by populateView. The click handler reads it, so a reused row opens
         * the item it shows at that moment.
         */
        ChannelResourceItem mChannelResourceItem;
        Context mContext;

        public ChannelCoureseViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        private void initView(View view) {
            mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) view.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) view.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            mIvUserCount = (ImageView) view.findViewById(R.id.ic_course_search_user_count);
            mIvSearchHours = (ImageView) view.findViewById(R.id.ic_course_search_hours);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            // The listener is attached once and reads mChannelResourceItem at click time instead
            // of capturing an item, so it stays correct across rebinding. Setting the tag lets
            // code that holds only the row view get back to this holder.
            bindListener();
            view.setTag(this);
        }

        public void populateView(ChannelResourceItem item) {
            mChannelResourceItem = item;
            mTvCourseTitle.setText(item.getTitle());

            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());

            // Both icons are set visible on every bind, and nothing in this holder hides them.
            mIvUserCount.setVisibility(View.VISIBLE);
            mIvSearchHours.setVisibility(View.VISIBLE);

            // The third text line depends on the type. Specialties show the total course score
            // with the hour label, plans show the pass score with the point label, and every other
            // course type shows the period with the hour label. Each number passes through
            // HourUtil.doubleFormat and then TextUtil.replaceString with 2 before it is formatted
            // into the string resource. All three branches call getExtra(), so it must be non-null
            // here.
            if ("auxo-specialty".equals(item.getType())) {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_hour),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getTotalCourseScore()))));
            } else if ("plan".equals(item.getType())) {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_point),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPassScore()))));
            } else {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_hour),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPeriod()))));
            }

            // The learner count goes through the same TextUtil.replaceString step before it is
            // formatted into the user-count string.
            mTvUserCount.setText(String.format(mContext.getString(R.string.ele_mysearch_user_count),
                    TextUtil.replaceString(2, String.valueOf(item.getUserCount()))));

            // Glide loads the cover through FixedUrl.from, shows the placeholder drawable until
            // the image arrives, then fades the image in with crossFade.
            Glide.with(mContext)
                    .load(FixedUrl.from((item.getCoverUrl())))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the bound title, then opens the page for the item this row currently
                    // holds.
                    Log.i(LOG, "title=" + mChannelResourceItem.getTitle());
                    openSearchItemPage(mContext, mChannelResourceItem);
                }
            });
        }

    }

    /**
     * Row for view type 2, used for trains: cover, title, description, learner count and combined
     * course count.
     */
    class ChannelTrainViewHodler extends RecyclerView.ViewHolder {

        RelativeLayout layoutContent;
        ImageView mIvLogo;
        TextView mTvTitle;
        TextView mTvDesc;
        TextView mTvUserCount;
        TextView mTvCourseCount;
        ImageView mIvMan;
        ImageView mIvClass;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;
        ChannelResourceItem mChannelResourceItem;
        Context mContext;

        public ChannelTrainViewHodler(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);
            mTvTitle = (TextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (TextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);
            mIvMan = (ImageView) view.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) view.findViewById(R.id.ele_mystudy_icon_class);
            //不显示班级图标
            mIvClass.setVisibility(View.INVISIBLE);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);

            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(ChannelResourceItem item) {
            mChannelResourceItem = item;
            Glide.with(mContext)
                    .load(FixedUrl.from((item.getCoverUrl())))
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);

            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());

            mIvMan.setVisibility(View.VISIBLE);
            // populateView sets the class icon visible on every bind, so the INVISIBLE state set
            // in initView lasts only until the first bind.
            mIvClass.setVisibility(View.VISIBLE);

            // Here the user count goes straight into getString as a format argument, without the
            // TextUtil.replaceString step that the course row applies.
            mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mysearch_user_count, String.valueOf(item.getUserCount())));
            // The course count shown is built from the optional and required course counts in the
            // item's extra data, so getExtra() must be non-null.
            String courseCount = String.valueOf(item.getExtra().getOptionCourseCount() + item.getExtra().getRequireCourseCount());
            mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_course_num, courseCount));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(LOG, "title=" + mChannelResourceItem.getTitle());
                    openSearchItemPage(mContext, mChannelResourceItem);
                }
            });
        }

    }

    /**
     * Row for view type 3, which covers all exam-like types: name, status label and colour, the
     * relevant time, and the participant count.
     */
    class ChannelExamViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivExamLogo;
        private TextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamTime;
        private TextView tvExamPeriodic;
        private TextView tvExamineeCount;
        private RelativeLayout layoutContent;
        ChannelResourceItem mChannelResourceItem;
        Context mContext;

        public ChannelExamViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            // The lookups use the holder's itemView, which is the same view the constructor passes
            // in as view.
            ivExamLogo = (ImageView) itemView.findViewById(R.id.iv_exam_search_logo);
            tvExamName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvExamPeriodic = (TextView) itemView.findViewById(R.id.tv_periodic);
            tvExamineeCount = (TextView) itemView.findViewById(R.id.tv_examinee_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(ChannelResourceItem item) {
            mChannelResourceItem = item;
            tvExamName.setText(item.getTitle());

            int status = item.getTimeStatus();

            // 2: in progress, 1: about to begin, 3: completed
            if (status == 2) {
                // In-progress and completed exams show the end time with the end-time prefix, and
                // upcoming exams show the start time with the begin-time prefix. The time row is
                // hidden whenever that time is null. Colour 14 marks an exam in progress; the
                // other two statuses use colour 4.
                resetTvExamTimeView(item.getEndTime(),tvExamTime);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix),
                        TimeUtil.transData(item.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_doing));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_14));
            } else if (status == 1) {
                resetTvExamTimeView(item.getStartTime(),tvExamTime);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_begin_time_prefix),
                        TimeUtil.transData(item.getStartTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_be_about_to_begin));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
            } else if (status == 3) {
                resetTvExamTimeView(item.getEndTime(),tvExamTime);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix),
                        TimeUtil.transData(item.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_has_completed));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
            }


            // A status other than 1, 2 or 3 skips all three branches and leaves the time and
            // status views untouched. The participant count is set on every bind.
            tvExamineeCount.setText(String.valueOf(item.getUserCount())
                    + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from((item.getCoverUrl())))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivExamLogo);
        }

        /**
         * Uses INVISIBLE instead of GONE, so a hidden time still keeps its space in the row. Only
         * the visibility changes here, and the caller sets the text right afterwards.
         */
        private void resetTvExamTimeView(String timeValue, TextView tvExamTime) {
            if (timeValue == null) {
                tvExamTime.setVisibility(View.INVISIBLE);
            } else {
                tvExamTime.setVisibility(View.VISIBLE);
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(LOG, "title=" + mChannelResourceItem.getTitle());
                    openSearchItemPage(mContext, mChannelResourceItem);
                }
            });
        }

    }

    /**
     * Row for view type 5, used for certificates: title, description, participant count and cover.
     */
    public class ChannelCertificateViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCertificateLogo;
        private TextView tvCertificateTitle;
        private TextView tvCertificateDesc;
        private TextView tvCertificateCount;
        private RelativeLayout layoutContent;
        ChannelResourceItem mChannelResourceItem;
        Context mContext;


        public ChannelCertificateViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivCertificateLogo = (ImageView) itemView.findViewById(R.id.iv_certificate_search_logo);
            tvCertificateTitle = (TextView) itemView.findViewById(R.id.tv_certificate_title);
            tvCertificateDesc = (TextView) itemView.findViewById(R.id.tv_certificate_desc);
            tvCertificateCount = (TextView) itemView.findViewById(R.id.tv_certificate_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(ChannelResourceItem item) {
            mChannelResourceItem = item;
            tvCertificateTitle.setText(item.getTitle());
            TextUtil.setTextView(mContext, tvCertificateDesc, item.getDescription());
            // The count is the user count followed by the exam participant label, the same wording
            // the exam row uses.
            tvCertificateCount.setText(String.valueOf(item.getUserCount())
                    + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from((item.getCoverUrl())))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivCertificateLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(LOG, "title=" + mChannelResourceItem.getTitle());
                    openSearchItemPage(mContext, mChannelResourceItem);
                }
            });
        }

    }

    /**
     * Row for view type 6, used for lecturers: title, description, unit count and cover.
     */
    public class ChannelLecturerViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvCount;
        Context mContext;
        private RelativeLayout layoutContent;
        ChannelResourceItem mChannelResourceItem;

        public ChannelLecturerViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            initView(view);
        }

        public void initView(View view) {
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_search_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(ChannelResourceItem item) {
            mChannelResourceItem = item;
            tvTitle.setText(item.getTitle());
            TextUtil.setTextView(mContext, tvDesc, item.getDescription());
            // The number shown is the unit count from the item's extra data, formatted with the
            // course-number string, so getExtra() must be non-null.
            tvCount.setText(mContext.getString(R.string.ele_mysearch_course_num, item.getExtra().getUnitCount()));
            // Lecturer rows use their own placeholder drawable, unlike the course, exam and
            // certificate rows.
            Glide.with(mContext)
                    .load(FixedUrl.from((item.getCoverUrl())))
                    .placeholder(R.drawable.ele_search_default_6)
                    .crossFade()
                    .into(ivLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(LOG, "title=" + mChannelResourceItem.getTitle());
                    openSearchItemPage(mContext, mChannelResourceItem);
                }
            });
        }
    }

    /**
     * Nothing is released when a row is recycled. The next bind overwrites the texts and starts a
     * new Glide load into the same ImageView.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * Returns no custom view for the case where the search finds nothing.
     */
    @Override
    public View getSearchNoneView(ViewGroup viewGroup, String keyWord) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    /**
     * The provider holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Recomputes the view type from the item and casts the holder to the class that
     * onCreateViewHolder made for that type. Both methods must keep the same type-to-class pairs,
     * or the cast throws ClassCastException. Type 0 has no branch, so unsupported rows stay blank.
     * getTypeFromChannelType runs again for each branch tested, up to six times per bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ChannelResourceItem channelResourceItem) {
        if (getTypeFromChannelType(channelResourceItem.getType()) == 1) {
            ((ChannelCoureseViewHolder) viewHolder).populateView(channelResourceItem);
        } else if (getTypeFromChannelType(channelResourceItem.getType()) == 2) {
            ((ChannelTrainViewHodler) viewHolder).populateView(channelResourceItem);
        } else if (getTypeFromChannelType(channelResourceItem.getType()) == 3) {
            ((ChannelExamViewHolder) viewHolder).populateView(channelResourceItem);
        } else if (getTypeFromChannelType(channelResourceItem.getType()) == 4) {
            ((ChannelCoureseViewHolder) viewHolder).populateView(channelResourceItem);
        } else if (getTypeFromChannelType(channelResourceItem.getType()) == 5) {
            ((ChannelCertificateViewHolder) viewHolder).populateView(channelResourceItem);
        } else if (getTypeFromChannelType(channelResourceItem.getType()) == 6) {
            ((ChannelLecturerViewHolder) viewHolder).populateView(channelResourceItem);
        }

    }

    /**
     * Routing happens in two steps. The type string first becomes a route code, then the code
     * picks a component page URL built from the item's ids. Any exception inside is caught and
     * only printed, such as a null type hitting the switch or a null extra on a specialty, so the
     * tap has no visible effect.
     */
    private void openSearchItemPage(Context context, ChannelResourceItem item) {
        try {
            // Route codes are separate from the view types of getTypeFromChannelType:
            // "custom_exam" is view type 3 but route code 2. Any type not listed keeps -1, which
            // matches no URL case.
            int type = -1;
            switch (item.getType()) {
                case "competition":
                    type = 0;
                    break;
                case "standard_exam":
                    type = 1;
                    break;
                case "custom_exam":
                    type = 2;
                    break;
                case "design_methodlogy_exam":
                    type = 3;
                    break;
                case "design_methodlogy_exercise":
                    type = 4;
                    break;
                case "pk":
                    type = 5;
                    break;
                case "barrier":
                    type = 6;
                    break;
                case "online_exam":
                    type = 7;
                    break;
                case "offline_exam":
                    type = 8;
                    break;
                case "open-course":
                    type = 10;
                    break;
                case "business_course":
                    type = 9;
                    break;
                case "auxo-open-course":
                    type = 11;
                    break;
                case "offline_course":
                    type = 12;
                    break;
                case "auxo-train":
                    type = 13;
                    break;
                case "auxo-specialty":
                    type = 14;
                    break;
                case "plan":
                    type = 15;
                    break;
                case "e-certificate":
                    type = 16;
                    break;
                case "lecturer":
                    type = 17;
                    break;
                default:
                    break;
            }

            // The URL stays empty only when the code matched no case, and the check at the end
            // relies on this.
            String url = "";
            switch (type) {
                case 17:
                    url = "cmp://com.nd.sdp.elearning.component.lecture-management/lectureHomepage?lectureId=";
                    url = url + item.getResourceId();
                    break;
                case 16:
                    url = "cmp://com.nd.sdp.component.ele-certificate/detail?id=";
                    url = url + item.getResourceId();
                    break;
                case 15:
                    url = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=";
                    url = url + item.getResourceId();
                    break;
                case 14:
                    url = "cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId=";
                    // Specialties are the one route not keyed by resource id. It uses the node id
                    // and start year from the extra data instead.
                    url = url + item.getExtra().getNodeId() + "&startYear=" + item.getExtra().getStartYear();
                    break;
                case 13:
                    url = "cmp://com.nd.elearning.train/etraincert?trainId=";
                    url = url + item.getResourceId();
                    break;
                case 0:
                    url = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=";
                    url = url + item.getResourceId();
                    break;
                case 1:
                // Codes 1 to 4 (standard, custom and both design-methodology types) open the same
                // exam-preparation page. Competitions have their own page under code 0.
                case 2:
                case 3:
                case 4:
                    url = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";
                    url = url + item.getResourceId();
                    break;
                case 5:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=";
                    url = url + item.getResourceId();
                    break;
                case 6:
                    // String.format fills four slots: the resource id, the title as given, and two
                    // fixed exam page addresses passed as parameters to the barrier page.
                    url = String.format("cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&barrier_project_name=%2$s&exam_page=%3$s&exam_analyse_page=%4$s", item.getResourceId(), item.getTitle(), "cmp://com.nd.hy.e-exam/exam_response", "cmp://com.nd.hy.e-exam/exam_analyse");
                    break;
                case 7:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=";
                    url = url + item.getResourceId();
                    break;
                case 8:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=";
                    url = url + item.getResourceId();
                    break;
                case 12:
                    url = "cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?course_id=";
                    url = url + item.getResourceId();
                    break;
                case 9:
                case 10:
                // Codes 9, 10 and 11 (business, open and auxo open courses) share one course page,
                // while offline courses under code 12 use a separate page.
                case 11:
                    url = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
                    url = url + item.getResourceId();
                    break;
                default:
                    break;
            }
            // Example: "lecturer" gives code 17, which gives the lecture homepage URL with the
            // resource id appended, so the app navigates. An unknown type gives -1 and an empty
            // URL, so the cannot-show toast appears instead.
            if (!TextUtils.isEmpty(url)) {
                AppFactory.instance().goPage(context, url);
            } else {
                Toast.makeText(context, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Printing the stack trace is the only handling: on failure neither the page nor the
            // toast appears.
            e.printStackTrace();
        }
    }
}
