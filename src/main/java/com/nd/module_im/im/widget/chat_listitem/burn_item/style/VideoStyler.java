/*
 * Styles burn video items: it supplies the video play and failure icons, covers the thumbnail with
 * a mask drawable sized on its background container, and hides both text views. The icon and
 * countdown share params aligned with the anchor's right edge and inset by the picture margin. No
 * state is kept; contexts come from the views or parameters passed in.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 展示效果的视频
 *
 */
public class VideoStyler implements BurnVideoStyle{
    public VideoStyler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a drawable resource id that the caller sets on its own view.
     */
    @Override
    public int getFailureIcon() {
        return R.drawable.chat_dialog_video_button_other_failure;
    }

    @Override
    public int getPlayIcon() {
        return R.drawable.chat_dialog_video_button_other_play;
    }

    @Override
    public void applyVideoImageStyle(ImageView img, RelativeLayout imgBg) {
        // Only a MaskShapImageView gets the themed receive mask and shape; the mask drawable below
        // applies to any ImageView.
        if (img instanceof MaskShapImageView){
            ((MaskShapImageView)img).setMaskImageResource(ThemeUtils.getAttrResourceId(img.getContext()
                    , R.attr.im_chat_item_receive_pic_selector));
            ((MaskShapImageView)img).setShowMask(true);
            ((MaskShapImageView)img).setShowShap(true);
        }
        // The thumbnail is replaced, so the video frame stays hidden behind the mask.
        Drawable maskDrawable = img.getResources().getDrawable(R.drawable.im_chat_dialog_pic_mask);
        img.setImageDrawable(maskDrawable);
        // Here the background container is resized, not the image; the generic LayoutParams type
        // avoids any cast, but the container must already have params.
        ViewGroup.LayoutParams imgBgParam = imgBg.getLayoutParams();
        // The container takes the drawable's intrinsic size, for example 200x150 pixels for a
        // 200x150 drawable.
        imgBgParam.width = maskDrawable.getIntrinsicWidth();
        imgBgParam.height = maskDrawable.getIntrinsicHeight();
        imgBg.setLayoutParams(imgBgParam);
    }

    @Override
    public void updateTextVisibility(TextView text1, TextView text2) {
        // GONE removes both texts from layout, so they also take no space.
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        // Only a right margin is set, so the view ends that distance inside the anchor's right
        // edge.
        param.setMargins(0, 0, right_margin, 0);
        return param;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(Context context, int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        param.setMargins(0, 0, right_margin, 0);
        return param;
    }
}
