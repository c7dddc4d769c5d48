package com.nd.module_im.group.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.PinnedListAdapter;
import com.nd.module_im.common.widget.pinnedListView.SectionItems;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.group.roles.GroupRoleNameFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A group's members by their name's initial, each with the badge of its role; in the choosing
 * mode (a selection observer given) a row's tap checks the member.
 */
public class GroupMemberAdapter extends PinnedListAdapter<GroupMember> {

    private final Context mContext;
    private final DataSetObserver mSelectionObserver;
    private final ObservableArrayList<GroupMember> mSelected;
    private final List<GroupMember> mMembers = new ArrayList<>();
    private List<RoleInfo> mRoleInfos = new ArrayList<>();
    private boolean mIsDepartmentGroup;
    private final CompositeSubscription mNames = new CompositeSubscription();

    public GroupMemberAdapter(Context context, long groupId) {
        this(context, null, groupId);
    }

    public GroupMemberAdapter(Context context, DataSetObserver selectionObserver, long groupId) {
        mContext = context;
        mSelectionObserver = selectionObserver;
        mSelected = selectionObserver == null ? null : new ObservableArrayList<GroupMember>();
    }

    public void setData(List<GroupMember> members, List<RoleInfo> roleInfos) {
        mMembers.clear();
        if (members != null) {
            mMembers.addAll(members);
        }
        mRoleInfos = roleInfos == null ? new ArrayList<RoleInfo>() : roleInfos;
        Collections.sort(mMembers, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember a, GroupMember b) {
                return sortKey(a).compareTo(sortKey(b));
            }
        });
        String[] names = new String[mMembers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sortKey(mMembers.get(i));
        }
        setSectionItems(new SectionItems(names, true));
        notifyDataSetChanged();
    }

    private static String sortKey(GroupMember member) {
        String key = member.getNameSimpleSequencer();
        return TextUtils.isEmpty(key) ? "#" : key.toUpperCase();
    }

    @Override
    public List<GroupMember> getData() {
        return mMembers;
    }

    @Override
    public CharSequence getSectionTitle(int section) {
        Object[] sections = getSections();
        return section >= 0 && section < sections.length ? String.valueOf(sections[section]) : "";
    }

    @Override
    public boolean matchesFilter(GroupMember item, CharSequence filter) {
        String text = filter.toString().toUpperCase();
        return sortKey(item).contains(text) || (item.getNote() != null && item.getNote().contains(filter));
    }

    public void setIsDepartmentGroup(boolean isDepartmentGroup) {
        mIsDepartmentGroup = isDepartmentGroup;
        notifyDataSetChanged();
    }

    /** The members checked in the choosing mode; null in the showing mode. */
    public ObservableArrayList<GroupMember> getSelectedMembers() {
        return mSelected;
    }

    /** Checks or unchecks the member of a row. */
    public void toggleChecked(View row) {
        Object member = row.getTag(R.id.group_member_name);
        if (mSelected == null || !(member instanceof GroupMember)) {
            return;
        }
        if (!mSelected.remove(member)) {
            mSelected.add((GroupMember) member);
        }
        notifyDataSetChanged();
        mSelectionObserver.onChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_group_members_list_item, parent, false);
        }
        final GroupMember member = getItem(position);
        row.setTag(R.id.group_member_name, member);
        bindSectionHeader((TextView) row.findViewById(R.id.tv_section), null, position);
        AvatarManger.instance.displayAvatar(EntityGroupType.P2P, member.getUri(),
                (ImageView) row.findViewById(R.id.group_member_head_image), true);
        final TextView name = (TextView) row.findViewById(R.id.group_member_name);
        name.setText(TextUtils.isEmpty(member.getNote()) ? member.getUri() : member.getNote());
        if (TextUtils.isEmpty(member.getNote())) {
            Object old = row.getTag(R.id.group_member_head_image);
            if (old instanceof Subscription) {
                mNames.remove((Subscription) old);
            }
            Subscription subscription = FriendCacheUtils.getDisplayName(true, member.getUri())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence displayName) {
                            name.setText(displayName);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
            mNames.add(subscription);
            row.setTag(R.id.group_member_head_image, subscription);
        }
        TextView role = (TextView) row.findViewById(R.id.group_member_role);
        CharSequence roleName = mIsDepartmentGroup ? null
                : GroupRoleNameFormatter.buildRoleName(mContext, member, false, mRoleInfos);
        role.setText(roleName);
        role.setVisibility(TextUtils.isEmpty(roleName) ? View.GONE : View.VISIBLE);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        checkBox.setVisibility(mSelected == null ? View.GONE : View.VISIBLE);
        checkBox.setChecked(mSelected != null && mSelected.contains(member));
        return row;
    }

    public void release() {
        mNames.clear();
    }

}
