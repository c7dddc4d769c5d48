/*
 * Dialog that lets the user pick how long before a start time (beginMillis) a reminder should
 * fire, using two wheels: a numeric amount and a unit of minutes, hours or days. onCreate builds
 * the views through initView. Every change on either wheel runs displayTitle, which shows the
 * resulting reminder time and disables the confirm button while that time is earlier than the
 * device clock. Changing the unit swaps the amount wheel's items and clamps its index. The confirm
 * callback wired in initDialogBuilder calls callResult, which reports a label and the offset in
 * minutes to the registered IClickListener.
 */
package com.nd.sdp.live.impl.mapply.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.TextWheelAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come from newInstance, which gives the Builder the inflated custom layout that
 * initView later searches. The wheel and title fields stay null until onCreate has run, so
 * displayTitle and callResult depend on the dialog having been created first.
 */
public class TimeRemindIntervalDialog extends MaterialDialog{

    private TextView tvTitle;
    private WheelView wvInterval;
    private WheelView wvType;
    private IClickListener listener;
    /**
     * Start time in epoch milliseconds; the reminder time shown is this value minus the chosen
     * offset.
     */
    private long beginMillis;

    protected TimeRemindIntervalDialog(Builder builder, long beginMillis) {
        super(builder);
        this.beginMillis = beginMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so that getCustomView and the action buttons exist before
        // initView reads them.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void setWheelViewStyle(WheelView wv) {
        wv.setWheelItemColor(getContext().getResources().getColor(R.color.color3));
        wv.setWheelSelectedColor(getContext().getResources().getColor(R.color.color6));
    }

    /**
     * Builds labels from begin+interval up to but excluding end, so (0, 60, 1) gives 1..59 (59
     * items), (0, 24, 1) gives 1..23 and (0, 31, 1) gives 1..30; wheel index i therefore shows the
     * label i+1. Whole values are printed without a decimal part, e.g. 5 rather than 5.0.
     */
    private TextWheelAdapter createIntervalAdapter(int begin, int end, int interval) {
        TextWheelAdapter textWheelAdapter = new TextWheelAdapter(getContext());
        List<String> data = new ArrayList<>();

        for (float i=begin+interval; i<end; i += interval) {
            if ((int)i == i)
                data.add(String.valueOf((int)i));
            else
                data.add(String.valueOf(i));
        }
        textWheelAdapter.setData(data);
        return textWheelAdapter;
    }

    private void displayTitle() {
        long changeMillis = 0;
        // Unit index follows the order of typeList in initView: 0 minutes, 1 hours, 2 days. Any
        // other index leaves the offset at zero.
        switch (wvType.getCurrentItem()) {
            case 0: //min
                // Index i shows the label i+1, but only i minutes are added here; the extra minute
                // subtracted below makes up the difference, e.g. index 4 (label 5) gives 4 + 1 = 5
                // minutes.
                changeMillis = wvInterval.getCurrentItem() * 60 * 1000l;
                break;
            case 1: //hour
                changeMillis = (wvInterval.getCurrentItem() + 1) * 60 * 60 * 1000l;
                break;
            case 2: //day
                // The trailing long literal makes the last multiplication long arithmetic: index
                // 29 (30 days) gives 30*86,400 = 2,592,000 as an int, then 2,592,000,000 ms, which
                // exceeds Integer.MAX_VALUE.
                changeMillis = (wvInterval.getCurrentItem() + 1) * 60 * 24 * 60 * 1000l;
                break;
        }
        // The minute unit is shown one minute earlier still; the check below reads the time shown.
        long displayMillis = beginMillis - changeMillis - (wvType.getCurrentItem()==0?60*1000:0);
        tvTitle.setText(String.format(getContext().getString(R.string.ndl_apply_form_remind_time_dialog_tip),
                TimeUtils.millasToDate(displayMillis, "yyyy-M-d HH:mm")));

        // A reminder time already in the past by the device clock blocks confirmation and shows a
        // message; any later time re-enables the positive button.
        if (displayMillis < System.currentTimeMillis()) {
            getActionButton(DialogAction.POSITIVE).setEnabled(false);
            RemindUtils.instance.showMessage(getContext(), R.string.ndl_apply_form_remind_time_illegal);
        } else
            getActionButton(DialogAction.POSITIVE).setEnabled(true);
    }

    private void initView() {
        tvTitle = (TextView) getCustomView().findViewById(R.id.tv_calculate);
        // Initial text assumes one minute before the start; the displayTitle call at the end of
        // initView replaces it and also sets the button state.
        tvTitle.setText(String.format(getContext().getString(R.string.ndl_apply_form_remind_time_dialog_tip),
                TimeUtils.millasToDate(beginMillis-60*1000, "yyyy-M-d HH:mm")));

        wvInterval = (WheelView) getCustomView().findViewById(R.id.wv_interval);
        setWheelViewStyle(wvInterval);
        // The amount wheel wraps around at its ends; the unit wheel below does not.
        wvInterval.setCyclic(true);
        wvInterval.setViewAdapter(createIntervalAdapter(0, 60, 1));
        // Each scroll of the amount wheel recomputes the title and the confirm button state.
        wvInterval.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                displayTitle();
            }
        });

        wvType = (WheelView) getCustomView().findViewById(R.id.wv_type);
        setWheelViewStyle(wvType);
        wvType.setCyclic(false);
        wvType.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Swap the amount list for the new unit: 59 choices for minutes, 23 for hours, 30
                // for days.
                if (newValue == 0)
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 60, 1));
                else if (newValue == 1)
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 24, 1));
                else if (newValue == 2)
                    wvInterval.setViewAdapter(createIntervalAdapter(0, 31, 1));
                // Clamp the index when the new list is shorter, e.g. index 40 (label 41 minutes)
                // becomes index 22 (label 23) on switching to hours.
                if (wvInterval.getCurrentItem() >= wvInterval.getViewAdapter().getItemsCount())
                    wvInterval.setCurrentItem(wvInterval.getViewAdapter().getItemsCount() - 1);
                displayTitle();
            }
        });
        // Order here defines the unit indices that displayTitle, callResult and the unit listener
        // above all rely on.
        List<String> typeList = new ArrayList<String>();
        typeList.add(getContext().getResources().getString(R.string.live_common_min));
        typeList.add(getContext().getResources().getString(R.string.live_common_hour));
        typeList.add(getContext().getResources().getString(R.string.live_common_day));

        TextWheelAdapter typeWheelAdapter = new TextWheelAdapter(getContext());
        typeWheelAdapter.setData(typeList);
        wvType.setViewAdapter(typeWheelAdapter);
        // The first choice, one minute, is checked too.
        displayTitle();
    }

    /**
     * Public entry point, since the constructor is protected; the builder must carry the custom
     * layout that initView searches.
     */
    public static TimeRemindIntervalDialog newInstance(Context context, long beginMillis) {
        Builder builder = initDialogBuilder(context);
        return new TimeRemindIntervalDialog(builder, beginMillis);
    }

    private static Builder initDialogBuilder(Context context) {
        Builder builder = new Builder(context);
        // Inflated without a parent and handed to the builder; initView later finds tv_calculate,
        // wv_interval and wv_type inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_mapply_dialog_select_remind_custom_time, null);
        builder.customView(view, true);
        builder.positiveText(context.getResources().getString(R.string.nd_time_picker_confirm));
        builder.positiveColor(ContextCompat.getColor(context, R.color.nd_time_picker_color_three));
        builder.negativeText(context.getResources().getString(R.string.nd_time_picker_cancel));
        builder.negativeColor(ContextCompat.getColor(context, R.color.nd_time_picker_color_three));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The callback receives the base dialog type, so the cast guard reports a result
                // only for this dialog.
                if (dialog instanceof TimeRemindIntervalDialog) {
                    TimeRemindIntervalDialog dia = (TimeRemindIntervalDialog) dialog;
                    dia.callResult();
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel closes the dialog without calling callResult, so the listener hears
                // nothing.
                dialog.dismiss();
            }
        });

        return builder;
    }

    /**
     * Converts the wheel selection to a display string and an offset in minutes, e.g. hours index
     * 2 gives label 3 and value 180, and days index 29 gives 30 * 1440 = 43,200. Nothing is
     * reported when no listener is set.
     */
    public void callResult() {
        int selectValue = wvInterval.getCurrentItem() + 1;
        int selectType = wvType.getCurrentItem();
        String subTitle = "";
        int value = 0;// 单位为 min 所以要根据选择的时间 做单位的转换
        switch (selectType) {
            case 0:
                subTitle = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_min),
                        String.valueOf(selectValue));
                value = selectValue;
                break;
            case 1:
                subTitle = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_hour),
                        String.valueOf(selectValue));
                value = selectValue * 60;
                break;
            case 2:
                subTitle = String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus_day),
                        String.valueOf(selectValue));
                value = selectValue * 60 * 24;
                break;
        }
        // The unit-specific text is placed into the outer format string and passed along with the
        // minute value.
        if (listener != null)
            listener.onResult(String.format(getContext().getResources().getString(R.string.ndl_apply_form_remind_time_cus), subTitle), value);
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the formatted label and the offset before beginMillis in minutes.
     */
    public interface IClickListener {
        void onResult(String text, int value);
    }

}
