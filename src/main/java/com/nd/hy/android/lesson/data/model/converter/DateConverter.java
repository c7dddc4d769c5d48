package com.nd.hy.android.lesson.data.model.converter;

import android.text.TextUtils;

import com.nd.hy.android.lesson.data.log.Logger;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Java Date 类型转换
 *
 */
public class DateConverter extends TypeConverter<String, Date> {

    public DateConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Model值转换为数据库值
     *
     * @param model Model值
     * @return 数据库值
     */
    @Override
    public String getDBValue(Date model) {
        // Stored as epoch milliseconds, which keep the milliseconds and do not depend on the
        // locale or time zone.
        return model == null ? null : String.valueOf(model.getTime());
    }

    /**
     * 数据库值转换为Model值
     *
     * @param data 数据库值
     * @return Model值
     */
    @Override
    public Date getModelValue(String data) {
        Date result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Epoch milliseconds as written now; a value written before in the default
                // date-time format still parses that way, and a mismatch is logged and yields null.
                result = data.matches("-?\\d+") ? new Date(Long.parseLong(data))
                        : SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                Logger.e(e);
            }
        }
        return result;
    }
}
