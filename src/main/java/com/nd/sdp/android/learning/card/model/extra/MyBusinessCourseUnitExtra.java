/*
 * Variant of the my-course card extra whose tag is always the unit's custom type. bind builds it
 * from the unit's two extra strings, copies the unit's new-UI flag and stores the extra back on
 * the unit, just as the parent does.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * 运营配置的我的学习中的已学习课程额外信息
 */

public class MyBusinessCourseUnitExtra extends MyCourseUnitExtra {
    public MyBusinessCourseUnitExtra(String firstData, String secondData) {
        super(firstData, secondData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MyBusinessCourseUnitExtra(ExtraData myExtra, CourseUnitExtra.ExtraData courseExtra) {
        super(myExtra, courseExtra);
    }

    @NonNull
    public static MyBusinessCourseUnitExtra bind(LearningUnit data) {
        MyBusinessCourseUnitExtra extra = new MyBusinessCourseUnitExtra(data.getExtra().get(0), data.getExtra().get(1));
        extra.setNewUi(data.isNewUi());
        data.setExtraData(extra);
        return extra;
    }

    @Override
    protected String getTag(Context context, LearningUnit unit) {
        // Unlike the parent, this returns the custom type even when it is null or empty, with no
        // fallback to business-type or open-course labels.
        return unit.getCustomType();
    }
}
