/*
 * Turns the children of a ViewGroup into a single-choice group based on each child's selected
 * state. register attaches one shared click wrapper to current and later-added children. A click
 * selects the clicked child, clears its siblings, and then calls the caller's listener.
 * selectByTag sets the same state from code.
 */
package com.nd.sdp.star.starmodule.layout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio Select List
 *
 */
public class RadioSelectList {
    public RadioSelectList() {

    }

    /**
     * 注册
     * @param container                 容器
     * @param userOnItemClickListener   用户点击监听
     */
    public static void register(@NonNull final ViewGroup container, @Nullable final View.OnClickListener userOnItemClickListener) {
        View.OnClickListener itemClickListener = new OnItemClickListener(userOnItemClickListener);

        // The listener is stored under a keyed tag so the hierarchy callback can read it from the
        // parent. This leaves the plain tag free for selectByTag.
        container.setTag(R.id.starapp_common_radio_select_item_click_listener, itemClickListener);
        //首次初始化
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(itemClickListener);
        }

        //children变化时更新监听
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnClickListener((View.OnClickListener)parent.getTag(R.id.starapp_common_radio_select_item_click_listener));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    /**
     * 通过tag选择
     * @param container     容器
     * @param tag           标签
     */
    public static void selectByTag(@NonNull final ViewGroup container, Object tag) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            Object childTag = childView.getTag();
            // Matches by identity or equals, so a null tag selects every child whose plain tag is
            // null.
            if (tag == childTag || (tag != null && tag.equals(childTag))) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
        }
    }

    /**
     * 设置View的Enable状态
     */
    public static void setEnable(@NonNull View view, boolean enabled) {
        List<View> list = new ArrayList<>();
        list.add(view);

        // Uses the list as a FIFO queue, so the tree is walked breadth-first and every descendant
        // gets the flag.
        while (!list.isEmpty()) {
            view = list.remove(0);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    list.add(((ViewGroup)view).getChildAt(i));
                }
            }
        }
    }

    /**
     * OnClickListener
     */
    private static class OnItemClickListener implements View.OnClickListener {
        private final View.OnClickListener mUserClickListener;
        private OnItemClickListener(View.OnClickListener userClickListener) {
            this.mUserClickListener = userClickListener;
        }

        @Override
        public void onClick(View v) {
            ViewGroup container = (ViewGroup)v.getParent();
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                if (childView == v) {
                    // Clicking the already selected child leaves no child selected, and siblings
                    // are always cleared, so at most one child stays selected.
                    childView.setSelected(!childView.isSelected());
                } else {
                    childView.setSelected(false);
                }
            }

            // Runs after the selection update, so the caller sees the new state of v.
            if (mUserClickListener != null) {
                mUserClickListener.onClick(v);
            }
        }
    }
}
