/*
 * Builds the card model for a VR course unit on top of MyCourseUnitExtra, taking its data types
 * and calling getTag(context, unit), but with its own genViewModel. bind parses the unit's first
 * two extra strings and attaches the result, which genViewModel casts back. The card shows a pass,
 * not-pass or finished label in orange text and a bottom line that depends on whether a label was
 * chosen. It also shows task mode from the star and VR counts when both parse.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 我的VR课程半自定义
 * Extra实体
 */
public class MyVrCourseUnitExtra extends MyCourseUnitExtra {

    public MyVrCourseUnitExtra(String data, String itemExtraData) {
        super(data, itemExtraData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MyVrCourseUnitExtra(MyCourseUnitExtra.ExtraData data, CourseUnitExtra.ExtraData itemExtraData) {
        super(data, itemExtraData);
    }

    /**
     * Unlike the specialty and training cards, no UI flag is copied here; getExtra() still needs
     * at least two entries, index 0 for the course data and index 1 for the item data.
     */
    @NonNull
    public static MyVrCourseUnitExtra bind(LearningUnit learningUnit) {
        MyVrCourseUnitExtra myCourseUnitExtra = new MyVrCourseUnitExtra(learningUnit.getExtra().get(0), learningUnit.getExtra().get(1));
        learningUnit.setExtraData(myCourseUnitExtra);
        return myCourseUnitExtra;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        // The unit's attached extra must be an instance of this class, as bind arranges, or the
        // cast throws.
        MyVrCourseUnitExtra extra = (MyVrCourseUnitExtra) unit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(unit.getTitle())
                .setCover(unit.getCover())
                .addTag(getTag(context, unit));
        builder.setProgress(unit.getProgress());
        CharSequence status = "";
        // Order matters: a pass status of "1" or "-1" wins over unit status 2. Status 3 gets no
        // label on this card, and every label uses the same orange text.
        if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("1")) {
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
        } else if (!isEmpty(extra.getData().getPassStatus()) && extra.getData().getPassStatus().equals("-1")) {
            //考试阶段未通过
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (unit.getStatus() == 2) {
            //完成
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
        }
        builder.setStatus(status);
        // With no label the card shows the star count and average score plus an action, continue
        // when a last studied resource id exists and start otherwise. With a label it shows only
        // the VR count and no action.
        if (TextUtils.isEmpty(status)) {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period_2, extra.getData().getEffectiveStar(), extra.getData().getAvgScore()));
            builder.setAction(context.getString(isEmpty(extra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        } else {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period_2, extra.getSecondData().getVrCount()));
        }

        // Commands map by position: index 0 is the item click, 1 the continue click and 2 the long
        // click. A shorter or null list leaves the rest unset.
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
        // Both strings must parse as integers. A null or non-numeric star count or VR count leaves
        // the card without task mode, like the caught progress parse on the specialty card.
        try {
            Integer completedTask = Integer.valueOf(extra.getData().getEffectiveStar());
            Integer totalTask = Integer.valueOf(extra.getSecondData().getVrCount());
            builder.setTaskMode(true).setCompletedTask(completedTask).setTotalTask(totalTask);
        } catch (NumberFormatException e) {
            // no task progress shown for this card
        }
        return builder.createTempAModel();
    }
}
