/*
 * Shows a training's courses as a grid and decides what happens when one is tapped. Each bind
 * opens a preferences file named from the user id and the course's train id, reads the enrollment
 * flag for the experience badge, and stores the file in spCache. The click handler later reads
 * enrollment, registration type, study status and unlock data from that same field. A tap opens
 * the course, possibly asking the listener to enroll first, or shows the login dialog or a toast
 * with the reason study is blocked. Courses open through component URLs, and the source field
 * picks the course or business-course component.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainEnrollUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLoginUtil;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训介绍界面--课程列表适配器
 */
public class TrainCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Asked to start enrollment when a course is opened while the cached flag says the user is not
     * enrolled; while it is null, no enrollment is requested.
     */
    private OnGoEnrollListener onGoEnrollListener;

    public interface OnGoEnrollListener {
        void goEnroll();
    }

    public void setOnGoEnrollListener(OnGoEnrollListener onGoEnrollListener) {
        this.onGoEnrollListener = onGoEnrollListener;

    }

    private FragmentActivity mContext;
    private LayoutInflater mLayoutInflater;
    private List<TrainCourse> dataList;
    private TrainUnlockInfo mUnlockInfo;
    private List<UserPreTrainInfo> mPreTrainInfos;
    /**
     * Reassigned on every bind, so when a click is handled it holds the file opened by the latest
     * bind.
     */
    private SharedPreferences spCache;

    public TrainCourseAdapter(FragmentActivity activity) {
        this.mContext = activity;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        // Starts empty so getItemCount works before setDataList is called.
        dataList = new ArrayList<>();
    }

    public void setPreTrainInfos(List<UserPreTrainInfo> preTrainInfos) {
        mPreTrainInfos = preTrainInfos;
    }

    public void setUnlockInfo(TrainUnlockInfo unlockInfo) {
        mUnlockInfo = unlockInfo;
    }

    public void setDataList(List<TrainCourse> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.ele_etc_list_item_grid_course, null);
        return new TrainCourseItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrainCourseItemViewHolder viewHolder = (TrainCourseItemViewHolder) holder;
        final TrainCourse trainCourse = dataList.get(position);

        // The file name joins a fixed prefix, the user id and the train id, giving one file per
        // user and train.
        spCache = mContext.getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManagerUtil.getUserId() + trainCourse.getTrainId(),
                Context.MODE_APPEND);
        boolean isTrainEnroll = spCache.getBoolean("is_train_enroll", false);

        Glide.with(mContext)
                .load(FixedEbpUrl.from(trainCourse.getFrontCoverUrl()))
                .asBitmap()
                .placeholder(R.drawable.ele_etc_default_2)
                .into(viewHolder.mIvTrainCourseLogo);
        viewHolder.mTvTrainCourseTitle.setText(trainCourse.getTitle());
        // Only course type 0 shows the required label view.
        if (trainCourse.getCourseType() == 0) {
            viewHolder.mTvTrainCourseRequireLogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvTrainCourseRequireLogo.setVisibility(View.GONE);
        }
        // The experience badge appears only for experience courses when the enrollment flag is not
        // set.
        if (trainCourse.isExperienceType() && !isTrainEnroll) {
            viewHolder.mTvTrainExperience.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvTrainExperience.setVisibility(View.GONE);
        }

        viewHolder.mTvHour.setText(TextUtil.formatDecimal(trainCourse.getHour()));
        viewHolder.mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCourse(trainCourse);
            }
        });
        String tagName = getTagName(trainCourse);
        if (tagName != null) {
            viewHolder.mTvTag.setVisibility(View.VISIBLE);
            viewHolder.mTvTag.setText(tagName);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            viewHolder.mTvTag.setVisibility(View.INVISIBLE);
        }
    }

    private String getTagName(TrainCourse trainCourse) {
        String tagName = null;
        Integer source = trainCourse.getSource();
        if (source == null) {
            return null;
        }
        // Source 0 gets the open-course label. Source 1 is labelled from its business type string,
        // and an unknown or null type leaves no tag. Any other source also gives null.
        switch (source) {
            case 0:
                tagName = mContext.getString(R.string.ele_etc_open_course);
                break;
            case 1:
                String businessType = trainCourse.getBusinessType();
                if (businessType == null) {
                    break;
                }
                switch (businessType) {
                    case "offline_course":
                        tagName = mContext.getString(R.string.ele_etc_offline_course);
                        break;
                    case "teaching_course":
                        tagName = mContext.getString(R.string.ele_etc_teaching_course);
                        break;
                    case "exercise_course":
                        tagName = mContext.getString(R.string.ele_etc_exercise_course);
                        break;
                    default:

                }
                break;
            default:

        }
        return tagName;
    }

    private void onClickCourse(TrainCourse trainCourse) {
        Boolean isAccessed = spCache.getBoolean("user_train_is_accessed", false);
        int registType = spCache.getInt("user_train_regist_type", 0);
        int userTrainStatus = spCache.getInt("user_train_study_status", 0);
        int unlockCriteria = spCache.getInt("unlock_criteria", 0);

        // Experience courses open even for users who are not logged in. Enrollment is requested
        // only for a logged-in user who is not enrolled, has registration type 0 and has a study
        // status other than 1700.
        if (trainCourse.isExperienceType()) {
            if (UcManagerUtil.isUserLogin() && onGoEnrollListener != null && !spCache.getBoolean("is_train_enroll", false) &&
                    spCache.getInt("user_train_regist_type", 0) == 0
                    && userTrainStatus != 1700) {
                onGoEnrollListener.goEnroll();
            }
            startCourseStudyActivity(trainCourse);
        } else if (!UcManagerUtil.isUserLogin()) {
            TrainLoginUtil.showLoginDialog(mContext, mContext.getSupportFragmentManager());
        } else {
            // TrainEnrollUtil builds a reason the course cannot be studied from the cached state,
            // prerequisite trainings and unlock info; null means study is allowed.
            String unLearnTip = TrainEnrollUtil.getUnLearnTip(isAccessed, registType, userTrainStatus,
                    unlockCriteria, mPreTrainInfos, mUnlockInfo);

            if (unLearnTip != null) {
                Toast.makeText(mContext, unLearnTip, Toast.LENGTH_LONG).show();
            } else {
                // Enrollment is requested first if needed, and the course opens whether or not a
                // listener is set.
                if (onGoEnrollListener != null && !spCache.getBoolean("is_train_enroll", false)) {
                    onGoEnrollListener.goEnroll();
                }
                startCourseStudyActivity(trainCourse);
            }
        }
    }

    private void startCourseStudyActivity(TrainCourse trainCourse) {
        // Status 1800 blocks every course, experience ones included, and shows the
        // ele_etc_pick_first message instead of opening.
        if (spCache.getInt("user_train_study_status", 0) == 1800) {
            Toast.makeText(mContext, mContext.getString(R.string.ele_etc_pick_first), Toast.LENGTH_LONG).show();
            return;
        }
        String courseId = trainCourse.getCourseId();
        Integer source = trainCourse.getSource();
        if (source == null) {
            //默认老课程
            startCourse(courseId);
            return;
        }
        // Source 0 opens the course component, source 1 the business-course component, and other
        // values open nothing.
        switch (source) {
            case 0:
                startCourse(courseId);
                break;
            case 1:
                startLesson(courseId);
                break;
            default:
                break;
        }
    }

    /***
     * 开启新课程
     */
    private void startCourse(String courseId) {
        StringBuilder url;
        // The base comes from TrainLaunchUtil once the mutual frame is initialized, otherwise from
        // a fixed component address. Either way "ecourse?courseId=" and the id follow, so id c1
        // ends in ecourse?courseId=c1.
        if (TrainLaunchUtil.isMutualFrameInit()) {
            url = new StringBuilder(TrainLaunchUtil.getComponentUrlBase())
                    .append("ecourse")
                    .append("?courseId=")
                    .append(courseId);
        } else {
            url = new StringBuilder("cmp://com.nd.sdp.component.elearning-course/")
                    .append("ecourse")
                    .append("?courseId=")
                    .append(courseId);
        }
        TrainGoPageUtil.goPage(mContext, url.toString());
    }

    /**
     * 开启新业务
     */
    private void startLesson(final String courseId) {
        // The id goes in as the course_id query parameter of the business-course component.
        TrainGoPageUtil.goPage(mContext, "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + courseId);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the row views, looked up once per inflated item and filled in by onBindViewHolder.
     */
    class TrainCourseItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlContainer;
        private RoundedImageView mIvTrainCourseLogo;
        private TextView mTvTrainCourseRequireLogo;
        private TextView mTvTrainCourseTitle;
        private TextView mTvTrainExperience;
        private TextView mTvHour;
        private TextView mTvTag;

        public TrainCourseItemViewHolder(View itemView) {
            super(itemView);
            mRlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_train_intro_course_container);
            mIvTrainCourseLogo = (RoundedImageView) itemView.findViewById(R.id.iv_train_course_logo);
            mTvTrainCourseRequireLogo = (TextView) itemView.findViewById(R.id.tv_train_course_logo_require);
            mTvTrainCourseTitle = (TextView) itemView.findViewById(R.id.tv_train_course_title);
            mTvTrainExperience = (TextView) itemView.findViewById(R.id.tv_train_experience);
            mTvHour = (TextView) itemView.findViewById(R.id.tv_hour);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_train_tag);
        }
    }
}
