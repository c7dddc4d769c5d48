/*
 * Holds the settings for one snackbar, which the manager and views read. Each instance gets a
 * random UUID string as its id, used as map key, view tag and timeout token.
 */
package com.nd.module_popup.widget.snackbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.UUID;

public class NDSnackBarMessage {

    /**
     * Set once per instance with no setter, so adding the same object again reuses the id.
     */
    private String id = UUID.randomUUID().toString();
    /**
     * 10 selects a custom view when one is set, 1 and 2 choose the close and arrow layouts, and
     * other values show centered text only.
     */
    private int style = 0;            //设置NDSnackBar的显示样式
    /**
     * 1 picks the important colors; any other value, the default ones.
     */
    private int theme = 0;            //设置NDSnackBar的显示主题
    /**
     * Positive values are ms; -2 stays until removed, -1 is short, and 0 or other negatives are
     * long.
     */
    private int duration = 0;         //设置NDSnackBar在屏幕中的显示时间
    /**
     * Used for the enter animation only when positive, otherwise 300 ms.
     */
    private int animateDuration;        //设置NDSnackBar进入退出屏幕的动画时间
    private String content;             //设置NDSnackBar的文字内容
    private Drawable leftIconImage;
    private Drawable rightIconImage;
    private CharSequence rightContentDescription;
    private View mCustomView;           //自定义view

    public NDSnackBarMessage() {
    }

    public String getId() {
        return id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAnimateDuration() {
        return animateDuration;
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public Drawable getLeftIconImage() {
        return leftIconImage;
    }

    public void setLeftIconImage(Drawable leftIconImage) {
        this.leftIconImage = leftIconImage;
    }

    public Drawable getRightIconImage() {
        return rightIconImage;
    }

    public void setRightIconImage(Drawable rightIconImage) {
        this.rightIconImage = rightIconImage;
    }

    public View getmCustomView() {
        return mCustomView;
    }

    public void setmCustomView(View mCustomView) {
        this.mCustomView = mCustomView;
    }

    public CharSequence getRightContentDescription() {
        return rightContentDescription;
    }

    public void setRightContentDescription(CharSequence rightContentDescription) {
        this.rightContentDescription = rightContentDescription;
    }

}
