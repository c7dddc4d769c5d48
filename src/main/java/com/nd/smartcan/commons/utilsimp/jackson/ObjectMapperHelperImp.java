/*
 * Builds and configures Jackson ObjectMapper instances so that dates are read and written with
 * this package's StdDateFormat in the device's default time zone. getObjectMapper creates a fresh
 * mapper on every call and passes it through buildObjectMapper. buildObjectMapper can also be
 * applied to a mapper the caller already owns. On Android 8.0 and later, a date format that has no
 * calendar is given one before the time zone is set. A NullPointerException during setup is caught
 * and only logged, along with the type of the active date format, its calendar and its time zone,
 * so the mapper may come back partly configured.
 */
package com.nd.smartcan.commons.utilsimp.jackson;

import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.IObjectMapperHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ObjectMapperHelperImp implements IObjectMapperHelper {
    private final static String TAG = ObjectMapperHelperImp.class.getSimpleName();

    public ObjectMapperHelperImp(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ObjectMapper getObjectMapper() {
        // A new mapper is built on each call, so callers never share configuration through this
        // method.
        ObjectMapper mapper = new ObjectMapper();

        buildObjectMapper(mapper);

        return mapper;
    }

    @Override
    public void buildObjectMapper(final ObjectMapper mapper) {
        // A null mapper is ignored: nothing is thrown or logged.
        if(mapper != null) {
            try{
                // The unqualified StdDateFormat is not imported, so it resolves to the class of
                // that name in this package rather than Jackson's own; the catch block tells the
                // two apart.
                mapper.setDateFormat(StdDateFormat.instance);
                // Android 8.0 及以上，若 DateFormat 的 calendar 为空，则补一个默认时区和地区的 calendar
                DateFormat format = mapper.getDateFormat();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (format != null && format.getCalendar() == null) {
                        TimeZone timeZone = TimeZone.getDefault();
                        Locale locale = Locale.getDefault();
                        GregorianCalendar calendar = new GregorianCalendar(timeZone, locale);
                        format.setCalendar(calendar);
                    }
                }


                // This runs after the calendar check, so on API 26 and above the format already
                // carries a calendar when the mapper's time zone is applied.
                mapper.setTimeZone(TimeZone.getDefault());
            }catch (NullPointerException e){
                // The exception is not rethrown; the checks below only log which date format
                // class, calendar and time zone the mapper held when setup failed.
                Logger.e(TAG, "Exception msg:" + e.getMessage());
                DateFormat format = mapper.getDateFormat();
                if (format == null){
                    Logger.e(TAG, "getDateFormat is null");
                } else {
                    if (format instanceof StdDateFormat) {
                        Logger.e(TAG, "current format is apf StdDateFormat");
                    } else if (format instanceof com.fasterxml.jackson.databind.util.StdDateFormat){
                        Logger.e(TAG, "current format is def StdDateFormat");
                    } else if (format instanceof ISO8601DateFormat) {
                        Logger.e(TAG, "current format is ISO8601DateFormat");
                    } else if (format instanceof SimpleDateFormat) {
                        Logger.e(TAG, "current format is SimpleDateFormat");
                    } else {
                        Logger.e(TAG, "current format is other DateFormat");
                    }

                    Calendar calendar = format.getCalendar();
                    if (calendar == null) {
                        Logger.e(TAG, "getCalendar is null");
                    } else {
                        if (calendar instanceof GregorianCalendar) {
                            Logger.e(TAG, "current calendar is GregorianCalendar");
                        }

                        if (calendar instanceof GregorianCalendar) {
                            Logger.e(TAG, "current calendar is GregorianCalendar");
                        }

                        TimeZone timeZone = calendar.getTimeZone();
                        if (timeZone == null) {
                            Logger.e(TAG, "current timeZone is null");
                        } else {
                            Logger.e(TAG, "current calendar getDisplayName:" + timeZone.getDisplayName());
                        }
                    }
                }
            }
        }
    }
}
