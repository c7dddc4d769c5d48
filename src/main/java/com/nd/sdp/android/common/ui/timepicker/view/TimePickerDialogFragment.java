package com.nd.sdp.android.common.ui.timepicker.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 时间选择器DialogFragment
 * Class TimePickerDialogFragment.
 */
public class TimePickerDialogFragment extends DialogFragment {

    private static final String ARG_PICKER_CONFIG = "picker_config";

    private PickerConfig mPickerConfig;
    private OnResultListener mListener;

    /**
     * The public no-argument constructor lets the system recreate the fragment; such a recreated
     * fragment takes its config back from its arguments, and has a null listener.
     */
    public TimePickerDialogFragment() {
        //必须要有的构造函数
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取时间选择器DialogFragment
     *
     * @param pickerConfig 配置项
     * @return TimePickerDialogFragment
     */
    public static TimePickerDialogFragment newInstance(PickerConfig pickerConfig) {
        TimePickerDialogFragment pickerDialogFragment = new TimePickerDialogFragment();
        pickerDialogFragment.initParams(pickerConfig);
        return pickerDialogFragment;
    }

    /**
     * 初始化参数
     *
     * @param pickerConfig 配置项
     */
    private void initParams(PickerConfig pickerConfig) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PICKER_CONFIG, pickerConfig);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPickerConfig = (PickerConfig) getArguments().getSerializable(ARG_PICKER_CONFIG);
        TimePickerDialog pickerDialog = TimePickerDialog.newInstance(getContext(), mPickerConfig);
        // The listener is passed each time the dialog is created; since the dialog keeps it
        // statically, this fragment's listener replaces any earlier one.
        pickerDialog.setOnResultListener(mListener);
        return pickerDialog;
    }

    /**
     * 给外部提供获取回调的接口
     *
     * @param listener OnResultListener
     */
    public void setOnResultListener(OnResultListener listener) {
        this.mListener = listener;
    }
}
