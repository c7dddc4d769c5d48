package com.nd.android.im.chatroom_ui.view.activity.room;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.view.activity.room.role.UserRoleChecker;
import com.nd.android.im.chatroom_ui.view.menu.room.InviteMemberAdapter;
import com.nd.android.im.chatroom_ui.view.menu.room.SelectedMemberAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A page that picks users to invite into a room: the users the chat room server offers, ticked
 * by a tap (up to the page's limit), the picked ones in a row above, the finish button hands
 * them to the page.
 */
public abstract class SelectRoomMemberBaseActivity extends CreateRoomBaseActivity {
    protected Button finishButton;
    private final List<IChatUser> users = new ArrayList<>();
    private final List<IChatUser> selected = new ArrayList<>();
    private InviteMemberAdapter usersAdapter;
    private SelectedMemberAdapter selectedAdapter;
    private Subscription loading;

    /** The picked users are confirmed. */
    protected abstract void onConfirmSelect();

    /** How many users may be picked. */
    protected abstract int getMemberLimit();

    /** The picks changed. */
    protected void onSelectionChanged() {
    }

    public List<IChatUser> getSelectedMembers() {
        return selected;
    }

    public void showToast(int strResId) {
        ToastUtils.display(this, strResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_room_activity_select_member);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        finishButton = (Button) findViewById(R.id.btn_finish_select);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmSelect();
            }
        });
        RecyclerView selectedList = (RecyclerView) findViewById(R.id.rv_selected_members);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedMemberAdapter(this, selected);
        selectedList.setAdapter(selectedAdapter);
        RecyclerView userList = (RecyclerView) findViewById(R.id.rv_members);
        userList.setLayoutManager(new LinearLayoutManager(this));
        usersAdapter = new InviteMemberAdapter(this, users, new UserRoleChecker() {
            @Override
            public boolean isMuted(IChatUser user) {
                return false;
            }

            // a picked user shows ticked
            @Override
            public boolean isAdmin(IChatUser user) {
                return selected.contains(user);
            }
        });
        userList.setAdapter(usersAdapter);
        usersAdapter.observeSelection().subscribe(new Action1<Pair<IChatUser, Integer>>() {
            @Override
            public void call(Pair<IChatUser, Integer> picked) {
                toggle(picked.first, picked.second);
            }
        });
        loading = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS).getChatRoomUserOperator()
                .getInvitationList(getMemberLimit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<IChatUser>>() {
                    @Override
                    public void call(List<IChatUser> list) {
                        users.addAll(list);
                        usersAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(R.string.chatroom_room_create_get_data_failed);
                    }
                });
    }

    private void toggle(IChatUser user, int position) {
        if (selected.contains(user)) {
            selected.remove(user);
        } else if (selected.size() < getMemberLimit()) {
            selected.add(user);
        }
        usersAdapter.notifyItemChanged(position);
        selectedAdapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.unsubscribe();
        }
    }
}
