/*
 * Writes java.util.Date values as quoted .NET-style /Date(millis)/ tokens for fastjson and writes
 * null for null. The millisecond count is shifted forward by the device's raw zone offset, the
 * opposite of the subtraction in DotnetDateDeserializer. A value written here and read back there
 * on the same device gives the same instant when no +hhmm suffix is present.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DotnetDateSerializer implements ObjectSerializer {

    public static final DotnetDateSerializer instance = new DotnetDateSerializer();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
        // The features flags are ignored; both overloads share one path.
        write(serializer, object, fieldName, fieldType);
    }

    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            out.writeNull();
        } else {
            Date date = (Date) object;

            // Writes the date in the .NET "\/Date(millis)\/" form
            out.write("\"\\/Date(");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Example: with a +8h raw offset, the instant 0 ms is written as 28800000.
            out.write(Long.toString(calendar.getTimeInMillis() + TimeZone.getDefault().getRawOffset()));
            out.write(")\\/\"");
        }
    }

}
