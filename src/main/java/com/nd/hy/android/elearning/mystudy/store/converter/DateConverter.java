/*
 * DBFlow type converter that stores Date fields as text in the default date-time format of the
 * default locale and parses that text back into a Date.
 */
package com.nd.hy.android.elearning.mystudy.store.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期属性转换器<br>
 * 在数据库中以默认的日期时间格式存储<br>
 * Model类中要求的类型为{@link Date}
 */
public class DateConverter extends TypeConverter<String,Date>
{

    @Override
    public String getDBValue(Date model) {
        if(model == null)
            return null;
        // Uses the same formatter style as getModelValue, so text written here can be parsed there
        // under the same locale.
        return SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        // Null or empty text and unparseable text all give null; a parse failure only prints the
        // stack trace.
        if(!TextUtils.isEmpty(data)){
            try {
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

}
