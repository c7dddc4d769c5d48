/*
 * Full-width variant of the chatroom card. It uses the single layout and is sized to a 16:9 box
 * across the screen width.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ChatroomListItemSingleView extends ChatroomListItemBaseView {

    public ChatroomListItemSingleView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatroomListItemSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatroomListItemSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_list_item_single_view;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Multiplying before dividing keeps precision. A 1080 px width gives 1080 * 9 / 16 = 607
        // px, while dividing first would give 1080 / 16 * 9 = 67 * 9 = 603.
        int height = getResources().getDisplayMetrics().widthPixels
                * 9
                / 16;
        // Params are normally null during construction, so new ones are made. Existing params are
        // reused, but only if they are AbsListView params.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    height);
        } else {
            layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
    }
}
