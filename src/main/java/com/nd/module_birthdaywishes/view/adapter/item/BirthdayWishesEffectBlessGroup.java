/*
 * Lays out one horizontal row of up to six effect-bless items and reports taps on them.
 * bindBlesses rebuilds the row from a list. For each entry it creates a
 * BirthdayWishesEffectBlessItem with its image height and selection, stores the bless as a view
 * tag, and fills any remaining columns with blank views. Column width and image height are
 * computed in init from the screen width, and every constructor runs init before anything is
 * bound. A tap reads the bless back from the tag and forwards it to the BlessGroupActionListener
 * set by the caller.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BirthdayWishesEffectBlessGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed column count that both the width calculation in init and the loop in bindBlesses
     * depend on.
     */
    public static final int COLUMN_NUM = 6;

    private BlessGroupActionListener mGroupActionListener;
    private int mItemWidth = 0;
    private int mItemImageHeight = 0;

    /**
     * Outer margin at the two ends of the row and gap between columns, in pixels, both set in
     * init.
     */
    private int mItemMargin = 0;
    private int mItemGap = 0;
    private ArrayMap<Integer, EffectBless> mBlessMap = new ArrayMap<>();

    public BirthdayWishesEffectBlessGroup(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BirthdayWishesEffectBlessGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BirthdayWishesEffectBlessGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bindBlesses(int mid, List<EffectBless> blesses) {
        // Old children are removed first, so an empty or null list leaves an empty row.
        removeAllViews();
        if (blesses == null || blesses.isEmpty()) {
            return;
        }
        Context context = getContext();
        // The loop always runs six times: entries past the sixth are not shown, and missing ones
        // become blank placeholders.
        for (int i = 0; i < COLUMN_NUM; i++) {
            View itemView = null;
            if (i < blesses.size()) {
                EffectBless effectBless = blesses.get(i);
                // A null entry adds no view at all, so the items after it shift one column to the
                // left.
                if (effectBless == null) {
                    continue;
                }
                mBlessMap.put(i, effectBless);
                BirthdayWishesEffectBlessItem blessItem = new BirthdayWishesEffectBlessItem(context);
                itemView = blessItem;
                blessItem.bindEffectBless(effectBless);
                blessItem.setTag(R.id.birthdaywishes_tag_id_effect_bless, effectBless);
                blessItem.setOnClickListener(this);
                blessItem.setImageHeight(mItemImageHeight);
                blessItem.setSelected(effectBless.isSelect());
            } else {
                // The blank placeholder keeps its column width, so real items keep the same size
                // in short rows.
                itemView = new View(context);
                itemView.setOnClickListener(null);
            }
            // Every column except the last gets a right gap. The first column also gets the outer
            // left margin, and the last gets the outer right margin.
            LayoutParams layoutParams = createItemLayoutParams(i < (COLUMN_NUM - 1));
            if (i == 0) {
                layoutParams.leftMargin = mItemMargin;
            } else if (i == (COLUMN_NUM - 1)) {
                layoutParams.rightMargin = mItemMargin;
            }
            addView(itemView, layoutParams);
        }
    }

    public void dispatchEffectBlessSelect(EffectBless eb) {

    }

    /**
     * 点击选中特效祝福
     */
    @Override
    public void onClick(View v) {
        // Only real items carry the tag and a click listener, so a tap on a placeholder never
        // reaches this point.
        if (v instanceof BirthdayWishesEffectBlessItem && v.getTag(R.id.birthdaywishes_tag_id_effect_bless) instanceof EffectBless) {
            doSelectEffectBless((EffectBless) v.getTag(R.id.birthdaywishes_tag_id_effect_bless));
        }
    }

    public void setGroupActionListener(BlessGroupActionListener groupActionListener) {
        this.mGroupActionListener = groupActionListener;
    }

    private LayoutParams createItemLayoutParams(boolean hasGap) {
        LayoutParams layoutParams = new LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasGap) {
            layoutParams.rightMargin = mItemGap;
        }
        return layoutParams;
    }

    /**
     * Nothing here changes the selected state of any item; the row shows selection only from
     * isSelect() on the next bindBlesses.
     */
    private void doSelectEffectBless(EffectBless effectBless) {
        if (effectBless == null) {
            return;
        }
        dispatchEffectBlessSelect(effectBless);
        if (mGroupActionListener != null) {
            mGroupActionListener.onBlessSelected(effectBless);
        }
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mItemMargin = BirthdayWishesUtils.dpToPx(context, 9.0F);
        mItemGap = BirthdayWishesUtils.dpToPx(context, 3.0F);
        // For example, if dpToPx yields a margin of 27 and a gap of 9 on a 1080 px screen, then
        // width = (1080 - 54 - 45) / 6 = 163 after integer division.
        mItemWidth = (BirthdayWishesUtils.getScreenSize(context).x - mItemMargin * 2 - mItemGap * (COLUMN_NUM - 1)) / COLUMN_NUM;
        // The image is taller than it is wide, in the ratio 8:7; a width of 163 gives 1304 / 7 =
        // 186 px.
        mItemImageHeight = mItemWidth * 8 / 7;
    }


    public interface BlessGroupActionListener {
        void onBlessSelected(EffectBless effectBless);
    }
}
