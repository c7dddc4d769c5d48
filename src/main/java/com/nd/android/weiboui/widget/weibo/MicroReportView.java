/*
 * Report display panel that can be created in code or from XML. Each of its three constructors
 * inflates the report layout into this FrameLayout and looks up the intro icon, nickname and
 * detail text views.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 微博举报显示页
 */
public class MicroReportView extends FrameLayout {
    private TextView nicknameView;
    private TextView detailView;
    private ImageView introIcon;

    public MicroReportView(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MicroReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MicroReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as root, inflate attaches the layout and returns this view, so the lookups
        // search the newly added children.
        View view = inflate(getContext(), R.layout.weibo_view_report, this);
        introIcon = (ImageView) view.findViewById(R.id.report_intro_iv);
        nicknameView = (TextView) view.findViewById(R.id.nickname_tv);
        detailView = (TextView) view.findViewById(R.id.report_detail_tv);
    }
}
