/*
 * Builds the list-card view model for a learning unit of type "auxo-specialty" or "plan" from two
 * JSON extras. This class's ExtraData holds the learner's pass status and last studied course, and
 * SpecialtyUnitExtra.ExtraData supplies the totals (total course score and pass score). bind must
 * run first: it parses the unit's first two extra strings, copies the UI flag and attaches the
 * object to the unit, and genViewModel later reads it back by casting getExtraData(). genViewModel
 * fills a TempAModel builder with the tag, progress, status label, bottom text, action and click
 * commands, while genViewType picks the template from the same UI flag.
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
 * 专业列表带 传进来的extra是List
 */
public class MySpecialtyUnitExtra extends LearningJsonExtra<MySpecialtyUnitExtra.ExtraData, SpecialtyUnitExtra.ExtraData> {


    /**
     * Set only through bind from the unit's isNewUi and false for instances built any other way;
     * it chooses both the view type and how the status text is styled.
     */
    private boolean isNewUi;

    /**
     * Takes raw JSON strings; the single item extra is wrapped in a one-element array, the form
     * the superclass takes for its second data type.
     */
    public MySpecialtyUnitExtra(String data, String itemExtraData) {
        super(data, new String[]{itemExtraData});
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same as the string constructor but with already parsed objects, again wrapping the item
     * extra in a one-element array.
     */
    public MySpecialtyUnitExtra(ExtraData data, SpecialtyUnitExtra.ExtraData itemExtraData) {
        super(data, new SpecialtyUnitExtra.ExtraData[]{itemExtraData});
    }

    /**
     * Maps the unit type to a localized tag; any other type, including null, yields an empty
     * string.
     */
    protected String getTag(Context context, String type) {
        String tag = "";
        if ("auxo-specialty".equals(type)) {
            tag = context.getString(R.string.ele_lc_tag_auxo_specialty);
        } else if ("plan".equals(type)) {
            tag = context.getString(R.string.ele_lc_tag_training_plan);
        }
        return tag;
    }

    /**
     * Needs getExtra() to hold at least two entries: index 0 is this class's data and index 1 the
     * specialty item data. The UI flag is copied from the unit so that genViewType and
     * genViewModel follow the unit's UI mode.
     */
    @NonNull
    public static MySpecialtyUnitExtra bind(LearningUnit learningUnit) {
        MySpecialtyUnitExtra mySpecialtyUnitExtra = new MySpecialtyUnitExtra(learningUnit.getExtra().get(0), learningUnit.getExtra().get(1));
        mySpecialtyUnitExtra.setNewUi(learningUnit.isNewUi());
        learningUnit.setExtraData(mySpecialtyUnitExtra);
        return mySpecialtyUnitExtra;
    }

    private void setNewUi(boolean newUi) {
        isNewUi = newUi;
    }

    /**
     * New UI units render with template E and all others with template A, yet genViewModel builds
     * a TempAModel in both cases.
     */
    @Override
    protected int genViewType() {
        return isNewUi ? TempEViewBuilder.VIEW_TYPE_TEMP_E : TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    /**
     * Reads its data from the unit's attached extra, so the unit must have gone through bind, or
     * the cast fails. Steps run in order: base fields, progress, status label, bottom text and
     * action, then commands.
     */
    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        MySpecialtyUnitExtra extra = (MySpecialtyUnitExtra) unit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(unit.getTitle())
                .setCover(unit.getCover())
                .addTag(getTag(context, unit.getUnitType()));
        // Progress is the percentage of earned period against the total course score, truncated by
        // the int cast: hadPeriod "12.5" over a total of "50" gives 100 * 12.5 / 50 = 25. A string
        // Float cannot parse throws, the exception is caught and logged, and the card simply has
        // no progress.
        if ("auxo-specialty".equals(unit.getUnitType())) {
            if (!isEmpty(extra.getSecondData().getTotalCourseScore()) && !isEmpty(unit.getHadPeriod())) {
                try {
                    builder.setProgress((int) (100 * Float.valueOf(unit.getHadPeriod()) / Float.valueOf(extra.getSecondData().getTotalCourseScore())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("plan".equals(unit.getUnitType())) {
            // Plans measure progress against the pass score instead; hadPeriod "30" with a pass
            // score of "40" gives 75.
            if (!isEmpty(extra.getSecondData().getPassScore()) && !isEmpty(unit.getHadPeriod())) {
                try {
                    builder.setProgress((int) (100 * Float.valueOf(unit.getHadPeriod()) / Float.valueOf(extra.getSecondData().getPassScore())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The first matching case wins: pass status "1" means passed and "-1" not passed, and only
        // without either does unit status 2 or 3 give finished or pending audit. The new UI uses
        // background-coloured text with a colour per state, the old UI orange text for all four.
        // Any other combination leaves the status empty.
        CharSequence status = "";
        if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("1")) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
        } else if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("-1")) {
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_color16) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (unit.getStatus() == 2) {
            //考试阶段已完成
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_color20) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
        } else if (unit.getStatus() == 3) {
            //待审核状态
            status = isNewUi ? TextStyleUtils.getBackgroundColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_color5) : TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange);
        }
        builder.setStatus(status);
        // A started unit (status not 0) with no status label counts as in progress. It shows
        // earned against required period, the last course studied if known, and a start or
        // continue action. Status 0, or any labelled unit, goes to the else branch.
        if (unit.getStatus() != 0 && TextUtils.isEmpty(status)) {
            if ("auxo-specialty".equals(unit.getUnitType())) {
                builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period_3, CommonUtil.formatDecimal(unit.getHadPeriod()),
                        CommonUtil.formatDecimal(extra.getSecondData().getTotalCourseScore())));
            } else if ("plan".equals(unit.getUnitType())) {
                builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period_3, CommonUtil.formatDecimal(unit.getHadPeriod()),
                        CommonUtil.formatDecimal(extra.getSecondData().getPassScore())));
            }
            if (!isEmpty(extra.getData().getLastStudyCourseName())) {
                builder.setActionTitle(context.getString(R.string.ele_lc_last_study, extra.getData().getLastStudyCourseName()));
            }
            // Continue is offered only when a last studied resource id exists; otherwise the
            // action reads start.
            builder.setAction(context.getString(isEmpty(extra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        } else {
            // Not started or already labelled: only the required total is shown, and no action
            // text is set.
            if ("auxo-specialty".equals(unit.getUnitType())) {
                builder.setDescBottom(context.getString(R.string.ele_lc_study_period_3, CommonUtil.formatDecimal(extra.getSecondData().getTotalCourseScore())));
            } else if ("plan".equals(unit.getUnitType())) {
                // Only plans in the new UI show the begin-time line, and only when the unit has a
                // begin time.
                if (isNewUi && !TextUtils.isEmpty(unit.getBeginTime())) {
                    builder.setActionTitle(String.format(context.getString(R.string.ele_lc_begin_time), TimeUtils.formatToYMDHM(unit.getBeginTime())));
                }
                builder.setDescBottom(context.getString(R.string.ele_lc_study_period_3, CommonUtil.formatDecimal(extra.getSecondData().getPassScore())));
            }
        }

        // Commands are positional: index 0 is the item click, 1 the continue click and 2 the long
        // click. A shorter list sets only the leading ones, entries past index 2 are ignored, and
        // a null list sets none.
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
     * Extra数据封装类
     */
    public static class ExtraData implements Serializable {

        /**
         * Jackson fills these fields from the snake_case keys named in the annotations; keys
         * absent from the JSON leave the field null.
         */
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;
        /**
         * Kept as a string and compared with "1" and "-1" in genViewModel; any other value shows
         * no pass label.
         */
        @JsonProperty("pass_status")
        private String passStatus;
        /**
         * Only its emptiness matters here: it decides between the start and continue actions.
         */
        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId;
        @JsonProperty("last_study_course_id")
        private String lastStudyCourseId;
        @JsonProperty("last_study_course_name")
        private String lastStudyCourseName;

        public ExtraData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getLastStudyResourceType() {
            return lastStudyResourceType;
        }

        /**
         * Setters return this so calls can be chained.
         */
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

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }

        public String getLastStudyCourseId() {
            return lastStudyCourseId;
        }

        public ExtraData setLastStudyCourseId(String lastStudyCourseId) {
            this.lastStudyCourseId = lastStudyCourseId;
            return this;
        }

        public String getLastStudyCourseName() {
            return lastStudyCourseName;
        }

        public ExtraData setLastStudyCourseName(String lastStudyCourseName) {
            this.lastStudyCourseName = lastStudyCourseName;
            return this;
        }
    }

}
