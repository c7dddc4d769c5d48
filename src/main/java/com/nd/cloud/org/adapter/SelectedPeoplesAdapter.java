package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.view.OrgMemberView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The strip of chosen people: avatar, name and a delete mark, whose view keeps its person under
 * R.id.data for the delete listener. It adds to and removes from the list it is given, the
 * picker's chosen people that the picker returns.
 */
public class SelectedPeoplesAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<OrgPeople> mPeoples;
    private View.OnClickListener mDeleteListener;

    public SelectedPeoplesAdapter(Context context, List<OrgPeople> peoples) {
        mContext = context;
        mPeoples = peoples == null ? new ArrayList<OrgPeople>() : peoples;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    public void addItem(OrgPeople people) {
        if (!mPeoples.contains(people)) {
            mPeoples.add(people);
        }
        notifyDataSetChanged();
    }

    public void addItems(Collection<OrgPeople> peoples) {
        for (OrgPeople people : peoples) {
            if (!mPeoples.contains(people)) {
                mPeoples.add(people);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(OrgPeople people) {
        mPeoples.remove(people);
        notifyDataSetChanged();
    }

    public void removeItems(Collection<OrgPeople> peoples) {
        mPeoples.removeAll(peoples);
        notifyDataSetChanged();
    }

    public void clear() {
        mPeoples.clear();
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgMemberView view = convertView instanceof OrgMemberView ? (OrgMemberView) convertView : new OrgMemberView(mContext);
        OrgPeople people = getItem(position);
        view.setName(people.getSPersonName());
        view.displayDelete(true);
        view.setTag(R.id.data, people);
        view.getDeleteView().setTag(R.id.data, people);
        view.setOnDeleteListener(mDeleteListener);
        ImagesLoader.getInstance(mContext).displayAvatar(people.getLUcPeocode(), view.getAvatarView());
        return view;
    }
}
