/*
 * Builds a centred Toast whose custom view shows an icon beside a message, using an inflated
 * common_toast_with_icon layout. The string-resource overload resolves the text from the activity
 * and delegates to the CharSequence overload. The caller must call show() on the result.
 */
package com.nd.sdp.android.common.res.widget;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public final class NDToast {
    public NDToast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成 Toast 实例
     *
     * @param activity 上下文环境
     * @param resId 气泡中图片的资源id
     * @param strResId 提示文字内容
     * @see Toast#show()
     */
    public static Toast make(Activity activity,
                            @DrawableRes int resId,
                            @StringRes int strResId) {
        // getText keeps any styling in the string resource, which getString would drop.
        return make(activity, resId, activity.getText(strResId));
    }

    /**
     * 生成 Toast 实例
     *
     * @param activity 上下文环境
     * @param resId 气泡中图片的资源id
     * @param message 提示文字内容
     * @see Toast#show()
     */
    public static Toast make(Activity activity,
                             @DrawableRes int resId,
                             CharSequence message) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The activity's llToast view, if found, is passed as the inflation root; the message and
        // icon views are then looked up in the returned view by android.R.id.message and ivToast.
        View v = inflater.inflate(R.layout.common_toast_with_icon, (ViewGroup) activity.findViewById(R.id.llToast));

        TextView messageText = (TextView) v.findViewById(android.R.id.message);
        messageText.setText(message);

        ImageView imageView = (ImageView) v.findViewById(R.id.ivToast);
        imageView.setImageResource(resId);

        // No duration is set, so the Toast keeps its default duration.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        return toast;
    }
}
