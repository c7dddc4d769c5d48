/*
 * Extends the friend list with one checkbox per row for choosing friends. Ids passed to
 * setSelectedIds are shown checked and locked. Friends chosen by the user are kept in a map by
 * user id and exposed through getSelectedFriends. A click on either the checkbox or the row
 * updates that map and forwards the new state to the listener given at construction. The
 * checkbox's tag holds the row's friend, and that is how clicks find which friend they affect.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.widget.contact.FriendView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSelectAdapter extends FriendAdapter implements View.OnClickListener {
    /**
     * These are ids that cannot be unchecked.
     */
    private HashSet<String> selectedIds;
    /**
     * The map is keyed by user id, so selecting the same friend twice keeps one entry.
     */
    private HashMap<String, Friend> selectedFriends;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public FriendSelectAdapter(Context context, CompoundButton.OnCheckedChangeListener listener) {
        super(context);
        this.selectedIds = new HashSet<>();
        this.selectedFriends = new HashMap<>();
        this.checkedListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean isSelectedId(String id) {
        return this.selectedIds != null ? this.selectedIds.contains(id) : false;
    }

    private boolean isFriendSelected(String id) {
        return this.selectedFriends != null ? this.selectedFriends.containsKey(id) : false;
    }

    public void setSelectedIds(List<String> selectedIds) {
        // A null list leaves the current set unchanged, while a non-null list replaces it. No
        // redraw is triggered.
        if (selectedIds != null) {
            this.selectedIds.clear();
            for (String id : selectedIds) {
                this.selectedIds.add(id);
            }
        }
    }

    public void setSelectedFriends(List<Friend> selectedIds) {
        // Friends sharing a user id collapse into one entry, and the last one in the list wins.
        if (selectedIds != null) {
            this.selectedFriends.clear();
            for (Friend friend : selectedIds) {
                this.selectedFriends.put(friend.getUserId(), friend);
            }
        }
    }

    public Collection<Friend> getSelectedFriends(){
        // This is the map's live values view, so later toggles show up in a collection returned
        // earlier.
        return this.selectedFriends.values();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds the row first; the checkbox is then attached to the FriendView
        // inside it.
        View view = super.getView(position, convertView, parent);
        FriendView mFriendView = (FriendView) view.findViewById(R.id.friendView);
        CheckBox cb = null;
        // The checkbox is created and wired only for a new row; a recycled row gets it back from
        // the FriendView's extend view.
        if (convertView == null) {
            cb = (CheckBox) View.inflate(parent.getContext(), R.layout.im_chat_friendlist_friend_select_btn, null);
            mFriendView.setExtendView(cb);
            cb.setOnClickListener(this);
            mFriendView.setOnClickListener(this);
        } else {
            cb = (CheckBox) mFriendView.getExtendView();
        }

        // The friend is read straight from the list by position, not through getItem.
        Friend friend = this.friends.get(position);
        if (friend != null) {
            // For example, a friend whose id is in selectedIds is checked and disabled even when
            // it is missing from selectedFriends.
            if (this.isSelectedId(friend.getUserId())) {
                cb.setChecked(true);
                cb.setEnabled(false);
            } else {
                cb.setEnabled(true);
                if (this.isFriendSelected(friend.getUserId())) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            }
        } else {
            // A null friend gets a disabled, unchecked box, so it cannot be chosen.
            cb.setEnabled(false);
            cb.setChecked(false);
        }
        cb.setTag(friend);

        return view;
    }

    @Override
    public void onClick(View view) {
        // CompoundButton flips its own checked state before onClick runs, so toggleSelection sees
        // the new state.
        if (view.getId() == R.id.user_item_checkbox) {
            if (view instanceof CheckBox) {
                this.toggleSelection((CheckBox) view);
            }
        } else if (view instanceof FriendView) {
            // A row click flips the box by hand, but not for a null friend or a locked id, which
            // keeps locked rows checked.
            CheckBox cb = (CheckBox) ((FriendView) view).getExtendView();
            Friend f = (Friend) cb.getTag();
            if (f != null && !this.isSelectedId(f.getUserId())) {
                cb.setChecked(!cb .isChecked());
                this.toggleSelection(cb);
            }
        }
    }
    
    private void toggleSelection(CheckBox view) {
        // The map follows the box's current state: checked puts the friend by user id, unchecked
        // removes it. The listener is called even when the tag holds no friend.
        boolean checked = view.isChecked();
        Friend f = (Friend) view.getTag();
        if (f != null) {
            if (checked) {
                this.selectedFriends.put(f.getUserId(), f);
            } else {
                this.selectedFriends.remove(f.getUserId());
            }
        }

        if (this.checkedListener != null) {
            this.checkedListener.onCheckedChanged(view, checked);
        }
    }
}
