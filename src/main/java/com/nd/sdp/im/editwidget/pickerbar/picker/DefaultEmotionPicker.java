/*
 * Emotion button for the picker bar: it shows the face icon in the shared single-image layout and
 * passes every click straight to the provider given at construction, which decides what happens
 * next.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的表情emotion
 * @see BasePicker
 */
public class DefaultEmotionPicker extends BasePicker {
    private ImageView mLogo = null;
    private EmotionEventProvider mProvider = null;
    public DefaultEmotionPicker(@NonNull Context context, @NonNull EmotionEventProvider provider) {
        super(context);
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        mLogo.setImageResource(R.drawable.general_input_bottom_face);
        mProvider = provider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.default_image_picker;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, because the constructor marks the provider as non-null.
        mProvider.onClickOnEmotionPicker(v);
    }

    //表情媒介
    public interface EmotionEventProvider{
        public void onClickOnEmotionPicker(View pView);
    }
}
