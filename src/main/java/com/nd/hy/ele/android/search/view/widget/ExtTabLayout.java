/*
 * Tab bar that pairs a tab strip with a drop-down popup listing the same tabs, keeping both
 * selections in step. init must run first: it clears the strip, builds the popup and registers the
 * selection listeners, and addTab, updateTabs and select all use that popup. Each tab object is
 * stored as its tab's tag and its toString is the title. A choice in the popup selects the
 * matching strip tab, which reports the object to the listener and marks it in the popup.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NDCompatTabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.tablayout.dialog.TabPopupWindow;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ExtTabLayout<T> extends FrameLayout {
    private Context mContext;
    private NDCompatTabLayout mTabLayout;
    private TabPopupWindow<T> mTabPopupWindow;
    private ImageView mIvArrow;
    private TextView mTvTitle;
    private LinearLayout mLlytTitle;
    private View mDividerArrow;
    private View mFadingEdge ;
    private OnTabChangeListener<T> tabChangeListener;

    public ExtTabLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ExtTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ExtTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        findViews();
        mTabLayout.setOnScrollChangedListener(new NDCompatTabLayout.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Compares the right edge of the strip's last child with the visible right edge.
                // Example: right 900, width 400 and scrollX 500 give diff 0, so the fade hides at
                // the scroll end; at scrollX 100 diff is 400 and it shows.
                View mChildView = mTabLayout.getChildAt(mTabLayout.getChildCount() - 1);
                int diff = (mChildView.getRight() - (mTabLayout.getWidth() + mTabLayout.getScrollX()));
                mFadingEdge.setVisibility(diff != 0 ? View.VISIBLE:View.GONE);
            }
        });
    }

    private void findViews() {
        // Inflated with attachToRoot true, so the divider and fading edge can be found through
        // this view's own findViewById.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_layout_nd_tablayout, this, true);
        mTabLayout = (NDCompatTabLayout) rootView.findViewById(R.id.tab_layout);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mLlytTitle = (LinearLayout) rootView.findViewById(R.id.llyt_title);
        mIvArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        mDividerArrow = findViewById(R.id.divider_arrow);
        mFadingEdge = findViewById(R.id.fading_edge);
    }

    /**
     * Order matters: the popup is created before any addTab call, because addTab reads its showing
     * state and adds each tab to it; listeners are wired last. Calling init again replaces the
     * popup.
     */
    public void init(List<T> tabs, final OnTabChangeListener<T> tabChangeListener) {
        mTabLayout.removeAllTabs();
        mTabPopupWindow = initTabPopupWindow();
        for (T tab : tabs) {
            addTab(tab, tabs.size());
        }
        initTabLayout(tabChangeListener, mTabPopupWindow);
    }
    /**
     * Refills the tabs but keeps the popup and listeners from init. The popup is emptied first so
     * it does not keep old entries, then its selection is reset to index 0.
     */
    public void updateTabs(List<T> tabs){
        setVisibility(View.VISIBLE);
        getTabLayout().removeAllTabs();
        mTabPopupWindow.setData(new ArrayList<>());
        for(T tab: tabs){
            addTab(tab,tabs.size());
        }
        mTabPopupWindow.setSelectTab(0);

    }

    /**
     * 添加一个元素
     *
     * @param tab       t
     * @param totalSize
     */
    public void addTab(T tab, int totalSize) {
        // Null tabs are skipped. All tabs must share one class, checked against the first tab's
        // tag, or a ClassCastException is thrown.
        if (tab != null) {
            if (mTabLayout.getTabCount() > 0) {
                NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(0);
                if (tabAt != null) {
                    Object tag = tabAt.getTag();
                    if (tag != null && tag.getClass() != tab.getClass()) {
                        throw new ClassCastException("Please use same class data");
                    }
                }
            }
            String title = tab.toString();
            // Titles over five characters are cut only when the full list has four tabs or fewer:
            // with three tabs "Programming" becomes "Progr...", while with five tabs it stays
            // whole.
            if (title.length() > 5) {
                if (totalSize <= 4) {
                    title = title.substring(0, 5) + "...";
                }
            }
            mTabLayout.addTab(mTabLayout.newTab().setText(title).setTag(tab));
            // Column count tracks the tabs added so far. The mode depends on the full list size
            // passed in: more than four tabs use mode 0, and up to four use mode 1.
            mTabLayout.setColomn(mTabLayout.getTabCount());
            if (totalSize > 4) {
                mTabLayout.setTabMode(0);

            } else {
                mTabLayout.setTabMode(1);
            }
            // The arrow appears once the seventh tab is added. Its icon and content description
            // follow whether the popup is showing.
            mIvArrow.setVisibility(mTabLayout.getTabCount() > 6 ? View.VISIBLE : View.GONE);
            mIvArrow.setContentDescription(mTabPopupWindow.isShowing() ?
                    mContext.getString(R.string.ele_mysearch_barrier_help_up) : mContext.getString(R.string.ele_mysearch_barrier_help_down));
            mIvArrow.setImageDrawable(mTabPopupWindow.isShowing() ?
                    CommonSkinUtils.getDrawable(R.drawable.general_arrow_up_icon_normal) :
                    CommonSkinUtils.getDrawable(R.drawable.general_arrow_down_icon_normal));
            mTabPopupWindow.addData(tab);
        }
    }

    private void initTabLayout(final OnTabChangeListener<T> tabChangeListener, final TabPopupWindow<T> tabPopupWindow) {
        // Clearing first stops repeated init calls from stacking selection listeners.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new NDCompatTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NDCompatTabLayout.Tab tab) {
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange((T) tab.getTag());
                }
                tabPopupWindow.setSelectTab((T) tab.getTag());
            }

            @Override
            public void onTabUnselected(NDCompatTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(NDCompatTabLayout.Tab tab) {

            }
        });


        findViewById(R.id.iv_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup below the strip also shows its title row and divider; the
                // dismiss listener set in initTabPopupWindow hides them again.
                tabPopupWindow.showAsDropDown(mTabLayout);
                mIvArrow.setImageDrawable(CommonSkinUtils.getDrawable(R.drawable.general_arrow_up_icon_normal));
                mLlytTitle.setVisibility(View.VISIBLE);
                mDividerArrow.setVisibility(View.VISIBLE);

            }
        });
    }

    @NonNull
    private TabPopupWindow<T> initTabPopupWindow() {
        final TabPopupWindow<T> tabPopupWindow = new TabPopupWindow<>(mContext);
        tabPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageDrawable(CommonSkinUtils.getDrawable(R.drawable.general_arrow_down_icon_normal));
                mLlytTitle.setVisibility(View.GONE);
                mDividerArrow.setVisibility(View.GONE);

            }
        });
        tabPopupWindow.addOnTabChangeListener(new OnTabChangeListener<T>() {
            @Override
            public void onTabChange(T data) {
                // Finds the strip tab whose tag equals the chosen object and selects it, letting
                // the strip's selection listener report the change, and then closes the popup.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                    if (tabAt == null) return;
                    if (data.equals(tabAt.getTag())) {
                        tabAt.select();
                        break;
                    }
                }
                tabPopupWindow.dismiss();

            }
        });
        mIvArrow.setImageDrawable(tabPopupWindow.isShowing() ?
                CommonSkinUtils.getDrawable(R.drawable.general_arrow_up_icon_normal) :
                CommonSkinUtils.getDrawable(R.drawable.general_arrow_down_icon_normal));
        return tabPopupWindow;
    }

    public NDCompatTabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setPopupTitle(String popupTitle) {
        mTvTitle.setText(popupTitle);
    }

    public void select(int index) {
        // An index past the last tab is ignored. Selecting the tab also reaches the change
        // listener through the strip's selection listener.
        if (mTabLayout.getTabCount() > index) {
            NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
            if (tabAt != null) {
                tabAt.select();
                mTabPopupWindow.setSelectTab(index);
            }

        }
    }

}
