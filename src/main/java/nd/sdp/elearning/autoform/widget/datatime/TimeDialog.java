package nd.sdp.elearning.autoform.widget.datatime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.nd.app.factory.tbdx.R;

import java.util.Calendar;

import nd.sdp.elearning.autoform.widget.form.FormFieldPickerDate;

/**
 * Picks a date field's time in its date type's parts: a date (year, month from 0, day) for the
 * year types, hours and minutes, or a day of the year with hours and minutes; with "present"
 * shown, that word may be picked instead. It opens at the field's value where that parses.
 */
public final class TimeDialog {

    private TimeDialog() {
    }

    public static AlertDialog of(Context context, String title, String value, final OnTimeSelectListener listener,
                                 int dateType, boolean presentShow, final String presentString) {
        final int[] picked = new int[3];
        View view;
        if (dateType == FormFieldPickerDate.HOUR_MINUTE_SECOND) {
            TimeView timeView = new TimeView(context);
            int[] parts = parse(value, ":", 2);
            if (parts != null) {
                timeView.setCurrentTime(parts[0], parts[1], 0);
            }
            timeView.setOnDateChangeListener(new TimeView.OnTimeChangeListener() {
                @Override
                public void onTimeChanged(int hour, int minute, int second) {
                    picked[0] = hour;
                    picked[1] = minute;
                    picked[2] = second;
                }
            });
            view = timeView;
        } else if (dateType == FormFieldPickerDate.DAY_HOUR_MINUTE) {
            TimeOfYearView yearView = new TimeOfYearView(context);
            yearView.setOnDateChangeListener(new TimeOfYearView.OnYearTimeChangeListener() {
                @Override
                public void onYearTimeChanged(int day, int hour, int minute) {
                    picked[0] = day;
                    picked[1] = hour;
                    picked[2] = minute;
                }
            });
            view = yearView;
        } else {
            Calendar now = Calendar.getInstance();
            int[] parts = parse(value, "-", dateType);
            final DatePicker datePicker = new DatePicker(context);
            datePicker.init(parts != null ? parts[0] : now.get(Calendar.YEAR),
                    parts != null && dateType >= FormFieldPickerDate.YEAR_MONTH ? parts[1] - 1 : now.get(Calendar.MONTH),
                    parts != null && dateType >= FormFieldPickerDate.YEAR_MONTH_DAY ? parts[2] : now.get(Calendar.DAY_OF_MONTH),
                    null);
            view = datePicker;
            AlertDialog.Builder builder = builder(context, title, view, listener, presentShow, presentString);
            builder.setPositiveButton(R.string.autoform_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onTimeSelected(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            });
            return builder.show();
        }
        AlertDialog.Builder builder = builder(context, title, view, listener, presentShow, presentString);
        builder.setPositiveButton(R.string.autoform_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onTimeSelected(picked[0], picked[1], picked[2]);
            }
        });
        return builder.show();
    }

    private static AlertDialog.Builder builder(Context context, String title, View view, final OnTimeSelectListener listener,
                                               boolean presentShow, final String presentString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setNegativeButton(android.R.string.cancel, null);
        if (presentShow) {
            builder.setNeutralButton(presentString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPresentSelected(presentString);
                }
            });
        }
        return builder;
    }

    /** The first count numbers of the value split at the separator; null where it does not parse. */
    private static int[] parse(String value, String separator, int count) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(separator);
        if (parts.length < count) {
            return null;
        }
        int[] numbers = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                numbers[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int one, int two, int three);

        void onPresentSelected(String present);
    }
}
