/*
 * Short-video recording button for the picker bar: it passes its provider to VideoRecordPicker,
 * which holds the recording behaviour, and only swaps the icon in the shared single-image layout.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的VideoRecordPicker
 * @see BasePicker
 */
public class DefaultVideoRecordPicker extends VideoRecordPicker {
    private ImageView mLogo = null;
    public DefaultVideoRecordPicker(@NonNull Context context, @NonNull IVideoRecordInfoProvider provider) {
        super(context, provider);
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        // The short-video drawable is the only visual difference from the other default pickers.
        mLogo.setImageResource(R.drawable.general_input_bottom_shortvideo);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_image_picker;
    }
}
