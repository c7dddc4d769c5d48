/*
 * Exposes date and time picker dialogs to React Native JavaScript and hands the picked values back
 * through callbacks. The module keeps shared calendar state: current, minimum and maximum times
 * that bound the main pickers, a much wider range used by the setter pickers, and a year for the
 * by-year picker. The seletMinTime, seletMaxTime, seletCurrentTime and seletYear pickers each
 * overwrite one of those fields, so they must finish before showTimePickerDialog for their values
 * to apply. Every dialog is opened through buildAndShow.
 */
package com.nd.sdp.android.rn.picker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.builder.Builder;
import com.nd.sdp.android.common.ui.timepicker.builder.DateOfTimeRangeBuilder;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialog;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Picker
 */
@Deprecated
@ReactModule(name = PickerModule.MODLE_NAME, canOverrideExistingModule = true)
public class PickerModule extends ReactContextBaseJavaModule implements OnResultListener {

    private final String TAG = "NDPickerModule";

    /**
     * Used as the context for the validation toasts in checkTime.
     */
    private ReactApplicationContext mContext;
    /**
     * Current, minimum and maximum times used by showTimePickerDialog; initData sets them to now,
     * now minus 10 years and now plus 10 years, and the setter pickers replace them.
     */
    private Calendar mCurrentCalendar;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    /**
     * 最大最小值选择范围
     */
    private Calendar mSelMinCalendar;
    /**
     * Paired with mSelMinCalendar, this bounds only the setter pickers, spanning 1000 years either
     * side of the construction time.
     */
    private Calendar mSelMaxCalendar;
    private DateFormat mDateFormat;
    private FragmentManager mFragmentManager;
    /**
     * Set from JavaScript through setUnlimited and applied only by the four showTimePickerDialog
     * builders; the setter pickers always pass false.
     */
    private boolean mIsUnlimited;

    /**
     * Invoked by notifyRN when a picker returns exactly one result.
     */
    private Callback mEnsureCallback;
    /**
     * Invoked with no arguments by notifyRN for any other result count.
     */
    private Callback mUnsimilerCallback;

    private int mPickerType;
    /**
     * Read only by the by-year picker; starts as the current year and is replaced by seletYear.
     */
    private int mYear;
    public static final String MODLE_NAME = "NDPickerModule";

    private static final String DATE_FORMAT = "yyyy-MM-dd  HH:mm";
    private final String RESULT_PICKED = "RESULT_PICKED";
    private final String RESULT_MIN_YEAR = "RESULT_MIN_YEAR";
    private final String RESULT_MAX_YEAR = "RESULT_MAX_YEAR";
    private final String RESULT_CURRENT = "RESULT_CURRENT";

    /**
     * pickerType codes accepted by showTimePickerDialog; a value outside 0 to 3 opens no dialog
     * and calls neither callback.
     */
    private final int TYPE_DATE = 0;
    //日期+时间
    private final int TYPE_DATE_AND_TIME = 1;
    //日期+时间（按年）
    private final int TYPE_DATA_AND_TIME_BY_YEAR = 2;
    //日期（公历/农历）
    private final int TYPE_DATE_OF_SONAR_LUNAR = 3;

    /**
     * Default ranges are computed once here, so they are relative to the time the module was
     * created, not the time a picker opens.
     */
    public PickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        initData();
        // Boolean.FALSE unboxes to false, so the print never runs; the block only names
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The manager is taken from the current activity on every call, so it follows a recreated
     * activity. If the current activity is not a FragmentActivity it is null and buildAndShow
     * falls back to a plain dialog.
     */
    private void initFragmentManager() {
        Activity activity = this.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            FragmentActivity a = (FragmentActivity) activity;
            mFragmentManager = a.getSupportFragmentManager();
        } else {
            mFragmentManager = null;
            Log.e(PickerModule.class.getSimpleName(), "need FragmentActivity");
        }
    }

    @Override
    public String getName() {
        return MODLE_NAME;
    }

    /**
     * With a construction year Y, the main range becomes Y-10 to Y+10, the selection range Y-1000
     * to Y+1000, and mYear becomes Y, all at the same day and time.
     */
    private void initData() {
        mCurrentCalendar = Calendar.getInstance();

        mMinCalendar = (Calendar)mCurrentCalendar.clone();
        mMinCalendar = (Calendar)mCurrentCalendar.clone();
        // Calendar is lenient by default, so a February 29 moved to a non-leap year rolls over to
        // March 1.
        mMinCalendar.set(Calendar.YEAR, mMinCalendar.get(Calendar.YEAR) - 10);

        mMaxCalendar = (Calendar)mCurrentCalendar.clone();
        mMaxCalendar.set(Calendar.YEAR, mMaxCalendar.get(Calendar.YEAR) + 10);

        mSelMinCalendar = (Calendar)mCurrentCalendar.clone();
        mSelMinCalendar.set(Calendar.YEAR, mSelMinCalendar.get(Calendar.YEAR) - 1000);

        mSelMaxCalendar = (Calendar)mCurrentCalendar.clone();
        mSelMaxCalendar.set(Calendar.YEAR, mSelMaxCalendar.get(Calendar.YEAR) + 1000);

        mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        mYear = mCurrentCalendar.get(Calendar.YEAR);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Lets JavaScript read the date pattern string as a module constant.
        final Map<String, Object> constants = new HashMap<>();

        constants.put("DATE_FORMAT", DATE_FORMAT);
        return constants;
    }

    @ReactMethod
    public void showTimePickerDialog(int pickerType, String title, Callback ensureCallback, Callback unSimilarCallback) {
        // On a failed check no callbacks are stored and no dialog opens, so JavaScript hears
        // nothing back.
        if (!checkTime()) {
            return;
        }
        initCallbackMap(ensureCallback, unSimilarCallback);
        if (pickerType == TYPE_DATE) {
            showDatePickerDialog();
        } else if (pickerType == TYPE_DATE_AND_TIME) {
            showDateAndTimePickerDialog();
        } else if (pickerType == TYPE_DATA_AND_TIME_BY_YEAR) {
            showDateAndTimeByYearPickerDialog();
        } else if (pickerType == TYPE_DATE_OF_SONAR_LUNAR) {
            showDateOfSonarLunarPickerDialog();
        }
    }

    /**
     * 初始化回调map
     */
    private void initCallbackMap(Callback ensureCallback, Callback unSimilarCallback) {
        mEnsureCallback = null;
        mUnsimilerCallback = null;

        // Passing null, as every setter picker does for the second callback, drops any unsimilar
        // callback stored earlier.
        mEnsureCallback = ensureCallback;
        mUnsimilerCallback = unSimilarCallback;
    }

    /**
     * 检查时间设置是否正确
     */
    private boolean checkTime() {
        // after and before are strict, so a current time equal to the minimum or maximum passes.
        // Only the first failed test shows its toast.
        boolean result = false;
        if (mCurrentCalendar.after(mMaxCalendar)) {
            Toast.makeText(mContext,"当前时间必须小于最大时间",Toast.LENGTH_SHORT).show();
        } else if(mCurrentCalendar.before(mMinCalendar)) {
            Toast.makeText(mContext,"当前时间必须大于最小时间",Toast.LENGTH_SHORT).show();
        } else if(mMinCalendar.after(mMaxCalendar)) {
            Toast.makeText(mContext,"最大时间必须大于最小时间",Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 显示日期
     */
    private void showDatePickerDialog() {
        // Only the current date is cloned, so changes made to it do not reach mCurrentCalendar;
        // the min and max objects are passed as they are.
        Builder builder = Builder.withDate()
                .setUnlimited(mIsUnlimited)
                .setCurrentDate((Calendar)mCurrentCalendar.clone())
                .setMinCalendar(mMinCalendar)
                .setMaxCalendar(mMaxCalendar);
        buildAndShow(builder, "年月日格式", this);
    }

    /**
     * 显示日期+时间
     */
    private void showDateAndTimePickerDialog() {
        Builder builder = ((DateOfTimeRangeBuilder) Builder.withDateAndTime()
                .setUnlimited(mIsUnlimited))
                .setCurrentDate((Calendar)mCurrentCalendar.clone())
                .setMinCalendar(mMinCalendar)
                .setMaxCalendar(mMaxCalendar);
        buildAndShow(builder, "年月日时分格式", this);
    }

    /**
     * 显示日期+时间(按年)
     */
    private void showDateAndTimeByYearPickerDialog() {
        // This picker is bounded by mYear instead of the min and max calendars.
        Builder builder = Builder.withDateAndTimeByYear()
                .setUnlimited(mIsUnlimited)
                .setCurrentDate((Calendar)mCurrentCalendar.clone())
                .setYear(mYear);
        buildAndShow(builder, "年月日时分(按年)格式", this);
    }

    /**
     * 日期（公历/农历）
     */
    private void showDateOfSonarLunarPickerDialog() {
        Builder builder = Builder.withDateOfSonarLunar()
                .setUnlimited(mIsUnlimited)
                .setCurrentDate((Calendar)mCurrentCalendar.clone())
                .setMinCalendar(mMinCalendar)
                .setMaxCalendar(mMaxCalendar);
        buildAndShow(builder, "年月日(公历/农历)格式", this);
    }

    /**
     * 组件选择结果回调
     */
    @Override
    public void onResult(TimePickerResult... results) {
        // Default listener for the dialogs opened by showTimePickerDialog.
        notifyRN(results);
    }

    /**
     * RN端回调
     */
    private void notifyRN(TimePickerResult... results) {
        // Exactly one result sends its result string to the ensure callback. Zero or several
        // results call the unsimilar callback, which is null after any setter picker.
        if (results.length == 1) {
            if (mEnsureCallback != null) {
                mEnsureCallback.invoke(results[0].getResultString());
            }
        } else {
            if (mUnsimilerCallback != null) {
                mUnsimilerCallback.invoke();
            }
        }
    }

    /**
     * 设置最小时间
     */
    @ReactMethod
    public void seletMinTime (String title, final Callback ensureCallback) {
        // Opens an unbounded-looking date and time picker over the wide selection range with no
        // current date set; the pick becomes the new minimum for showTimePickerDialog.
        initCallbackMap(ensureCallback, null);

        Builder builder = ((DateOfTimeRangeBuilder) Builder.withDateAndTime()
                .setUnlimited(false))
                .setMinCalendar(mSelMinCalendar)
                .setMaxCalendar(mSelMaxCalendar);
        buildAndShow(builder, "年月日时分格式", new OnResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(TimePickerResult... results) {
                // Reads the first result without checking the count, so at least one result is
                // expected.
                String result = results[0].getResultString();
                // The clone keeps later changes to the result object from moving the stored bound.
                Calendar calendar = (Calendar)results[0].getSonarCalendar().clone();
                mMinCalendar = calendar;
                Log.d(MODLE_NAME, result);
                // The bound is stored before notifying, so it changes even when JavaScript gets no
                // callback because several results came back.
                notifyRN(results);
            }
        });
    }

    /**
     * 设置最大时间
     */
    @ReactMethod
    public void seletMaxTime (String title, final Callback ensureCallback) {
        // Same flow as seletMinTime, but the pick becomes the new maximum for
        // showTimePickerDialog.
        initCallbackMap(ensureCallback, null);

        Builder builder = ((DateOfTimeRangeBuilder) Builder.withDateAndTime()
                .setUnlimited(false))
                .setMinCalendar(mSelMinCalendar)
                .setMaxCalendar(mSelMaxCalendar);
        buildAndShow(builder, "年月日时分格式", new OnResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(TimePickerResult... results) {
                String result = results[0].getResultString();
                Calendar calendar = (Calendar)results[0].getSonarCalendar().clone();
                // A maximum earlier than the current time or the minimum makes later
                // showTimePickerDialog calls fail checkTime.
                mMaxCalendar = calendar;
                Log.d(MODLE_NAME, result);
                notifyRN(results);
            }
        });
    }

    /**
     * 设置年份
     */
    @ReactMethod
    public void seletYear(String title, final Callback ensureCallback) {
        // Shows a date picker over the selection range, but only the picked year is kept.
        initCallbackMap(ensureCallback, null);
        Builder builder = Builder.withDate()
                .setUnlimited(false)
                .setMinCalendar(mSelMinCalendar)
                .setMaxCalendar(mSelMaxCalendar);
        buildAndShow(builder, "年月日时分格式", new OnResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(TimePickerResult... results) {
                // Not cloned, because only the year is read from it.
                Calendar calendar = results[0].getSonarCalendar();

                mYear = calendar.get(Calendar.YEAR);
                // Uses the captured callback directly, not notifyRN, so a pick in year Y sends the
                // string "Y".
                if (ensureCallback != null) {
                    ensureCallback.invoke(String.valueOf(mYear));
                }
            }
        });
    }

    @ReactMethod
    public void setUnlimited(boolean isUnlimited) {
        // Affects only later showTimePickerDialog calls.
        mIsUnlimited = isUnlimited;
    }

    @ReactMethod
    public void seletCurrentTime(String title, final Callback ensureCallback) {
        // The pick becomes mCurrentCalendar, which must still lie within the stored minimum and
        // maximum or the next showTimePickerDialog call is rejected.
        initCallbackMap(ensureCallback, null);
        // Redundant with the call inside buildAndShow but harmless, since it only refreshes the manager.
        initFragmentManager();
        Builder builder = ((DateOfTimeRangeBuilder) Builder.withDateAndTime()
                .setUnlimited(false))
                .setMinCalendar(mSelMinCalendar)
                .setMaxCalendar(mSelMaxCalendar);
        buildAndShow(builder, "年月日时分格式", new OnResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(TimePickerResult... results) {
                String result = results[0].getResultString();
                Calendar calendar = (Calendar)results[0].getSonarCalendar().clone();
                mCurrentCalendar = calendar;
                notifyRN(results);
            }
        });
    }

    /**
     * A FragmentActivity gets a dialog fragment shown under the given tag; otherwise a plain
     * dialog is built on getContext. A null listener falls back to this module's onResult.
     */
    private void buildAndShow(Builder builder, String tag, OnResultListener listener) {
        initFragmentManager();
        if (mFragmentManager == null) {
            TimePickerDialog dialog = builder.buildDialog(getContext());
            dialog.setOnResultListener(listener!=null?listener:PickerModule.this);
            dialog.show();
        } else {
            TimePickerDialogFragment fragment = builder.buildDialogFragment();
            fragment.setOnResultListener(listener==null?PickerModule.this:listener);
            fragment.show(mFragmentManager, tag);
        }
    }

    private Context getContext() {
        // Prefers the current activity and falls back to the application context when no activity
        // is attached.
        return this.getCurrentActivity()!=null?this.getCurrentActivity():this.getReactApplicationContext();
    }
}
