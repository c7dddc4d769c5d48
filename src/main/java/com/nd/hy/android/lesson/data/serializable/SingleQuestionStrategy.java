package com.nd.hy.android.lesson.data.serializable;

import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * An exam's question strategy, stored with the exam.
 */
public class SingleQuestionStrategy implements Serializable {


    public static class SingleQuestionStrategyListConverter extends TypeConverter<String, List<SingleQuestionStrategy>> {

        @Override
        public String getDBValue(List<SingleQuestionStrategy> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<SingleQuestionStrategy> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, SingleQuestionStrategy.class);
        }
    }
}
