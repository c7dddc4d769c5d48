/*
 * Configures and shows list popups, drop-down popups and plain popup windows relative to an anchor
 * view, and checks whether an activity's window has a status bar. Each init method sets modal
 * mode, width, height and an empty ColorDrawable background, and should run before the matching
 * show method. The show method then sizes the popup from the screen space around the anchor and
 * calls show. hasStatusBar unwraps ContextWrapper chains until it reaches an Activity.
 */
package com.nd.sdp.android.ele.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;

public class WindowUtil {
    public static void initListPopupWindow(ListPopupWindow window) {
        if (window != null) {
            window.setModal(true);
            window.setWidth(ListPopupWindow.MATCH_PARENT);
            window.setHeight(ListPopupWindow.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setForceIgnoreOutsideTouch(false);
        }
    }

    /**
     * actualShowItemCount times a 44dp row gives the expected menu height. That height decides
     * between wrap-content, a height clipped to the space below, or an upward drop-down.
     */
    public static void showListPopupWindow(ListPopupWindow window, int actualShowItemCount) {
        if (window != null) {
            View anchorView = window.getAnchorView();
            // When the anchor is inset inside a parent that starts at x ≤ 10 and is within 5px of
            // its height, the parent becomes the anchor so the popup spans the whole row. The
            // local anchorView still refers to the original view, so the measurements below use
            // it.
            if (anchorView != null && anchorView.getX() > 0 && anchorView.getParent() != null && anchorView.getParent() instanceof View) {
                View parent = (View)anchorView.getParent();
                if (parent.getX() <= 10 && Math.abs(parent.getHeight() - anchorView.getHeight()) <= 5) {
                    window.setAnchorView(parent);
                }
            }
            if (anchorView != null) {
                int itemHeight = ResourceUtils.dpToPx(anchorView.getContext(), 44);
                int totalHeight = itemHeight * actualShowItemCount;
                int[] offset = new int[2];
                anchorView.getLocationOnScreen(offset);
                int[] screenWH = AndroidUtil.getScreenDimention(anchorView.getContext());
                // Space below is the screen height minus the anchor's bottom edge. For example, a
                // 1920px screen and an anchor at y 1400 with height 100 give 420 below and 1400
                // above.
                int bottomHeight = screenWH[1] - offset[1] - anchorView.getHeight();
                int topHeight = offset[1];
                // With 10 items at density 3 the menu is 1320px. That exceeds 420, and 1400/420 ≈
                // 3.33 ≥ 1.9, so it opens upward. A non-positive bottomHeight also takes the
                // upward branch.
                if (totalHeight <= bottomHeight) {
                    //菜单高度不超过下方可显示的高度，直接显示
                    window.setHeight(ListPopupWindow.WRAP_CONTENT);
                } else if (bottomHeight > 0 && !(((float)topHeight / bottomHeight) >= 1.9f)) {
                    //下方区域不足以显示全部，且上方区域不到下方区域的 1.9 倍，则限制为下方可用高度
                    window.setHeight(bottomHeight);
                } else {
                    //否则从下往上展开
                    window.setHeight(ListPopupWindow.WRAP_CONTENT);
                    window.setDropDownGravity(Gravity.TOP);
                }
            }
            window.show();
        }
    }

    /**
     * Width is the measured text width truncated to int. Nothing is configured until an anchor
     * view is set, so setAnchorView must come first.
     */
    public static void initDropDownPopupWindow(ListPopupWindow window, float maxTextWidth) {
        if (window != null && window.getAnchorView() != null) {
            window.setModal(true);
            window.setWidth((int) maxTextWidth);
            window.setHeight(ListPopupWindow.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setForceIgnoreOutsideTouch(false);
        }
    }

    public static void showDropDownPopupWindow(ListPopupWindow window) {
        if (window != null) {
            View anchorView = window.getAnchorView();
            if (anchorView != null) {
                int[] offset = new int[2];
                anchorView.getLocationInWindow(offset);
                // Available height runs from the anchor's top, in window coordinates, to the
                // bottom of the display, minus a 10dp margin.
                int listHeight = (anchorView.getContext().getResources().
                        getDisplayMetrics().heightPixels - offset[1] - ResourceUtils.dpToPx(anchorView.getContext(), 10));
                // The vertical offset lifts the list by the anchor's measured height less 10dp, so
                // its top sits 10dp below the anchor's top. The horizontal offset aligns the
                // list's right edge with the anchor's right edge, shifted 10dp left.
                window.setVerticalOffset(ResourceUtils.dpToPx(anchorView.getContext(), 10) - anchorView.getMeasuredHeight());
                window.setHorizontalOffset(ResourceUtils.dpToPx(anchorView.getContext(), -10) + anchorView.getWidth() - window.getWidth());
                // A fixed height is used only when at least 48dp is available (96px at density 2);
                // otherwise the list wraps its content.
                if (listHeight >= ResourceUtils.dpToPx(anchorView.getContext(), 48)) {
                    window.setHeight(listHeight);
                } else {
                    window.setHeight(ListPopupWindow.WRAP_CONTENT);
                }
            }
            window.show();
        }
    }

    public static void initPopupWindow(Context context, PopupWindow window) {
        if (window != null) {
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    public static void showPopupWindow(PopupWindow window, View anchorView) {
        if (window != null && anchorView != null) {
            // With NO_GRAVITY and offsets of 0, the popup sits at the top-left of the anchor's
            // window; the anchor view only supplies that window.
            window.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            window.setOutsideTouchable(true);
        }
    }

    /**
     * Returns true when the decor view's visible frame starts below y 0. Wrappers are unwrapped
     * recursively through getBaseContext, and a null context or one that is neither an Activity
     * nor a wrapper yields true.
     */
    public static boolean hasStatusBar(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                return rect.top != 0;
            } else if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper)context;
                return hasStatusBar(contextWrapper.getBaseContext());
            }
        }
        return true;
    }


}
