/*
 * A Jackson deserializer that turns a timestamp with milliseconds and a numeric zone offset into
 * epoch milliseconds. Empty text, JSON null and unparseable text all give 0L rather than an error.
 */
package com.nd.social3.org.internal.serialize;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServiceTimeDeserialize extends JsonDeserializer<Long> {

	static final String MAX_DEAD_TIME = "2222-01-01T00:00:00.000+0800";
    
    /**
     * Z expects an RFC 822 offset, so "2020-01-01T08:00:00.000+0800" parses to 1577836800000.
     * Because the offset in the text is used, the device zone does not change the result.
     */
    static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	
	@Override
	public Long deserialize(JsonParser jp, DeserializationContext ctx)
			throws IOException {
		if(jp == null){
			return 0L;
		}
		return getTimeByServerString(jp.getText());
	}

	@Override
	public Long getNullValue() {
		return 0L;
	}
	
	private static long getTimeByServerString(String serverTime){
		long time = 0;
		if(!TextUtils.isEmpty(serverTime)){
			// A new formatter is made per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
			
			try {
				Date dt = sdf.parse(serverTime);
				time = dt.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return time;
	}
}
