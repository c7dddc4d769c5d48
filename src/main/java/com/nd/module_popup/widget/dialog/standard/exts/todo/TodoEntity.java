package com.nd.module_popup.widget.dialog.standard.exts.todo;

/**
 * 待办对话框的一项：标题、说明文字和按钮文字
 */
public class TodoEntity {
    private String title;
    private String text;
    private String buttonText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
