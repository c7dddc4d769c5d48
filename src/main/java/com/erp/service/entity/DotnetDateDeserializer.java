/*
 * Turns .NET-style JSON dates of the form /Date(millis+hhmm)/ into java.util.Date for fastjson.
 * The parsed token is matched by regex to pull out the millisecond count and an optional +hhmm
 * suffix. The value is shifted back by the device's raw zone offset, and the suffix hours are
 * added. Any exception on that path falls back to fastjson's standard date cast of the parsed
 * value.
 */
package com.erp.service.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.DateDeserializer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DotnetDateDeserializer extends DateDeserializer {

    /**
     * Shared stateless instance, so one object can be registered wherever this format is needed.
     */
    public static final DotnetDateDeserializer instance = new DotnetDateDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        T value;
        Object val = null;
        try {
            val = parser.parse();
            if (val == null)
                return null;

            String JSONDateToMilliseconds = "\\/(Date\\((.*?)(\\+.*)?\\))\\/",
                    result = null,
                    timeZoneString = null;
            final Pattern pattern = Pattern.compile(JSONDateToMilliseconds);
            Matcher matcher = pattern.matcher(val.toString());

            // Only the last match is kept; with no match, result stays null and new Long(null)
            // throws, which sends control to the fallback.
            while (matcher.find()) {
                result = matcher.group(2);
                timeZoneString = matcher.group(3);
            }

            // Example: "/Date(1500000000000+0800)/" gives group 2 "1500000000000" and group 3
            // "+0800"; on a device with a +8h raw offset, 28800000 ms are subtracted before the
            // suffix is applied.
            Date resultDate = new Date(new Long(result) - TimeZone.getDefault().getRawOffset());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(resultDate);

            if (!TextUtils.isEmpty(timeZoneString)) {
                // parseDouble("+0800") is 800, and 800 / 100 = 8 hours; "+0530" gives 5.3,
                // truncated to 5, so minutes are dropped.
                int hour = (int) (Double.parseDouble(timeZoneString) / 100);
                calendar.add(Calendar.HOUR, hour);
            }

            value = (T) calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback receives the already parsed value, so plain dates still deserialize the
            // standard way.
            value = super.cast(parser, clazz, fieldName, val);
        }
        return value;
    }
}
