package com.nd.module_popup.widget.dialog.standard.exts.share;

/**
 * 分享对话框的一项：图标（Drawable 或图片地址）、文字、分组和是否选中
 */
public class ShareEntity {
    Object iconImage;
    String text;
    String group;
    boolean select;

    public Object getIconImage() {
        return iconImage;
    }

    public void setIconImage(Object iconImage) {
        this.iconImage = iconImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
