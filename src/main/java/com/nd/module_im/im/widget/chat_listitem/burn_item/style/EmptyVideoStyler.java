/*
 * Styles a burn video item with no extra effect: it supplies the plain play and failure icons,
 * leaves the thumbnail as it is, keeps both text views visible, and places the icon and countdown
 * by a left margin alone. Both param methods build identical params, so the two views share one
 * spot.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 空白的阅后即焚效果
 *
 */
public class EmptyVideoStyler implements BurnVideoStyle {
    public EmptyVideoStyler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a drawable resource id rather than a Drawable.
     */
    @Override
    public int getFailureIcon() {
        return R.drawable.chat_video_button_failure;
    }

    @Override
    public int getPlayIcon() {
        return R.drawable.chat_video_button_play;
    }

    @Override
    public void applyVideoImageStyle(ImageView img, RelativeLayout imgBg) {
        // do nothing
    }

    @Override
    public void updateTextVisibility(TextView text1, TextView text2) {
        // Both texts stay visible here, whereas VideoStyler hides them.
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        // The value named right_margin goes into the first (left) slot of setMargins, and the
        // anchor id is not used.
        param.setMargins(right_margin, 0, 0, 0);
        return param;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(Context context, int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        param.setMargins(right_margin, 0, 0, 0);
        return param;
    }
}
