/*
 * Greys out a burn picture by multiplying its pixels with a mid-grey filter and places the icon
 * and countdown by a left margin only. No anchor rule is set, so both views keep the parent's
 * default top-left position, offset by the margin.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 变灰样式的阅后即焚效果
 *
 */
public class DimPictureStyler implements BurnStyle {

    /**
     * Used only to look up the margin dimension.
     */
    private Context context;

    public DimPictureStyler(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyPictureMask(ImageView img) {
        // MULTIPLY scales each channel by 123/255, so a white pixel (255) becomes 123 and black
        // stays 0.
        img.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void addVideoOverlay(RelativeLayout layout) {
        // do nothing
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        // Only the left margin is set, and the anchor id is not used in placing the view.
        param.setMargins(left_margin, 0, 0, 0);
        return param;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        param.setMargins(left_margin, 0, 0, 0);
        return param;
    }
}
