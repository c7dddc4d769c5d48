package com.nd.setting.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are view proxies: a recycled row keeps its proxy and is given the data
 * of its new position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;

    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        IViewProxy<T> proxy;
        if (convertView == null || !(convertView.getTag() instanceof IViewProxy)) {
            proxy = getProxy();
            convertView = proxy.getView();
            convertView.setTag(proxy);
        } else {
            proxy = (IViewProxy<T>) convertView.getTag();
        }
        proxy.setData(getItem(position), position, getCount(), null);
        return convertView;
    }

    public abstract IViewProxy<T> getProxy();
}
