/*
 * Builds the template-D card for an exam in the user's learning list from two JSON extras: the
 * user's attempt record (ExtraData) and the exam settings (ExamUnitExtra.ExtraData). bind wraps
 * the unit's first two extra strings and stores the result on the unit. genViewModel reads that
 * extra back to fill the title, participant count, duration, score, a status label and one time
 * line. Status and time follow a decision tree: periodic_exam units depend only on the unit
 * status, while other exams depend on the unit status and, when it is 1, on the attempt's last
 * status code. setBuilderTime writes every time into the builder's single end-time slot.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempDViewBuilder;
import com.nd.sdp.android.view.template.vm.TempDModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * 我的学习对应的考试
 */

public class MyExamUnitExtra extends LearningJsonExtra<MyExamUnitExtra.ExtraData, ExamUnitExtra.ExtraData> {

    /**
     * myExtra is the user's attempt JSON and examExtra the exam settings JSON; the base class
     * exposes them as getData and getSecondData.
     */
    public MyExamUnitExtra(String myExtra, String examExtra) {
        super(myExtra, examExtra);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MyExamUnitExtra(ExtraData myExtra, ExamUnitExtra.ExtraData examExtra) {
        super(myExtra, examExtra);
    }

    @NonNull
    public static MyExamUnitExtra bind(LearningUnit data) {
        // Unlike the course extra there is no new-UI flag; the unit must still have at least two
        // extra entries.
        MyExamUnitExtra extra = new MyExamUnitExtra(data.getExtra().get(0), data.getExtra().get(1));
        data.setExtraData(extra);
        return extra;
    }

    @Override
    protected int genViewType() {
        // Every exam card uses template D, whatever the unit status.
        return TempDViewBuilder.VIEW_TYPE_TEMP_D;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit data) {
        // The unit must carry a MyExamUnitExtra stored by bind. Here and in most branches the
        // settings are dereferenced without a null check, so getSecondData() must be non-null.
        MyExamUnitExtra extra = (MyExamUnitExtra) data.getExtraData();
        TempDModel.Builder builder = new TempDModel.Builder()
                .setTitle(data.getTitle())
                .setCover(data.getCover())
                .setUserCount(context.getString(R.string.ele_lc_people, extra.getSecondData().getUserCount()));

        // Duration is read as seconds and shown in whole minutes, truncated: 5400 becomes 90 and
        // 100 becomes 1. A non-numeric value makes Long.valueOf throw NumberFormatException.
        if (!isEmpty(extra.getSecondData().getDuration())) {
            builder.setDuration(context.getString(R.string.ele_lc_duration, TimeUnit.SECONDS.toMinutes(Long.valueOf(extra.getSecondData().getDuration()))));
        }

        // Pass status "1" shows the best score in green with the pass label and "-1" shows it in
        // red with the fail label; last status 32 below may replace this score.
        if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("1")) {
            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_pass_score, R.color.ele_vt_green, extra.getData().getBestScores()));
        } else if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("-1")) {
            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_not_pass_score, R.color.ele_vt_red, extra.getData().getBestScores()));
        }

        // periodic_exam周期实践，一直显示结束时间的信息，其它所以考试的显示逻辑不一样
        if ("periodic_exam".equals(data.getUnitType())) {
            // The periodic flag is set on both paths, so the builder always gets an explicit
            // value.
            builder.setisPeriodicExam(true);
            if (data.getStatus() == 0) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start, R.color.ele_vt_gray999));
            } else if (data.getStatus() == 1) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_learning, R.color.ele_vt_primary));
            } else if (data.getStatus() == 2) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end, R.color.ele_vt_gray999));
            } else if (data.getStatus() == 3) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange));
            }
            // Periodic exams always show the end time, whatever the status; statuses outside 0 to
            // 3 leave the status label unset.
            setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
        } else {
            builder.setisPeriodicExam(false);
            // For other exams, status 0 and 3 show the begin time, status 2 the end time, and
            // status 1 branches on the attempt's last status.
            if (data.getStatus() == 0) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start, R.color.ele_vt_gray999));
                setBuilderTime(context, builder, R.string.ele_lc_begin_time, extra.getSecondData().getBeginTime());
            } else if (data.getStatus() == 2) {
                // Last status 80 or 16 shows the to-judge label instead of exam ended. The string
                // is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(extra.getData().getLastStatus())
                        && (Integer.valueOf(extra.getData().getLastStatus()) == 80
                        || Integer.valueOf(extra.getData().getLastStatus()) == 16)) {
                    // 批卷中
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_to_judge, R.color.ele_vt_gray999));
                } else {
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end, R.color.ele_vt_gray999));
                }
                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
            } else if (data.getStatus() == 3) {
                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange));
                setBuilderTime(context, builder, R.string.ele_lc_begin_time, extra.getSecondData().getBeginTime());
            } else {
                // Any status other than 0 to 3 also reaches this else but sets neither status nor
                // time, because only status 1 is handled.
                if (data.getStatus() == 1) {
                    if (!isEmpty(extra.getData().getLastStatus())) {
                        // Last status codes map to labels as follows: 64 ended; 16, 80 and 101 to
                        // judge; 0 disabled; 1 ready, with the begin time; 4 and -1 start exam; 8
                        // and 112 continue; -128 an empty label with the begin time; 32 retake or
                        // run out. Unknown codes set nothing.
                        switch (Integer.valueOf(extra.getData().getLastStatus())) {
                            //考试结束
                            case 64:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end, R.color.ele_vt_gray999));
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            //可以批阅了
                            case 16:
                            case 80:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_to_judge, R.color.ele_vt_gray999));
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            case 0:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_disable, R.color.ele_vt_gray999));
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            // 考试待开始
                            case 1:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start, R.color.ele_vt_gray999));
                                setBuilderTime(context, builder, R.string.ele_lc_begin_time, extra.getSecondData().getBeginTime());
                                break;
                            case 4:
                            case -1:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_start_exam, R.color.ele_vt_primary));
                                if (!TextUtils.isEmpty(extra.getSecondData().getEndTime())) {
                                    setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                }
                                break;
                            case 8:
                            case 112:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_continue_exam, R.color.ele_vt_primary));
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            case 101:
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_to_judge, R.color.ele_vt_gray999));
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            case -128:
                                // An empty status string hides the label while still showing the
                                // begin time.
                                builder.setStatus("");
                                setBuilderTime(context, builder, R.string.ele_lc_begin_time, extra.getSecondData().getBeginTime());
                                break;
                            case 32:
                                // Retake is offered only while remaining chances parse to a
                                // positive number: "2" shows exam again and "0" shows run out.
                                if (!isEmpty(extra.getData().getRemainChance()) && Integer.valueOf(extra.getData().getRemainChance()) > 0) {
                                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_again, R.color.ele_vt_primary));
                                } else {
                                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_run_out, R.color.ele_vt_gray999));
                                }
                                if (!isEmpty(extra.getData().getBestScores())
                                        && !isEmpty(extra.getData().getBestScores()) && !isEmpty(extra.getSecondData().getPassScore())) {
                                    // Best and pass scores are compared as floats, replacing any
                                    // score set from pass status. A best score of 75 against a
                                    // pass score of 60 gives the green pass score, while 55 gives
                                    // the red fail score.
                                    if (Float.valueOf(extra.getData().getBestScores()) >= Float.valueOf(extra.getSecondData().getPassScore())) {
                                        builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_pass_score, R.color.ele_vt_green, extra.getData().getBestScores()));

                                    } else {
                                        builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_not_pass_score, R.color.ele_vt_red, extra.getData().getBestScores()));
                                    }
                                }
                                setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                                break;
                            default:
                                break;
                        }
                    } else {
                        // No last status means in progress with the end time. An enabled value of
                        // exactly "false" then swaps the label for the disabled one, and the end
                        // time stays.
                        builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_learning, R.color.ele_vt_primary));
                        setBuilderTime(context, builder, R.string.ele_lc_end_time, extra.getSecondData().getEndTime());
                        if (!isEmpty(extra.getSecondData().getEnabled())) {
                            if ("false".equals(extra.getSecondData().getEnabled())) {
                                builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_disable, R.color.ele_vt_gray999));
                            }
                        }
                    }
                }
            }
        }

        // 点击事件。第一个命令是点击itemView，最后一个是长按
        if (data.getCmd() != null && data.getCmd().size() >= 1) {
            builder.setItemClickCmd(data.getCmd().get(0));
        }
        // Long click uses the last command rather than index 1. A three-entry list sets item click
        // from index 0 and long click from index 2, and a single command sets only item click.
        if (data.getCmd() != null && data.getCmd().size() >= 2) {
            builder.setItemLongClickCmd(data.getCmd().get(data.getCmd().size() - 1));
        }

        return builder.create();
    }

    /**
     * Begin and end labels alike go into the builder's end-time slot. The string resource receives
     * the time after TimeUtils.formatToYMDHM formatting, and an empty time leaves the slot unset.
     */
    void setBuilderTime(Context context, TempDModel.Builder builder, @StringRes int id, String time) {
        if (!isEmpty(time)) {
            builder.setEndTime(context.getString(id, TimeUtils.formatToYMDHM(time)));
        }
    }

    /**
     * The user attempt record, mapped with Jackson from snake_case keys. Every field is a string,
     * so scores, chances and last status are parsed where they are used, and a non-numeric value
     * throws at that point.
     */
    public static class ExtraData implements Serializable {
        @JsonProperty("pass_status")
        private String passStatus;

        @JsonProperty("remain_chance")
        private String remainChance;
        @JsonProperty("best_scores")
        private String bestScores;
        @JsonProperty("last_status")
        private String lastStatus;

        public ExtraData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getPassStatus() {
            return passStatus;
        }

        public ExtraData setPassStatus(String passStatus) {
            this.passStatus = passStatus;
            return this;
        }

        public String getRemainChance() {
            return remainChance;
        }

        public ExtraData setRemainChance(String remainChance) {
            this.remainChance = remainChance;
            return this;
        }

        public String getBestScores() {
            return bestScores;
        }

        public ExtraData setBestScores(String bestScores) {
            this.bestScores = bestScores;
            return this;
        }

        public String getLastStatus() {
            return lastStatus;
        }

        public ExtraData setLastStatus(String lastStatus) {
            this.lastStatus = lastStatus;
            return this;
        }
    }
}
