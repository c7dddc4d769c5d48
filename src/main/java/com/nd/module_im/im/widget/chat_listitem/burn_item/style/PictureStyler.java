/*
 * Styles burn picture items: applyPictureMask covers the image with a fixed mask drawable and
 * resizes the view to it, while addVideoOverlay adds a centred play icon with a "click to view"
 * hint. The icon and countdown params align with the anchor's right edge and are inset by the
 * picture margin. The context passed to the constructor supplies every resource these methods
 * read.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅后即焚 图片消息Item的相关样式
 *
 */
public class PictureStyler implements BurnStyle {

    /**
     * Source of the theme attribute, dimensions, colours and new views.
     */
    private Context context;

    public PictureStyler(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyPictureMask(ImageView img) {
        // Only a MaskShapImageView gets the themed receive-bubble mask and shape; other ImageViews
        // just get the mask drawable below.
        if (img instanceof MaskShapImageView) {
            ((MaskShapImageView) img).setMaskImageResource(
                    ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_receive_pic_selector)
            );
            ((MaskShapImageView) img).setShowMask(true);
            ((MaskShapImageView) img).setShowShap(true);
        }
        // The real picture is replaced, so the content stays hidden behind the mask drawable.
        Drawable maskDrawable = img.getResources().getDrawable(R.drawable.im_chat_dialog_pic_mask);
        img.setImageDrawable(maskDrawable);
        // The cast requires the ImageView to sit directly in a RelativeLayout and to already have
        // layout params, or it throws.
        RelativeLayout.LayoutParams imgBgParam = (RelativeLayout.LayoutParams) img.getLayoutParams();
        // The view takes the drawable's intrinsic size; for example, a 200x150 drawable gives a
        // 200x150 view, whatever the picture's size.
        imgBgParam.width = maskDrawable.getIntrinsicWidth();
        imgBgParam.height = maskDrawable.getIntrinsicHeight();
        img.setLayoutParams(imgBgParam);
    }

    @Override
    public void addVideoOverlay(RelativeLayout layout) {
        // One dimension sets both the container's top margin and the gap between icon and hint.
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_video_override_view_margin);
        // 居中的竖向容器：播放图标 + 点击查看提示
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Centring makes the overlay sit in the middle of the item whatever its size; the top
        // margin then shifts it down.
        containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerParam.topMargin = margin;
        container.setLayoutParams(containerParam);
        // Each call adds a new container, so calling it twice on one layout shows two overlays.
        layout.addView(container);
        ImageView playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.chat_dialog_picture_button_other_play);
        container.addView(playIcon);
        TextView tip = new TextView(context);
        tip.setText(R.string.im_chat_burn_message_click_to_view);
        tip.setTextColor(context.getResources().getColor(R.color.im_chat_video_tip_color_burn));
        // LinearLayout params are needed here because the hint's parent is the vertical container,
        // not the RelativeLayout.
        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tipParam.topMargin = margin;
        tip.setLayoutParams(tipParam);
        container.addView(tip);
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        // The margin is on the right, so both views end that distance inside the anchor's right
        // edge.
        param.setMargins(0, 0, right_margin, 0);
        return param;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(int anchorId) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        int right_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin);
        param.setMargins(0, 0, right_margin, 0);
        return param;
    }


}
