/*
 * Lays out a horizontal row that holds a group view from a user-info component and a pin icon
 * after it. `init` fills a parameter map once, with an optional organization id, the current uid
 * and a type, and then adds the icon, hidden. On the first call, `bindMicroblog` gets the group
 * view from the manager and inserts it at index 0, ahead of the icon; later calls rebind that same
 * view with the new uid and display name. Each bind then shows or hides the icon based on the
 * post's partition flag and whether the config marks a detail page.
 */
package com.nd.android.weiboui.widget.userConfig;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.weibo.WeiboConfig;

import java.util.Map;

import utils.LanguageUtils;

/**
 * 个人信息容器,头像+name(可配置)
 */
public class UserConfigContainerView extends LinearLayout implements UserContainer{

    private ImageView topIcon;
    IUserInfoGroupView groupView;
    /**
     * Passed to every `getGroupView` and `bindGroupView` call. It is filled once in `init` and
     * reused, so it holds the `WeiboConfig` values read when this view was built.
     */
    private Map<String,String> extraParams = new ArrayMap<>(1);
    public UserConfigContainerView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserConfigContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserConfigContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // A value of -1 means no organization id, so the `v_org_id` entry is left out; any other
        // value is sent as its decimal string, e.g. 42 becomes "42".
        if (WeiboConfig.unsetId != -1) {
            extraParams.put("v_org_id",""+WeiboConfig.unsetId);
        }
        extraParams.put("suid", String.valueOf(WeiboConfig.getCurrentUid()));
        extraParams.put("type", "WEIBO");

        topIcon = new ImageView(getContext());
        topIcon.setImageResource(R.drawable.social_publish_icon_top);
        LayoutParams top_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // For Arabic the margin is a start margin, which follows the layout direction; otherwise
        // it is a fixed left margin.
        if (LanguageUtils.isArabic()) {
            top_lp.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.weibo_drawable_padding));
        } else {
            top_lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.weibo_drawable_padding);
        }
        topIcon.setLayoutParams(top_lp);
        // Starts hidden; `updatePartitionIcon` sets its visibility on each bind.
        topIcon.setVisibility(View.GONE);
        addView(topIcon);
    }

    @Override
    public void bindMicroblog(MicroblogInfoExt microblog, ViewConfig viewConfig, View insertView) {
        IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        // The group view is created once per container and reused after that. Index 0 with width 0
        // and weight 1 lets it take the remaining width, while the icon added in `init` stays at
        // the end.
        if(groupView == null){
            groupView = manager.getGroupView(getContext(), viewConfig.componentKey, microblog.getUid(),
                    extraParams, 0, insertView,microblog.getmDisplayName());
            addView(groupView.getView(),0,new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        else {
            manager.bindGroupView(groupView, viewConfig.componentKey, microblog.getUid(),
                    extraParams, 0, insertView,microblog.getmDisplayName());
        }

        updatePartitionIcon(microblog,viewConfig);
    }

    private void updatePartitionIcon(MicroblogInfoExt microblog,ViewConfig viewConfig){
        // The icon is shown only for partition-enabled posts outside the detail page; every other
        // combination hides it.
        if (microblog.isUsePartition() && !viewConfig.isMicroblogDetail) {
            topIcon.setVisibility(VISIBLE);
        } else {
            topIcon.setVisibility(GONE);
        }
    }

    /**
     * Interaction records leave this container unchanged.
     */
    @Override
    public void bindInteraction(MicroblogInterActionExt microblog, ViewConfig mViewConfig, View insertView) {

    }

    @Override
    public View getView() {
        return this;
    }
}
