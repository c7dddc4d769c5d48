/*
 * Shows toasts from any thread through one shared Toast instance. On the main thread the toast is
 * shown at once; from other threads a ToastEvent is posted to the default EventBus, which hands it
 * to the registered singleton's onEventMainThread on the main thread. Background posts keep only
 * the text, so they show with the defaults of showToast (short, bottom, 10 dp) whatever duration,
 * gravity or offset was asked for.
 */
package com.nd.setting.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 * 使用方法：
 * 1、必须要在主线程中执行registerEventBus()
 * 2、在其他不确定的线程中会自动封装成EventBus,需要在主线程中执行unregisterEventBus()
 */
public final class ToastHelper {
    /**
     * Created lazily under the class lock in obtainToast and reused for every message.
     */
    private static Toast toast;
    private static class ToastEvent{
        private CharSequence text;
        public ToastEvent(CharSequence text) {
            this.text = text;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public CharSequence getText() {
            return text;
        }
    }
    private ToastHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static class InstanceHolder{
        public static final ToastHelper instance = new ToastHelper();

        static {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static ToastHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void registerEventBus(){
        // The check avoids registering twice, which the default EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so showToast here
     * reaches showToastNow directly.
     */
    public void onEventMainThread(ToastEvent event){
        showToast(event.getText());
    }

    public static void showToastRes(int resId){
        showToastResAt(resId,Toast.LENGTH_SHORT, Gravity.BOTTOM,10);
    }

    public static void showToast(CharSequence text) {
       showToastAt(text, Toast.LENGTH_SHORT, Gravity.BOTTOM,10);
    }

    /**
     * Does nothing when the application context is null.
     */
    public static void showToastResAt(int resId,int duration,final int gravity, final int yOffsetDp){
        if(AppFactory.instance().getApplicationContext() != null) {
            String text = AppFactory.instance().getApplicationContext().getString(resId);
            showToastAt(text,duration,gravity,yOffsetDp);
        }
    }

    public static void showToastAt(CharSequence text, final int duration, final int gravity, final int yOffsetDp) {
        try {
            // Compares the current thread with the main looper's thread to choose between showing
            // now and posting an event.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showToastNow(text,duration,gravity,yOffsetDp);
            }else{
                EventBus.getDefault().post(new ToastEvent(text));
            }
        }catch(Exception ex){
            Logger.w("----------", "show异常"+ex.getMessage());
        }
    }

    private static void showToastNow(CharSequence text, final int duration, final int gravity, final int yOffsetDp){
        // Null or empty text shows nothing.
        if (text == null || text.length() <= 0) {
            return;
        }
        Toast toast = obtainToast();
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(duration);
            // A 0 dp offset skips the conversion; gravity is always combined with
            // CENTER_HORIZONTAL.
            if( 0 == yOffsetDp ){
                toast.setGravity(gravity| Gravity.CENTER_HORIZONTAL, 0, 0);
            }else{
                final int yOffsetPx = dpToPx(AppFactory.instance().getApplicationContext(), yOffsetDp);
                toast.setGravity(gravity| Gravity.CENTER_HORIZONTAL, 0, yOffsetPx);
            }
            toast.show();
        }
    }

    private static int dpToPx(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.0 gives 10 × 2 + 0.5 = 20.5,
        // truncated to 20.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns null when no application context exists yet, and showToastNow then skips the toast.
     */
    private static Toast obtainToast() {
        synchronized (ToastHelper.class) {
            if (toast == null && AppFactory.instance().getApplicationContext() != null) {
                toast = Toast.makeText(AppFactory.instance().getApplicationContext(), "", Toast.LENGTH_SHORT);
            }
            return toast;
        }
    }
}
