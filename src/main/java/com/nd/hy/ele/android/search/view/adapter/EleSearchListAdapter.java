/*
 * Builds list rows for search results of three kinds, chosen by a search-type string: open
 * courses, trainings, and an exam layout used for every other type. getView inflates a layout and
 * creates the matching holder only when no recycled row is passed in, and it stores the holder as
 * the row's tag. On every call it hands the current item to that holder's populateView. Each
 * holder looks up its child views in onBindView and fills them in populateView, using the Context
 * kept by the adapter. Course and training rows switch between a task count and user/course
 * figures based on the isShowTask configuration flag.
 */
package com.nd.hy.ele.android.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.EleSearchItem;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.hy.ele.android.search.util.DimensUtils;
import com.nd.hy.ele.android.search.util.FixedUrl;
import com.nd.hy.ele.android.search.util.HourUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.TimeUtil;
import com.nd.hy.ele.android.search.view.base.AbsViewHolder;
import com.nd.hy.ele.android.search.view.base.adapter.AbsBaseAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EleSearchListAdapter extends AbsBaseAdapter<EleSearchItem> {
    /**
     * Decides which layout and holder a newly inflated row gets. It must be non-null, because
     * getView calls contentEquals on it.
     */
    private String mSearchType;
    /**
     * Used by all three holders for inflation, Glide loads, and string and color lookups.
     */
    private Context mContext;


    /**
     * Only rows inflated after the change are affected. A recycled row keeps the holder it was
     * given when it was first inflated.
     */
    public void setmSearchType(String searchType) {
        mSearchType = searchType;
    }

    /**
     * The data list goes to the base class, and getView reads items back from it through getItem.
     */
    public EleSearchListAdapter(Context context, List<EleSearchItem> data, String searchType) {
        super(data);
        mContext = context;
        mSearchType = searchType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup v){
        AbsViewHolder viewHolder = null;
        // A null view means there is no row to reuse, so one is inflated. Otherwise the holder
        // saved in the tag is reused and only repopulated.
        if(view == null){
            // This is an exact string match. "auxo-open-course" gets the course layout,
            // "auxo-train" gets the training layout, and anything else, an empty string included,
            // gets the exam layout.
            if(mSearchType.contentEquals("auxo-open-course")){
                // The layout is inflated without a parent, so its root's layout_ attributes are
                // not turned into layout params here.
                view = LayoutInflater.from(mContext).inflate(R.layout.ele_search_item_search, null);
                viewHolder = new CoureseViewHolder(view);
            }else if(mSearchType.contentEquals("auxo-train")){
                        view = LayoutInflater.from(mContext).inflate(R.layout.ele_search_item_search_train, null);
                        viewHolder = new TrainViewHodler(view);
                    }
                    else{
                        view = LayoutInflater.from(mContext).inflate(R.layout.ele_search_item_search_exam, null);
                        viewHolder = new ExamViewHolder(view);
                    }

            // The else branch below finds this holder through the tag when the row comes back for
            // reuse.
            view.setTag(viewHolder);
        }else{
            viewHolder = (AbsViewHolder) view.getTag();
        }
        // This runs for both new and recycled rows, so every view a holder shows has to be set in
        // populateView, not only when the row is created.
        viewHolder.populateView(getItem(position));
        return view;
    }

    /**
     * Holds the views of a training row: cover, title, description, and either the task count or
     * the user and course counts.
     */
    class TrainViewHodler extends AbsViewHolder<EleSearchItem>{
        ImageView mIvLogo;
        ImageView mIvHot;
        ImageView mIvRecommend;
        ImageView mIvHotRecommend;
        TextView mTvTitle;
        TextView mTvDesc;
        TextView mTvUserCount;
        TextView mTvCourseCount;
        ImageView mIvMan;
        ImageView mIvClass;

        public TrainViewHodler(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * populateView reads the fields assigned here, so these lookups must be done before any
         * populateView call.
         */
        @Override
        public void onBindView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);
            mTvTitle = (TextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (TextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);
            mIvMan = (ImageView) view.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) view.findViewById(R.id.ele_mystudy_icon_class);

            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);

            // The holder is stored as the tag here, and getView later sets the same object again.
            view.setTag(this);
        }

        @Override
        public void populateView(EleSearchItem item) {

            // The cover URL passes through FixedUrl.from before loading. The placeholder shows
            // until the image arrives, and crossFade then fades the image in.
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);

            TextUtil.setTextView(mContext, mTvTitle, item.getName());

            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            // In task mode the person and class icons are hidden, the user count is blanked, and
            // the course-count field shows the effective resource count. Otherwise both icons come
            // back and both counts are filled. Both branches set all four views, so a recycled row
            // never keeps the other mode's state.
            if (AppFactoryConfWrapper.get().isShowTask()) {
                mIvMan.setVisibility(View.GONE);
                mIvClass.setVisibility(View.GONE);
                mTvUserCount.setText("");
                mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_task_num, item.getEffectiveResourceCount()));
            }else {
                mIvMan.setVisibility(View.VISIBLE);
                mIvClass.setVisibility(View.VISIBLE);
                mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mysearch_user_count, item.getUserCount()));
                mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_course_num, item.getCourseCount()));
            }

        }
    }

    /**
     * Holds the views of an open-course row: cover, title, description, study hours and user
     * count, with their two icons.
     */
    class CoureseViewHolder extends AbsViewHolder<EleSearchItem> {
        ImageView mIvCourseLogo;
        ImageView mIvHot;
        ImageView mIvRecommend;
        ImageView mIvHotRecommend;
        TextView mTvCourseTitle;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        ImageView mIvUserCount;
        ImageView mIvSearchHours;

        public CoureseViewHolder(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View view) {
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

            view.setTag(this);
        }

        @Override
        public void populateView(EleSearchItem item) {
            mTvCourseTitle.setText(item.getName());
            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());
            // Task mode hides both icons, blanks the hour text, and puts the effective resource
            // count in the user-count field. The other branch restores the icons and formats study
            // hours and user count, each passed through TextUtil.replaceString with 2 before being
            // put into its format string.
            if (AppFactoryConfWrapper.get().isShowTask()) {
                mIvUserCount.setVisibility(View.GONE);
                mIvSearchHours.setVisibility(View.GONE);
                mTvCourseTotalHour.setText("");
                mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mysearch_task_num, item.getEffectiveResourceCount()));
            }else{
                mIvUserCount.setVisibility(View.VISIBLE);
                mIvSearchHours.setVisibility(View.VISIBLE);
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_hour), TextUtil.replaceString(2, HourUtil.doubleFormat(item.getStudyHour()))));
                mTvUserCount.setText(String.format(mContext.getString(R.string.ele_mysearch_user_count), TextUtil.replaceString(2, String.valueOf(item.getUserCount()))));
            }

            // Uses a different placeholder drawable from training rows.
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
        }
    }

    /**
     * Holds the views of an exam row: name, a colored status label, an optional begin or end time,
     * and the examinee count.
     */
    public class ExamViewHolder extends AbsViewHolder<EleSearchItem>{

        private LinearLayout llPaperListItemRoot;
        private TextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamTime;
        private TextView tvExamineeCount;

        private View vDivider;

        public ExamViewHolder(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Unlike the other two holders, this one does not set the tag itself; getView stores it
         * right after creating the holder.
         */
        @Override
        public void onBindView(View itemView) {
            llPaperListItemRoot = (LinearLayout) itemView.findViewById(R.id.ll_paper_list_item_root);
            tvExamName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvExamineeCount = (TextView) itemView.findViewById(R.id.tv_examinee_count);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        @Override
        public void populateView(EleSearchItem item) {

            tvExamName.setText(item.getName());

            // Status 0 shows the begin time with the about-to-begin label. Status 1 shows the end
            // time with the in-progress label in its own color. Status 2 shows the end time with
            // the completed label. Any other value leaves the status and time views as they
            // already were.
            int status = item.getExamStatus();

            if (status == 1) {
                // The reset runs before the time text is set, so a null end time hides the time
                // view and the divider.
                resetPartViewOfExamList(item.getEndTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix),
                        TimeUtil.transData(item.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_doing));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_14));
            }else if (status == 0) {
                resetPartViewOfExamList(item.getBeginTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_begin_time_prefix),
                        TimeUtil.transData(item.getBeginTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_be_about_to_begin));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
            }else if (status == 2) {
                resetPartViewOfExamList(item.getEndTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix), TimeUtil.transData(item.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_has_completed));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
            }
            // The examinee count is set for every status, including values the branches above
            // skip.
            tvExamineeCount.setText(String.valueOf(item.getUserCount()));
        }

        /**
         * A null time hides the time text and the divider, and gives the examinee count a left
         * margin of DimensUtils.dip2px of 10. A non-null time shows both views and uses 14
         * instead, leaving room after the divider.
         */
        private void resetPartViewOfExamList(String examTimeOfBeginOrEnd, TextView tvExamTime,
                                             View vDivider, TextView tvExamineeCount) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvExamineeCount.getLayoutParams();
            if (examTimeOfBeginOrEnd == null) {
                mlp.leftMargin = DimensUtils.dip2px(mContext, 10);
                tvExamTime.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
            } else {
                mlp.leftMargin = DimensUtils.dip2px(mContext, 14);
                tvExamTime.setVisibility(View.VISIBLE);
                vDivider.setVisibility(View.VISIBLE);
            }
            // Assigning the params back makes the view request a new layout, so the changed margin
            // takes effect.
            tvExamineeCount.setLayoutParams(mlp);
        }
    }

}
