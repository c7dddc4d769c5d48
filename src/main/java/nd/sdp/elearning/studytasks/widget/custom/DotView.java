/*
 * Horizontal row of dot views that marks one selected position among several. The constructors
 * that take a count build the dots at once through createView, which adds one child per dot, keeps
 * them in mViews and selects index 0. setCurPoint and setImageViewSelected then swap between the
 * two background drawables. The attribute constructor builds no dots and leaves the size and
 * drawables at 0, so createView must follow once those are set.
 */
package nd.sdp.elearning.studytasks.widget.custom;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.util.device.ResourceUtils;

/**
 * 底部操作点的指示用的view
 */

public class DotView extends LinearLayout {
    protected Message mCallContext;

    private static final int mWidthDefault = 6;
    private static final int mHeightDefault = 6;

    protected int unselectDrawable;
    protected int selectDrawable;
    protected int mDotWidth;
    protected int mDotHeight;

    private View mViews[];

    private Context mContext;

    private int mCurSel;

    private int mDotCount = 0;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        mContext = context;

    }

    public DotView(Context context, int p_count, int unselect_drawable, int select_drawable) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mDotCount = p_count;

        unselectDrawable = unselect_drawable;
        selectDrawable = select_drawable;

        mDotWidth = ResourceUtils.dpToPx(context, 6);
        mDotHeight = ResourceUtils.dpToPx(context, 6);

        createView(mDotCount);
    }

    public DotView(Context context, int p_count, int unselect_drawable, int select_drawable, int width, int height) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mDotCount = p_count;

        unselectDrawable = unselect_drawable;
        selectDrawable = select_drawable;

        mDotWidth = width;
        mDotHeight = height;

        createView(mDotCount);
    }

    /**
     * Only records the count; no dots are added or removed until createView runs.
     */
    public void setDotCount(int p_count) {
        mDotCount = p_count;
    }

    public void createView(int p_count) {

        // A count of 0 or 1 builds nothing and leaves mViews null, so a single position shows no
        // dot.
        if (p_count > 1) {
            mDotCount = p_count;

            for (int i = 0; i < mDotCount; i++) {
                View iv = new View(mContext);
                iv.setBackgroundResource(unselectDrawable);
                iv.setClickable(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotWidth, mDotHeight);
                // Each dot gets an 8dp right margin, which sets the gap between dots.
                lp.setMargins(0, 0, ResourceUtils.dpToPx(mContext, 8), 0);
                lp.gravity = Gravity.CENTER;
                this.addView(iv, lp);
            }

            mViews = new View[mDotCount];
            for (int i = 0; i < mDotCount; i++) {
                // Index i maps to child i, and the tag holds the same index.
                mViews[i] = getChildAt(i);
                mViews[i].setPressed(false);
                mViews[i].setTag(i);
            }
            mCurSel = 0;
            mViews[mCurSel].setBackgroundResource(selectDrawable);
        }

    }

    public void setCurPoint(int index) {
        // Out-of-range indexes and the index already selected return without change; with 3 dots,
        // index 3 or -1 is ignored.
        if (index < 0 || index > mDotCount - 1 || mCurSel == index) {
            return;
        }

        for (int i = 0; i < mDotCount; i++) {
            mViews[i].setBackgroundResource(unselectDrawable);
        }

        mViews[index].setBackgroundResource(selectDrawable);
        mCurSel = index;
    }

    public int getCurSel()
    {
        return mCurSel;
    }

    /**
     * 设置所选点亮
     *
     * @param select 需要点亮的点的索引
     */
    public void setImageViewSelected(int select) {
        if (mViews != null && mViews.length > 0) {
            for (int i = 0; i < mDotCount; i++) {
                mViews[i].setBackgroundResource(unselectDrawable);
            }
            // Unlike setCurPoint, this leaves mCurSel unchanged. An index at or past the array
            // length leaves every dot unselected.
            if (select < mViews.length) {
                mViews[select].setBackgroundResource(selectDrawable);
            }
        }
    }
}
