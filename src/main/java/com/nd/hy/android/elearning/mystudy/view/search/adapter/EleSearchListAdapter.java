/*
 * Renders one search-result category as list rows. getView inflates a course, train or exam row
 * layout according to mSearchType and pairs it with a matching holder, and that holder's
 * populateView then copies an EleSearchItem's fields into its views. The holders are inner
 * classes, so they share the adapter's mContext for strings, colors, dimension conversion and
 * Glide loading. Each holder finds its views in onBindView, and populateView assumes those lookups
 * have already run. Course and train rows show either a task count or their user, course or hour
 * counts, depending on AppFactoryConfWrapper's isShowTask flag.
 */
package com.nd.hy.android.elearning.mystudy.view.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.EleSearchItem;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.DimensUtils;
import com.nd.hy.android.elearning.mystudy.util.HourUtil;
import com.nd.hy.android.elearning.mystudy.util.ImageSizeUtil;
import com.nd.hy.android.elearning.mystudy.util.TextUtil;
import com.nd.hy.android.elearning.mystudy.util.TimeUtil;
import com.nd.hy.android.elearning.mystudy.view.base.AbsViewHolder;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.AbsBaseAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

/**
 *
 * 搜索公开课、培训、考试结果Adapter
 *
 */
public class EleSearchListAdapter extends AbsBaseAdapter<EleSearchItem> {

    /**
     * Used for inflating rows, resource lookups and Glide loads for as long as the adapter lives.
     */
    private Context mContext;
    /**
     * Selects the row layout through contentEquals, so it must be non-null whenever a new row is
     * inflated.
     */
    private String mSearchType;

    public EleSearchListAdapter(Context context, List<EleSearchItem> items, String searchType) {
        super(items);
        this.mContext = context;
        this.mSearchType = searchType;
    }

    /**
     * Affects only rows inflated after this call, because getView reads mSearchType only when
     * convertView is null. A recycled convertView keeps the holder and layout it was created with.
     */
    public void setmSearchType(String searchType) {
        this.mSearchType = searchType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder viewHolder;
        // A new row is built only when there is no view to recycle. The holder is stored as the
        // view's tag so the else branch can fetch it without repeating the findViewById lookups.
        if(convertView == null) {
            // "auxo-open-course" gives the course layout and "auxo-train" the train layout. Every
            // other value, including an unrecognised string, falls through to the exam layout.
            if (mSearchType.contentEquals("auxo-open-course")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_item_search, null);
                viewHolder = new CoureseViewHolder(convertView);
            } else if (mSearchType.contentEquals("auxo-train")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_item_search_train, null);
                viewHolder = new TrainViewHodler(convertView);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_item_search_exam, null);
                viewHolder = new ExamViewHolder(convertView);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbsViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so populateView must
        // overwrite every field that a previous item may have set.
        viewHolder.populateView(getItem(position));
        return convertView;
    }

    /**
     * Exam row showing the name, a colored status label, the begin or end time, and the examinee
     * count.
     */
    public class ExamViewHolder extends AbsViewHolder<EleSearchItem> {

        private LinearLayout llPaperListItemRoot;
        private TextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamTime;
        private TextView tvExamineeCount;
        private View vDivider;

        public ExamViewHolder(View itemView) {
            super(itemView);
        }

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
        public void populateView(EleSearchItem object) {
            tvExamName.setText(object.getName());
            // Status 1 (in progress) and 2 (ended) show the end time, and 0 (not started) shows
            // the begin time. Any other value skips all three branches, so a recycled row keeps
            // the status text, color and time of the item it showed before.
            int examStatus = object.getExamStatus();
            if(examStatus == 1) { // 进行中
                // The layout is reset before the text is set. The time text is still assigned even
                // when the reset has hidden it because the time is null.
                resetPartViewOfExamList(object.getEndTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mystudy_exam_end_time_prefix),
                        TimeUtil.transData(object.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mystudy_exam_list_status_doing));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_14));
            } else if(examStatus == 0) { // 未开始
                resetPartViewOfExamList(object.getBeginTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mystudy_exam_begin_time_prefix),
                        TimeUtil.transData(object.getBeginTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mystudy_exam_list_status_be_about_to_begin));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_4));
            } else if(examStatus == 2) { // 已结束
                resetPartViewOfExamList(object.getEndTime(), tvExamTime, vDivider, tvExamineeCount);
                tvExamTime.setText(String.format(mContext.getString(R.string.ele_mystudy_exam_end_time_prefix),
                        TimeUtil.transData(object.getEndTime())));
                tvExamStatus.setText(mContext.getString(R.string.ele_mystudy_exam_list_status_has_completed));
                tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mystudy_color_4));
            }
            // This sits outside the status branches, so the count is refreshed for every status
            // value.
            tvExamineeCount.setText(String.valueOf(object.getUserCount()));
        }

        // 重置考试列表中部分view
        private void resetPartViewOfExamList(String examTimeOfBeginOrEnd, TextView tvExamTime, View vDivider, TextView tvExamineeCount) {
            // The cast assumes the count's parent supplies margin-capable layout params. The
            // edited params are set back on the view below so the new margin takes effect.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvExamineeCount.getLayoutParams();
            if (examTimeOfBeginOrEnd == null) { // 没有开始或者结束时间的考试
                mlp.leftMargin = DimensUtils.dip2px(mContext, 10);
                tvExamTime.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
            } else {
                mlp.leftMargin = DimensUtils.dip2px(mContext, 14);
                tvExamTime.setVisibility(View.VISIBLE);
                vDivider.setVisibility(View.VISIBLE);
            }
            tvExamineeCount.setLayoutParams(mlp);
        }
    }

    /**
     * Train row showing the cover, title, description, and either a task count or the user and
     * course counts.
     */
    class TrainViewHodler extends AbsViewHolder<EleSearchItem> {

        ImageView mIvLogo;
        TextView mTvTitle;
        TextView mTvDesc;
        TextView mTvCourseCount;
        TextView mTvUserCount;
        ImageView mIvClass;
        ImageView mIvMan;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public TrainViewHodler(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mIvLogo = (ImageView) itemView.findViewById(R.id.ele_train_logo);
            mTvTitle = (TextView) itemView.findViewById(R.id.ele_train_title);
            mTvDesc = (TextView) itemView.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) itemView.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) itemView.findViewById(R.id.ele_train_course_count);
            mIvMan = (ImageView) itemView.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) itemView.findViewById(R.id.ele_mystudy_icon_class);

            mIvRecommend = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Stores this holder as the view tag. getView sets the same object as the tag again
            // after construction.
            itemView.setTag(this);
        }

        @Override
        public void populateView(EleSearchItem item) {
            // The cover URL is sized by ImageSizeUtil and wrapped in FixedEbpUrl before Glide
            // loads it. Loading into the same ImageView replaces any request still pending from
            // the row's previous item.
            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getCoverUrl());
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(imgUrl))
                    .placeholder(R.drawable.ele_mystudy_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getName());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            // In task mode both icons are hidden, the user-count text is emptied, and the
            // course-count view shows the effective resource count as a task number. Otherwise
            // both icons are shown and both counts are formatted from string resources. Each
            // branch sets every affected view, which keeps recycled rows consistent.
            if (AppFactoryConfWrapper.get().isShowTask()) {
                mIvMan.setVisibility(View.GONE);
                mIvClass.setVisibility(View.GONE);
                mTvUserCount.setText("");
                mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mystudy_task_num, item.getEffectiveResourceCount()));
            } else {
                mIvMan.setVisibility(View.VISIBLE);
                mIvClass.setVisibility(View.VISIBLE);
                mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mystudy_user_count, item.getUserCount()));
                mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mystudy_course_num, item.getCourseCount()));
            }
        }
    }

    /**
     * Open-course row showing the cover, title, description, and either a task count or the total
     * hours and learner count.
     */
    class CoureseViewHolder extends AbsViewHolder<EleSearchItem> {
        ImageView mIvCourseLogo;

        TextView mTvCourseTitle;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;

        ImageView mIvUserCount;
        ImageView mIvSearchHours;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public CoureseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) itemView.findViewById(R.id.tv_course_search_user_count);
            mIvUserCount = (ImageView) itemView.findViewById(R.id.ic_course_search_user_count);
            mIvSearchHours = (ImageView) itemView.findViewById(R.id.ic_course_search_hours);
            mIvRecommend = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            itemView.setTag(this);
        }


        @Override
        public void populateView(EleSearchItem item) {

            mTvCourseTitle.setText(item.getName());
            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());
            // In task mode the hour and user icons are hidden, the hour text is cleared, and the
            // user-count view shows the task count instead.
            if (AppFactoryConfWrapper.get().isShowTask()) {
                mIvUserCount.setVisibility(View.GONE);
                mIvSearchHours.setVisibility(View.GONE);
                mTvCourseTotalHour.setText("");
                mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mystudy_task_num, item.getEffectiveResourceCount()));
            } else {
                mIvUserCount.setVisibility(View.VISIBLE);
                mIvSearchHours.setVisibility(View.VISIBLE);
                // Study hours are formatted by HourUtil.doubleFormat and passed through
                // TextUtil.replaceString with 2. The result is then inserted into the total-hour
                // template.
                mTvCourseTotalHour.setText(
                        String.format(mContext.getString(R.string.ele_mystudy_total_hour),
                                TextUtil.replaceString(2, HourUtil.doubleFormat(item.getStudyHour())))
                );
                mTvUserCount.setText(
                        String.format(mContext.getString(R.string.ele_mystudy_user_count),
                                TextUtil.replaceString(2, String.valueOf(item.getUserCount())))
                );
            }
            // The cover loads after all text is set. It uses a different placeholder from the
            // train row.
            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getCoverUrl());
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(imgUrl))
                    .placeholder(R.drawable.ele_mystudy_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
        }
    }

}
