/*
 * Retrofit converter that returns the raw body text when the requested type is String and
 * otherwise delegates to Jackson.
 */
package com.nd.hy.android.configs.data.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
    }

    @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object fromBody;
        // Only the exact type String.class takes this path; the body stream is read fully into
        // text, and a read failure becomes a ConversionException.
        if (type.equals(String.class)) {
            try {
                fromBody = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            try {
                fromBody = super.fromBody(body, type);
            } catch (ConversionException e) {
                e.printStackTrace();
                throw new ConversionException(e);
            }
        }

        return fromBody;
    }
}
