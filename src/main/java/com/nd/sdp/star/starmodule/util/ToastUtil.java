/*
 * Shows short on-screen messages in a custom toast layout, reusing one toast instance while it is
 * still reachable. Every public show overload ends in show(CharSequence, int, int, int):
 * resource-id variants first resolve the string through the application context, and Layout
 * variants unpack a preset. createToast hands back the cached instance from the weak reference, or
 * builds a new one and inflates its view when the cached one has been collected. The Layout enum
 * bundles duration, vertical gravity and a dp offset, with BOTTOM as the default.
 */
package com.nd.sdp.star.starmodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;

/**
 * Toast工具类
 */
public class ToastUtil extends Toast {
    /**
     * Shared by all calls; once the instance is garbage collected, get() returns null and
     * createToast builds and stores a fresh one.
     */
    private static WeakReference<ToastUtil> mToast;
    /**
     * Assigned only in createToast, which is the only place instances are built, so setText
     * depends on that inflation having run.
     */
    private TextView textView;

    public static void show(Exception e, int errorTipsIfEmpty) {
        String msg = e.getMessage();
        // A null message or one made only of whitespace falls back to the given string resource.
        if (msg == null || msg.trim().length() == 0) {
            show(errorTipsIfEmpty, Layout.DEFAULT);
        } else{
            show(msg, Layout.DEFAULT);
        }
    }

    public static void show(int resId) {
        show(resId, Layout.DEFAULT);
    }

    public static void show(CharSequence text) {
        show(text, Layout.DEFAULT);
    }

    public static void show(int resId, Layout layout) {
        show(resId, layout.duration, layout.gravity, layout.yOffset);
    }

    public static void show(CharSequence text, Layout layout) {
        show(text, layout.duration, layout.gravity, layout.yOffset);
    }

    public static void show(int resId, int duration, int gravity, int yOffset) {
        Context context = AppContextUtils.getContext();
        // Without an application context the resource cannot be resolved, so nothing is shown.
        if (context == null) {
            return;
        }
        CharSequence text = context.getString(resId);
        show(text, duration, gravity, yOffset);
    }

    public static void show(CharSequence text, int duration, int gravity, int yOffset) {
        // Null or empty text shows no toast at all.
        if (text == null || text.length() <= 0){
            return;
        }

        ToastUtil toast = createToast();
        if (toast == null){
            return;
        }

        toast.setText(text);
        toast.setDuration(duration);
        // The offset is in dp and is converted to pixels before use; for example BOTTOM gives
        // Gravity.BOTTOM | CENTER_HORIZONTAL moved by the pixel value of 64 dp, while CENTER has
        // offset 0 and takes the else branch.
        if (yOffset != 0) {
            int topMargin = DisplayUtil.dip2px(AppContextUtils.getContext(), yOffset);
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, topMargin);
        } else {
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.show();
    }

    private ToastUtil(Context context) {
        super(context);
    }

    /**
     * Sends the text to the custom layout's TextView instead of the toast's default message view.
     */
    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    @SuppressLint("ShowToast")
    private static ToastUtil createToast() {
        ToastUtil toast = null;
        if(mToast != null) {
            toast = mToast.get();
        }
        if(toast == null) {
            if(AppContextUtils.getContext() != null){
                toast = new ToastUtil(AppContextUtils.getContext());

                // Inflated with no parent; the layout must contain a TextView with id message.
                View view = LayoutInflater.from(AppContextUtils.getContext()).inflate(R.layout.starapp_common_toast, null);
                toast.textView = (TextView) view.findViewById(R.id.message);
                toast.setView(view);

                // Caches the new toast so later calls can update and reshow it instead of stacking
                // new instances.
                mToast = new WeakReference<>(toast);
            } else {
                return null;
            }
        }
        return toast;
    }

    /**
     * TOP and BOTTOM sit 64 dp from their edge, CENTER variants use no offset, and the _LONG
     * variants use LENGTH_LONG; DEFAULT aliases BOTTOM and LONG aliases CENTER_LONG.
     */
    public static enum Layout {
        TOP(Toast.LENGTH_SHORT, Gravity.TOP, 64),
        CENTER(Toast.LENGTH_SHORT, Gravity.CENTER, 0),
        BOTTOM(Toast.LENGTH_SHORT, Gravity.BOTTOM, 64),

        TOP_LONG(Toast.LENGTH_LONG, Gravity.TOP, 64),
        CENTER_LONG(Toast.LENGTH_LONG, Gravity.CENTER, 0),
        BOTTOM_LONG(Toast.LENGTH_LONG, Gravity.BOTTOM, 64);

        public static final Layout DEFAULT = BOTTOM;
        public static final Layout LONG = CENTER_LONG;

        public final int gravity;
        public final int yOffset;
        public final int duration;

        Layout(int duration, int gravity, int yOffset) {
            this.duration = duration;
            this.gravity = gravity;
            this.yOffset = yOffset;
        }
    }
}
