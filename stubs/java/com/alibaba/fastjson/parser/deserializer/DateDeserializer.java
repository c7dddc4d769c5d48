// Stand-in for fastjson's DateDeserializer, which the served fastjson (1.2.83) no longer has (its
// dates go through serializer.DateCodec). Only the members the code calls: a deserializer that
// subclasses override, reading a date (or casting a value already read) the way DateCodec does.
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.DateCodec;

import java.lang.reflect.Type;

public class DateDeserializer implements ObjectDeserializer {
    public static final DateDeserializer instance = new DateDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        return DateCodec.instance.deserialze(parser, clazz, fieldName);
    }

    protected <T> T cast(DefaultJSONParser parser, Type clazz, Object fieldName, Object val) {
        return DateCodec.instance.cast(parser, clazz, fieldName, val);
    }

    @Override
    public int getFastMatchToken() {
        return DateCodec.instance.getFastMatchToken();
    }
}
