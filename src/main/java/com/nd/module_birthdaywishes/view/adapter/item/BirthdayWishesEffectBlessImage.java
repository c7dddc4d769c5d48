/*
 * Thumbnail frame for an effect bless that shows a mask view while selected. init inflates the
 * layout into this view, sets the rounded background and matches the mask to the current selected
 * state. setSelected keeps the mask matched after that, and callers load the picture through
 * getThumbnailView.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class BirthdayWishesEffectBlessImage extends RelativeLayout {
    private View mSelectMask;
    private ImageView mImgThumbnail;

    public BirthdayWishesEffectBlessImage(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BirthdayWishesEffectBlessImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BirthdayWishesEffectBlessImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView getThumbnailView() {
        return mImgThumbnail;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When not selected, the mask is set to GONE, so it takes up no space in the layout.
        mSelectMask.setVisibility(selected ? VISIBLE : GONE);
    }

    private void init(Context context) {
        inflate(context, R.layout.birthdaywishes_item_effect_bless_image, this);
        setBackgroundResource(R.drawable.birthdaywishes_bg_round_rect);
        mSelectMask = findViewById(R.id.layout_select_mask);
        // The mask is matched at creation in case the view is already selected before any
        // setSelected call.
        mSelectMask.setVisibility(isSelected() ? VISIBLE : GONE);
        mImgThumbnail = (ImageView) findViewById(R.id.img_thumbnail);
    }
}
