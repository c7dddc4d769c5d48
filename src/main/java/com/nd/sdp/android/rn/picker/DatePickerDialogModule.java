/*
 * Lets JavaScript open a date or time picker dialog and receive the choice through a promise. open
 * builds a picker of the requested type from the options map via createDialogBuilder. It then
 * shows the picker as a support DialogFragment, first dismissing any picker already shown under
 * the same tag, or as a plain dialog when the activity is not a FragmentActivity. One listener per
 * call receives both the result and the dismiss event and resolves the promise once. The resolved
 * map carries an action key that tells a chosen date, an unlimited choice or a dismissal apart.
 */
package com.nd.sdp.android.rn.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.builder.Builder;
import com.nd.sdp.android.common.ui.timepicker.builder.DateOfSonarLunarBuilder;
import com.nd.sdp.android.common.ui.timepicker.builder.DateOfTimeRangeBuilder;
import com.nd.sdp.android.common.ui.timepicker.builder.DateOfYearRangeBuilder;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialog;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * 时间日期选择器控件
 */
@ReactModule(name = DatePickerDialogModule.NAME, canOverrideExistingModule = true)
public class DatePickerDialogModule extends ReactContextBaseJavaModule {

    /**
     * Values written under the "action" key of the resolved map.
     */
    static final String ACTION_DATE_SET = "dateSetAction";
    static final String ACTION_DISMISSED = "dismissedAction";
    static final String ACTION_UNLIMITED = "unlimitedAction";
    /**
     * Option keys read from the JS map. Date values are epoch milliseconds passed as numbers.
     */
    static final String ARG_DATE = "date";
    static final String ARG_MINDATE = "minDate";
    static final String ARG_MAXDATE = "maxDate";
    static final String ARG_MODE = "mode";
    private static final String ERROR_NO_ACTIVITY = "E_NO_ACTIVITY";

    /**
     * Tag under which the fragment is shown. It is looked up again so that a second open dismisses
     * the first picker before showing the new one.
     */
    @VisibleForTesting
    public static final String FRAGMENT_TAG = "NDDatePickerAndroid";
    protected static final String NAME = "NDDatePickerAndroid";

    public DatePickerDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @ReactMethod
    public void open(@Nullable final ReadableMap options, final Promise promise) {
        // Without an activity there is nothing to host the dialog, so the promise is rejected with
        // E_NO_ACTIVITY instead of resolved.
        final Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject(ERROR_NO_ACTIVITY, "Tried to open a DatePicker dialog while not attached to an Activity");
            return;
        }


        // A new listener for each call keeps the resolved flag tied to this call's promise.
        DatePickerDialogListener listener = new DatePickerDialogListener(promise);

        if (activity instanceof FragmentActivity) {
            final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            DialogFragment oldFragment = (DialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (null != oldFragment) {
                oldFragment.dismiss();
            }

            final Builder builder = createDialogBuilder(options);
            final TimePickerDialogFragment fragment = builder.buildDialogFragment();

            fragment.setOnResultListener(listener);
            // The dismiss listener is needed as well as the result listener, so that closing the
            // picker without choosing still settles the promise.
            fragment.getDialog().setOnDismissListener(listener);

            fragment.show(fragmentManager, FRAGMENT_TAG);

        } else {
            final Builder builder = createDialogBuilder(options);
            // Activities without support fragments get a plain dialog, wired to the same listener
            // for both result and dismiss.
            final TimePickerDialog timePickerDialog = builder.buildDialog(activity);
            timePickerDialog.setOnResultListener(listener);
            timePickerDialog.setOnDismissListener(listener);

            timePickerDialog.show();
        }
    }


    /**
     * 根据JS传入的参数创建对应类型的选择器Builder
     *
     * @param options 选择器参数(type、date、unlimited、minDate、maxDate)
     * @return 选择器Builder
     */
    private Builder createDialogBuilder(ReadableMap options) {
        // Each type sets exactly one of the range, year and lunar variables. dateOfTimeBuilder is
        // set early only for "timeYear" and is otherwise assigned at the end, so until then it
        // being null means any type other than "timeYear".
        DateOfTimeRangeBuilder dateOfTimeRangeBuilder=null;
        Builder dateOfTimeBuilder=null;
        DateOfYearRangeBuilder dateOfYearBuilder = null;
        DateOfSonarLunarBuilder dateOfSonarLunarBuilder = null;

        // A null options map is replaced by an empty one, which gives the plain date picker with
        // no preset values.
        if (options == null) {
            options = new WritableNativeMap();
        }

        // If "type" is missing or null, the plain date picker is used.
        if (options.hasKey("type") && !options.isNull("type")) {
            final String type = options.getString("type");
            // Type names match ignoring case, so "Time" and "TIME" both select the date-and-time
            // picker. Any unknown name falls back to the plain date picker.
            if ("time".equalsIgnoreCase(type)) {
                dateOfTimeRangeBuilder = Builder.withDateAndTime();
            } else if ("timeYear".equalsIgnoreCase(type)) {
                dateOfYearBuilder = Builder.withDateAndTimeByYear();
                dateOfTimeBuilder = dateOfYearBuilder;
            } else if ("monthYear".equalsIgnoreCase(type)) {
                dateOfTimeRangeBuilder = Builder.withDateOfYearMonth();
            } else if ("sonarLunar".equalsIgnoreCase(type)) {
                dateOfSonarLunarBuilder = Builder.withDateOfSonarLunar();
            } else {
                dateOfTimeRangeBuilder = Builder.withDate();
            }
        } else {
            dateOfTimeRangeBuilder = Builder.withDate();
        }
        if (options.hasKey(ARG_DATE) && !options.isNull(ARG_DATE)) {
            // The JS number is cast to long, which drops any fraction of a millisecond; for
            // example, 1234.9 becomes 1234.
            final Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTime(new Date((long) options.getDouble(ARG_DATE)));

            if (dateOfTimeRangeBuilder != null) {
                dateOfTimeRangeBuilder.setCurrentDate(calendar);
            } else if (dateOfTimeBuilder != null) {
                dateOfYearBuilder.setCurrentDate(calendar);
            } else if (dateOfSonarLunarBuilder != null) {
                dateOfSonarLunarBuilder.setCurrentDate(calendar);
            }
        }

        if (options.hasKey("unlimited") && !options.isNull("unlimited")) {
            // The flag goes to whichever builder the type chose, using the same order of checks as
            // the preset date above.
            final boolean showUnlimited = options.getBoolean("unlimited");
            if (dateOfTimeRangeBuilder != null) {
                dateOfTimeRangeBuilder.setUnlimited(showUnlimited);
            } else if (dateOfTimeBuilder != null) {
                dateOfYearBuilder.setUnlimited(showUnlimited);
            } else if (dateOfSonarLunarBuilder != null) {
                dateOfSonarLunarBuilder.setUnlimited(showUnlimited);
            }
        }

        // minDate and maxDate are ignored for "timeYear", since only that type sets
        // dateOfTimeBuilder before this point.
        if (dateOfTimeBuilder == null) {
            if (options.hasKey(ARG_MINDATE) && !options.isNull(ARG_MINDATE)) {
                final Calendar calendar = (Calendar) Calendar.getInstance().clone();
                calendar.setTime(new Date((long) options.getDouble(ARG_MINDATE)));

                if (dateOfTimeRangeBuilder != null) {
                    dateOfTimeRangeBuilder.setMinCalendar(calendar);
                } else if (dateOfSonarLunarBuilder != null) {
                    dateOfSonarLunarBuilder.setMinCalendar(calendar);
                }
            }

            if (options.hasKey(ARG_MAXDATE) && !options.isNull(ARG_MAXDATE)) {
                final Calendar calendar = (Calendar) Calendar.getInstance().clone();
                calendar.setTime(new Date((long) options.getDouble(ARG_MAXDATE)));

                if (dateOfTimeRangeBuilder != null) {
                    dateOfTimeRangeBuilder.setMaxCalendar(calendar);
                } else if (dateOfSonarLunarBuilder != null) {
                    dateOfSonarLunarBuilder.setMaxCalendar(calendar);
                }
            }
        }

        // Folds whichever typed builder was set into the returned Builder. For "timeYear",
        // dateOfTimeBuilder already holds the year builder, so neither branch runs.
        if(dateOfSonarLunarBuilder != null) {
            dateOfTimeBuilder = dateOfSonarLunarBuilder;
        } else if(dateOfTimeRangeBuilder !=null) {
            dateOfTimeBuilder = dateOfTimeRangeBuilder;
        }
        return dateOfTimeBuilder;
    }

    @Override
    public String getName() {
        // JS reaches the module under this name, and canOverrideExistingModule lets it replace a
        // module already registered under the same name.
        return NAME;
    }

    /**
     * 选择结果及取消回调，只回传一次结果给JS
     */
    private class DatePickerDialogListener implements OnResultListener, DialogInterface.OnDismissListener {
        private final Promise mPromise;
        /**
         * Set after the first resolve, so later callbacks, such as a dismiss that follows a
         * result, do nothing.
         */
        private boolean mPromiseResolved = false;

        public DatePickerDialogListener(Promise promise) {
            mPromise = promise;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onResult(TimePickerResult... result) {
            // Nothing is resolved while the React instance is inactive, and the flag stays false,
            // so a later callback may still resolve the promise.
            if (!mPromiseResolved && getReactApplicationContext().hasActiveCatalystInstance()) {
                // Exactly one result is reported as a date. Any other count, including zero, is
                // reported as unlimitedAction.
                if (result.length == 1) {
                    final WritableNativeMap ret = new WritableNativeMap();
                    ret.putString("action", ACTION_DATE_SET);
                    ret.putInt("year", result[0].getSonarCalendar().get(Calendar.YEAR));
                    // Calendar.MONTH is zero-based, so January reaches JS as 0. The hour comes
                    // from HOUR_OF_DAY, on a 0 to 23 scale.
                    ret.putInt("month", result[0].getSonarCalendar().get(Calendar.MONTH));
                    ret.putInt("day", result[0].getSonarCalendar().get(Calendar.DAY_OF_MONTH));
                    ret.putInt("hour", result[0].getSonarCalendar().get(Calendar.HOUR_OF_DAY));
                    ret.putInt("minute", result[0].getSonarCalendar().get(Calendar.MINUTE));
                    mPromise.resolve(ret);
                    mPromiseResolved = true;
                } else {
                    final WritableNativeMap ret = new WritableNativeMap();
                    ret.putString("action", ACTION_UNLIMITED);
                    mPromise.resolve(ret);
                    mPromiseResolved = true;
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs when the dialog closes, and resolves as dismissed only if no result came first.
            if (!mPromiseResolved && getReactApplicationContext().hasActiveCatalystInstance()) {
                final WritableNativeMap ret = new WritableNativeMap();
                ret.putString("action", ACTION_DISMISSED);
                mPromise.resolve(ret);
                mPromiseResolved = true;
            }
        }
    }
}
