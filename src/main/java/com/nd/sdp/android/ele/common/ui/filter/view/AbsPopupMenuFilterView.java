/*
 * Shows the subclass's content view in a full-screen PopupWindow next to this button. The popup's
 * layout has an upper container, a placeholder as tall as the button, and a lower container. On
 * each show, the content goes into whichever container has more room. Every data setter re-binds
 * the content. Dismissing refreshes the button and then calls the overridable onDismiss hook.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;

import java.util.List;

/**
 * 弹出菜单式筛选器View
 * 如@SortSelectView一样，弹窗的高度为内容高度
 */
public abstract class AbsPopupMenuFilterView extends AbsCompoundFilterView implements PopupWindow.OnDismissListener {

    /**
     * 负责上下占位与消除
     */
    private LinearLayout mContentLayoutOne;
    private LinearLayout mContentLayoutTwo;
    private View mFakeGroup;
    private View mRealContent;

    private PopupWindow mPopupWindow;

    public AbsPopupMenuFilterView(Context context) {
        this(context, null);
    }

    public AbsPopupMenuFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * onCreateContentView is called here, during this constructor, before any subclass constructor
     * body or field initializers run.
     */
    public AbsPopupMenuFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View fullScreenView = LayoutInflater.from(getContext()).inflate(R.layout.ele_sort_filter_cmp_abs_menu_filter,
                null);
        mContentLayoutOne = (LinearLayout) fullScreenView.findViewById(R.id.contentLayoutOne);
        mContentLayoutTwo = (LinearLayout) fullScreenView.findViewById(R.id.contentLayoutTwo);
        mFakeGroup = fullScreenView.findViewById(R.id.fakeGroup);

        // A tap anywhere on the full-screen layer closes the popup.
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        mRealContent = onCreateContentView();

        if (mRealContent != null) {
            // Making the content clickable lets it consume its own taps, so they do not fall
            // through to the dismissing layer.
            mRealContent.setClickable(true);
        }


        mPopupWindow = new PopupWindow(fullScreenView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable makes the popup take input focus.
        mPopupWindow.setFocusable(true);
        // The class registers this anonymous listener rather than itself, so that refresh always
        // runs before the overridable onDismiss hook.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refresh();
                AbsPopupMenuFilterView.this.onDismiss();
            }
        });

        // 初始化弹窗
        WindowUtil.initPopupWindow(getContext(), mPopupWindow);
    }

    @Override
    public boolean hasPopupWindow() {
        return true;
    }

    @Override
    public boolean isShowingPopupWindow() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 定制内容布局
     */
    public abstract View onCreateContentView();

    /**
     * 绑定业务内容数据
     *
     * @param contentView 内容视图，始终返回正常的内容视图
     * @param data 筛选条件列表
     */
    public abstract void onBindContentView(View contentView, List<AbsFilterCondition> data);

    @Override
    public void setConditionList(List<AbsFilterCondition> data) {
        super.setConditionList(data);
        onBindContentView(mRealContent, getConditionList());
    }

    /**
     * super.setDataList goes through the overridden setConditionList, which binds once. This line
     * then binds again with the passed list.
     */
    @Override
    public void setDataList(List<AbsFilterCondition> list) {
        super.setDataList(list);
        onBindContentView(mRealContent, list);
    }

    @Override
    public void setCondition(AbsFilterCondition data) {
        super.setCondition(data);
        onBindContentView(mRealContent,getConditionList());
    }

    /**
     * 拓展点击View事件
     */
    @Override
    public void onClickView() {
        // With no conditions the click is ignored entirely, with no popup and no refresh.
        if (getConditionList() == null || getConditionList().size() <= 0) {
            // 没有数据，则不做任何处理
            return;
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // 重新绑定数据
            onBindContentView(mRealContent, getConditionList());

            calculateAndShowWindow();
        }

        // The refresh runs after the toggle, whether the popup was opened or closed.
        refresh();
    }

    /**
     * 计算出正确位置，并显示出来
     */
    private void calculateAndShowWindow() {

        // Example: status bar 60, button top at y=300, height 100, screen height 1920. Space above
        // is 300-60=240 and space below is 1920-300-100=1520, so the content goes below. The upper
        // container is 240 tall and the placeholder covers the button's 100.
        int h_statuBar;
        // 计算出相关数据
        if (WindowUtil.hasStatusBar(getContext())) {
            h_statuBar = AndroidUtil.getStatusBarHeight(getContext());
        } else {
            // 没有状态栏
            h_statuBar = 0;
        }


        // 控件在屏幕上的位置
        int[] windowPos = new int[2];
        this.getLocationOnScreen(windowPos);

        // wh[1] is used as the screen height in the comparison below.
        int[] wh = AndroidUtil.getScreenDimention(getContext());

        // 计算要显示的位置
        // 外部布局1
        ViewGroup.LayoutParams lpLayoutOne = mContentLayoutOne.getLayoutParams();
        // The upper container fills exactly the space between the status bar and the button's top.
        lpLayoutOne.height = windowPos[1] - h_statuBar;
        mContentLayoutOne.setLayoutParams(lpLayoutOne);

        // 中间占位部分，高度与本控件一致
        ViewGroup.LayoutParams lpFakeGroupOne = mFakeGroup.getLayoutParams();
        lpFakeGroupOne.height = getHeight();
        mFakeGroup.setLayoutParams(lpFakeGroupOne);

        // 判断应该显示在上面还是下面
        LinearLayout chooseProperLayout;
        // A tie goes to the upper container.
        if (windowPos[1] - h_statuBar < wh[1] - windowPos[1] - getHeight()) {
            // 放哪边多，就添加哪边的布局 放下面
            chooseProperLayout = mContentLayoutTwo;
            mContentLayoutOne.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // 放上面
            chooseProperLayout = mContentLayoutOne;
            // Only the upper container is recoloured. When the content is below, the area above
            // stays transparent over the page.
            mContentLayoutOne.setBackgroundResource(R.color.com_nd_sort_filter_popmenu_bg);
        }

        // 先移除旧的内容，再重新添加
        mContentLayoutOne.removeAllViewsInLayout();
        // Both containers are emptied so mRealContent has no parent before addView. Adding a view
        // that already has a parent throws IllegalStateException.
        mContentLayoutTwo.removeAllViewsInLayout();

        // 添加真正的筛选器view
        chooseProperLayout.addView(mRealContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 显示弹窗
        WindowUtil.showPopupWindow(mPopupWindow, this);

        // The slide-in animation starts after the window is shown, on every opening.
        mRealContent.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ele_sort_filter_cmp_slide_top_in));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is closed when the button leaves the window, so it is not left showing without
        // its anchor.
        dismissPopupWindow();
    }

    /**
     * Empty hook for subclasses, called after refresh each time the popup is dismissed.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * 关掉窗口
     */
    public void dismissPopupWindow() {
        // Dismissing a popup that is not showing is harmless, so this can be called from any
        // state.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
