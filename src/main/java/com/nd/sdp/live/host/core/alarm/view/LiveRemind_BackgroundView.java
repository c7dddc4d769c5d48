/*
 * A popup for the app in the background or with the screen off. It shows the rendered text with a
 * fixed default banner and title, and ignores the body's banner. initView must have bound the
 * views before setContentView runs.
 */
package com.nd.sdp.live.host.core.alarm.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.host.core.alarm.bean.LiveAlarmBody;

/**
 * 处于后台或者熄屏的直播弹窗
 */

public class LiveRemind_BackgroundView extends BaseLiveRemindView {

    private ImageView ivBanner;
    private TextView tvTitle;
    private TextView tvContent;

    public LiveRemind_BackgroundView(Context context) {
        super(context);
    }

    @Override
    protected void setContentView(String content, LiveAlarmBody body) {
        // Only the content changes between alarms, while the banner and title are always the same
        // resources.
        tvContent.setText(content);
        //直播头图
        ivBanner.setImageResource(R.drawable.live_host_picture_default);
        //设置title
        tvTitle.setText(R.string.live_host_remind_title);
    }

    @Override
    protected void initView() {
        super.initView();
        // These ids are looked up in the layout returned by getLayoutId.
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_host_layout_remind_background;
    }

}
