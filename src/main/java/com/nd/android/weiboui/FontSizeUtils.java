/*
 * Reads a pixel size from the theme's FontSize styleable at index 3. It falls back to 30 when the
 * context is null, the attribute is not set or an exception occurs. Both methods run the same
 * code.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.content.res.TypedArray;

import com.nd.app.factory.tbdx.R;

public class FontSizeUtils
{
    public static int getFontSize(Context context)
    {
        int textSize = 30;
        try
        {
            if (context != null)
            {
                // The TypedArray is recycled after the single read, since it holds pooled
                // resources.
                TypedArray ta = context.obtainStyledAttributes(R.styleable.FontSize);
                textSize = ta.getDimensionPixelSize(3, textSize);
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textSize;
    }

    public static int getFontSizeFromStyle(Context context)
    {
        int textSize = 30;
        try
        {
            if (context != null)
            {
                TypedArray ta = context.obtainStyledAttributes(R.styleable.FontSize);
                textSize = ta.getDimensionPixelSize(3, textSize);
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textSize;
    }

}
