/*
 * Image picker button that reuses the shared single-image layout and sets the picture icon, while
 * ImagePicker receives the provider and holds the picking behaviour.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的ImagePicker
 * @see BasePicker
 */
public class DefaultImagePicker extends ImagePicker {
    private ImageView mLogo = null;
    public DefaultImagePicker(@NonNull Context context, @NonNull ImageInfoProvider provider) {
        super(context, provider);
        mLogo = (ImageView) findViewById(R.id.iv_bottom_image);
        mLogo.setImageResource(R.drawable.general_input_bottom_picture);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the emotion and video buttons; only the drawable set in the constructor
        // tells them apart.
        return R.layout.default_image_picker;
    }
}
