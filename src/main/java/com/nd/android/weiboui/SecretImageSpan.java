/*
 * Provides an ImageSpan for inline bitmaps, plus helpers that render an inflated layout into a
 * bitmap; one of them builds the placeholder from the secret image-holder layout.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.app.factory.tbdx.R;

public class SecretImageSpan extends ImageSpan {
    public SecretImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public static Bitmap createPlaceholderBitmap(Context context) {
        return createBitmapFromLayout(context, R.layout.weibo_view_secret_imageholder);
    }

    public static Bitmap createBitmapFromLayout(Context context, int layout) {
        View v = LayoutInflater.from(context).inflate(layout, null);
        return BitmapFileSaver.viewToBitmap(v);
    }
}
