package com.nd.cloud.org.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of people rows (co_org_item_people): name, job, avatar, admin and principal marks, the
 * state, and a check box in multi-choice mode. Each row keeps its person under R.id.data and its
 * views under R.id.holder; a letter header row shows the letter alone and cannot be chosen, nor can
 * an excluded person.
 */
abstract class PeopleListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<OrgPeople> mPeoples;
    private final Collection<String> mExcludeIds;
    private final boolean mMultiChoice;

    PeopleListAdapter(Context context, List<OrgPeople> peoples, Collection<String> excludeIds, boolean multiChoice) {
        mContext = context;
        mPeoples = peoples == null ? new ArrayList<OrgPeople>() : peoples;
        mExcludeIds = excludeIds;
        mMultiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        return mPeoples.size();
    }

    @Override
    public OrgPeople getItem(int position) {
        return mPeoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        OrgPeople people = getItem(position);
        return !(people instanceof OrgLetter) && (mExcludeIds == null || !mExcludeIds.contains(String.valueOf(people.getPersonId())));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPeople people = getItem(position);
        PeopleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.co_org_item_people, parent, false);
            holder = new PeopleViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.admin = (ImageView) convertView.findViewById(R.id.iv_admin);
            holder.principal = (TextView) convertView.findViewById(R.id.tv_principal);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (PeopleViewHolder) convertView.getTag(R.id.holder);
        }
        convertView.setTag(R.id.data, people);
        boolean letter = people instanceof OrgLetter;
        holder.name.setText(letter ? ((OrgLetter) people).getLetter() : people.getSPersonName());
        holder.job.setText(letter ? "" : people.getSZwName());
        holder.avatar.setVisibility(letter ? View.GONE : View.VISIBLE);
        if (!letter) {
            ImagesLoader.getInstance(mContext).displayAvatar(people.getLUcPeocode(), holder.avatar);
        }
        holder.admin.setVisibility(!letter && people.getLUserRight() == 1 ? View.VISIBLE : View.GONE);
        holder.principal.setVisibility(!letter && TextUtils.equals(people.getLCharge(), "1") ? View.VISIBLE : View.GONE);
        holder.state.setVisibility(!letter && people.getLState() == 0 ? View.VISIBLE : View.GONE);
        holder.checked.setVisibility(mMultiChoice && !letter ? View.VISIBLE : View.GONE);
        holder.checked.setEnabled(isEnabled(position));
        holder.checked.setChecked(people.isSelect());
        return convertView;
    }
}
