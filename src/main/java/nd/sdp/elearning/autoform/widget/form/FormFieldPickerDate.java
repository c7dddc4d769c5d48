/*
 * Opens a TimeDialog for a field and turns the chosen numbers into a string whose layout depends
 * on field.dateType. That string is stored as both value and text. getTimeFormat gives the date
 * pattern for each mode that matches these strings.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

import nd.sdp.elearning.autoform.widget.datatime.TimeDialog;

/**
 * 日期控件
 */

public class FormFieldPickerDate extends FormFieldPicker {

    /**
     * Possible values of FormField.dateType; they choose the title, the output format and the
     * dialog mode.
     */
    public static final int YEAR = 1;
    public static final int YEAR_MONTH = 2;
    public static final int YEAR_MONTH_DAY = 3;
    public static final int DAY_HOUR_MINUTE = 4;
    public static final int HOUR_MINUTE_SECOND = 5;

    FormFieldPickerDate(@NonNull Context context, FormField field) {
        super(context, field);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void open() {
        // The current value is cast to String, so a DATE field's value must be a String or null.
        TimeDialog.of(context, getTitle(), (String) field.value, new TimeDialog.OnTimeSelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTimeSelected(int one, int two, int three) {
                StringBuilder sb = new StringBuilder();
                switch (field.dateType) {
                    case YEAR:
                        sb.append(one);
                        break;
                    case YEAR_MONTH: {
                        // The month arrives zero-based: two=2 becomes month 3, written "03", so
                        // year 2020 gives "2020-03".
                        int month = two + 1;
                        sb.append(one).append("-")
                                .append(month < 10 ? "0" + month : month);
                    }
                    break;
                    case YEAR_MONTH_DAY: {
                        int month = two + 1;
                        sb.append(one).append("-")
                                .append(month < 10 ? "0" + month : month)
                                .append("-")
                                .append(three < 10 ? "0" + three : three);
                    }
                    break;
                    // Only hour and minute are used and three is ignored, matching the "HH:mm"
                    // format. For example, one=9 and two=5 give "09:05".
                    case HOUR_MINUTE_SECOND: {
                        sb.append(one < 10 ? "0" + one : one)
                                .append(":").append(two < 10 ? "0" + two : two);
                    }
                    break;
                    case DAY_HOUR_MINUTE: {
                        // one is a zero-based day of the current calendar year. For example,
                        // one=31 sets day 32, which is February 1, giving "02-01" before the time.
                        // Whether the year is a leap year depends on today's date.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_YEAR, one + 1);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        sb.append(month < 10 ? "0" + month : month)
                                .append("-")
                                .append(day < 10 ? "0" + day : day)
                                .append(" ")
                                .append(two < 10 ? "0" + two : two)
                                .append(":")
                                .append(three < 10 ? "0" + three : three);
                    }
                    break;
                }
                // Value and text are the same formatted string.
                String timeValue = sb.toString();
                pick(timeValue, timeValue);
            }

            @Override
            public void onPresentSelected(String present) {
                pick(present, present);
            }
        }, field.dateType, field.isPresentShow(), field.getPresentString());
    }

    /**
     * Chooses the dialog title resource from dateType; other values leave resId at 0.
     */
    private String getTitle() {
        int resId = 0;
        switch (field.dateType) {
            case YEAR:
                resId = R.string.autoform_y_select;
                break;
            case YEAR_MONTH:
                resId = R.string.autoform_ym_select;
                break;
            case YEAR_MONTH_DAY:
                resId = R.string.autoform_ymd_year_select;
                break;
            case HOUR_MINUTE_SECOND:
                resId = R.string.autoform_hms_year_select;
                break;
            case DAY_HOUR_MINUTE:
                resId = R.string.autoform_dhm_year_select;
                break;
        }
        return context.getResources().getString(resId);
    }

    /**
     * 根据dateType获取时间格式
     *
     * @param dateType 时间模式
     * @return 时间格式
     */
    public static String getTimeFormat(int dateType) {
        String format = "";
        switch (dateType) {
            case YEAR:
                format = "yyyy";
                break;
            case YEAR_MONTH:
                format = "yyyy-MM";
                break;
            case YEAR_MONTH_DAY:
                format = "yyyy-MM-dd";
                break;
            case HOUR_MINUTE_SECOND:
                format = "HH:mm";
                break;
            case DAY_HOUR_MINUTE:
                format = "MM-dd HH:mm";
                break;
        }
        return format;
    }
}
