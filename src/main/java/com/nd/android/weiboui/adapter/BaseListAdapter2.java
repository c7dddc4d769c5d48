/*
 * Keeps a typed item list behind Android's BaseAdapter and leaves getView to subclasses. Items can
 * be appended or cleared: appending always redraws, even when a null list is passed, while
 * clearing redraws only if something was removed.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public BaseListAdapter2(Context mContext){
        context = mContext;
        items= new ArrayList<T>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-null list becomes the backing store itself, so later addItems or clearItems calls
     * change the caller's list too. A null list gets a fresh empty one.
     */
    public BaseListAdapter2(Context context, List<T> datas){
        this.context = context;
        if(datas == null){
            items= new ArrayList<T>();
        }else{
            items = datas;
        }
    }

    public void addItems(List<T> list){
        if(null!=list)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems(){
        if(items!=null && !items.isEmpty())
        {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null or range check, so a bad position throws from the
        // list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }
}
