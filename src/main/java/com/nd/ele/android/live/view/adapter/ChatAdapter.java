package com.nd.ele.android.live.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.chat.AbsChatMessage;
import com.nd.ele.android.live.chat.PublicChatManager;
import com.nd.ele.android.live.view.widget.TextViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's public chat: init reloads the lines from the public chat manager. Each line
 * shows its sender's name before its rich text.
 */
public class ChatAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AbsChatMessage> mMsgs = new ArrayList<>();

    public ChatAdapter(Context context) {
        mContext = context;
    }

    public void init() {
        mMsgs = PublicChatManager.getIns().getMsgList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgs.size();
    }

    @Override
    public AbsChatMessage getItem(int position) {
        return mMsgs.get(position);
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
        AbsChatMessage msg = getItem(position);
        ((TextViewEx) convertView.findViewById(R.id.tv_chat_content))
                .setRichText(msg.getRich(), msg.getSendUserName() + ": ");
        return convertView;
    }
}
