/*
 * Two-column variant of the chatroom card. It uses the double layout and, after inflating, sets
 * its height to half the screen width minus the item spacing. The width stays match-parent, so the
 * containing column decides it.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ChatroomListItemDoubleView extends ChatroomListItemBaseView {

    public ChatroomListItemDoubleView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatroomListItemDoubleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatroomListItemDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_list_item_double_view;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // For example, a 1080 px wide screen with 16 px item spacing gives 1080 / 2 - 16 = 524 px
        // of height.
        int width = getResources().getDisplayMetrics().widthPixels
                / 2
                - getResources().getDimensionPixelSize(R.dimen.chatroom_list_item_space);
        // This runs from the base constructor, where params are normally still null, so new
        // AbsListView params are created. Existing params must be AbsListView params, or the cast
        // fails.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    width);
        } else {
            layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
            layoutParams.height = width;
        }
        setLayoutParams(layoutParams);
    }
}
