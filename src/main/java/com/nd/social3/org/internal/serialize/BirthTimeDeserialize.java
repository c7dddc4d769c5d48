/*
 * A Jackson deserializer that turns a "yyyy-MM-dd" string into a Date. Empty text, JSON null and
 * unparseable text all give null rather than an error.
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

public class BirthTimeDeserialize extends JsonDeserializer<Date> {

	static final String TIME_FORMAT = "yyyy-MM-dd";
	
	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctx)
			throws IOException {
		if(jp == null){
			return null;
		}
		return getTimeByServerString(jp.getText());
	}

	@Override
	public Date getNullValue() {
		return null;
	}
	
	private static Date getTimeByServerString(String serverTime){
		Date date = null;
		if(!TextUtils.isEmpty(serverTime)){
			// A new formatter is made for each call because SimpleDateFormat is not thread-safe.
			// Lenient parsing rolls values over, so "2020-13-01" becomes 2021-01-01. The result is
			// midnight in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.ROOT);
			
			try {
				date = sdf.parse(serverTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return date;
	}
	
}
