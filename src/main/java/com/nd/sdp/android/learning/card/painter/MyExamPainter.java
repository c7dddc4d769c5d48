/*
 * Declares the exam-style type ids this painter handles and picks a unit's view type from its exam
 * extra data. That extra data is created first when the unit has none.
 */
package com.nd.sdp.android.learning.card.painter;

import com.nd.sdp.android.learning.card.model.ILearningExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.MyExamUnitExtra;

import java.util.Arrays;
import java.util.List;

public class MyExamPainter implements ICardPainter {

    public static final String TYPE_ID = "exam";

    @Override
    public List<String> getTypeId() {
        // Eleven ids in all, covering standard, custom, design-methodology, online, offline,
        // competition and ability exams and exercises.
        return Arrays.asList(
                TYPE_ID, "standard_exam", "custom_exam", "exercise", "competition",
                "design_methodology_exam", "design_methodology_exercise",
                "offline_exam", "online_exam", "offline_exercise",//线下考试、线上考试、线下练习
                "ability_exam"//资格考试id
        );
    }

    @Override
    public int getViewType(LearningUnit data) {
        // Missing extra data is filled by MyExamUnitExtra.bind before the view type is read.
        ILearningExtra extraData = data.getExtraData();
        if (extraData == null)
            extraData = MyExamUnitExtra.bind(data);
        return extraData.getViewType();
    }
}
