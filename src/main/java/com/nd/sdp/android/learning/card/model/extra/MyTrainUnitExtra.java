/*
 * Builds the list-card view model for a training unit from two JSON extras. This class's ExtraData
 * carries the learner's pass status, last studied course and finished resource count, and
 * TrainUnitExtra.ExtraData supplies the totals and a period display type. bind parses the unit's
 * first two extra strings, records the UI flag and attaches the object to the unit, and
 * genViewModel reads that attached object back. Each status case sets its own bottom text, chosen
 * by the display type through getDescBottomOfFinish for totals or getDescBottomOfStudying for
 * progress so far, and genViewType picks template E or A from the same flag.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.CommonUtil;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempEViewBuilder;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 我的集团培训课件
 */
public class MyTrainUnitExtra extends LearningJsonExtra<MyTrainUnitExtra.ExtraData, TrainUnitExtra.ExtraData> {

    /**
     * Copied from the unit in bind and false for instances built directly. It selects the view
     * type, the styling of the status text and whether the begin time is shown.
     */
    private boolean isNewUi;

    /**
     * Wraps the one item extra string in an array, the form the superclass takes for its second
     * data type.
     */
    public MyTrainUnitExtra(String data, String itemExtraData) {
        super(data, new String[]{itemExtraData});
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MyTrainUnitExtra(ExtraData data, TrainUnitExtra.ExtraData itemExtraData) {
        super(data, new TrainUnitExtra.ExtraData[]{itemExtraData});
    }

    /**
     * Expects getExtra() to hold at least two strings: index 0 for this class and index 1 for the
     * training item data. With fewer entries, get fails before anything is attached.
     */
    @NonNull
    public static MyTrainUnitExtra bind(LearningUnit learningUnit) {
        MyTrainUnitExtra myTrainUnitExtra = new MyTrainUnitExtra(learningUnit.getExtra().get(0), learningUnit.getExtra().get(1));
        myTrainUnitExtra.setNewUi(learningUnit.isNewUi());
        learningUnit.setExtraData(myTrainUnitExtra);
        return myTrainUnitExtra;
    }

    private void setNewUi(boolean newUi) {
        isNewUi = newUi;
    }

    @Override
    protected int genViewType() {
        return isNewUi ? TempEViewBuilder.VIEW_TYPE_TEMP_E : TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        // The unit's attached extra must be an instance of this class, as bind arranges, or the
        // cast throws. Unlike the specialty card, progress comes straight from the unit and the
        // tag is always the training tag.
        MyTrainUnitExtra extra = (MyTrainUnitExtra) unit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(unit.getTitle())
                .setCover(unit.getCover())
                .addTag(context.getString(R.string.ele_lc_tag_auxo_train));
        CharSequence status = "";
        builder.setProgress(unit.getProgress());
        // Cases are tried in order, so a pass status of "1" or "-1" outranks the unit status, and
        // statuses 2 and 3 follow. All four labelled cases show the totals text from
        // getDescBottomOfFinish and set no action.
        if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("1")) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
            builder.setStatus(status);
            builder.setDescBottom(getDescBottomOfFinish(extra, context, unit));
        } else if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("-1")) {
            //考试阶段未通过
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_color16) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
            builder.setStatus(status);
            builder.setDescBottom(getDescBottomOfFinish(extra, context, unit));
        } else if (unit.getStatus() == 2) {
            //考试阶段已完成
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
            builder.setStatus(status);
            builder.setDescBottom(getDescBottomOfFinish(extra, context, unit));
        } else if (unit.getStatus() == 3) {
            //待审核状态
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_color5) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange);
            builder.setStatus(status);
            builder.setDescBottom(getDescBottomOfFinish(extra, context, unit));
        } else if (unit.getStatus() == 0) {
            //未开始
            builder.setDescBottom(getDescBottomOfFinish(extra, context, unit));
            // Not started: totals only, plus the begin-time line for new UI units that have a
            // begin time. No action is set.
            if (isNewUi && !TextUtils.isEmpty(unit.getBeginTime())) {
                builder.setActionTitle(String.format(context.getString(R.string.ele_lc_begin_time), TimeUtils.formatToYMDHM(unit.getBeginTime())));
            }
        } else {
            //进行中
            builder.setDescBottom(getDescBottomOfStudying(context, unit, extra));
            // Any other status is treated as in progress: it shows the progress-so-far text, the
            // last course name if present, and start or continue depending on whether a last
            // studied resource id exists.
            if (!isEmpty(extra.getData().getLastStudyCourseName())) {
                builder.setActionTitle(context.getString(R.string.ele_lc_last_study, extra.getData().getLastStudyCourseName()));
            }
            builder.setAction(context.getString(isEmpty(extra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        }

        // Same positional mapping as the specialty card: index 0 is the item click, 1 the continue
        // click and 2 the long click. Missing entries are skipped, and a null list sets none.
        if (unit.getCmd() != null) {
            if (unit.getCmd().size() >= 1) {
                builder.setItemClickCmd(unit.getCmd().get(0));
            }
            if (unit.getCmd().size() >= 2) {
                builder.setContinueClickCmd(unit.getCmd().get(1));
            }
            if (unit.getCmd().size() >= 3) {
                builder.setItemLongClickCmd(unit.getCmd().get(2));
            }
        }
        return builder.createTempAModel();
    }

    /**
     * Describes progress so far by the item's period display type. Type 0 gives earned over total
     * period, 1 the unit's progress percent, and 2 finished over effective resource count, both
     * counts passed through CommonUtil.formatDecimal. Any other type returns an empty string, so
     * the card has no bottom text.
     */
    private String getDescBottomOfStudying(Context context, LearningUnit unit, MyTrainUnitExtra extra) {
        String descBottom = "";
        if (extra.getSecondData().getPeriodDisplayType() == 0) {
            descBottom = context.getString(R.string.ele_lc_study_have_period, CommonUtil.formatDecimal(unit.getHadPeriod()),
                    CommonUtil.formatDecimal(extra.getSecondData().getTotalPeriod()));
        } else if (extra.getSecondData().getPeriodDisplayType() == 1) {
            descBottom = context.getString(R.string.ele_lc_percent_symbol_tip, unit.getProgress());
        } else if (extra.getSecondData().getPeriodDisplayType() == 2) {
            descBottom = context.getString(R.string.ele_lc_study_have_resource, CommonUtil.formatDecimal(extra.getData().getFinishResourceCount()), CommonUtil.formatDecimal(extra.getSecondData().getEffectiveResourceCount()));
        }
        return descBottom;
    }

    /**
     * Counterpart used for labelled and not-started cards. It follows the same display types but
     * shows totals only: total period, progress percent, or effective resource count. Unknown
     * types give an empty string.
     */
    private String getDescBottomOfFinish(MyTrainUnitExtra extra, Context context, LearningUnit unit) {
        String descBottom = "";
        if (extra.getSecondData().getPeriodDisplayType() == 0) {
            descBottom = context.getString(R.string.ele_lc_study_period, CommonUtil.formatDecimal(extra.getSecondData().getTotalPeriod()));
        } else if (extra.getSecondData().getPeriodDisplayType() == 1) {
            descBottom = context.getString(R.string.ele_lc_percent_symbol, unit.getProgress());
        } else if (extra.getSecondData().getPeriodDisplayType() == 2) {
            descBottom = context.getString(R.string.ele_lc_study_total_resources, CommonUtil.formatDecimal(extra.getSecondData().getEffectiveResourceCount()));
        }
        return descBottom;
    }

    /**
     * Extra数据封装类
     */
    public static class ExtraData implements Serializable {
        /**
         * Jackson fills these fields from the snake_case keys in the annotations; missing keys
         * stay null.
         */
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;
        /**
         * Compared with "1" and "-1" in genViewModel to pick the pass labels.
         */
        @JsonProperty("pass_status")
        private String passStatus;
        @JsonProperty("last_study_course_id")
        private String lastStudyCourseId;
        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId;
        @JsonProperty("last_study_course_name")
        private String lastStudyCourseName;
        /**
         * Kept as a string and only read, through CommonUtil.formatDecimal, when the display type
         * is 2 and the unit is in progress.
         */
        @JsonProperty("finish_resource_count")
        private String finishResourceCount;

        public ExtraData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getLastStudyCourseName() {
            return lastStudyCourseName;
        }

        public ExtraData setLastStudyCourseName(String lastStudyCourseName) {
            this.lastStudyCourseName = lastStudyCourseName;
            return this;
        }

        public String getLastStudyResourceType() {
            return lastStudyResourceType;
        }

        public ExtraData setLastStudyResourceType(String lastStudyResourceType) {
            this.lastStudyResourceType = lastStudyResourceType;
            return this;
        }

        public String getPassStatus() {
            return passStatus;
        }

        public ExtraData setPassStatus(String passStatus) {
            this.passStatus = passStatus;
            return this;
        }

        public String getLastStudyCourseId() {
            return lastStudyCourseId;
        }

        public ExtraData setLastStudyCourseId(String lastStudyCourseId) {
            this.lastStudyCourseId = lastStudyCourseId;
            return this;
        }

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }

        public String getFinishResourceCount() {
            return finishResourceCount;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained.
         */
        public void setFinishResourceCount(String finishResourceCount) {
            this.finishResourceCount = finishResourceCount;
        }
    }
}
