/*
 * Draws a placeholder for locked content: a TextView with a fixed background, text colour and
 * size. Its onDraw paints a lock icon centred horizontally and stacks the tip text below it, with
 * the pair centred vertically. Both constructors call initResources, which loads the icon and
 * sizes once. setTipText only changes the text, which is measured on the next draw.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class SecretCoverView extends TextView {

    private Drawable lockIcon;
    private int iconWidth;
    private int iconHeight;
    private Rect textBounds;
    private int verticalMargin;

    public SecretCoverView(Context context) {
        super(context);
        initResources();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SecretCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        //居中
        setGravity(Gravity.CENTER_HORIZONTAL);
        verticalMargin = getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);
        setBackgroundResource(R.color.weibo_bg_border_secret_content);
        setTextColor(getResources().getColor(R.color.weibo_tv_image_lock));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.weibo_secret_tv));
        lockIcon = getResources().getDrawable(R.drawable.jurisdictionl_icon_pic_show_locking);
        iconHeight = lockIcon.getIntrinsicHeight();
        iconWidth = lockIcon.getIntrinsicWidth();
        // The bounds start at the origin, so the icon is placed purely by the canvas translations
        // in onDraw.
        lockIcon.setBounds(0, 0, iconWidth, iconHeight);
    }

    public void setTipText(String text) {
        setText(text);
    }

    public void setTipText(int textResId) {
        setText(textResId);
    }

    @Override

    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Text bounds are measured on every draw, so text changed later through
        // setTipText is measured again.
        if (textBounds == null) {
            textBounds = new Rect();
        }
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        //图标高度超过控件高度一半时取消间隔
        int margin = verticalMargin;
        // When the icon is taller than half the view, the gap is dropped so icon and text have
        // more room.
        if (iconHeight > height / 2) {
            margin = 0;
        }
        // For example, height 200, icon 48, margin 16 and text 20 give (200 - 48 - 16 - 20) / 2 =
        // 58 pixels from the top.
        int translateVertical = (height - iconHeight - margin - textBounds.height()) / 2;
        canvas.translate((width - iconWidth) / 2, translateVertical);
        lockIcon.draw(canvas);
        // Undoes the horizontal shift and moves down past the icon and the margin, so super.onDraw
        // lays the text out below the icon, centred by the horizontal gravity.
        canvas.translate(-(width - iconWidth) / 2, iconHeight + margin);
        super.onDraw(canvas);
    }
}
