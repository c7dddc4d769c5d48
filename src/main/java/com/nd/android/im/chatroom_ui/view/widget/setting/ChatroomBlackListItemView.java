/*
 * Builds one row of the muted-user grid. The constructor inflates the layout and wires the delete
 * icon, setData fills or blanks the row, and a tap on delete hands the bound user to the callback
 * given at construction. The tap is refused with a toast while the network is unavailable, so the
 * callback runs only when a request can be attempted. A null item keeps the row's space but hides
 * its content.
 */
package com.nd.android.im.chatroom_ui.view.widget.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.view.callback.Callback2;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.im.common.utils.network.NetworkUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 禁言黑名单项
 */
public class ChatroomBlackListItemView extends RelativeLayout {

    private ImageView avatarView;
    private ImageView deleteView;
    private TextView nameView;

    /**
     * Receives the bound user when the delete icon is tapped; when it is null, taps do nothing
     * beyond the network check.
     */
    private Callback2<IChatUser> listener;

    /**
     * Last non-null user passed to setData; setData(null) hides the row but keeps this reference.
     */
    private IChatUser user;

    public ChatroomBlackListItemView(Context context, Callback2<IChatUser> listener) {
        super(context);
        this.listener = listener;
        initViews();
        // bindDeleteClick uses deleteView, so it must run after initViews has looked it up.
        bindDeleteClick();
    }

    private void initViews() {
        //动态加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_black_list_item_view, this, true);
        // A fresh view has no layout params yet, so this normally falls back to match_parent in
        // both directions.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        setLayoutParams(layoutParams != null ? layoutParams : new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.chatroom_black_list_item_bg);
        //获取子View
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    private void bindDeleteClick() {
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 需要网络
                if (!NetworkUtils.isNetworkAvaiable(getContext())) {
                    ToastUtils.display(getContext(), R.string.chatroom_network_invalid);
                    return;
                }
                if (listener != null)
                    listener.onResult(user);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param user 数据，如果为空表明为隐藏项
     */
    public void setData(IChatUser user) {
        if (user == null) {
            //隐藏
            //Parent需要占位
            avatarView.setVisibility(INVISIBLE);
            // Delete uses GONE while avatar and name use INVISIBLE, so a blank row still reserves
            // their space but offers nothing to tap.
            deleteView.setVisibility(GONE);
            nameView.setVisibility(INVISIBLE);
        } else {
            //显示
            avatarView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            //头像
            if (this.user != user) {
                String avatarId = user.getId();
                // The message entity type is derived from the user id and passed with that id to
                // the shared avatar loader.
                AvatarManger.instance.displayAvatar(MessageEntity.getType(avatarId), avatarId, avatarView, true);
            }
            this.user = user;
            nameView.setText(this.user.getName());
        }
    }

    public void onRecycle() {
    }
}
