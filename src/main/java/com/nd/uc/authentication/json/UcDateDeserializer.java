/*
 * Turns a JSON text value into a Date for Jackson fields that are annotated with this class, such
 * as the two time fields of LoginResult. The text is parsed with the shared UC_TIME_FORMAT
 * constant.
 */
package com.nd.uc.authentication.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.accountclient.UCManagerConstant;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class UcDateDeserializer extends JsonDeserializer<Date> {

    public UcDateDeserializer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String strDate = p.getText();
        Date date = null;
        try {
            // A ParseException is caught and logged as a warning, so a value that does not parse
            // leaves the field null instead of failing the whole object.
            date = UCManagerConstant.UC_TIME_FORMAT.parse(strDate);
        } catch (ParseException e) {
            Logger.w("UcDateDeserializer", "deserialize:" + e.getMessage());
        }
        return date;
    }
}
