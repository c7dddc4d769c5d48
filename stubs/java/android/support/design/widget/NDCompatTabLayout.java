package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the common UI library's tab strip (not served by any registry): a row of titled
 * tabs that scrolls (mode 0) or shares the width (mode 1); picking a tab tells the listeners,
 * and so does the first tab added (after removeAllTabs too), which is selected as TabLayout does.
 * The selected tab's title reads in blue, the others' in grey.
 */
public class NDCompatTabLayout extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private final TextView mView;
        private Object mTag;

        private Tab() {
            mView = new TextView(getContext());
            mView.setPadding(24, 16, 24, 16);
            mView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF1565C0, 0xFF757575}));
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public void select() {
            selectTab(this);
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private OnScrollChangedListener mOnScrollChangedListener;
    private Tab mSelected;
    private int mMode;

    public NDCompatTabLayout(Context context) {
        this(context, null);
    }

    public NDCompatTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(
                mMode == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mMode == 1 ? 1 : 0));
        if (mSelected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        mStrip.removeAllViews();
        mSelected = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /** The number of columns the tabs share in mode 1. */
    public void setColomn(int column) {
        mStrip.setWeightSum(column);
    }

    /** 0: the tabs scroll; 1: they share the width. */
    public void setTabMode(int mode) {
        mMode = mode;
        setFillViewport(mode == 1);
        mStrip.getLayoutParams().width = mode == 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        for (Tab tab : mTabs) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.mView.getLayoutParams();
            lp.width = mode == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = mode == 1 ? 1 : 0;
        }
        mStrip.requestLayout();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        mListeners.clear();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    void selectTab(Tab tab) {
        Tab previous = mSelected;
        mSelected = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (previous == tab) {
                listener.onTabReselected(tab);
            } else {
                if (previous != null) {
                    listener.onTabUnselected(previous);
                }
                listener.onTabSelected(tab);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
