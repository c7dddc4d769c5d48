package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.weiboui.MessageTopBaseView;
import com.nd.android.weiboui.MessageTopViewFactory;
import com.nd.android.weiboui.fragment.msgList.MsgCommentListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * 微博消息 (from the square's menu): the header of {@link MessageTopViewFactory} over the message
 * list of the tab chosen in it; the comments the user received (tab 1) show first.
 */
public class MicroblogMessageActivity extends WeiboBaseActivity implements MessageTopBaseView.MessageTopListener {

    private MessageTopBaseView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ViewStub top = new ViewStub(this);
        top.setId(R.id.weibo_message_top);
        page.addView(top);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.weibo_message_container);
        page.addView(container);
        setContentView(page);
        topView = MessageTopViewFactory.create(this);
        topView.initViews(R.id.weibo_message_top);
        topView.setListener(this);
        if (savedInstanceState == null) {
            onCmtClicked();
        }
    }

    @Override
    public void onAtClicked() {
    }

    @Override
    public void onCmtClicked() {
        topView.selectTab(1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.weibo_message_container, MsgCommentListFragment.newInstance(0)).commit();
    }

    @Override
    public void onPraiseClicked() {
    }
}
