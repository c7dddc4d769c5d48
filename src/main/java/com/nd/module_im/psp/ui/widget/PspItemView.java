/*
 * Shows one public account in a list: avatar, name, an authenticated badge and a grey cancelled
 * marker, all filled by setData from an OfficialAccountDetail. A tap anywhere on the item opens a
 * chat screen for the stored account through ActivityUtil; before setData is called the tap does
 * nothing.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 公众号列表项
 */
public class PspItemView extends LinearLayout {
    private ImageView iconView;
    private ImageView authIconView;
    private TextView nameView;
    private TextView dismissedView;
    
    private OfficialAccountDetail data;
    /**
     * Set by initViews, which both constructors call; the click listener starts the chat activity
     * with it.
     */
    private Context context;
    
    /**
     * Created by a field initializer, which runs before the constructor body, so it exists when
     * initViews attaches it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if(data != null){
                // Builds the chat intent from the account's uri, conversation id and name,
                // targeting the public account chat fragment.
                Intent intent = ActivityUtil.getChatIntent(getContext(), data.getUri() + "", data.getConv_id(), data.getPsp_name(), ChatFragment_Psp.class);
                context.startActivity(intent);
            }
        }
    };

    public PspItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PspItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated into this layout with attachToRoot true, so root is this view itself and the
        // click listener covers the whole item.
        View root = LayoutInflater.from(context).inflate(R.layout.im_psp_gridlist_item, this, true);
        //头像
        iconView = (ImageView) root.findViewById(R.id.psp_icon);
        //认证标识
        authIconView = (ImageView) root.findViewById(R.id.psp_auth_public);
        //名字
        nameView = (TextView) root.findViewById(R.id.psp_name);
        //解散灰色文字
        dismissedView = (TextView) root.findViewById(R.id.tvDismissed);
        //设置点击事件
        root.setOnClickListener(clickListener);
    }
    
    public void setData(OfficialAccountDetail detail){
        // detail must be non-null; it is dereferenced right away.
        this.data = detail;
        // With no name, the id is shown and the text colour and cancelled marker keep their
        // previous state; otherwise a "CANCELLED" status greys the name and reveals the marker.
        if(TextUtils.isEmpty(detail.getPsp_name())){
            nameView.setText(detail.getPsp_id() + "");
        }else{
            if("CANCELLED".equals(this.data.getStatus())){
                //被解散的公众号
                nameView.setTextColor(0xFFBABABA);
                dismissedView.setVisibility(View.VISIBLE);
            }else{
                nameView.setTextColor(0xFF000000);
                // INVISIBLE rather than GONE keeps the marker's space, so the layout is the same
                // in both states.
                dismissedView.setVisibility(View.INVISIBLE);
            }
            nameView.setText(detail.getPsp_name());
        }
        nameView.setVisibility(View.VISIBLE);
        
        //显示认证标识
        if(detail.getIs_auth() == 1){
            // Only an is_auth value of 1 shows the badge; GONE removes its space otherwise.
            authIconView.setVisibility(View.VISIBLE);
        }else{
            authIconView.setVisibility(View.GONE);
        }
        
        //头像
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, detail.getUri() + "" , iconView, true);
    }

    public OfficialAccountDetail getData() {
        return data;
    }
}
