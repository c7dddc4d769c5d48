/*
 * Footer row at the end of the chatroom list that shows the loading state. setState maps NORMAL,
 * LOADING and NO_MORE to a tip string and shows the progress bar only while loading.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.im.chatroom_ui.status.LoadStatusHolder.LoadStatus;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ChatroomListItemFooterView extends LinearLayout {

    private TextView tipView;
    private ProgressBar progressBar;

    public ChatroomListItemFooterView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_list_item_footer_view, this, true);
        tipView = (TextView) findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * status must not be null, because switching on a null enum throws NullPointerException.
     */
    public void setState(@NonNull LoadStatus status) {
        // Visibility is set before the switch, so a status outside the three listed cases still
        // hides the spinner but leaves the previous tip text in place.
        progressBar.setVisibility(status == LoadStatus.LOADING ? VISIBLE : GONE);
        switch (status) {
            case NORMAL:
                tipView.setText(R.string.chatroom_list_footer_tip_normal);
                break;
            case LOADING:
                tipView.setText(R.string.chatroom_list_footer_tip_loading);
                break;
            case NO_MORE:
                tipView.setText(R.string.chatroom_list_footer_tip_no_more);
                break;
        }
    }

}
