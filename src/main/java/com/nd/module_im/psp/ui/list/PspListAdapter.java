/*
 * Adapts official accounts to a pinned, sectioned list. sortData sorts the caller's list in place
 * by display name with GroupNameComparator. setData then keeps that list and builds SectionItems
 * from the display names in the same order, so names and items line up by index. getView reuses
 * row views through a tagged holder, and bindView fills the name, cancelled styling, auth badge,
 * clickable avatar and section header. matchesFilter and getData let the base class filter the
 * stored list by display name.
 */
package com.nd.module_im.psp.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.PinnedListAdapter;
import com.nd.module_im.common.widget.pinnedListView.SectionItems;
import com.nd.module_im.group.util.GroupNameComparator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspListAdapter extends PinnedListAdapter<OfficialAccountDetail> {

    private Context context;
    /**
     * Held by reference: sortData and setData store the list the caller passed, and sortData
     * reorders that same list.
     */
    protected List<OfficialAccountDetail> officialAccounts;

    public PspListAdapter(Context context) {
        this.context = context;

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence getSectionTitle(int section) {
        // Expects getSections() to hold SectionItem objects; anything else fails the cast.
        return ((SectionItems.SectionItem) getSections()[section]).getTitle();
    }

    private String[] toNameArray(List<OfficialAccountDetail> officialAccountDetails) {
        List<String> names = new ArrayList<String>();

        // A null list yields an empty name array instead of throwing.
        if (officialAccountDetails != null) {
            for (OfficialAccountDetail account : officialAccountDetails) {
                names.add(getDisplayName(account));
            }
        }

        return names.toArray(new String[names.size()]);
    }

    public void setData(List<OfficialAccountDetail> officialAccountDetails) {
        officialAccounts = officialAccountDetails;
        String[] names = toNameArray(officialAccountDetails);

        setSectionItems(new SectionItems(names, true));
    }

    private String getDisplayName(OfficialAccountDetail detail) {
        // Falls back to the psp id when the name is empty, e.g. an unnamed account with id 1024
        // shows as "1024"; sorting, sections and filtering all use this name.
        String displayName = detail.getNameFullSequencer();
        if (TextUtils.isEmpty(displayName)) {
            displayName = String.valueOf(detail.getPsp_id());
        }
        return displayName;
    }

    public void sortData(List<OfficialAccountDetail> officialAccountDetails) {
        officialAccounts = officialAccountDetails;
        final GroupNameComparator comparator = new GroupNameComparator();

        // Raw Comparator: every element must be a non-null OfficialAccountDetail, since the cast
        // and getDisplayName would fail otherwise.
        Collections.sort(officialAccounts, new Comparator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public int compare(Object lhs, Object rhs) {
                return compareItems((OfficialAccountDetail)lhs, (OfficialAccountDetail)rhs);
            }

            public int compareItems(OfficialAccountDetail detailLHS, OfficialAccountDetail detailRHS) {

                return comparator.compareNames(getDisplayName(detailLHS), getDisplayName(detailRHS));
            }
        });

        // Sections are rebuilt from the sorted order before the list is redrawn.
        setData(officialAccounts);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PspListViewHolder holder;
        // A view is inflated only when none is recycled; the holder stored in the tag saves
        // repeated findViewById calls on reuse.
        if(convertView==null){
            holder = new PspListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_psp_psplist_psp_item, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_item_img_face);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_item_tx_name);
            holder.headerText = (TextView) convertView.findViewById(R.id.header_text);
            holder.authIcon = (ImageView) convertView.findViewById(R.id.psp_auth_public);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.user_item_tx_description);
            convertView.setTag(holder);
        }else{
            holder = (PspListViewHolder) convertView.getTag();
        }

        OfficialAccountDetail item = getItem(position);
        bindView(item, holder, position);
        return convertView;
    }

    public void bindView(final OfficialAccountDetail detail, PspListViewHolder holder, int position) {
        // The row text uses psp_name with the id as fallback, not getDisplayName, so it can differ
        // from the sort and section name.
        if (TextUtils.isEmpty(detail.getPsp_name())) {
            holder.nameText.setText("" + detail.getPsp_id());
        } else {
            // Both branches set text color and description visibility, because a recycled row may
            // still show a previous account's state; cancelled accounts are greyed and show the
            // description line.
            if ("CANCELLED".equals(detail.getStatus())) {
                holder.nameText.setTextColor(0xFFBABABA);
                holder.descriptionText.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(Color.BLACK);
                holder.descriptionText.setVisibility(View.GONE);
            }
            holder.nameText.setText(detail.getPsp_name());
        }
        holder.nameText.setVisibility(View.VISIBLE);
        // Only is_auth == 1 shows the badge; any other value hides it.
        if (detail.getIs_auth() == 1) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + detail.getUri(), holder.avatar, true);
        // A fresh listener is set on each bind so the click uses this row's account uri, not one
        // captured in an earlier bind.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, "" + detail.getUri(), v.getContext());
            }
        });
        bindSectionHeader(holder.headerText, null, position);
    }

    @Override public boolean matchesFilter(OfficialAccountDetail o, CharSequence s) {
        boolean match = false;
        // An empty query matches everything; otherwise this is a case-insensitive substring test
        // on the display name, e.g. "NEWS" matches "Daily news".
        if (!TextUtils.isEmpty(s)) {
            String name = getDisplayName(o);
            match = !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains(s.toString().toLowerCase(Locale.getDefault()));
        } else {
            match = true;
        }

        return match;
    }

    @Override public List<OfficialAccountDetail> getData() {
        return officialAccounts;
    }

    private static class PspListViewHolder {
        public ImageView avatar;
        TextView nameText;
        TextView headerText;
        public ImageView authIcon;
        TextView descriptionText;

        private PspListViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
