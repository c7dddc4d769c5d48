package com.nd.ele.android.live.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gensee.entity.ChatMsg;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.view.widget.TextViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat a recording replays, up to its position: each line shows its sender's name before
 * its rich text.
 */
public class RecordChatAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ChatMsg> mDataList = new ArrayList<>();

    public RecordChatAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<ChatMsg> dataList) {
        mDataList = new ArrayList<>(dataList);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ChatMsg getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_live_item_chat, parent, false);
        }
        ChatMsg msg = getItem(position);
        ((TextViewEx) convertView.findViewById(R.id.tv_chat_content))
                .setRichText(msg.getRichText(), msg.getSender() + ": ");
        return convertView;
    }
}
