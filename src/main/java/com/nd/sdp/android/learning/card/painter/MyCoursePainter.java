/*
 * Tells the card list which course type ids this painter handles and which view type a course unit
 * gets. When a unit arrives without extra data, it builds course extra data on demand and asks
 * that for the view type.
 */
package com.nd.sdp.android.learning.card.painter;

import com.nd.sdp.android.learning.card.model.ILearningExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.MyCourseUnitExtra;

import java.util.Arrays;
import java.util.List;

public class MyCoursePainter implements ICardPainter {

    public static final String TYPE_ID = "open-course";
    public static final String COMPATIBLE_TYPE_ID = "auxo-open-course";
    public static final String OPEN_COURSE_2 = "opencourse_2";
    public static final String OFFLINE_COURSE = "offline_course";//线下课程
    public static final String LIVE_COURSE = "live_course";//直播课程
    public static final String TEACHING_COURSE = "teaching_course";//教学课程
    public static final String EXERCISE_COURSE = "exercise_course";//通用型实名制课程


    /**
     * Returns four ids: the two open-course ids, the second open-course id and the offline course
     * id.
     */
    @Override
    public List<String> getTypeId() {
        return Arrays.asList(
                TYPE_ID, COMPATIBLE_TYPE_ID,
                OPEN_COURSE_2, OFFLINE_COURSE
        );
    }

    @Override
    public int getViewType(LearningUnit data) {
        // A unit with no extra data gets one from MyCourseUnitExtra.bind, so getViewType is never
        // called on null here.
        ILearningExtra extraData = data.getExtraData();
        if (extraData == null)
            extraData = MyCourseUnitExtra.bind(data);
        return extraData.getViewType();
    }
}
