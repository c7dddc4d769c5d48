package com.nd.sdp.android.mixgateway.converter;

import java.io.IOException;

/**
 * Reads the body of a gateway response as a value.
 */
public interface TypeConverter<R> {

    R convert(String body) throws IOException;
}
