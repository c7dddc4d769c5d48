/*
 * Converts Retrofit response bodies. A String target gets the raw body text, and any other type
 * goes through Jackson with a mapper that accepts unquoted control characters.
 */
package com.nd.hy.elearnig.certificate.sdk.request.common;

import com.fasterxml.jackson.core.JsonParser;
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
        // This mutates the mapper passed in, which the parent keeps using. Any other code that
        // shares this mapper sees the same leniency.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        Object result = null;

        if (String.class.equals(type)) {
            try {
                // The body is read whole without JSON parsing, so a body that is a JSON string
                // comes back with its quotes. An IOException is rethrown as a ConversionException.
                result = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }else {
            result = super.fromBody(body, type);
        }
        return result;
    }
}
