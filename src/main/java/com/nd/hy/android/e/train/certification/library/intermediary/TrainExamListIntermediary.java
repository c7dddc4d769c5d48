/*
 * Binds a list of training exams into recycler rows for a load-more list. Each row's status label,
 * time, duration, best pass result and course-hour progress come from the exam model plus values
 * cached in per-user, per-training preferences. populateViewHolder works out a status label,
 * overrides it when course hours are lacking, and then uses login state and a cached study status
 * to decide what a tap does: open a login dialog, fire the enrol listener and open exam
 * preparation, or nothing. dataList is replaced by setItems and appended to by addItems;
 * getItemCount and getItem treat a null list as empty.
 */
package com.nd.hy.android.e.train.certification.library.intermediary;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.adapter.LoadMoreIntermediary;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.DimensUtils;
import com.nd.hy.android.e.train.certification.library.utils.NumberUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLoginUtil;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class TrainExamListIntermediary extends
        LoadMoreIntermediary<TrainExamListIntermediary.TrainIntroExamItemViewHolder, TrainIntroExam> {

    /**
     * WAITING, UNDER_WAY and FINISHED are compared with getExamStatus. DISABLE, READY, JOINING,
     * SUBMIT, MARKED, TIME_OUT and PREPARE are compared with getLastUserExamStatus, so DISABLE
     * sharing 0 with WAITING causes no clash.
     */
    private static int EXAM_STATUS_WAITING = 0;

    private static int EXAM_STATUS_UNDER_WAY = 1;

    private static int EXAM_STATUS_FINISHED = 2;

    private static int EXAM_STATUS_DISABLE = 0;

    private static int EXAM_STATUS_READY = 4;

    private static int EXAM_STATUS_JOINING = 8;

    private static int EXAM_STATUS_SUBMIT = 16;

    private static int EXAM_STATUS_MARKED = 32;

    private static int EXAM_STATUS_MARKED_AND_FINISHED = 96;

    private static int EXAM_STATUS_TIME_OUT = 101;

    private static int EXAM_STATUS_PREPARE = 112;

    /**
     * Null until setItems or addItems runs. setItems stores the caller's list reference itself, so
     * a later addItems appends into that same list object.
     */
    private List<TrainIntroExam> dataList;
    private FragmentActivity mContext;
    private LayoutInflater mLayoutInflater;
    private OnGoEnrollListener onGoEnrollListener;
    /**
     * Reassigned on every populateViewHolder call to the file of the row being bound, so after
     * binding it only reflects the last row bound.
     */
    private SharedPreferences sharedPreferences;


    /**
     * The activity serves as the context for resources, strings and preferences, and also supplies
     * the support fragment manager that the login dialog needs.
     */
    public TrainExamListIntermediary(FragmentActivity context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnGoEnrollListener(OnGoEnrollListener onGoEnrollListener) {
        this.onGoEnrollListener = onGoEnrollListener;
    }

    /**
     * Called from a row tap just before navigation, and only when the row's cached enrolment flag
     * is false.
     */
    public interface OnGoEnrollListener {
        void goEnroll();
    }

    @Override
    public void addItems(List<TrainIntroExam> items) {
        if (items != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(items);
        }
    }

    @Override
    public void setItems(List<TrainIntroExam> items) {
        this.dataList = items;
    }

    @Override
    public TrainIntroExamItemViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is not used, because getItemViewType returns 0 for every position.
        View v = mLayoutInflater.inflate(R.layout.ele_etc_list_item_exam_info_new, null);
        return new TrainIntroExamItemViewHolder(v);
    }

    @Override
    public void populateViewHolder(final TrainIntroExamItemViewHolder viewHolder, int position) {
        // Starts empty, so an exam status outside 0 to 2, or an under-way exam with an unmatched
        // last status, ends with a blank label unless the hour-lack override fills it.
        String examStatus = "";
        String examTime;
        final TrainIntroExam trainIntroExam = dataList.get(position);
        // Preferences are kept per user and per training, so each row reads the hours and
        // enrolment state cached for its own training.
        sharedPreferences=mContext.getSharedPreferences("SP_CACHE_FINISH_HOUR"+UcManagerUtil.getUserId() + trainIntroExam.getTrainId(), Context.MODE_PRIVATE);
        //标题
        viewHolder.mTvTitle.setText(trainIntroExam.getTitle());
        // Fetched once here, changed by the duration block and written back after it, so the pass
        // text's left margin follows whether a duration is shown.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.tvIsPassed.getLayoutParams();
        //考试状态
        if (trainIntroExam.getExamStatus() == EXAM_STATUS_WAITING) {//未开始
            viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
            examStatus = mContext.getString(R.string.ele_etc_exam_best_status_waiting);
            // A waiting exam shows its begin time, and the time view is made visible here.
            viewHolder.mtvTime.setVisibility(View.VISIBLE);
            // The begin time is parsed by DateUtil.format and rendered as year-month-day
            // hour:minute before going into the prefix string.
            examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getBeginTime()), "yyyy-MM-dd HH:mm");
            viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_begin_time_prefix), examTime));
        } else if (trainIntroExam.getExamStatus() == EXAM_STATUS_FINISHED) {
            // A finished exam shows its end time, and the time view's visibility depends on
            // whether an end time exists.
            examStatus = mContext.getString(R.string.ele_etc_exam_best_status_unjoinAndFinished);
            isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
            viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
            examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
            viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
        } else if (trainIntroExam.getExamStatus() == EXAM_STATUS_UNDER_WAY) {//进行中
            // For an exam under way, the user's last attempt status picks the label and colour.
            // Every branch shows the end time.
            if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_JOINING) {
                //暂存
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_marked_has_chance);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_SUBMIT) {
                //已提交
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_submit);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_MARKED) {
                //已批阅
                if ((trainIntroExam.getExamChance() - trainIntroExam.getExamTimes()) > 0) {
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_joining);
                    viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                } else {
                    examStatus = mContext.getString(R.string.ele_etc_exam_best_status_marked_no_chance);
                    viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                }
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_PREPARE) {
                //去考试
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_prepare);
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_DISABLE) {//不可进入
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_disable);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_TIME_OUT) {//超时
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_submit);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == EXAM_STATUS_READY) {
                //去考试
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_ready);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else if (trainIntroExam.getLastUserExamStatus() == -1) {
                //去考试
                examStatus = mContext.getString(R.string.ele_etc_exam_best_status_ready);
                viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_14));
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            } else {
                isHiddenTimeTv(trainIntroExam, viewHolder.mtvTime);
                examTime = TimeUtil.dateToString(DateUtil.format(trainIntroExam.getEndTime()), "yyyy-MM-dd HH:mm");
                viewHolder.mtvTime.setText(String.format(mContext.getString(R.string.ele_etc_exam_end_time_prefix), examTime));
            }
            // Source type 1 clears the label whatever branch above set it, though the hour-lack
            // override below can still replace it.
            if (trainIntroExam.getExamSourceType() == 1) {//LMS 考试
                examStatus = "";
            }
        }
        //设置考试时长信息
        if (trainIntroExam.getDuration() == 0) {
            viewHolder.mTvDuration.setVisibility(View.GONE);
            // With no duration shown, the pass text moves to the start of the row; otherwise it is
            // pushed 26dp to the right.
            layoutParams.leftMargin = 0;
        } else {
            viewHolder.mTvDuration.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = DimensUtils.dip2px(mContext, 26);
            viewHolder.mTvDuration.setText(String.format(mContext.getString(R.string.ele_etc_exam_duration), trainIntroExam.getDuration() / 60));

        }
        viewHolder.tvIsPassed.setLayoutParams(layoutParams);
        //设置是否及格信息
        if (trainIntroExam.getBestPassStatus() != null) {
            viewHolder.tvIsPassed.setVisibility(View.VISIBLE);
            if (trainIntroExam.getBestPassStatus()) { //已通过
                viewHolder.tvIsPassed.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_passed), decimalFormatScore(trainIntroExam.getBestScore())));
                viewHolder.tvIsPassed.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_20));
            } else {//不通过
                viewHolder.tvIsPassed.setText(String.format(mContext.getString(R.string.ele_etc_exam_has_not_passed), decimalFormatScore(trainIntroExam.getBestScore())));
                viewHolder.tvIsPassed.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_16));

            }
        }else {
            viewHolder.tvIsPassed.setVisibility(View.GONE);
        }
        //当时长信息和及格信息都不存在时隐藏该模块
        if (viewHolder.mTvDuration.getVisibility() == View.GONE
                && viewHolder.tvIsPassed.getVisibility() == View.GONE) {
            viewHolder.rlMidden.setVisibility(View.GONE);
        } else {
            viewHolder.rlMidden.setVisibility(View.VISIBLE);
        }
        //设置学时信息

        final  double finishRequierHour= sharedPreferences.getFloat("finish_require_hour", 0);
        final double finishOptionHour=sharedPreferences.getFloat("finish_option_hour", 0);
        boolean isHasFinishRequired = false;
        boolean isHasFinishOption = false;
        // With no access rule, both hour rows are hidden and both requirements count as met.
        if (trainIntroExam.getExamAccessRule() == null) {
            viewHolder.mLLOptionRoot.setVisibility(View.GONE);
            viewHolder.mLLRequiredRoot.setVisibility(View.GONE);
            isHasFinishRequired = true;
            isHasFinishOption = true;
        } else {
            if (trainIntroExam.getExamAccessRule().getRequireHour() == 0) {
                viewHolder.mLLRequiredRoot.setVisibility(View.GONE);
                isHasFinishRequired = true;
            } else {
                viewHolder.mLLRequiredRoot.setVisibility(View.VISIBLE);
                // Finished hours count as met when they fall short by less than 0.01. With 10
                // required, 9.995 gives -0.005, which is met, while 9.98 gives -0.02, which is
                // not. The image level switches the icon between the done and not-done states.
                if (finishRequierHour-trainIntroExam.getExamAccessRule().getRequireHour()>-0.01) {
                    viewHolder.ivHasFinishRequired.setImageLevel(1);
                    isHasFinishRequired = true;
                    viewHolder.tvHasFinishRequired.setText(mContext.getString(R.string.ele_etc_exam_course_hour_has_finished));
                } else {
                    viewHolder.ivHasFinishRequired.setImageLevel(0);
                    isHasFinishRequired = false;
                    viewHolder.tvHasFinishRequired.setText(String.format(mContext.getString(R.string.ele_etc_course_finish_status),
                            TextUtil.formatDecimal(finishRequierHour),
                            TextUtil.formatDecimal(trainIntroExam.getExamAccessRule().getRequireHour())));
                }
            }
            // The optional-hour check mirrors the required one: zero hides the row, and the same
            // 0.01 tolerance decides whether it is met.
            if (trainIntroExam.getExamAccessRule().getOptionHour() == 0) {
                isHasFinishOption = true;
                viewHolder.mLLOptionRoot.setVisibility(View.GONE);
            } else {
                viewHolder.mLLOptionRoot.setVisibility(View.VISIBLE);
                if (finishOptionHour-trainIntroExam.getExamAccessRule().getOptionHour()>-0.01) {
                    viewHolder.ivHasFinishOption.setImageLevel(1);
                    isHasFinishOption = true;
                    viewHolder.tvHasFinishOption.setText(mContext.getString(R.string.ele_etc_exam_course_hour_has_finished));
                } else {
                    viewHolder.ivHasFinishOption.setImageLevel(0);
                    isHasFinishOption = false;
                    viewHolder.tvHasFinishOption.setText(String.format(mContext.getString(R.string.ele_etc_course_finish_status),
                            TextUtil.formatDecimal(finishOptionHour),
                            TextUtil.formatDecimal(trainIntroExam.getExamAccessRule().getOptionHour())));
                }
            }
        }

        // Hours are lacking if either requirement is unmet. The label is then replaced by the
        // hour-lack text in color_4, even for waiting, finished or source-type-1 exams.
        boolean isHourLack = true;
        if (isHasFinishRequired && isHasFinishOption) {
            isHourLack = false;
        }
        if (isHourLack) {
            examStatus = mContext.getString(R.string.ele_etc_train_hour_lack);
            viewHolder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_etc_color_4));
        }
        // The cached study status defaults to 0. For a logged-in user, only 1001, 1002, 1003 and
        // 1800 make the status visible and allow the row to be tapped.
        int  userTrainStatus=sharedPreferences.getInt("user_train_study_status",0);
        // When logged out, the row stays tappable but hides its status, and a tap opens the login
        // dialog instead of the exam.
        if (!UcManagerUtil.isUserLogin()) {
            viewHolder.mLLRoot.setEnabled(true);
            viewHolder.tvExamStatus.setVisibility(View.GONE);
            viewHolder.mLLRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainLoginUtil.showLoginDialog(mContext, mContext.getSupportFragmentManager());

                }
            });
        } else if (userTrainStatus== 1001||userTrainStatus== 1002||userTrainStatus== 1003||userTrainStatus== 1800) {
            // Captured so that the tap handler reads this row's preference file, not whichever
            // file sharedPreferences points to after later rows are bound.
            final SharedPreferences rowPreferences = sharedPreferences;
            // When hours are lacking the row is disabled, but the status stays visible so the
            // hour-lack label is shown.
            if (!isHourLack) {
                viewHolder.mLLRoot.setEnabled(true);
                viewHolder.mLLRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGoEnrollListener != null) {
                            // The enrol callback runs only if a listener is set and the cached
                            // enrolment flag is false. Navigation to preparation follows in every
                            // case.
                            if (!rowPreferences.getBoolean("is_train_enroll", false)) {
                                onGoEnrollListener.goEnroll();
                            }
                        }
                        goExamPreparePage(trainIntroExam.getExamId(), trainIntroExam.getExamSourceType(), trainIntroExam.getBusinessType());
                    }
                });
            } else {
                viewHolder.mLLRoot.setEnabled(false);
            }
            viewHolder.tvExamStatus.setVisibility(View.VISIBLE);
        } else {
            // Any other study status disables the row and hides its status.
            viewHolder.mLLRoot.setEnabled(false);
            viewHolder.tvExamStatus.setVisibility(View.GONE);
        }
        // Set last so that the source-type-1 clearing and the hour-lack override decide the final
        // text. The text is set even when the view is hidden.
        viewHolder.tvExamStatus.setText(examStatus);
    }


    /**
     * Visibility depends only on whether the end time string is empty. Callers set the time text
     * afterwards either way.
     */
    private void isHiddenTimeTv(TrainIntroExam trainIntroExam, TextView tvTime) {
        if (TextUtils.isEmpty(trainIntroExam.getEndTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to NumberUtil with two decimal places for the pass and fail score text.
     */
    private String decimalFormatScore(float num) {
        return NumberUtil.decimalFormatScore(num,2);
    }


    /**
     * Source type 1 builds an exam-player address, choosing offline or online by comparing
     * businessType with "offline_exam"; the literal's equals call also handles a null
     * businessType. Other sources go to the exam preparation page. If the mutual frame is not
     * initialised, that page is opened directly through EleAppFactory and the method returns
     * early; otherwise the address is built here and opened through TrainGoPageUtil.
     */
    private void goExamPreparePage(String examId, int examSourceType, String businessType) {
        StringBuilder url = new StringBuilder();
        if (examSourceType == 1) {//LMS考试
            if ("offline_exam".equals(businessType)) {
                url.append("cmp://com.nd.sdp.component.elearning-exam-player/")
                        .append("offline_exam")
                        .append("?offline_exam_id=")
                        .append(examId);
            } else {
                url.append("cmp://com.nd.sdp.component.elearning-exam-player/")
                        .append("online_exam")
                        .append("?online_exam_id=")
                        .append(examId);
            }
        } else {
            if (!TrainLaunchUtil.isMutualFrameInit()) {
                EleAppFactory.getInstance().goPage(mContext, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + examId);
                return;
            }
            url.append("cmp://com.nd.hy.elearning/eexam/")
                    .append("exam_preparation")
                    .append("?exam_id=")
                    .append(examId);
        }
        TrainGoPageUtil.goPage(mContext, url.toString());
    }

    /**
     * The list has a single row layout, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set. An out-of-range position on a non-null list still
        // reaches List.get.
        return dataList == null ? null : dataList.get(position);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding reuses the cached
     * references instead of searching the view tree each time.
     */
    class TrainIntroExamItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDuration;
        private TextView mtvTime;
        private TextView tvExamStatus;
        private TextView tvIsPassed;
        private LinearLayout mLLRoot;
        private LinearLayout mLLRequiredRoot;
        private LinearLayout mLLOptionRoot;
        /**
         * Wraps the duration and pass texts; populateViewHolder hides it when both are gone.
         */
        private RelativeLayout rlMidden;
        private TextView tvHasFinishRequired;
        private TextView tvHasFinishOption;
        /**
         * Its level is set to 1 when the required hours are met and to 0 otherwise.
         */
        private ImageView ivHasFinishRequired;
        private ImageView ivHasFinishOption;

        public TrainIntroExamItemViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_exam_title);
            mTvDuration = (TextView) itemView.findViewById(R.id.tv_exam_duration);
            mtvTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvIsPassed = (TextView) itemView.findViewById(R.id.tv_exam_is_passed);
            mLLRoot = (LinearLayout) itemView.findViewById(R.id.exam_list_item);
            mLLRequiredRoot = (LinearLayout) itemView.findViewById(R.id.ll_exam_required_course);
            mLLOptionRoot = (LinearLayout) itemView.findViewById(R.id.ll_exam_option_course);
            rlMidden = (RelativeLayout) itemView.findViewById(R.id.rl_duration_is_passed);
            tvHasFinishRequired = (TextView) itemView.findViewById(R.id.tv_exam_required_has_finish);
            tvHasFinishOption = (TextView) itemView.findViewById(R.id.tv_exam_option_has_finish);
            ivHasFinishRequired = (ImageView) itemView.findViewById(R.id.iv_exam_required_course);
            ivHasFinishOption = (ImageView) itemView.findViewById(R.id.iv_exam_option_couse);
        }
    }
}
