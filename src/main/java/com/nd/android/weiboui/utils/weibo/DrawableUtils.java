/*
 * Shows a drawable as enabled with alpha 0xFF, or dimmed to 0x33 (51 of 255); null is skipped.
 */
package com.nd.android.weiboui.utils.weibo;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

  public static void setDrawableEnabled(Drawable draw, boolean enable) {
    if(draw != null) {
      draw.setAlpha(enable ? 0xFF : 0x33);
    }
  }
  
}
