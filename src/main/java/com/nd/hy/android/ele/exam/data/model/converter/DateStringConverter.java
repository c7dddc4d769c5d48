/*
 * DBFlow type converter that stores Date fields as text in the default-locale date-time format and
 * parses them back with the same format; null or empty input maps to null.
 */
package com.nd.hy.android.ele.exam.data.model.converter;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public class DateStringConverter extends TypeConverter<String, Date> {

    public DateStringConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDBValue(Date model) {
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A string that doesn't match the current default format, such as one written
                // under another locale, fails here and yields null.
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
