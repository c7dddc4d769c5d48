/*
 * Shows a group's members so the user can pick whom to @-mention, and returns either a list of
 * member URIs or a plain "all members" result to the calling screen. The base class loads the
 * members. This class removes the current user from each list it is given, then shows the list
 * under a header row labelled for the whole group. A horizontal strip reads the base adapter's
 * selected-members list directly. That strip is redrawn by an observer on the adapter, which also
 * keeps the header checkbox ticked exactly when every other member is selected. The finish button
 * reads that checkbox to decide which kind of result to return.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.group.adapter.GroupMemberAdapter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import android.databinding.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 群内@选人界面
 * <pre> GroupMemberAtActivity </pre>
 */
public class GroupMemberAtActivity extends GroupMemberBaseActivity {
    /**
     * Result extra holding an ArrayList of member URIs, sent with RESULT_OK when the user finishes
     * with specific members chosen.
     */
    public static final String RESULT_PARAM_SELECT_GROUP_MEMBERS = "select_group_members";

    /**
     * Assigned in setHeaderView, which initComponent runs before it builds the adapter, so the
     * adapter's observer can always reach it.
     */
    private CheckBox mAllCheckBox;
    private GroupMemberAtActivity.SelectedAdapter mSelectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up after super.onCreate, so the content view is already the @ layout that holds this
        // strip.
        RecyclerView rvSelected = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSelected.setLayoutManager(layoutManager);
        // Makes the layout manager recycle its children when the strip is detached from the
        // window, so onViewRecycled runs and each holder's name lookup is cancelled.
        layoutManager.setRecycleChildrenOnDetach(true);
        mSelectedAdapter = new SelectedAdapter();
        rvSelected.setAdapter(mSelectedAdapter);

        findViewById(R.id.btn_finish_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is only ticked by the observer, when every other member is
                // selected, so "all" takes priority over the individual list.
                if (mAllCheckBox.isChecked()) {
                    setResultAtAll();
                } else {
                    ObservableArrayList<GroupMember> selectedList = mAdapter.getSelectedMembers();
                    assert selectedList != null;
                    // With nothing selected the tap does nothing and the screen stays open.
                    if (!selectedList.isEmpty()) {
                        ArrayList<String> ids = new ArrayList<>();
                        for (GroupMember groupMember : selectedList) {
                            ids.add(groupMember.getUri());
                        }
                        Intent data = new Intent();
                        data.putExtra(RESULT_PARAM_SELECT_GROUP_MEMBERS, ids);
                        GroupMemberAtActivity.this.setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void setHeaderView() {
        // The header row reuses the member list item layout, with the avatar hidden but still
        // taking space so the text lines up with the rows below.
        View atAllHeaderView = getLayoutInflater().inflate(R.layout.im_chat_group_members_list_item, mListView, false);
        atAllHeaderView.findViewById(R.id.group_member_head_image).setVisibility(View.INVISIBLE);
        mAllCheckBox = (CheckBox) atAllHeaderView.findViewById(R.id.checkbox);
        mAllCheckBox.setVisibility(View.VISIBLE);
        atAllHeaderView.setBackgroundResource(R.drawable.bg_white_ripple);
        ((TextView) atAllHeaderView.findViewById(R.id.group_member_name)).setText(R.string.im_chat_choose_all_member);
        mListView.addHeaderView(atAllHeaderView);

        // mAdapter is still null while this runs, because initComponent calls setHeaderView first,
        // so it is only read when a row is clicked.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on the header row are handled by its own listener below, not toggled as a
                // member.
                if (view != atAllHeaderView) {
                    mAdapter.toggleChecked(view);
                }
            }
        });

        // Tapping the header returns "all members" at once, without waiting for the finish button.
        atAllHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAtAll();
            }
        });
    }

    /**
     * Sends no data Intent, so the caller can tell this case apart by the result code alone.
     */
    private void setResultAtAll() {
        // result code 1 means "@ all members"
        setResult(1);
        finish();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_group_member_at);
    }

    @Override
    public void getDataSuccess(List<GroupMember> list, List<RoleInfo> roles) {
        // super stores its copy before filterSelf runs, so the stored copy still includes the
        // current user while the adapter does not.
        super.getDataSuccess(list, roles);
        filterSelf(list);
        mAdapter.setData(list, mRoleInfos);
    }

    @Override
    public void getSearchResult(List<GroupMember> data) {
        super.getSearchResult(data);
        filterSelf(data);
        mAdapter.setData(data, mRoleInfos);
    }

    /**
     * Removes only the first entry whose URI equals the current user's and then stops, which also
     * keeps the cached size valid. A list without the user is left unchanged.
     */
    private void filterSelf(List<GroupMember> list) {
        String currentUri = IMGlobalVariable.getCurrentUri();
        // 删除自己
        for (int i = 0, len = list.size(); i < len; i++) {
            GroupMember groupMember = list.get(i);
            if (groupMember.getUri().equals(currentUri)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Passes the group id under the base KEY_GID key, which the base onCreate requires. Without it
     * the screen finishes straight away.
     */
    public static void startActivity(Activity activity, long groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupMemberAtActivity.class);
        intent.putExtra(GroupMemberChooseActivity.KEY_GID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @NonNull
    @Override
    protected GroupMemberAdapter getGroupMemberAdapter() {
        // Runs on every change to the member adapter, including toggles and removals made from the
        // strip.
        return new GroupMemberAdapter(this, new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                ObservableArrayList<nd.sdp.android.im.sdk.group.GroupMember> list = mAdapter.getSelectedMembers();
                if (list != null) {
                    // The full copy includes the current user and the adapter does not. For
                    // example, with 10 members the box is ticked once 9 are selected. During a
                    // search the count is still compared with the whole group.
                    List<GroupMember> allGroupMembers = getAllGroupMembersCopy();
                    // 在@所有群成员页面，adapter中不含自己
                    mAllCheckBox.setChecked(list.size() == allGroupMembers.size() - 1);
                }
                // The strip has no list of its own, so it has to be redrawn after each selection
                // change.
                mSelectedAdapter.notifyDataSetChanged();
            }
        }, mGroupId);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.im_chat_select_group_member);
    }

    /**
     * Adapter for the horizontal strip of selected members. It reads positions and counts straight
     * from mAdapter's selected list, and tapping an avatar deselects that member.
     */
    private class SelectedAdapter extends RecyclerView.Adapter<GroupMemberAtActivity.SelectedViewHolder> implements View.OnClickListener {

        @Override
        public GroupMemberAtActivity.SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.im_chat_item_selected_members, parent, false);
            return new SelectedViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GroupMemberAtActivity.SelectedViewHolder holder, int position) {
            ObservableArrayList<nd.sdp.android.im.sdk.group.GroupMember> list = mAdapter.getSelectedMembers();
            assert list != null;
            GroupMember model = list.get(position);
            // The item layout's root view is used directly as the avatar ImageView.
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, model.getUri(), (ImageView) holder.itemView, true);
            holder.itemView.setTag(model);
            holder.itemView.setOnClickListener(this);
            // The fetched display name is used only as the avatar's content description.
            holder.setUserName(model.getUri());
        }

        @Override
        public int getItemCount() {
            ObservableArrayList<nd.sdp.android.im.sdk.group.GroupMember> list = mAdapter.getSelectedMembers();
            // Shows an empty strip while the member adapter has no selection list.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onViewRecycled(GroupMemberAtActivity.SelectedViewHolder holder) {
            super.onViewRecycled(holder);
            // Cancels a pending name lookup so it cannot write to a view that has been reused.
            holder.recycle();
        }

        @Override
        public void onClick(View v) {
            ObservableArrayList<nd.sdp.android.im.sdk.group.GroupMember> list = mAdapter.getSelectedMembers();
            assert list != null;
            // Removes the member stored in the tag by setBindViewHolder, then refreshes both
            // adapters so the list checkboxes and the strip agree.
            list.remove((GroupMember) v.getTag());
            mAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the running display-name subscription for the member currently bound to this view.
     */
    private class SelectedViewHolder extends RecyclerView.ViewHolder {
        public SelectedViewHolder(View itemView) {
            super(itemView);
        }

        public Subscription subscription;

        private void recycle() {
            RxJavaUtils.doUnsubscribe(subscription);
        }

        private void setUserName(String uri) {
            // Cancels any earlier lookup first, so a reused holder cannot receive the name of the
            // member it showed before.
            RxJavaUtils.doUnsubscribe(subscription);
            ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(uri);
            // User URIs are resolved through the friend cache, and other contact types through the
            // contact cache proxy.
            Observable<CharSequence> observable = type == ContactCacheType.USER ?
                    FriendCacheUtils.getDisplayName(true, uri) :
                    ContactCacheManagerProxy.getInstance().getDisplayName(type, uri);
            subscription = observable.subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CharSequence userName) {
                    String cd = getString(R.string.im_chat_item_head_content_description, userName);
                    itemView.setContentDescription(cd);
                }
            });
        }
    }

}
