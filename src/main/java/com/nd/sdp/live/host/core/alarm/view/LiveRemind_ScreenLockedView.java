/*
 * A popup for the app in the background with the screen off. It renders the same way as the
 * background view, but uses its own layout: a fixed default banner and title, followed by the
 * content text. initView must bind the views before setContentView runs.
 */
package com.nd.sdp.live.host.core.alarm.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.host.core.alarm.bean.LiveAlarmBody;

/**
 * 处于熄灭且后台状态下直播弹窗
 */

public class LiveRemind_ScreenLockedView extends BaseLiveRemindView {

    private ImageView ivBanner;
    private TextView tvTitle;
    private TextView tvContent;

    public LiveRemind_ScreenLockedView(Context context) {
        super(context);
    }

    @Override
    protected void setContentView(String content, LiveAlarmBody body) {
        //直播头图
        ivBanner.setImageResource(R.drawable.live_host_picture_default);
        //设置title
        tvTitle.setText(R.string.live_host_remind_title);
        //设置content
        tvContent.setText(content);
    }

    @Override
    protected void initView() {
        super.initView();
        // These ids are resolved in the screen-locked layout returned by getLayoutId.
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_host_layout_remind_screenlocked;
    }

}
