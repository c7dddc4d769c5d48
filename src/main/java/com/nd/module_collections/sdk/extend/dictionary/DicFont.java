package com.nd.module_collections.sdk.extend.dictionary;

import android.graphics.Typeface;

import java.io.File;

/**
 * 词典收藏用的一种字体：名称、字体文件路径，以及载入后的字体（文件不在时为 null）
 */
public class DicFont {
    private final String name;
    private final String path;
    private Typeface font;

    public DicFont(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** 字体，第一次取时从文件载入 */
    public synchronized Typeface getFont() {
        if (font == null && path != null && new File(path).isFile()) {
            font = Typeface.createFromFile(path);
        }
        return font;
    }
}
