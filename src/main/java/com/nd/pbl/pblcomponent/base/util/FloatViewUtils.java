/*
 * Builds a floating icon view and adds or removes it as an application-level window over an
 * activity. getFlowView creates the view and stores three tags on it: a weak reference to the
 * activity, its window parameters and an is-added flag. setVisibility reads those tags and decides
 * whether to call addFloatView or removeFloatView. Each of these steps posts its work to the UI
 * handler, so the window change happens on a later turn of that handler. The view must come from
 * getFlowView before setVisibility is used, because a view without these tags only has its
 * visibility changed.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.widget.FloatGifImageView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;

/**
 * 悬浮视图的工具类，用于添加一个悬浮的view到window中
 */
public final class FloatViewUtils {
    private FloatViewUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 获取悬浮图标View*/
    public static ImageView getFlowView(@NonNull Activity activity) {
        // The view is built on the application context, and the activity is held only through a
        // weak reference in a tag, so the view keeps no strong link to the activity.
        Context context = activity.getApplicationContext();
        WindowManager.LayoutParams windowManagerParams = getFlowViewParam();
        ImageView flowView = new FloatGifImageView(context,windowManagerParams);
        flowView.setMinimumWidth(DisplayUtil.dip2px(context, 32));
        flowView.setMinimumHeight(DisplayUtil.dip2px(context, 32));
        flowView.setTag(R.id.starapp_life_float_view_activity, new WeakReference<Activity>(activity));
        flowView.setTag(R.id.starapp_life_float_view_params, windowManagerParams);
        // Starts as not added; only the posted add and remove runnables change this flag, and only
        // after the window call succeeds.
        flowView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(false));
        return flowView;
    }

    /** 获取悬浮图标的窗口参数 */
    private static WindowManager.LayoutParams getFlowViewParam() {
        WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        // An application window type with the not-touch-modal and not-focusable flags set below,
        // so touches outside the icon and key input still reach the activity's own window.
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
        windowManagerParams.format = PixelFormat.RGBA_8888; //设置像素格式
        // 设置Window flag
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the top-left corner of the screen.
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a 1080x1920 display gives x = 1080 and y = 960, so the icon starts at the right
        // edge at half height; if the metrics report no size, it starts at the top-left corner.
        if (dm.widthPixels > 0 && dm.heightPixels > 0){
            // 设置x、y初始值：屏幕右侧
            windowManagerParams.x = dm.widthPixels;
            windowManagerParams.y = (dm.heightPixels / 2);//竖直居中
        }else{
            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
        }
        // 设置悬浮窗口长宽数据
        windowManagerParams.width = LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = LayoutParams.WRAP_CONTENT;
        return windowManagerParams;
    }

    /**
     * 将悬浮的View 加载到Activity中
     *
     * @param currentAcContext : 当前activity的 context
     * @param floatView        ： 要被add的悬浮view
     * @param params           :　悬浮view 的窗口参数
     */
    private static void addFloatView(final Context currentAcContext, final View floatView, final LayoutParams params) {
        // The window is added from a runnable posted to the application's UI handler, not on the
        // caller's stack.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (currentAcContext != null && currentAcContext instanceof Activity) {
                    // Visibility is checked again when the runnable runs, so a hide requested
                    // after this add was posted stops the add.
                    if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
                        final WindowManager windowManager = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                        try {
                            windowManager.addView(floatView, params);
                            floatView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(true));
                        } catch (Exception e) {
                            // On failure the flag stays false, so a later setVisibility(VISIBLE)
                            // tries the add again.
                            Logger.w("FloatViewUtils", "增加除悬浮窗失败"+e.getMessage());
                        }
                    }
                } else {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                }
            }
        });
    }

    /**
     * 将悬浮的View 从Activity中移除
     *
     * @param currentAcContext : 当前activity的 context
     * @param floatView        ： 要被移除的悬浮view
     */
    private static void removeFloatView(final Context currentAcContext, final View floatView) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (currentAcContext != null && currentAcContext instanceof Activity) {
                    if (floatView != null) {
                        final WindowManager windowManager = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                        try {
                            // The flag is cleared only when removeView does not throw; a failure
                            // is logged and leaves the flag true.
                            windowManager.removeView(floatView);
                            floatView.setTag(R.id.starapp_life_float_view_is_add, Boolean.valueOf(false));
                        } catch (Exception e) {
                            Logger.w("FloatViewUtils", "移除悬浮窗失败" + e.getMessage());
                        }
                    }
                } else {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                }
            }
        });
    }

    public static void setVisibility(final View floatView, final int visibility) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (floatView != null) {
                    // Visibility is applied at once; adding or removing the window is posted again
                    // as a separate step.
                    floatView.setVisibility(visibility);
                    WeakReference<Activity> activityWeak = (WeakReference<Activity>) floatView.getTag(R.id.starapp_life_float_view_activity);
                    Activity activity = null;
                    if (activityWeak != null) {
                        activity = activityWeak.get();
                    }
                    final LayoutParams params = (LayoutParams) floatView.getTag(R.id.starapp_life_float_view_params);
                    Boolean isAdd = (Boolean) floatView.getTag(R.id.starapp_life_float_view_is_add);
                    // A missing tag, or an activity that has already been collected, means the
                    // view only changes visibility and is never added to or removed from a window.
                    if (activity != null
                            && params != null
                            && isAdd != null) {
                        // Adds only when the view is shown, not yet added and the activity is not
                        // finishing. INVISIBLE or GONE removes the window only if it was added.
                        // Once the flag matches the requested state, a repeated call does nothing.
                        if (visibility == View.VISIBLE
                                && !isAdd
                                && !activity.isFinishing()) {
                            FloatViewUtils.addFloatView(activity, floatView, params);
                        } else if (visibility != View.VISIBLE
                                && isAdd) {
                            FloatViewUtils.removeFloatView(activity, floatView);
                        }
                    }
                }
            }
        });
    }

}
