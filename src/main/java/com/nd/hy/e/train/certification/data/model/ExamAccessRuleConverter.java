/*
 * Lets DBFlow store an ExamAccessRule in a single String column. getDBValue hands the model to
 * ConvertUtils, and getModelValue parses the stored text back with Jackson.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.e.train.certification.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.IOException;

public class ExamAccessRuleConverter extends TypeConverter<String, ExamAccessRule> {
    public ExamAccessRuleConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDBValue(ExamAccessRule model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public ExamAccessRule getModelValue(String data) {
        // A new ObjectMapper is built on every call. When parsing throws IOException, the stack
        // trace is printed and null is returned, so callers get null for unreadable column text.
        ObjectMapper mapper = new ObjectMapper();
        ExamAccessRule result = null;
        try {
            result = mapper.readValue(data,ExamAccessRule.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
