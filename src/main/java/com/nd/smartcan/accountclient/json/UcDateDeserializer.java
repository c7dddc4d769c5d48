/*
 * Jackson deserializer that turns UC time strings into Date values using the shared
 * UCManagerConstant.UC_TIME_FORMAT. When the text cannot be parsed, it logs the error, reports it,
 * and returns the current time instead of failing the whole read.
 */
package com.nd.smartcan.accountclient.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * UC时间格式的反序列化类.
 */
public class UcDateDeserializer extends JsonDeserializer<Date> {

    public UcDateDeserializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Date deserialize(final JsonParser jp, final DeserializationContext ctxt) 
               throws IOException, JsonProcessingException {
        // This takes the text of the current token, which is the value being mapped to a Date.
        final String date = jp.getText();
        try {
            return UCManagerConstant.UC_TIME_FORMAT.parse(date);
        } catch (ParseException e) {
            Logger.w("UcDateDeserializer","deserialize:" + e.getMessage());
            //反序列化失败，上报异常
            UcExceptionReporterHelper.reportErrorException("","UcDateDeserializer", e);
            // Falling back to now lets the enclosing object still deserialize, at the cost of an
            // inaccurate timestamp.
            return new Date();
        }
    }

}
