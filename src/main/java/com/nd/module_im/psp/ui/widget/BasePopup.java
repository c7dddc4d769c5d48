/*
 * Wraps a PopupWindow that shows a content view centred horizontally over an anchor view and
 * closes itself on outside touches that miss the anchor. Subclasses hook in at three points:
 * onInit, run at the end of the constructor; canShow, consulted by show after the content view
 * check; and onDismissed, run from the window's dismiss listener. Callers must set anchorView and
 * a content view before show. show measures the content, computes offsets, shows the window and
 * sets the showing flag, which the dismiss listener clears however the window closes.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 气泡弹窗基类
 */
public class BasePopup {

    private final PopupWindow popupWindow;
    private final WindowManager windowManager;
    protected View anchorView;
    protected Context context;
    private View contentView = null;
    /**
     * Backs isShowing; set in show and cleared both in dismiss and in the dismiss listener.
     */
    private boolean showing = false;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(this.context);
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // contentView is still null here; subclasses supply it through setContentView, as
        // DropUpMenu does from onInit.
        popupWindow.setContentView(contentView);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches that land on the anchor are consumed without dismissing, so the
                // popup is not closed here and any toggling is left to the anchor's own handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if(isTouchInside(anchorView, event)){
                        //点击了锚点区域内部
                    }else{
                        //在区域外部要dismiss
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Called last, after the window and its listeners exist; because it runs from the
        // superclass constructor, a subclass override runs before that subclass's own field
        // initializers and constructor body.
        this.onInit();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**判断点击的点是否在锚点区域内*/
    private boolean isTouchInside(View targetView ,MotionEvent event){
        // Compares raw screen coordinates with the view's on-screen bounds, edges included; e.g.
        // an anchor at (0, 1800) sized 200x100 contains a touch at (150, 1850) but not one at
        // (150, 1901).
        int[] location = new int[2];  
        targetView.getLocationOnScreen(location);  
        int left = location[0];  
        int top = location[1];  
        if(event.getRawX() < left || event.getRawX() > (left + targetView.getWidth()) ||
           event.getRawY() < top || event.getRawY() > (top + targetView.getHeight())){  
           return false;  
       } else {  
            return true;  
       }  
    }

    protected void onInit() {

    }

    /**
     * The default allows showing; DropUpMenu overrides it to load its adapter and refuses when it
     * has no items.
     */
    protected boolean canShow() {
        return true;
    }

    /**
     * Throws if no content view was set, otherwise returns canShow(), so show does nothing when a
     * subclass refuses.
     */
    private boolean checkContentView() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        return canShow();
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(this.contentView);
    }

    /**
     * Assigned by a field initializer, which runs before the constructor body, so it is non-null
     * when the constructor registers it.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onDismiss() {
            // The flag is cleared before onDismissed so subclass listeners already see isShowing()
            // as false.
            showing = false;
            onDismissed();
        }
    };

    protected void onDismissed() {

    }

    public void show() {
        if (checkContentView()) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Measured with UNSPECIFIED specs so the content reports its natural size, which then
            // becomes the window width.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = contentView.getMeasuredWidth();
            popupWindow.setWidth(w);
            int max = anchorView.getMeasuredWidth() / 2;
            int minus = contentView.getMeasuredWidth() / 2;
            // Centres the popup on the anchor; e.g. anchor width 200 and content width 120 give
            // offX = 100 - 60 = 40.
            int offX = max - minus;
            int offY = 5;

            //API 24及以上通过负偏移将整个PopWindow移到锚点的上方遮住锚点
            //对于下拉菜单的解决方案是计算所有子项的高度，累加后作为offY
            //其他弹窗直接用measure计算出来的高度作为offY
            if (Build.VERSION.SDK_INT >= 24) {
                if (this instanceof DropUpMenu) {
                    // DropUpMenu supplies the summed height of its rows in place of the content's
                    // measured height; its adapter is already filled because canShow ran first.
                    offY = -anchorView.getMeasuredHeight() - ((DropUpMenu)this).measureListHeight() - 15;
                } else {
                    // e.g. anchor height 100 and content height 300 give offY = -100 - 300 - 15 =
                    // -415, lifting the window above the anchor.
                    offY = -anchorView.getMeasuredHeight() - contentView.getMeasuredHeight() - 15;
                }
            }
            PopupWindowCompat.showAsDropDown(popupWindow, anchorView, offX, offY, Gravity.CENTER);
            // showing is tracked separately; the dismiss listener clears it however the window
            // closes.
            showing = true;
        }
    }

    public void dismiss() {
        // PopupWindow.dismiss invokes the dismiss listener, so onDismissed runs here too; the flag
        // is then cleared again.
        popupWindow.dismiss();
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

}
