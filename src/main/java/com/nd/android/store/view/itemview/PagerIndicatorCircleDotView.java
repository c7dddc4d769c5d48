/*
 * Draws a row of dot images that marks which page of a pager is shown. setLength adds or removes
 * ImageView children until the count matches, then reselects a valid dot. select and getSelect
 * work in reading order and mirror the index through getRTLPos when OrderUtils reports an Arabic
 * locale. The private select stores the raw child index and repaints every dot.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.store.util.OrderUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PagerIndicatorCircleDotView extends LinearLayout {
    private static int DEFAULT_LENGTH = 3;
    private static int DEFAULT_SIZE = 8;

    /**
     * The drawables are applied only when a dot is added or repainted, so setDotColor changes
     * nothing on screen until the next selection.
     */
    private int focused = R.drawable.general_turnspicture_dian_chose;
    private int unfocused = R.drawable.general_turnspicture_dian_notchose;
    private int select = -1;


	public PagerIndicatorCircleDotView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLength(DEFAULT_LENGTH);
	}
	
	
	public void setDotColor(int focused, int unfocused) {
		this.focused = focused;
		this.unfocused = unfocused;
	}

	/**
	 * New dots are 8 dp squares with 4 dp margins; at density 2 that is 16 px with 8 px on each
	 * side. After resizing, the old selection is kept if it is still in range, otherwise dot 0 is
	 * focused.
	 */
	public void setLength(int l) {
		if (l > getChildCount()) {
			float density = this.getResources().getDisplayMetrics().density;;
			int w = (int)(DEFAULT_SIZE * density);
			int m = (int)(DEFAULT_SIZE * density / 2);
			for (int i = getChildCount(); i < l; ++i) {
				ImageView v = new ImageView(getContext());
				v.setImageResource(unfocused);
				LinearLayout.LayoutParams params = new LayoutParams(w, w);
				params.setMargins(m, m, m, m);
				addView(v, params);
			}
		} else if (l < getChildCount()) {
			// Removal goes from the end backwards so that the remaining indices do not shift while
			// removing.
			for (int i = getChildCount() - 1; i >= l; --i) {
				removeViewAt(i);
			}
		}
        if (select >= 0 && select < l) {
            select(select, false);
        } else {
            select(0, false);
        }
	}
	
	public int getSelect() {
        // Returns the stored index, mirrored in an Arabic locale; there, with 3 dots a stored 0 reads back as 2.
        if (OrderUtils.isArabicLocale()) {
            return getRTLPos(select);
        }
        return select;
	}
	
	public void select(int select) {
        if (OrderUtils.isArabicLocale()) {
            select(select, true);
        } else {
            select(select, false);
        }
	}

    private void select(int select, boolean ar) {
        if (ar) {
            select = getRTLPos(select);
        }
        // An index outside the current dots is ignored and leaves the stored selection and the
        // images unchanged.
        if (select < 0 || select >= getChildCount()) {
            return;
        }
        this.select = select;
        for (int i = 0; i < getChildCount(); ++i) {
            ImageView v = (ImageView) getChildAt(i);
            if (i == select) {
                v.setImageResource(focused);
            } else {
                v.setImageResource(unfocused);
            }
        }
    }

    /**
     * Mirrors an index around the row: with 5 dots, 1 maps to 3.
     */
    private int getRTLPos(int select) {
        return getChildCount() - select - 1;
    }
}
