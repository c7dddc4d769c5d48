/*
 * Builds one effect-bless tile: a thumbnail, a name and a price label stacked vertically.
 * bindEffectBless loads the medium-size thumbnail image and fills in the texts. setImageHeight
 * sizes the thumbnail to the height the row computed, and setSelected passes selection down to the
 * thumbnail so that its mask shows.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.model.effect_bless.RuleData;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.sdp.imapp.fix.Hack;

public class BirthdayWishesEffectBlessItem extends LinearLayout {
    private BirthdayWishesEffectBlessImage mThumbnail;
    private TextView mTvName;
    private TextView mTvPrice;
    private int mImgHeight = 0;

    public BirthdayWishesEffectBlessItem(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BirthdayWishesEffectBlessItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BirthdayWishesEffectBlessItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bindEffectBless(EffectBless effectBless) {
        if (effectBless == null) {
            return;
        }
        Context context = getContext();
        // Each view is checked for null, so a layout that lacks one of them still binds the rest.
        if (mThumbnail != null && mThumbnail.getThumbnailView() != null) {
            String url = BirthdayWishesUtils.getImageUrl(effectBless.getThumb(), BirthdayWishesUtils.mediumSize);
            SurpriseImageLoader.loadImage(mThumbnail.getThumbnailView(), url);
        }
        if (mTvName != null) {
            String name = effectBless.getDisplayName();
            mTvName.setText(name);
        }
        if (mTvPrice != null) {
            // Price text: an empty rule gives an empty label, and any other rule gives the free
            // label. Rule BUY gives the rule data's display price, or an empty label when that
            // data is absent.
            String price = "";
            if (!TextUtils.isEmpty(effectBless.getRule())) {
                price = getResources().getString(R.string.birthdaywishes_effect_bless_price_free);
                // The comparison is case-sensitive, so any spelling other than BUY keeps the free
                // label.
                if (effectBless.getRule().equals("BUY")) {
                    RuleData ruleData = effectBless.getRule_data();
                    price = ruleData != null ? ruleData.getDisplayPrice(context) : "";
                }
            }
            mTvPrice.setText(price);
        }
    }

    public void setImageHeight(int imageHeight) {
        this.mImgHeight = imageHeight;
        // Writes the height straight into the thumbnail's layout params without requesting a new
        // layout, so it must be set before the item is first laid out, as the group does before
        // addView. It is skipped while the price label has no layout params.
        ViewGroup.LayoutParams layoutParams = mTvPrice.getLayoutParams();
        if (layoutParams != null) {
            mThumbnail.getLayoutParams().height = mImgHeight;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // This forwarding is what makes the thumbnail mask follow the item's selection.
        if (mThumbnail != null) {
            mThumbnail.setSelected(selected);
        }
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The children are inflated into this layout itself, so the ids below resolve directly on
        // it.
        inflate(context, R.layout.birthdaywishes_item_effect_bless, this);
        mThumbnail = (BirthdayWishesEffectBlessImage) findViewById(R.id.img);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
    }
}
