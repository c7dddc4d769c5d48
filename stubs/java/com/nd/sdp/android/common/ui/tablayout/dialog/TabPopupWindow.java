package com.nd.sdp.android.common.ui.tablayout.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the common UI library's tab drop-down (not served by any registry): the tabs in a
 * list (each one's toString), the selected one checked; a click tells the listeners.
 */
public class TabPopupWindow<T> extends PopupWindow {

    private final List<T> mData = new ArrayList<>();
    private final List<OnTabChangeListener<T>> mListeners = new ArrayList<>();
    private final ListView mListView;
    private final ArrayAdapter<T> mAdapter;

    public TabPopupWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (OnTabChangeListener<T> listener : new ArrayList<>(mListeners)) {
                    listener.onTabChange(mData.get(position));
                }
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectTab(int index) {
        mListView.setItemChecked(index, true);
    }

    public void setSelectTab(T data) {
        setSelectTab(mData.indexOf(data));
    }

    public void addOnTabChangeListener(OnTabChangeListener<T> listener) {
        mListeners.add(listener);
    }
}
