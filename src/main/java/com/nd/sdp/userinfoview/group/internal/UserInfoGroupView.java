/*
 * Lays out a user's avatar and nickname item views in lines inside one ViewGroup, with an optional
 * insert view, and reports its size to a listener. ready attaches and shows the new items, hides
 * unused ones, then setUserInfoList groups them into lines through ViewPresenter and requests
 * layout. onMeasure measures the children, picks the layout width, and gets height information
 * from ViewPresenter using the two maps. It reports the size only once the updated flag is set.
 * onLayout places the children through a left-to-right or right-to-left LayoutPresenter and then
 * rebuilds the accessibility description.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntStringUtil;
import com.nd.ent.EntUiUtil;
import com.nd.ent.ILog;
import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IUIVGMeasureListener;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.UIVGMeasureResult;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;
import com.nd.sdp.userinfoview.single.internal.view.types.IVision;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 用户列表组件
 *
 * @see android.view.ViewGroup.LayoutParams
 * @see ViewPresenter
 */
@SuppressLint("ViewConstructor")
public final class UserInfoGroupView extends ViewGroup implements IUserInfoGroupView, IVision {


    private static final String TAG = "UserInfoGroupView";

    /**
     * 左边距
     */
    static int sMarginLeft = 0;
    /**
     * 顶部边距
     */
    static int sMarginTop = 0;
    /**
     * 组件集合编辑view
     */
    private View mInsertView;
    /**
     * 每个view之间的对应点坐标
     */
    private final Map<Integer, Point> mPointMap;
    /**
     * 单控件view列表
     */
    private final Map<Integer, java.util.List<IParticle>> mUserViewMap;
    /**
     * 更新数据标记，用来标识头像昵称是否有数据回调回来
     */
    private boolean mIsUpdated = false;

    /**
     * 设置的宽
     */
    private int mSettedWidth;
    /**
     * Last size sent to the listener; a new notification goes out only when height or width
     * differs from it.
     */
    private UIVGMeasureResult mMeasureResult;
    private IUIVGMeasureListener mMeasureListener;
    /**
     * Request attached by GroupViewManager on create or rebind and replaced on each rebind.
     */
    private GroupViewManager.MyRequest mMyRequest;
    private GroupRequest mGroupRequest;
    /**
     * Computed in each onMeasure and read by onLayout and notifyGetDataFail; it stays null until
     * the first measure pass.
     */
    private HeightInfo mHeightInfo;
    /**
     * Width actually used for measure and layout: the set width, or the parent's spec size when
     * the set width is 0.
     */
    private int mLayoutWidth;
    /**
     * 每行的位置和宽度管理
     */
    private LayoutPresenter layoutPresenter;

    /**
     * 带编辑控件的宽度
     */
    private int mInsertViewWidth;

    /**
     * Items from each ready call are appended here. initVisionContent walks this collection to set
     * focus and build the group's description.
     */
    private Collection<IParticle> mUserInfoViews;

    @Inject
    ILog mILog;

    /**
     * 设置组件编辑view {@link #setInsertView(View, int)}
     * @param context
     * @param insertView
     */
    public UserInfoGroupView(Context context, View insertView, int width, int insertViewWidth) {
        super(context);
        //generate uiv id
        setId(ViewIdGenerator.generateViewId());
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        mUserInfoViews = new ArrayList<>();
        // The margins are static, so each newly constructed view overwrites them for every
        // instance.
        sMarginLeft = EntUiUtil.dip2px(getContext(), R.dimen.user_info_view_group_margin_left);
        sMarginTop = EntUiUtil.dip2px(getContext(), R.dimen.user_info_view_group_margin_top);
        mSettedWidth = width;
        setWillNotDraw(false);
        // Runs before the maps are created; setInsertView touches only the insert view fields and
        // children.
        setInsertView(insertView, insertViewWidth);
        mILog.d(TAG, "constructor viewId=" + getId());
        mUserViewMap = new HashMap<>();
        mPointMap = new HashMap<>();
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setMeasureListener(IUIVGMeasureListener listener) {
        mMeasureListener = listener;
    }

    /**
     * Does not call super, so padding set on this view never reaches the ViewGroup and has no
     * effect on measure or layout.
     */
    @Override
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {

    }

    @Override
    public void setWidth(int width) {
        // Layout is requested only on a real change. A width of 0 means the parent's spec width is
        // used in onMeasure.
        if (mSettedWidth != width) {
            mSettedWidth = width;
            requestLayout();
        }
    }

    public void setMyRequest(GroupViewManager.MyRequest myRequest) {
        mMyRequest = myRequest;
    }

    public GroupViewManager.MyRequest getMyRequest() {
        return mMyRequest;
    }

    public void setGroupRequest(GroupRequest groupRequest) {
        mGroupRequest = groupRequest;
    }

    public GroupRequest getGroupRequest() {
        return mGroupRequest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 插入的view按整宽测量，其余子view不限制
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (child == mInsertView) {
                    measureChild(
                            child,
                            MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.UNSPECIFIED)
                    );
                } else {
                    measureChild(
                            child,
                            MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.UNSPECIFIED)
                    );
                }
            }
        }
        //获取最终的layoutWidth
        if (mSettedWidth == 0) {
            mLayoutWidth = sizeWidth;
        } else {
            mLayoutWidth = mSettedWidth;
        }
        //根据头像昵称的数量和layoutWidth 生成heightInfo对象 计算出正确的整体高度
        mHeightInfo = ViewPresenter.calculateHeight(mLayoutWidth, mPointMap, mUserViewMap, mInsertView);
        int layoutHeight = mHeightInfo.getHeight();

        // Called before setMeasuredDimension. It does nothing until setUpdated(true) has been
        // called, so sizes from before the data arrives are not reported.
        notifyMeasureResult(layoutHeight, mLayoutWidth);

        setMeasuredDimension(mLayoutWidth, layoutHeight);
    }

    /**
     * 更新请求回调结果
     * @param height
     * @param width
     */
    private void notifyMeasureResult(int height, int width) {
        if (mIsUpdated) {
            notifyMeasureResultSuccess(height, width);
        }
    }

    /**
     * 如果获取数据失败或者获取数据无结果会走到这里，用当前布局高度通知测量结果
     */
    public void notifyGetDataFail() {
        // Reports the size from the last measure pass even though no data came back. It therefore
        // needs onMeasure to have run, because mHeightInfo is null before that.
        notifyMeasureResultSuccess(mHeightInfo.getHeight(), mLayoutWidth);
    }

    /**
     * 调用gv测量完成回调
     * @param height
     * @param width
     */
    private void notifyMeasureResultSuccess(int height, int width) {
        // Example: after reporting 120 by 720, a second call with 120 by 720 sends nothing, while
        // 150 by 720 updates the stored height and notifies once. With no listener, nothing is
        // stored.
        if (mMeasureListener != null) {
            boolean hasNotify = false;
            if (mMeasureResult == null) {
                mMeasureResult = new UIVGMeasureResult();
            }
            if (height != mMeasureResult.getHeight()) {
                mMeasureResult.setHeight(height);
                hasNotify = true;
            }
            if (width != mMeasureResult.getWidth()) {
                mMeasureResult.setWidth(width);
                hasNotify = true;
            }
            if (hasNotify) {
                mMeasureListener.gvMeasureComplete(mMeasureResult);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The presenter is picked on the first layout and kept. Below API 17 it is always
        // left-to-right, because getLayoutDirection is not called there.
        if (layoutPresenter == null) {
            int layoutDirection = LAYOUT_DIRECTION_LTR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutDirection = getLayoutDirection();
            }

            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                layoutPresenter = new LayoutPresenterRTL();
            } else {
                layoutPresenter = new LayoutPresenterLTR();
            }
        }
        layoutPresenter.layoutByPoint(mInsertView, mUserViewMap, mPointMap, mHeightInfo, mLayoutWidth);
        // Runs after every layout with isLayout true, so each visible item becomes focusable and
        // the group description is rebuilt from current contents.
        initVisionContent(false, true);
    }

    /**
     * 设置列表数据
     * @param rawList
     * @see ViewPresenter
     */
    public void setUserInfoList(java.util.List<IParticle> rawList) {
        // Both maps are emptied so lines and points from the previous list cannot survive into the
        // next measure.
        mUserViewMap.clear();
        mPointMap.clear();
        listToLine(rawList);
        requestLayout();
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取uiv
     * @return
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置组件编辑view
     * @param insertView
     */
    @Override
    public void setInsertView(View insertView, int insertViewWidth) {
        // No-op when both the view and the width are unchanged. Otherwise the old insert view is
        // removed and the new one is added only if it has no parent. A positive width adds it with
        // that fixed width and wrap-content height; otherwise addView uses the child's own or
        // default wrap-content params.
        if (mInsertViewWidth != insertViewWidth || mInsertView != insertView) {
            removeView(mInsertView);
            mInsertView = insertView;
            mInsertViewWidth = insertViewWidth;
            if (mInsertView != null && mInsertView.getParent() == null) {
                if (insertViewWidth > 0) {
                    addView(mInsertView, new LayoutParams(insertViewWidth, LayoutParams.WRAP_CONTENT));
                } else {
                    addView(mInsertView);
                }
            }
            postInvalidate();
        }
    }

    /**
     * 分行展示
     * @param rawList
     */
    private void listToLine(java.util.List<IParticle> rawList) {
        mUserViewMap.clear();
        ViewPresenter.listToMonoLineMap(rawList, mUserViewMap);
    }

    /**
     * Adds only views without a parent, so an item already inside this group is not added again,
     * which would make addView throw.
     */
    private void safeAddView(View v) {
        if (v != null && v.getParent() == null) {
            addView(v);
        }
    }

    /**
     * 更新数据标记，用来标识头像昵称是否有数据回调回来
     * @return
     */
    public boolean isUpdated() {
        return mIsUpdated;
    }

    /**
     *
     * @param updated
     */
    public void setUpdated(boolean updated) {
        mIsUpdated = updated;
    }

    public Collection<IParticle> getUserInfoViews() {
        return mUserInfoViews;
    }

    /**
     * New items are made visible and attached. Unused items are only set to GONE and stay
     * children, so measure skips them without removing them.
     */
    public void ready(String componentId, long uid, Map<String, String> ext,
                      @NonNull java.util.List<IParticle> newList, @NonNull Collection<IParticle> unused) {
        mILog.d(TAG, String.format("ready viewId=%s, cmp=%s, uid=%s, ext=%s, newList=%s, unused=%s",
                getId(), componentId, uid, UIVSUtil.flat(ext),
                Util.getViewIdString(newList), Util.getViewIdString(unused)));

        for (IParticle userInfoView : newList) {
            View view = userInfoView.getView();
            userInfoView.getView().setVisibility(VISIBLE);
            safeAddView(view);
        }
        for (IParticle userInfoView : unused) {
            userInfoView.getView().setVisibility(GONE);
        }
        setUserInfoList(newList);
        mUserInfoViews.addAll(newList);
    }

    @Override
    public void setGroupViewAccessibility(boolean isGroupViewAccessibility) {
        initVisionContent(isGroupViewAccessibility, false);
    }

    /**
     * 提供默认的视障内容
     * 视障朗读有两部分组成
     * 1.插入view上视障内容 2.list的单个item的非空视障内容
     */
    private void initVisionContent(boolean isGroupViewAccessibility, boolean isLayout) {
        // Builds the description from every visible item except the insert view, each followed by
        // a space, then adds the insert view's description. Example: items "A" and "B" with insert
        // text "Add" give "A B Add".
        StringBuffer content = new StringBuffer();
        for (IParticle vision : mUserInfoViews) {
            View view = vision.getView();
            if (view.getVisibility() == VISIBLE) {
                // During layout, visible items are always made focusable. From
                // setGroupViewAccessibility they are focusable only when group accessibility is
                // off, and are hidden from accessibility when it is on.
                if (isLayout) {
                    view.setFocusable(true);
                } else {
                    view.setFocusable(!isGroupViewAccessibility);
                    if (isGroupViewAccessibility) {
                        // Nothing in this class sets importance back, so items stay hidden from
                        // accessibility after the group mode is later switched off.
                        view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
                if (view != mInsertView) {
                    CharSequence visionContent = view.getContentDescription();
                    if (!EntStringUtil.isEmpty(visionContent)) {
                        content.append(visionContent);
                        content.append(" ");
                    }
                }
            }
        }
        if (mInsertView != null && !EntStringUtil.isEmpty(mInsertView.getContentDescription())) {
            content.append(mInsertView.getContentDescription());
        }
        String visionContent = content.toString();
        Log.d(TAG, "Init vision content " + visionContent);
        setVisionContent(visionContent);
    }

    @Override
    public String getVisionContent() {
        // The cast needs the description to be a String or null. setVisionContent stores a String,
        // but any other CharSequence set directly would throw ClassCastException.
        return (String) getContentDescription();
    }

    @Override
    public void setVisionContent(String content) {
        setContentDescription(content);
    }

    @Override
    public void setVisionAccessibility(int accessibility) {
        setImportantForAccessibility(accessibility);
    }

}
