package com.nd.hy.android.lesson.data.serializable;

import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;

/**
 * A user's enrolment in a course, stored with the batch result.
 */
public class BusinessCourseUserVo implements Serializable {


    public static class BusinessCourseUserVoConverter extends TypeConverter<String, BusinessCourseUserVo> {

        @Override
        public String getDBValue(BusinessCourseUserVo model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public BusinessCourseUserVo getModelValue(String data) {
            return ConvertUtils.getModelValue(data, BusinessCourseUserVo.class);
        }
    }
}
