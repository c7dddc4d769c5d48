package com.nd.hy.elearnig.certificate.sdk.store.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lets DBFlow store Date fields as text in the default locale's date-time format and parse them
 * back.
 */
public class DateConverter extends TypeConverter<String, Date> {

    @Override
    public String getDBValue(Date model) {
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Parsing uses the same locale-dependent format as getDBValue, so text saved under
                // another locale may fail to parse and then yields null.
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
