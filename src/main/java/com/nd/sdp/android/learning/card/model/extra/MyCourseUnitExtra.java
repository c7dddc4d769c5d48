/*
 * Builds the list-card view model for a course in the user's own learning list from two JSON
 * extras: the user's progress record (ExtraData) and the course settings
 * (CourseUnitExtra.ExtraData). bind wraps the unit's first two extra strings, copies the unit's
 * new-UI flag and stores the result on the unit. genViewModel later reads that stored extra back
 * through getExtraData. The flag picks template E or A and the status text style, while getTag
 * supplies the label and can be overridden by subclasses. genViewModel derives the status, bottom
 * description, action text and click commands from the two records.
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
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempEViewBuilder;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class MyCourseUnitExtra extends LearningJsonExtra<MyCourseUnitExtra.ExtraData, CourseUnitExtra.ExtraData> {

    /**
     * Set only through setNewUi, which bind calls with the unit's flag; it selects template E over
     * A and background-colored over plain orange status text.
     */
    private boolean isNewUi;

    public MyCourseUnitExtra(String firstData, String secondData) {
        super(firstData, secondData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MyCourseUnitExtra(ExtraData myExtra, CourseUnitExtra.ExtraData courseExtra) {
        super(myExtra, courseExtra);
    }

    @NonNull
    public static MyCourseUnitExtra bind(LearningUnit data) {
        // Index 0 holds the user's progress JSON and index 1 the course settings JSON, so the
        // unit's extra list needs at least two entries or get(1) throws.
        MyCourseUnitExtra extra = new MyCourseUnitExtra(data.getExtra().get(0), data.getExtra().get(1));
        extra.setNewUi(data.isNewUi());
        // Storing the extra on the unit is what lets genViewModel and getTag find it later by
        // casting getExtraData.
        data.setExtraData(extra);
        return extra;
    }

    public void setNewUi(boolean newUi) {
        isNewUi = newUi;
    }

    @Override
    protected int genViewType() {
        return isNewUi ? TempEViewBuilder.VIEW_TYPE_TEMP_E : TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit data) {
        // The unit must carry a MyCourseUnitExtra (or subclass) stored by bind, or this cast
        // throws ClassCastException.
        MyCourseUnitExtra extra = (MyCourseUnitExtra) data.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(data.getTitle())
                .setCover(data.getCover())
                .addTag(getTag(context, data));
        // The required badge shows only when course settings exist and mark the course required;
        // without settings it stays hidden.
        if (extra.getSecondData() != null) {
            builder.setTopRightVisible(extra.getSecondData().isRequired());
        } else {
            builder.setTopRightVisible(false);
        }
        builder.setTopRightText(data.getTopRightText());
        builder.setTagBgInvisible(data.isTagBgInvisible());
        builder.setProgress(data.getProgress());

        // Status precedence: pass status "1" gives passed, then "-1" not passed, then unit status
        // 2 finished and 3 pending audit; anything else leaves it empty. For example, pass status
        // "-1" with unit status 2 still shows not passed.
        CharSequence status = "";
        if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("1")) {
            // In the new UI the label sits on a colored background; the old UI uses orange text
            // for every case.
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);

        } else if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("-1")) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_color16) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (data.getStatus() == 2) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
        } else if (data.getStatus() == 3) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_color5) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange);
        }

        builder.setStatus(status);
        // Without the course settings there is no display type, which leaves the bottom text empty.
        int displayType = extra.getSecondData() == null ? -1 : extra.getSecondData().getPeriodDisplayType();
        // 先判断是否开始学习
        if (data.getStatus() == 0 || !TextUtils.isEmpty(status)) {
            if (extra.getSecondData() != null) {
                builder.setDescBottom(context.getString(R.string.ele_lc_study_period, CommonUtil.formatDecimal(extra.getSecondData().getPeriod())));
            }

            // Display type 0 shows the total study period, 1 the progress percentage and 2 the
            // effective resource count. Any other value, including -1 when settings are missing,
            // leaves the text empty. This totals-only form is used for units not yet started or
            // already carrying a status label.
            String descBottom = "";
            if (displayType == 0) {
                // displayType is -1 when getSecondData() is null, so types 0 and 2 only
                // dereference settings that exist.
                descBottom = context.getString(R.string.ele_lc_study_period, CommonUtil.formatDecimal(extra.getSecondData().getPeriod()));
            } else if (displayType == 1) {
                descBottom = context.getString(R.string.ele_lc_percent_symbol, data.getProgress());
            } else if (displayType == 2) {
                descBottom = context.getString(R.string.ele_lc_study_total_resources, CommonUtil.formatDecimal(extra.getSecondData().getEffectiveResourceCount()));
            }
            builder.setDescBottom(descBottom);
        } else {
            // Started units without a status label show progress against the total. For example,
            // display type 2 with 3 of 10 effective resources finished fills
            // ele_lc_study_have_resource with the formatted 3 and 10.
            String descBottom = "";
            if (displayType == 0) {
                descBottom = context.getString(R.string.ele_lc_study_have_period, CommonUtil.formatDecimal(data.getHadPeriod()), CommonUtil.formatDecimal(extra.getSecondData().getPeriod()));
            } else if (displayType == 1) {
                descBottom = context.getString(R.string.ele_lc_percent_symbol_tip, data.getProgress());
            } else if (displayType == 2) {
                descBottom = context.getString(R.string.ele_lc_study_have_resource, CommonUtil.formatDecimal(extra.getData().getFinishResourceCount()), CommonUtil.formatDecimal(extra.getSecondData().getEffectiveResourceCount()));
            }
            builder.setDescBottom(descBottom);
            // The action reads start when the last studied resource id is empty and continue
            // otherwise; only this branch sets an action.
            builder.setAction(context.getString(TextUtils.isEmpty(extra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        }
        // 内层、外层点击事件。第一个命令是点击itemView，第二个是点击右下角按钮，第三个是长按
        if (data.getCmd() != null) {
            // Each command is set only when the list is long enough, so a two-entry list sets item
            // click and continue click but no long click.
            if (data.getCmd().size() >= 1) {
                builder.setItemClickCmd(data.getCmd().get(0));
            }
            if (data.getCmd().size() >= 2) {
                builder.setContinueClickCmd(data.getCmd().get(1));
            }
            if (data.getCmd().size() >= 3) {
                builder.setItemLongClickCmd(data.getCmd().get(2));
            }
        }
        return builder.createTempAModel();
    }

    /**
     * Label precedence: a non-empty custom type wins; otherwise opencourse_2 units are labelled by
     * the settings' business type, and every other unit type gets the open-course label.
     */
    protected String getTag(Context context, LearningUnit data) {
        MyCourseUnitExtra extra = (MyCourseUnitExtra) data.getExtraData();
        if (data != null && !TextUtils.isEmpty(data.getCustomType())) {
            return data.getCustomType();
        }

        if (data == null) {
            return "";
        }

        // For opencourse_2, the four known business types map to their labels and an unknown
        // non-empty type gives an empty tag. A missing extra, missing settings or missing business
        // type falls back to the teaching-course label.
        if ("opencourse_2".equals(data.getUnitType())) {
            if (extra != null && extra.getSecondData() != null && !TextUtils.isEmpty(extra.getSecondData().getBusinessType())) {
                if ("offline_course".equals(extra.getSecondData().getBusinessType())) {
                    return context.getString(R.string.ele_lc_business_type_offline_course);
                }
                if ("teaching_course".equals(extra.getSecondData().getBusinessType())) {
                    return context.getString(R.string.ele_lc_business_type_teaching_course);
                }
                if ("exercise_course".equals(extra.getSecondData().getBusinessType())) {
                    return context.getString(R.string.ele_lc_business_type_exercise_course);
                }
                if ("live_course".equals(extra.getSecondData().getBusinessType())) {
                    return context.getString(R.string.ele_lc_business_type_live_course);
                }
                return "";
            }
            return context.getString(R.string.ele_lc_business_type_teaching_course);
        }

        return context.getString(R.string.ele_lc_tag_open_course);
    }

    /**
     * The user progress record, mapped with Jackson from snake_case keys. Every field is a string,
     * so pass status is compared as "1" or "-1" and counts reach the formatters as text.
     */
    public static class ExtraData implements Serializable {

        @JsonProperty("pass_status")
        private String passStatus;
        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId;
        @JsonProperty("finish_resource_count")
        private String finishResourceCount;
        @JsonProperty("effective_star")
        private String effectiveStar;
        @JsonProperty("avg_score")
        private String avgScore;
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;

        public ExtraData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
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

        public String getFinishResourceCount() {
            return finishResourceCount;
        }

        public ExtraData setFinishResourceCount(String finishResouceCount) {
            this.finishResourceCount = finishResouceCount;
            return this;
        }

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }

        public String getEffectiveStar() {
            return effectiveStar;
        }

        public ExtraData setEffectiveStar(String effectiveStar) {
            this.effectiveStar = effectiveStar;
            return this;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public ExtraData setAvgScore(String avgScore) {
            this.avgScore = avgScore;
            return this;
        }
    }
}
