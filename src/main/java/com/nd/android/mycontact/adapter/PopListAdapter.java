/*
 * Lists UserInfo2 entries as user-info group views, with an optional checkbox per row. Each row
 * holder creates its group view once through the injected IGroupViewManager and rebinds it to the
 * next uid on reuse. Checkbox state is handled by the shared ListenersManager, whose
 * selection-change callbacks make this adapter redraw. The adapter registers itself on
 * construction and stays registered until unregister is called.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.bean.UserInfo2;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import java.util.ArrayList;
import java.util.List;

public class PopListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so after setEntries, addEntries appends to the caller's own
     * list.
     */
    private List<UserInfo2> entries;
    private Context context;
    private boolean showCheckBox;
    /**
     * Resolved once per adapter from the UserInfoGroupDagger singleton when the instance is built.
     */
    private IGroupViewManager groupViewManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();

    public PopListAdapter(Context context, boolean showCheckBox) {
        this.context = context;
        this.showCheckBox = showCheckBox;
        // Field initializers run before the constructor body, so dataChangeListener is already
        // assigned when it is registered here.
        ListenersManager.getInstance().addDataChangeListener(this.dataChangeListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setEntries(List<UserInfo2> entries) {
        this.entries = entries;
    }

    public void addEntries(List<UserInfo2> entries) {
        if(this.entries == null) {
            this.entries = new ArrayList();
        }

        if(entries != null) {
            this.entries.addAll(entries);
        }
    }

    public int getCount() {
        return this.entries == null?0:this.entries.size();
    }

    public Object getItem(int position) {
        return this.getBean(position);
    }

    public UserInfo2 getBean(int position) {
        return this.entries.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PopListAdapter.PopViewHolder holder;
        if(convertView == null) {
            holder = new PopListAdapter.PopViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pop_list_item, null);
            holder.container = (FrameLayout)convertView.findViewById(R.id.container);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_check_box);
            convertView.setTag(holder);
        } else {
            holder = (PopListAdapter.PopViewHolder)convertView.getTag();
        }

        UserInfo2 userInfo2 = this.entries.get(position);
        if(holder.groupView == null) {
            // The first bind of a holder creates the view with the search config name and the org
            // user-info params. Later binds reuse it, so one group view lives per recycled row.
            IUserInfoGroupView groupView = this.groupViewManager.getGroupView(this.context, OrgConfig.getOrgTreeConfigSearchName(), userInfo2.user.getUid(), OrgConfig.getUserInfoConfigParam(), 0, null);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            holder.container.addView(groupView.getView(), -2, -2);
            holder.groupView = groupView;
        } else {
            this.groupViewManager.bindGroupView(holder.groupView, OrgConfig.getOrgTreeConfigSearchName(), userInfo2.user.getUid(), OrgConfig.getUserInfoConfigParam(), 0, null);
        }

        if(this.showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox and uid are passed to ListenersManager; the adapter itself keeps no
            // selection state.
            ListenersManager.getInstance().setAdapterCheckBox(holder.checkBox, userInfo2.user.getUid());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    ListenersManager.OnSelectDataChangeListener dataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        public void onChange(long entityId, boolean adder) {
            // Any selection change, for any entity, redraws all rows.
            PopListAdapter.this.notifyDataSetChanged();
        }

        public void onDataSelectClear() {
            PopListAdapter.this.notifyDataSetChanged();
        }
    };

    public void unregister() {
        // Removes the registration made in the constructor; until this is called, the listener
        // stays registered and keeps triggering redraws.
        ListenersManager.getInstance().removeDataChangeListener(this.dataChangeListener);
    }

    class PopViewHolder {
        public FrameLayout container;
        public CheckBox checkBox;
        private IUserInfoGroupView groupView;

        PopViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
