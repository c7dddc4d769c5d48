/*
 * Feeds a pinned-section list of groups. setGroups copies the incoming groups, optionally sorting
 * them by key and building one section title per row; getView inflates or reuses rows whose
 * GroupListHolder is then filled by bindHolder. Each bind starts an Rx subscription that writes
 * the group name plus a level icon into the row. Those subscriptions are tracked both on the
 * holder and in a shared CompositeSubscription, so clearSubscriptions can stop them all at once.
 * Filtering matches a query against the same key used for sorting, and scroll callbacks run the
 * base adapter's handling before going on to an optional external listener.
 */
package com.nd.module_im.group.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.PinnedListAdapter;
import com.nd.module_im.common.widget.pinnedListView.SectionItems;
import com.nd.module_im.group.level.GroupLevelManager;
import com.nd.module_im.group.util.GroupNameComparator;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * 群会话列表
 */

public class GroupPinnedAdapter extends PinnedListAdapter {
    /**
     * Rows shown by the list; refilled in place by setGroups and read by getView and getGroupAt.
     */
    private List<Group> groups = new ArrayList<>();
    /**
     * Optional listener that receives each scroll callback after the base class has handled it.
     */
    private AbsListView.OnScrollListener l;
    /**
     * When true, rows are sorted by group key and show section headers; when false, input order is
     * kept and the pinned header frame is hidden.
     */
    private boolean sortByName = true;
    /**
     * Holds the live name/level subscriptions started by bindHolder so clearSubscriptions can
     * cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupPinnedAdapter(boolean sortByName) {
        this.sortByName = sortByName;
    }

    @Override
    public boolean matchesFilter(Object object, CharSequence constraint) {
        // Filtering casts each item to Group, so the filtered data must hold only Group objects.
        return matchesGroup((Group) object, constraint);
    }

    @Override
    public Object getItem(int position) {
        return getGroupAt(position);
    }

    /**
     * Fills one row with the avatar click action, the name with its level icon, the section header
     * and the avatar image; returns without touching the row if either argument is null.
     */
    private void bindHolder(GroupListHolder holder, final Group group, int position) {
        if(group == null || holder == null) {
            return;
        }
        holder.avatar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), v.getContext());
            }
        });

        // The old subscription is also removed from the composite so the composite does not keep
        // growing as rows are rebound.
        if (holder.subscription != null) {// 避免因view回收导致数据更新错位
            holder.subscription.unsubscribe();
            subscriptions.remove(holder.subscription);
        }
        // combineLatest emits only once both sources have emitted; the tagged name emits once, so
        // each level icon emitted afterwards rebuilds the text as name followed by icon.
        holder.subscription = Observable.combineLatest(Observable.just(GroupUtil.getGroupNameWithTag(group)),
                GroupLevelManager.getInstance().observeLevelIcon(holder.name.getContext().getApplicationContext(), String.valueOf(group.getGid()), 20, Math.round(holder.name.getTextSize()), false),
                new Func2<CharSequence, CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence name, CharSequence level) {
                        SpannableStringBuilder sp = new SpannableStringBuilder();
                        sp.append(name);
                        sp.append(level);
                        return sp;
                    }
                })
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On error the row still shows the tagged name, just without the level
                        // icon.
                        bindName(GroupUtil.getGroupNameWithTag(group));
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        bindName(charSequence);
                    }

                    public void bindName(CharSequence charSequence) {
                        holder.name.setText(charSequence);
                    }
                });
        subscriptions.add(holder.subscription);

        // Section headers are bound only in sorted mode, because setGroups sets up section items
        // only when sortByName is true.
        if (sortByName) {
            bindSectionHeader(holder.header, null, position);
        } else {
            holder.pinnedHeader.setVisibility(View.GONE);
        }

        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), holder.avatar, true);

        // Replaces the click listener set at the start of the method, so a click records the
        // group-settings event before the avatar action runs.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAspect.triggerEvent("IM_group_home", "群组设置");
                AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, "" + group.getGid(), v.getContext());
            }
        });
    }

    @Override
    public CharSequence getSectionTitle(int position) {
        // Assumes getSections holds SectionItem entries, as set by setGroups in sorted mode.
        return ((SectionItems.SectionItem)this.getSections()[position]).getTitle();
    }

    /**
     * An empty or null query matches every group; otherwise the group key must be non-empty and
     * contain the query, both lower-cased under the default locale, e.g. key "TeamAlpha" matches
     * query "ALP".
     */
    public boolean matchesGroup(Group group, CharSequence query) {
        boolean matches = true;

        if(!TextUtils.isEmpty(query)) {
            String groupName = getGroupKey(group);
            if(TextUtils.isEmpty(groupName)) {
                matches = false;
            } else if(!groupName.toLowerCase(Locale.getDefault()).contains(query.toString().toLowerCase(Locale.getDefault()))) {
                matches = false;
            }
        }
        return matches;
    }


    @Override
    public List<Group> getData() {
        return groups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // A recycled view is reused only if it carries a GroupListHolder tag; anything else is
        // replaced by a freshly inflated themed row.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof GroupListHolder) {
            result = convertView;
        } else {
            LayoutInflater groupHolder = StyleUtils
                    .getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme);
            result = groupHolder.inflate(R.layout.im_chat_groups_list_item, parent, false);
            GroupListHolder groupHolder1 = new GroupListHolder(result);
            result.setTag(groupHolder1);
        }

        GroupListHolder holder1 = (GroupListHolder)result.getTag();
        // Positions past the end leave the row unbound instead of throwing.
        if(this.groups != null && position < this.groups.size()) {
            Group group = this.groups.get(position);
            this.bindHolder(holder1, group, position);
        }

        return result;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.l = l;
    }

    /**
     * Clears the current rows first, so null or empty input shows an empty list. In sorted mode
     * the passed list itself is sorted in place before copying, and section titles are rebuilt to
     * match the new order; in unsorted mode the previous section items are left unchanged.
     */
    public void setGroups(List<Group> groups) {
        this.groups.clear();

        if(groups != null && !groups.isEmpty()) {
            if (!sortByName) {
                this.groups.addAll(groups);
                this.notifyDataSetChanged();
            } else {
                final GroupNameComparator comparator = new GroupNameComparator();
                Collections.sort(groups, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareGroups((Group)o1, (Group)o2);
                    }

                    public int compareGroups(Group lhs, Group rhs) {
                        // Order comes from GroupNameComparator applied to group keys, the same
                        // keys used for filtering and section titles.
                        return comparator.compareNames(getGroupKey(lhs), getGroupKey(rhs));
                    }
                });
                this.groups.addAll(groups);
                String[] sectionTitles = buildSectionTitles(groups);
                this.setSectionItems(new SectionItems(sectionTitles, true));
                this.notifyDataSetChanged();
            }
        } else {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Uses the group's full sequencer string and falls back to the gid as text when it is empty,
     * so the key is never empty.
     */
    public String getGroupKey(Group group) {
        String name = group.getFullSequencer();
        if (TextUtils.isEmpty(name)) {
            name = group.getGid() + "";
        }
        return name;
    }

    /**
     * Produces one title per group in list order: the whole key when it starts with a digit or
     * letter, otherwise "#". For keys "abc", "123" and "_x" the titles are "abc", "123" and "#";
     * charAt(0) cannot fail because keys are never empty.
     */
    private String[] buildSectionTitles(List<Group> groups) {
        ArrayList sectionTitles = new ArrayList();
        if(groups != null) {
            Iterator e = groups.iterator();
            while(e.hasNext()) {
                Group group = (Group)e.next();
                String name = getGroupKey(group);
                String sectionTitle = name;
                if(!Character.isDigit(name.charAt(0)) && !Character.isLetter(name.charAt(0))) {
                    sectionTitle = "#";
                }
                sectionTitles.add(sectionTitle);
            }
        }

        String[] titles = new String[sectionTitles.size()];
        return (String[])sectionTitles.toArray(titles);
    }

    public Group getGroupAt(int position) {
        // Returns null for positions at or past the end.
        return this.groups != null && position < this.groups.size()?this.groups.get(position):null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Base handling runs first; the event then goes to the external listener if one is set.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if(null != this.l) {
            this.l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if(null != this.l) {
            this.l.onScrollStateChanged(view, scrollState);
        }

    }

    /**
     * Unsubscribes and drops every tracked bind subscription; the composite stays usable, so later
     * binds can add new ones.
     */
    public void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Caches the row's views and its current name subscription; getView stores it as the row
     * view's tag.
     */
    private static class GroupListHolder {
        public GroupListHolder(View item) {
            avatar = (ImageView) item.findViewById(R.id.group_head_image);
            name = (TextView) item.findViewById(R.id.group_name);
            header = (TextView) item.findViewById(R.id.header_text);
            pinnedHeader = (FrameLayout) item.findViewById(R.id.fl_pinned_header);
        }

        ImageView avatar;
        TextView name;
        TextView header;
        FrameLayout pinnedHeader;
        Subscription subscription;

    }
}
