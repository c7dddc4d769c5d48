/*
 * Builds a MaterialDialog whose custom view is chosen from the config's subclass. Confirm and
 * cancel buttons are always present, and a neutral button is added only when isUnlimited is set.
 * Confirm reads the view's result through IWheelView and hands it to the listener, while the
 * neutral button calls the no-argument onResult. The listener sits in a static field shared by
 * every instance, because the button callbacks are created in a static method and can only reach
 * static state. onStart and onStop swap this dialog's own listener in and out of that field.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.config.DateAndTimeConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfHourMinuteConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfSonarConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfSonarLunarConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearMonthConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearRangeConfig;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 时间选择器Dialog
 * Class TimePickerDialog.
 */
public class TimePickerDialog extends MaterialDialog {

    /**
     * Read when a button is clicked, not when the dialog is built. The last setOnResultListener
     * call on any instance decides which listener gets the result.
     */
    private static OnResultListener mListener;

    /**
     * The listener given to this instance; it is made current again when this dialog is shown.
     */
    private OnResultListener mOwnListener;

    /**
     * 构造函数
     *
     * @param builder Builder
     */
    private TimePickerDialog(Builder builder) {
        super(builder);
        // 热修复框架的占位引用,不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取时间选择器Dialog
     *
     * @param context      上下文
     * @param pickerConfig 配置项
     * @return TimePickerDialog
     */
    public static TimePickerDialog newInstance(Context context, PickerConfig pickerConfig) {
        Builder builder = initDialogBuilder(context, pickerConfig);
        // The dialog can only be made from a finished Builder. Its action buttons exist only after
        // construction, which is why they are styled afterwards.
        TimePickerDialog pickerDialog = new TimePickerDialog(builder);
        initDialogBtn(context, pickerDialog, DialogAction.POSITIVE);
        initDialogBtn(context, pickerDialog, DialogAction.NEGATIVE);
        // This matches the neutral text set in initDialogBuilder under the same flag, so the
        // neutral button is styled only when it is configured.
        if (pickerConfig.isUnlimited) {
            initDialogBtn(context, pickerDialog, DialogAction.NEUTRAL);
        }
        return pickerDialog;
    }

    /**
     * 初始化Builder
     *
     * @param context      上下文
     * @param pickerConfig 配置项
     * @return Builder
     */
    private static Builder initDialogBuilder(Context context, PickerConfig pickerConfig) {

        Builder builder = new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT);

        // final so the confirm callback below can capture the chosen view.
        final View view;
        // The first matching instanceof test wins. Any other config type, including a plain
        // PickerConfig, gets a DateOfSonarView.
        if (pickerConfig instanceof DateOfSonarConfig) {
            view = new DateOfSonarView(context, pickerConfig);
        } else if (pickerConfig instanceof DateAndTimeConfig) {
            view = new DateAndTimeView(context, pickerConfig);
        } else if (pickerConfig instanceof DateOfYearRangeConfig) {
            view = new DateAndTimeByYearView(context, pickerConfig);
        } else if (pickerConfig instanceof DateOfSonarLunarConfig) {
            view = new DateOfSonarLunarView(context, pickerConfig);
        } else if (pickerConfig instanceof DateOfYearMonthConfig) {
            view = new DateOfYearMonthView(context, pickerConfig);
        } else if (pickerConfig instanceof DateOfHourMinuteConfig) {
            view = new DateOfHourMinuteView(context, pickerConfig);
        } else {
            view = new DateOfSonarView(context, pickerConfig);
        }
        // The second argument asks MaterialDialog to wrap the picker view in a scroll view.
        builder.customView(view, true);

        builder.positiveText(context.getResources().getString(R.string.nd_time_picker_confirm));
        builder.positiveColor(ContextCompat.getColor(context, R.color.nd_time_picker_color_three));
        builder.negativeText(context.getResources().getString(R.string.nd_time_picker_cancel));
        builder.negativeColor(ContextCompat.getColor(context, R.color.nd_time_picker_color_three));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // A result is delivered only when a listener is set and the chosen view implements
                // IWheelView.
                if (mListener != null && view instanceof IWheelView) {
                    mListener.onResult(((IWheelView) view).getDateResult());
                }
            }
        });

        if (pickerConfig.isUnlimited) {
            builder.neutralText(context.getResources().getString(R.string.nd_time_picker_automate));
            builder.neutralColor(ContextCompat.getColor(context, R.color.nd_time_picker_color_three));
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (mListener != null) {
                        // Calls the no-argument onResult, so no date is passed for this button.
                        mListener.onResult();
                    }
                }
            });
        }

        return builder;
    }

    /**
     * 初始化底部按钮
     *
     * @param context 上下文
     * @param dialog  MaterialDialog
     * @param action  DialogAction的分类
     */
    private static void initDialogBtn(Context context, MaterialDialog dialog, DialogAction action) {
        MDButton button = dialog.getActionButton(action);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.nd_time_picker_four));
        // setTextAppearance(int) only exists from API 23 (M). Older versions need the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextAppearance(0);
        } else {
            button.setTextAppearance(context, 0);
        }
    }

    /**
     * 给外部提供获取回调的接口
     *
     * @param listener OnResultListener
     */
    public void setOnResultListener(OnResultListener listener) {
        // Both fields are set: the static one makes this listener current now, and mOwnListener
        // lets onStart bring it back later.
        mOwnListener = listener;
        TimePickerDialog.mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog's own listener is restored only when the shared field is empty, so a listener
        // that another instance set and has not cleared is kept.
        if (mListener == null) {
            mListener = mOwnListener;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared field is cleared only if it still holds this dialog's listener, so stopping
        // one dialog does not remove a listener set by another.
        if (mListener == mOwnListener) {
            mListener = null;
        }
    }
}
