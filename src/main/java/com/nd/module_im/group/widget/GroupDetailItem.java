/*
 * Draws one labeled row of group details from a fixed layout. XML attributes decide the top and
 * bottom separator lines, the label, the content text, whether content spans several lines, and an
 * optional right icon; setters change these later. The constructor inflates the views, reads the
 * attributes and then applies them. Each setter stores its value and reruns only the matching
 * update method.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 组信息明细项目显示
 */
public class GroupDetailItem extends LinearLayout {

    private TextView labelView;
    private TextView contentView;
    private View boundaryBottomView;
    private View boundaryTopView;

    private ImageView rightIconView;

    private boolean boundaryTop;
    private boolean boundaryBottom;
    private String  labelText;
    private String  contentText;
    private boolean nextTo;
    private boolean multiLine;
    private int  rightIconResId;

    public GroupDetailItem(Context ctx) {
        this(ctx, null);
    }

    /**
     * The order matters: applyAttributes writes into views found by initView and uses fields
     * filled by readAttributes. From the one-argument constructor the attribute set is null, so
     * every attribute takes its default.
     */
    public GroupDetailItem(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);

        initView(ctx);
        readAttributes(ctx, attributeSet);
        applyAttributes();
    }

    private void initView(Context ctx) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(ctx).inflate(R.layout.im_chat_item_group_detail, this, true);

        boundaryBottomView = findViewById(R.id.sp_boundary_bottom);
        boundaryTopView = findViewById(R.id.sp_boundary_top);
        labelView = (TextView) findViewById(R.id.tv_label);
        contentView = (TextView) findViewById(R.id.tv_content);
        rightIconView = (ImageView) findViewById(R.id.gd_iv_right);
    }

    private void readAttributes(Context ctx, AttributeSet attributeSet) {
        // Attributes are read by index into the styleable array. The defaults are both separators
        // shown, no label or content, single-line content and no icon.
        TypedArray ta = ctx.obtainStyledAttributes(attributeSet, R.styleable.im_chat_GroupDetailItem,
                0, 0);
        boundaryTop = ta.getBoolean(0, true);
        boundaryBottom = ta.getBoolean(1, true);
        labelText = ta.getString(2);
        contentText = ta.getString(3);
        nextTo = ta.getBoolean(4, false);
        multiLine = ta.getBoolean(5, false);
        rightIconResId = ta.getResourceId(6, 0);
        ta.recycle();
    }

    private void applyAttributes() {
        // Multi-line content removes the single-line limit and the ellipsis, so long text wraps
        // instead of being cut off.
        if (multiLine) {
            setMultiLine();
        }
        updateTopBoundary();
        updateBottomBoundary();
        updateLabel();
        updateContent();
        updateRightIcon();
    }

    private void updateRightIcon() {
        // A zero id means no icon. The icon then keeps the visibility the layout gives it, since
        // this method never hides it.
        if (rightIconResId != 0) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageResource(rightIconResId);
        }
    }

    private void setMultiLine() {
        contentView.setSingleLine(false);
        contentView.setEllipsize(null);
    }

    private void updateContent() {
        // A null text is stored back as an empty string, so getContentText never returns null
        // after construction.
        if (contentText == null) {
            contentText = "";
        }
        // Any exception from the gravity helper is printed and ignored, so the text is still set
        // below.
        try {
            TextGravityUtils.applyGravity(contentView, contentText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView.setText(contentText);
    }

    private void updateLabel() {
        // Same null handling as the content: a null label is kept as an empty string.
        if (labelText == null) {
            labelText = "";
        }
        labelView.setText(labelText);
    }

    private void updateBottomBoundary() {
        if (boundaryBottom) {
            boundaryBottomView.setVisibility(VISIBLE);
        } else {
            boundaryBottomView.setVisibility(GONE);
        }
    }

    private void updateTopBoundary() {
        if (boundaryTop) {
            boundaryTopView.setVisibility(VISIBLE);
        } else {
            boundaryTopView.setVisibility(GONE);
        }
    }

    public void setBoundaryTop(boolean boundaryTop) {
        this.boundaryTop = boundaryTop;
        updateTopBoundary();
    }

    public void setBoundaryBottom(boolean boundaryBottom) {
        this.boundaryBottom = boundaryBottom;
        updateBottomBoundary();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        updateLabel();
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        updateContent();
    }

    public void setNextTo(boolean nextTo) {
        this.nextTo = nextTo;
    }

    public TextView getTvContent() {
        return this.contentView;
    }

    public void setContentTextVisib(boolean visib) {
        // GONE, unlike INVISIBLE, also frees the space the content took in the row.
        if (visib) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
}
