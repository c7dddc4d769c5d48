package com.nd.module_collections.sdk.extend.dictionary;

/**
 * 一个词典来源的收藏在列表里的样式：单元格布局、拼音、正文和标题的字体，以及默认收藏夹的名称
 */
public class DicCellLayoutConfig {
    private int layout;
    private DicFont spell_font;
    private DicFont text_font;
    private DicFont title_font;
    private String defaultCatalogName;

    public DicCellLayoutConfig(int layout, DicFont spellFont, DicFont textFont, DicFont titleFont,
                               String defaultCatalogName) {
        this.layout = layout;
        this.spell_font = spellFont;
        this.text_font = textFont;
        this.title_font = titleFont;
        this.defaultCatalogName = defaultCatalogName;
    }

    public int getLayout() {
        return layout;
    }

    public DicFont getSpell_font() {
        return spell_font;
    }

    public DicFont getText_font() {
        return text_font;
    }

    public DicFont getTitle_font() {
        return title_font;
    }

    public String getDefaultCatalogName() {
        return defaultCatalogName;
    }
}
