/*
 * Maps a font size level to its localized label string from resources.
 */
package com.nd.module_im.im.util;

import android.content.res.Resources;

import com.nd.app.factory.tbdx.R;

public class FontSizeLabels {
    /**
     * 根据字体大小等级获取对应label
     *
     * @param resources 资源
     * @param level     字体大小等级
     * @return 字体大小label
     */
    public static String getFontSizeLabel(Resources resources, int level) {
        String fontSizeStr = "";
        // Levels 0 to 4 run from the small label to the largest one. Any other level returns an
        // empty string, so the result is never null.
        switch (level) {
            case 0:
                fontSizeStr = resources.getString(R.string.im_chat_small_font_size);
                break;
            case 1:
                fontSizeStr = resources.getString(R.string.im_chat_normal_font_size);
                break;
            case 2:
                fontSizeStr = resources.getString(R.string.im_chat_big_font_size);
                break;
            case 3:
                fontSizeStr = resources.getString(R.string.im_chat_great_font_size);
                break;
            case 4:
                fontSizeStr = resources.getString(R.string.im_chat_king_font_size);
                break;
            default:
                break;
        }
        return fontSizeStr;
    }
}
