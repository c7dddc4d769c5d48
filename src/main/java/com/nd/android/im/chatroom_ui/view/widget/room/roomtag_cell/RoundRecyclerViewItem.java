/*
 * A room-tag cell: a LinearLayout holding one label that shows a room subject's name and selection
 * state. Tapping the label makes that subject the only selected one in the list. It then runs the
 * caller's callback and opens CreateRoomDetailActivity for the subject's id.
 */
package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.android.im.chatroom_ui.view.activity.room.CreateRoomDetailActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Action0;

public class RoundRecyclerViewItem extends LinearLayout implements RoomTagCell {

    private TextView textView;

    public RoundRecyclerViewItem(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Inflates with attachToRoot set to true, so the layout becomes this view's child and
     * findViewById can find the label.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_item_room_type, this, true);
        textView = (TextView) findViewById(R.id.item_room_type_text);
    }

    @Override
    public void bind(final List<ChatRoomSubjectWrapper> subjects, final ChatRoomSubjectWrapper selected, final Action0 callback) {
        // A null selection leaves the label showing whatever an earlier bind set.
        if (selected == null) {
            return;
        }
        textView.setSelected(selected.isSelected());
        textView.setText(selected.getRoomSubject().getName());
        textView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                // Clears every subject before marking this one, which keeps a single selection;
                // the callback runs afterwards, so it sees the updated flags.
                for (ChatRoomSubjectWrapper subject : subjects) {
                    subject.setSelected(false);
                }
                selected.setSelected(true);

                callback.call();
                // The subject id is passed as a string; for example, an id of 7 becomes "7".
                CreateRoomDetailActivity.start(getContext(), String.valueOf(selected.getRoomSubject().getId()));
            }
        });
    }
}
