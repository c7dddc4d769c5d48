/*
 * Places one holder's view into an overlay FrameLayout that is added to the Activity's content
 * view. The view is centred horizontally over the chat list item of a container page and lifted
 * above the bottom edge. addView lazily creates the overlay, adds the view invisible, and waits
 * one global layout pass to learn its width. It then either positions and shows the view, or
 * removes it when no position can be computed. removeAllViews empties the overlay but keeps it
 * attached, while onDestroy also detaches it and drops it so a later addView rebuilds it.
 */
package com.nd.android.im.extend.dancingavatarview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainerPage;
import com.nd.smartcan.appfactory.businessInterface.IItemInfo;
import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * 伴舞容器类，将holder的view添加到指定容器内
 */
class DancingAvatarViewContainer {

    /**
     * Must unwrap to an Activity for anything to show, since both the overlay's parent and the
     * container page come from that Activity.
     */
    private Context mContext;
    /**
     * Overlay covering the whole content area; null until the first addView finds an Activity, and
     * null again after onDestroy.
     */
    private FrameLayout mFrameLayout;

    DancingAvatarViewContainer(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加view到指定位置
     */
    void addView(IDancingAvatarViewHolder dancingAvatarViewHolder) {
        //获取需要添加到的容器
        if (mFrameLayout == null) {
            // If the context does not resolve to an Activity, the overlay stays null and the view
            // is silently not added.
            initFrameLayout();
        }
        if (mFrameLayout != null) {
            final View view = dancingAvatarViewHolder.getView(mContext);
            if (view != null) {
                // The view is added invisible so it can be measured at its wrap_content width
                // without flashing at the top-left before it is positioned.
                view.setVisibility(View.INVISIBLE);
                mFrameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //通过观察者模式对布局控制
                final ViewTreeObserver observer = view.getViewTreeObserver();
                // The listener removes itself on its first call, so positioning runs once per
                // added view. It uses the captured observer while it is alive and otherwise the
                // view's current one, because an observer taken before attachment can die.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        (observer.isAlive() ? observer : view.getViewTreeObserver()).removeGlobalOnLayoutListener(this);
                        int viewWidthSize = view.getWidth();
                        FrameLayout.LayoutParams frameLayoutParam = getLayoutParams(viewWidthSize);
                        // When no position is usable (zero width, no container page, or the chat
                        // list not in the BOTTOM direction), the view is removed rather than shown
                        // misplaced.
                        if (frameLayoutParam == null) {//不满足要求, 不添加
                            if (mFrameLayout != null) {
                                mFrameLayout.removeView(view);
                            }
                        } else {
                            view.setLayoutParams(frameLayoutParam);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

    }

    /**
     * 初始化mFrameLayout
     */
    private void initFrameLayout() {
        // The overlay is appended last to android.R.id.content, so it draws above the page's
        // existing content.
        ViewGroup viewGroup = getViewGroup();
        if (viewGroup != null) {
            mFrameLayout = new FrameLayout(mContext);
            ViewGroup.LayoutParams frameLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFrameLayout.setLayoutParams(frameLayoutParam);
            viewGroup.addView(mFrameLayout);
        }
    }

    /**
     * 根据指定要求, 返回对应LayoutParams
     */
    private FrameLayout.LayoutParams getLayoutParams(int viewWidthSize) {
        FrameLayout.LayoutParams frameLayoutParam = null;
        // Returns null unless the view has a positive width, the Activity is an IContainerPage,
        // and the chat list item lies in the BOTTOM direction.
        if (viewWidthSize > 0) {
            Activity activity = StyleUtils.contextWrapperToActivity(mContext);
            if (activity instanceof IContainerPage) {
                // Looks up the chat list component's placement by its cmp URI; its x, width and
                // height drive the margins below.
                IItemInfo iContainerInfo = ((IContainerPage) activity).getItemPosition("cmp://com.nd.social.im/chat_list");
                ItemDirection direction = iContainerInfo.getDirection();
                if (ItemDirection.BOTTOM.equals(direction)) {
                    int containerHeight = iContainerInfo.getHeight();
                    int containerWidth = iContainerInfo.getWidth();
                    int containerLeft = iContainerInfo.getX();
                    iContainerInfo.getY();
                    frameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int marginTop = mContext.getResources().getDimensionPixelSize(R.dimen.dancingavatarview_view_margin_bottom);
                    frameLayoutParam.gravity = Gravity.BOTTOM;
                    // Centres the view over the item: with item x 0, item width 1080 and a 200 px
                    // view, leftMargin is 1080/2 + 0 - 200/2 = 440. Integer division drops odd
                    // pixels.
                    frameLayoutParam.leftMargin = containerWidth / 2 + containerLeft - viewWidthSize / 2;
                    // With bottom gravity, the view's bottom edge sits this many pixels above the
                    // overlay's bottom. For example, item height 150 and a dimension of 20 give
                    // 130, so the view overlaps the item's top by 20 px.
                    frameLayoutParam.bottomMargin = containerHeight - marginTop;
                }
            }
        }

        return frameLayoutParam;
    }


    /**
     * 移除mFrameLayout下所有view
     */
    void removeAllViews() {
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
    }

    /**
     * 回收并销毁所有view
     */
    void onDestroy() {
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
            // Detaches the overlay so no empty layer stays in the content view; if the Activity
            // can no longer be resolved, only the reference is dropped.
            ViewGroup viewGroup = getViewGroup();
            if (viewGroup != null) {
                viewGroup.removeView(mFrameLayout);
            }
            mFrameLayout = null;
        }
    }

    private ViewGroup getViewGroup() {
        ViewGroup viewGroup = null;

        Activity activity = StyleUtils.contextWrapperToActivity(mContext);
        if (activity != null) {
            viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return viewGroup;
    }
}
