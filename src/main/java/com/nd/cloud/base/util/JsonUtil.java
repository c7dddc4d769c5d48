/*
 * Converts between JSON and Java objects with fastjson, writing and reading java.util.Date in the
 * "\/Date(n)\/" form. deserialize and parseArray parse with defaultConfig, which sends every Date
 * to DotnetDateDeserializer. serialize builds a config that sends Date to DotnetDateSerializer.
 * The serializer adds the GMT+0800 raw offset to the epoch milliseconds, and the deserializer
 * takes it off again when the text has no zone suffix, so a Date written by serialize reads back
 * as the same instant.
 */
package com.nd.cloud.base.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.DateDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil {

    /**
     * Shared parser config: only Date is redirected, and every other class keeps fastjson's
     * default deserializer lookup.
     */
    private static ParserConfig defaultConfig = new ParserConfig() {
        {
            if (Boolean.FALSE) {
                Hack.class.toString();
            }
        }

        @Override
        public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
            if (clazz == Date.class) {
                return DotnetDateDeserializer.instance;
            }
            return super.getDeserializer(clazz, type);
        }
    };

    public JsonUtil() {
        if (Boolean.FALSE) {
            Hack.class.toString();
        }
    }

    public static <T> List<T> deserializeArray(final Type type, String content) {
        return JsonUtil.parseArray(content, (Class<T>)type);
    }

    /**
     * Returns null for null text and an empty list for the JSON literal null. Otherwise each array
     * element is parsed as clazz with defaultConfig, so Date fields go through
     * DotnetDateDeserializer; "[{...},{...}]" gives two elements.
     */
    public static final <T> List<T> parseArray(String text, Class<T> clazz) {
        List<T> array = null;
        if (text == null) {
            return null;
        } else {
            array = new ArrayList<>();
            DefaultJSONParser parser = new DefaultJSONParser(text, defaultConfig);
            JSONLexer lexer = parser.getLexer();

            if(lexer.token() == JSONToken.NULL){
                lexer.nextToken();
            }else{
                array = new ArrayList<>();
                parser.parseArray(clazz, array);
                // Resolves the reference tasks the parser deferred while filling the list, before
                // the list is returned.
                parser.handleResovleTask(array);
            }
            parser.close();
            return array;
        }
    }

    /**
     * json字符串转化为对象
     * @param type 类型
     * @param content 内容
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(final Type type, String content) {
        // Uses defaultConfig with fastjson's default parser features, so any Date in the target
        // type is read through DotnetDateDeserializer.
        return (T)JSON.parseObject(content, type, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
    }

    public static <T> String serialize(Object object) {
        // A new config on each call registers DotnetDateSerializer for Date only; all other types
        // use fastjson's default serializers.
        SerializeConfig config = new SerializeConfig();
        config.put(Date.class, DotnetDateSerializer.instance);
        return JSON.toJSONString(object, config);
    }


    /**
     * Writes a Date as the JSON string "\/Date(n)\/", where n is epoch milliseconds plus the
     * GMT+0800 raw offset of 28800000 ms; a null value becomes JSON null.
     */
    public static class DotnetDateSerializer implements ObjectSerializer {

        public static final DotnetDateSerializer instance = new DotnetDateSerializer();

        public DotnetDateSerializer() {
            if (Boolean.FALSE) {
                Hack.class.toString();
            }
        }

        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
            SerializeWriter out = serializer.getWriter();

            if (object == null) {
                out.writeNull();
            } else {
                Date date = ((Date)object);
                out.write("\"\\/Date(");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Worked number: a Date at epoch 0 is written as "\/Date(28800000)\/", and
                // DotnetDateDeserializer turns that back into epoch 0 because the text carries no
                // zone suffix.
                out.write(Long.toString(calendar.getTimeInMillis() + (TimeZone.getTimeZone("GMT+0800")).getRawOffset()));
                out.write(")\\/\"");

            }
        }

        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
            // The features argument is not applied, so both overloads write the same text.
            write(serializer, object, fieldName, fieldType);
        }
    }


    /**
     * Reads a Date from a parsed value such as "/Date(n)/" or "/Date(n+hhmm)/". Values that do not
     * fit this form are handed to DateDeserializer's own cast.
     */
    public static class DotnetDateDeserializer extends DateDeserializer {

        public static final DotnetDateDeserializer instance = new DotnetDateDeserializer();

        public DotnetDateDeserializer() {
            if (Boolean.FALSE) {
                Hack.class.toString();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
            Object obj = null;
            try {
                // parse() consumes the current value whatever its type, and a JSON null returns
                // null before the pattern is tried.
                obj = parser.parse();
                if(obj == null) {
                    return null;
                }

                // Group 2 is the lazy number part and group 3 an optional suffix starting with
                // "+". For "/Date(1500000000000+0800)/", group 2 is "1500000000000" and group 3 is
                // "+0800".
                final String JSONDateToMilliseconds = "\\/(Date\\((.*?)(\\+.*)?\\))\\/";

                String result = null;
                String timeZone = null;
                Pattern pattern = Pattern.compile(JSONDateToMilliseconds);
                Matcher matcher = pattern.matcher(obj.toString());
                // If there are several matches, the last one wins. With no match, result stays
                // null, Long.parseLong throws, and the catch passes the value to the fallback.
                while (matcher.find()) {
                    result = matcher.group(2);
                    timeZone = matcher.group(3);
                }
                Calendar calendar;
                // The zone only picks the Calendar's zone. Without a zone the number is the form
                // DotnetDateSerializer writes, so the GMT+0800 raw offset it adds is taken off;
                // with a zone the number is read as the instant.
                if (!TextUtils.isEmpty(timeZone)) {
                   calendar = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%s", timeZone)));
                } else {
                    calendar = Calendar.getInstance();
                }
                // A suffix that starts with "-" is not split off, so it stays in the number,
                // parseLong throws, and the value goes to the fallback. Example without a zone:
                // "/Date(28800000)/" gives epoch 0.
                calendar.setTimeInMillis(Long.parseLong(result) - (TextUtils.isEmpty(timeZone) ? (TimeZone.getTimeZone("GMT+0800")).getRawOffset() : 0));
                return (T) calendar.getTime();
            } catch (Exception e) {
                e.printStackTrace();
                // parser.parse() has already consumed the token, so the fallback casts the value
                // it read.
                return (T) super.cast(parser, clazz, fieldName, obj);
            }
        }
    }
}
