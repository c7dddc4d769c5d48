package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.SortUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedListAdapter;
import com.nd.module_im.common.widget.pinnedListView.SectionItems;
import com.nd.module_im.group.util.GroupNameComparator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Lists organisation-tree users with pinned sections. The sort key is the short nickname from the
 * org adapter, or else the uid; it drives the section names, the sort and the filter, while the
 * rows show the full display name. updateUsers sorts the list, rebuilds the sections and redraws.
 */
public class OrgUserAdapter extends PinnedListAdapter<IUser> {
    private List<IUser> users;
    private Context context;

     public OrgUserAdapter(Context context) {
         this.context = context;
         if (Boolean.FALSE) {
             System.out.println(Hack.class);
         }
     }

    public void setUsers(List<IUser> users){
        // The list is kept by reference and the sections are rebuilt in its current order, without
        // sorting or redrawing.
        this.users = users;

        String[] sectionNames = buildSectionNames(this.users);
        this.setSectionItems(new SectionItems(sectionNames,true));
    }

    /**
     * 从用户列表中取名字排序信息,组成数组给公共代码处理
     * @param users    用户列表
     */
    private String[] buildSectionNames(List<IUser> users) {
        // One name is built per user, in list order, so name i belongs to user i. A null list
        // yields an empty array.
        List<String> names = new ArrayList<String>();
        if(users!=null) {
            for (IUser user : users) {
                names.add(getSortName(user));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private String getSortName(IUser user) {
        // For example, an empty short nickname for uid 123 gives the key "123".
        String sortName = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getNickNameShort(user);
        if(TextUtils.isEmpty(sortName)){
            sortName=""+user.getUid();
        }
        return sortName;
    }

    public void updateUsers(List<IUser> users) {
        // The sort and the setUsers call below both act on the passed list, so afterwards the
        // adapter holds that list object, sorted.
        if (this.users != null) {
            this.users.clear();
            this.users.addAll(users);
        } else {
            this.users = users;
        }
        final GroupNameComparator comparator = new GroupNameComparator();
        SortUtil.sort(users, new SortUtil.ICompare() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean compare(Object left, Object right) {
                IUser leftUser = (IUser) left;
                IUser rightUser = (IUser) right;
                // compare answers true when the left user's sort key orders before the right
                // user's.
                return comparator.compareNames(getSortName(leftUser),
                        getSortName(rightUser)) < 0;
            }
        });
        // Sections are rebuilt from the sorted order before the redraw.
        setUsers(users);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getSectionTitle(int section) {
        return ((SectionItems.SectionItem) getSections()[section]).getTitle();
    }

    @Override
    public boolean matchesFilter(IUser entry, CharSequence filter) {
        boolean result = true;
        // An empty filter matches all users; otherwise it is a case-insensitive substring test on
        // the sort key in the default locale.
        if (!TextUtils.isEmpty(filter)) {
            String name = getSortName(entry);
            result = !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault())
                    .contains(filter.toString().toLowerCase(Locale.getDefault()));
        }
        return result;
    }

    @Override
    public List<IUser> getData() {
        // This returns the live list the adapter draws from.
        return users;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_cloud_user_item, viewGroup,
                    false);
            viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.user_item_img_face);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_item_tx_name);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IUser user = this.getItem(i);

        // The displayed name comes from getDisplayName, which can differ from the key used for
        // sections and filtering.
        String name = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(user);

        // The row's friendView is looked up on every bind and tagged with the user so that click
        // handlers know which user was tapped.
        View friendView = convertView.findViewById(R.id.friendView);
        friendView.setTag(user);

        viewHolder.nameView.setText(name);
        // The avatar is keyed by the uid as a string.
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, "" + user.getUid(), viewHolder.avatarView, true);

        bindSectionHeader(viewHolder.headerView, null, i);
        return convertView;
    }

   private static class ViewHolder {
        public ImageView avatarView;
        TextView nameView;
        TextView headerView;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
