/*
 * Shows a single tab of a horizontal tab bar: a vertical layout holding a label and a bottom line,
 * inflated from a layout resource. Selecting or deselecting the tab recolors both. When selected,
 * the label and the line share one highlight color. Otherwise the label takes another color and
 * the line turns white.
 */
package com.nd.module_cloudalbum.ui.widget.tab.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * HorizontalTab 内部Tab
 */
public class InnerTabView extends LinearLayout {
    private TextView viewText;
    private View viewLineBottom;

    public InnerTabView(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public InnerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InnerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches the layout's views to the
     * tab itself, so the lookups find them as its children.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View convertView = View.inflate(context, R.layout.cloudalbum_item_horizontal_inner_tab, this);

        viewText = (TextView) convertView.findViewById(R.id.text);
        viewLineBottom = convertView.findViewById(R.id.line_bottom);
    }

    public void setText(String text) {
        this.viewText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Colors change only here, so until setSelected is first called the tab shows the colors
        // set in the layout.
        dispatchViewByState();
    }

    private void dispatchViewByState() {
        if (isSelected()) {
            int color = getResources().getColor(R.color.color14);
            viewText.setTextColor(color);
            viewLineBottom.setBackgroundColor(color);
        } else {
            int color = getResources().getColor(R.color.color1);
            viewText.setTextColor(color);
            viewLineBottom.setBackgroundColor(Color.WHITE);
        }
    }
}
