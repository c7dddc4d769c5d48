/*
 * Builds a full-width dialog pinned to the bottom of the screen, whose white vertical list shows
 * one tappable text row per string, with thin divider rows between them. setItemText grows or
 * trims the child views to match the strings and then writes their text, reusing rows already
 * present. Each text row carries its position as a tag. A tap reads that tag and the row's text
 * and passes both to the listener from setOnClickItemListener, which can be set before or after
 * the items.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 选择对话框
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    private OnClickItemListener mListener;
    private LinearLayout mLayout;

    /**
     * Divider color, read once in the constructor and applied to every divider added later.
     */
    private int devColor;

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The list container is the whole content view; setItemText only adds and removes its
        // children.
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.setBackgroundColor(Color.WHITE);
        setContentView(mLayout);

        Window mWindow = getWindow();
        // The width spans the screen, the height wraps the rows, and the window sits on the bottom
        // edge.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        devColor = getContext().getResources().getColor(R.color.starapp_common_gray_90);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置菜单文本
     *
     * @param texts 菜单文本数组
     */
    public synchronized void setItemText(String... texts) {
        // A null array is treated as no items, which removes every row.
        if (texts == null) {
            texts = new String[0];
        }

        int size = texts.length;
        // Children alternate text and divider, with text at even indexes. n texts need 2n-1
        // children: 3 texts give T D T D T, five views. Zero texts need none.
        int num = size == 0 ? 0 : size * 2 - 1;
        // Trims from the end, so going from 3 texts to 2 removes the last text and the divider
        // before it, leaving three children.
        while (mLayout.getChildCount() > num) {
            int index = mLayout.getChildCount() - 1;
            mLayout.removeViewAt(index);
        }

        // Starts at the first text slot not yet built. With 5 children (3 texts) and 4 requested,
        // (5+1)/2 = 3, so only one divider and the text tagged 3 are added.
        for (int i = (mLayout.getChildCount() + 1) / 2; i < size; i++) {
            // No divider goes before the first row.
            if (i > 0) {
                ImageView mImage = new ImageView(getContext());
                mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 1)));
                mImage.setBackgroundColor(devColor);

                mLayout.addView(mImage);
            }

            TextView mText = new TextView(getContext());
            mText.setGravity(Gravity.CENTER);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mText.setTextColor(Color.BLACK);
            mText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 44)));
            mText.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            // The tag holds the row's position; onClick parses it back into the index it reports.
            mText.setTag(i);
            mText.setOnClickListener(this);

            mLayout.addView(mText);
        }

        // Every text, old or new, is rewritten, so reused rows show the new strings.
        // String.valueOf turns a null entry into the text "null".
        for (int j = 0; j < size; j++) {
            TextView mText = (TextView) mLayout.getChildAt(j * 2);
            mText.setText(String.valueOf(texts[j]));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no listener is set.
        if (mListener != null) {
            int index = Integer.valueOf(String.valueOf(view.getTag()));
            String text = String.valueOf(((TextView) view).getText());
            mListener.onClickItem(index, text);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setOnClickItemListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * 条目点击监听
     */
    public interface OnClickItemListener {
        /**
         * 点击条目事件
         *
         * @param index 点击的条目索引
         * @param text  点击的条目的文本
         */
        void onClickItem(int index, String text);
    }
}
