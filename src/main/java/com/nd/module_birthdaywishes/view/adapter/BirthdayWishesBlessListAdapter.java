/*
 * ListView adapter over bless-log entries, each drawn by a BirthdayWishesBlessListItem. setData
 * lazily creates the backing list, optionally clears it, appends the new entries and records the
 * server total. isLoadAllData compares that total with the current count to tell whether paging is
 * finished. getView records every newly created item in mViews, so onDestroy can release each one
 * and drop all references.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesBlessListItem;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesBlessListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BirthdayWishesBlessLog> mBirthdayWishesBlessLogs;
    /**
     * Every item view this adapter has created, kept so onDestroy can call onDestroy on each of
     * them.
     */
    private List<BirthdayWishesBlessListItem> mViews = new ArrayList<>();
    /**
     * Total count passed in by the most recent setData call.
     */
    private int mTotal = 0;

    public BirthdayWishesBlessListAdapter(Context context) {
        mContext = context;
    }

    public List<BirthdayWishesBlessLog> getBirthdayWishesUsers() {
        return mBirthdayWishesBlessLogs;
    }
    public boolean isLoadAllData() {
        // True once the loaded entries reach the total, e.g. 20 of 20. Before any setData both
        // values are 0, so it reports true.
        return getCount() >= mTotal;
    }

    @Override
    public int getCount() {
        return mBirthdayWishesBlessLogs == null ? 0 : mBirthdayWishesBlessLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= getCount() ? null : mBirthdayWishesBlessLogs.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BirthdayWishesBlessLog unit = mBirthdayWishesBlessLogs.get(position);
        BirthdayWishesBlessListItem view = null;
        // Reuses convertView only if it is a bless item; any other view falls through to a new
        // instance, which is then tracked in mViews.
        if (convertView instanceof BirthdayWishesBlessListItem) {
            view = (BirthdayWishesBlessListItem) convertView;
        }
        if (view == null) {
            view = new BirthdayWishesBlessListItem(mContext);
            if (mViews == null) {
                mViews = new ArrayList<>();
            }
            mViews.add(view);
        }
        // The second argument tells the item whether it is the last row.
        view.setData(unit, position == getCount() - 1);
        return view;
    }

    public void setData(List<BirthdayWishesBlessLog> data, int totalCount, boolean reset) {
        // Creates the backing list on the first call. With reset true the list is cleared before
        // appending; with reset false the new page is appended to what is already there.
        if (mBirthdayWishesBlessLogs == null) {
            mBirthdayWishesBlessLogs = new ArrayList<>();
        }
        mTotal = totalCount;
        if (reset) {
            mBirthdayWishesBlessLogs.clear();
        }
        if (data != null) {
            mBirthdayWishesBlessLogs.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void onDestroy() {
        mContext = null;

        if (mBirthdayWishesBlessLogs != null) {
            mBirthdayWishesBlessLogs.clear();
        }
        mBirthdayWishesBlessLogs = null;

        if (mViews != null) {
            for (BirthdayWishesBlessListItem userListItem : mViews) {
                userListItem.onDestroy();
            }
            mViews.clear();
            mViews = null;
        }
    }
}
