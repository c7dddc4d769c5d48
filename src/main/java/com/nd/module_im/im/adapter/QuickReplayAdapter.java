/*
 * Backs a list of quick-reply texts with one QuickReplayItemView per entry and tracks which
 * positions are checked. toggleChecked flips a position and redraws the list; getView reads the
 * same position list to show each row's checked state.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplayAdapter extends BaseAdapter{

    private QuickReplyList items;
    private Context context;
    /**
     * Holds positions, not items, so after setItems the same indexes refer to whatever entries now
     * sit there.
     */
    private List<Integer> checkedPositions = new ArrayList<>();
    private QuickReplayItemView.ItemState itemClickListener;

    public QuickReplayAdapter(Context context, QuickReplyList items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(QuickReplyList items) {
        this.items = items;
    }

    public void toggleChecked(int position) {
        if(checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        }

        if (checkedPositions.contains(position)) {
            // Boxing selects remove(Object): toggling 5 in [3, 5] removes the value 5, not the
            // element at index 5.
            checkedPositions.remove(Integer.valueOf(position));
        } else {
            checkedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so rows keep their checked look until
     * the next redraw.
     */
    public void clearChecked() {
        if(checkedPositions != null) {
            checkedPositions.clear();
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter which rows show as
     * checked.
     */
    public List<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public void setItemClickListener(QuickReplayItemView.ItemState itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and given new text, listener and checked state.
        QuickReplayItemView view = (QuickReplayItemView) convertView;
        if (view == null) {
            view = new QuickReplayItemView(context);
        }
        view.setContent(items.get(position).getText(), itemClickListener);
        boolean itemIsChecked = checkedPositions == null ? false : checkedPositions.contains(position);
        view.setItemIsChecked(itemIsChecked);
        return view;
    }

}
