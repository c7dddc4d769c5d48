/*
 * Shows a centred full-size placeholder for a hall with no chatrooms, with a button that starts
 * CreateRoomTagActivity.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.im.chatroom_ui.view.activity.room.CreateRoomTagActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("ViewConstructor")
public class ChatroomHallEmptyView extends LinearLayout {

    public ChatroomHallEmptyView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_hall_empty_data_view, this, true);

        // A newly built view has no params, so it fills its parent in both directions. Params set
        // before this point are kept as they are.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        setLayoutParams(layoutParams == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT) : layoutParams);
        setOrientation(VERTICAL);
        // Together with the full-size params, this centres the inflated content both horizontally
        // and vertically.
        setGravity(Gravity.CENTER);

        Button btnCreate = (Button) findViewById(R.id.btn_create_chatroom);
        btnCreate.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // getContext() here is the enclosing view's method, so the activity is started
                // from the empty view's own context.
                CreateRoomTagActivity.start(getContext());
            }
        });
    }
}
