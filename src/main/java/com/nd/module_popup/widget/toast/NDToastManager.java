/*
 * Shows custom-layout Android toasts through static overloads that all end in two builders: the
 * six-argument showToast inflates a text-only layout, and the eight-argument Drawable
 * showStyleToast picks one of two image-and-text layouts by type. Overloads taking a string or
 * drawable resource id look it up through the context, and do nothing when the context is null.
 * When no gravity is given it stays at INVALID_VALUE, so setGravity is skipped and the toast
 * appears at the platform's default position. When a gravity is passed without offsets, both
 * offsets are 0.
 */
package com.nd.module_popup.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * This class is used to manage NDToast style.
 * 此类用于管理NDToast样式
 *
 */
public class NDToastManager {

    /**
     * Gravity sentinel meaning "leave position alone"; the builders test gravity >= 0, so any
     * negative value acts the same way.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Never instantiated; Boolean.FALSE unboxes to false, so the body never runs and only keeps a
     * reference to Hack.
     */
    private NDToastManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A null context returns quietly instead of failing on getResources.
     */
    public static void showToast(Context context, @StringRes int stringId) {
        if (context != null) {
            showToast(context, context.getResources().getString(stringId));
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        showToast(context, msg, duration, INVALID_VALUE);
    }

    public static void showToast(Context context, @StringRes int stringId, int duration) {
        if (context != null) {
            showToast(context, context.getResources().getString(stringId), duration);
        }
    }

    /**
     * Offsets default to 0 when only a gravity is supplied.
     */
    public static void showToast(Context context, String msg, int duration, int gravity) {
        showToast(context, msg, duration, gravity, 0, 0);
    }

    public static void showToast(Context context, @StringRes int stringId, int duration, int gravity) {
        if (context != null) {
            showToast(context, context.getResources().getString(stringId), duration, gravity, 0, 0);
        }
    }

    /**
     * Unlike the resource-id overloads, this builder does not check the context for null before
     * passing it to Toast and View.inflate.
     */
    public static void showToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // Example: gravity -1 skips this call; a non-negative gravity such as 48 is applied with
        // xOffset and yOffset.
        if (gravity >= 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        View toastView = null;

        // The inflated layout is expected to contain a TextView with id text; without one the
        // toast is still shown, but with no message.
        toastView = View.inflate(context, R.layout.common_popup_toast_style_title, null);

        if (toastView != null) {
            toast.setView(toastView);
            TextView textView = (TextView) toastView.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(msg);
            }
            toast.show();
        }
    }

    public static void showToast(Context context, @StringRes int stringId, int duration, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            showToast(context, context.getResources().getString(stringId), duration, gravity, xOffset, yOffset);
        }
    }


    /**
     * An image-resource variant; the drawable is loaded from resources later, in the
     * eight-argument resource overload.
     */
    public static void showStyleToast(Context context, String msg, int duration, int type, @DrawableRes int imageId) {
        showStyleToast(context, msg, duration, type, imageId, INVALID_VALUE);
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, @DrawableRes int imageId) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(stringId), duration, type, imageId, INVALID_VALUE);
        }
    }

    public static void showStyleToast(Context context, String msg, int duration, int type, @DrawableRes int imageId, int gravity) {
        showStyleToast(context, msg, duration, type, imageId, gravity, 0, 0);
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, @DrawableRes int imageId, int gravity) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(stringId), duration, type, imageId, gravity, 0, 0);
        }
    }

    public static void showStyleToast(Context context, String msg, int duration, int type, @DrawableRes int imageId, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            // The drawable is resolved here so that both the resource-id path and the Drawable
            // path end in the same builder.
            Drawable drawable = context.getResources().getDrawable(imageId);
            showStyleToast(context, msg, duration, type, drawable, gravity, xOffset, yOffset);
        }
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, @DrawableRes int imageId, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(imageId);
            showStyleToast(context, context.getResources().getString(stringId), duration, type, drawable, gravity, xOffset, yOffset);
        }
    }

    public static void showStyleToast(Context context, String msg, int duration, int type, Drawable drawable) {
        showStyleToast(context, msg, duration, type, drawable, INVALID_VALUE);
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, Drawable drawable) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(stringId), duration, type, drawable, INVALID_VALUE);
        }
    }

    public static void showStyleToast(Context context, String msg, int duration, int type, Drawable drawable, int gravity) {
        showStyleToast(context, msg, duration, type, drawable, gravity, 0, 0);
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, Drawable drawable, int gravity) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(stringId), duration, type, drawable, gravity, 0, 0);
        }
    }

    /**
     * Builds and shows the toast only for a non-null context; type chooses the layout and gravity
     * is handled as in showToast.
     */
    public static void showStyleToast(Context context, String msg, int duration, int type, Drawable drawable, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            if (gravity >= 0) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            View toastView = null;

            // 16: image before title, 17: title before image
            switch (type) {
                case 16:
                    toastView = View.inflate(context, R.layout.common_popup_toast_style_image_title, null);
                    break;
                case 17:
                    toastView = View.inflate(context, R.layout.common_popup_toast_style_title_image, null);
                    break;
            }
            // A type other than 16 or 17 leaves toastView null, so the method returns without
            // showing anything and without an error.
            if (toastView != null) {
                toast.setView(toastView);
                // A missing image or text view only skips that part; the toast is still shown.
                ImageView imageView = (ImageView) toastView.findViewById(R.id.image);
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
                TextView textView = (TextView) toastView.findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(msg);
                }
                toast.show();
            }
        }
    }

    public static void showStyleToast(Context context, @StringRes int stringId, int duration, int type, Drawable drawable, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(stringId), duration, type, drawable, gravity, xOffset, yOffset);
        }
    }
}
