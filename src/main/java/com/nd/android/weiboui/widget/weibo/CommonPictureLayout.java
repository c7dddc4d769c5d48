package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboLayoutUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A microblog's attachments in a grid of square cells, three a row (a lone one larger, at its own
 * proportions); a tap goes to the attachment listener.
 */
public class CommonPictureLayout extends GridLayout {

    private static final int COLUMNS = 3;

    private final int margin;
    private AttachViewCreator.AttachActionListener attachActionListener;
    private List<AttachInfo> attachInfos = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final List<AttachInfo> shownInfos = new ArrayList<>();
    private final List<AttachViewCreator.AttachDisplayOptions> options = new ArrayList<>();

    public CommonPictureLayout(Context context) {
        this(context, null);
    }

    public CommonPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
        setColumnCount(COLUMNS);
    }

    private MicroblogInfoExt microblog;

    /** The microblog the attachments shown next belong to. */
    public void setMicroblogInfo(MicroblogInfoExt microblog) {
        this.microblog = microblog;
    }

    /** The display options of the last attachment shown, or null before any. */
    public AttachViewCreator.AttachDisplayOptions getConfig() {
        return options.isEmpty() ? null : options.get(options.size() - 1);
    }

    public void setmAttachActionListener(AttachViewCreator.AttachActionListener listener) {
        attachActionListener = listener;
    }

    /**
     * Shows the attachments; with {@code isMult} or more than one they fill the grid's cells, else
     * one shows at its own size (a detail's at full width).
     */
    public void setAttachInfos(MicroblogInfoExt microblog, List<AttachInfo> infos, boolean isFromDetail,
                               boolean isMult, boolean isLocal) {
        this.microblog = microblog;
        removeAllViews();
        views.clear();
        shownInfos.clear();
        options.clear();
        attachInfos = infos == null ? new ArrayList<AttachInfo>() : infos;
        int contentWidth = WeiboLayoutUtils.getContentWidth(getContext());
        int cell = (contentWidth - (COLUMNS - 1) * margin) / COLUMNS;
        boolean single = attachInfos.size() == 1 && !isMult;
        for (int i = 0; i < attachInfos.size(); i++) {
            AttachInfo info = attachInfos.get(i);
            View view = AttachViewCreator.createAttachView(getContext(), info, attachActionListener, false);
            if (view == null) {
                continue;
            }
            int[] size = single ? AttachLayoutUtils.getAttachSize(info, isFromDetail) : new int[]{cell, cell};
            LayoutParams params = new LayoutParams();
            params.width = size[0];
            params.height = size[1];
            params.setMargins(0, 0, i % COLUMNS == COLUMNS - 1 ? 0 : margin, margin);
            view.setLayoutParams(params);
            AttachViewCreator.AttachDisplayOptions config = new AttachViewCreator.AttachDisplayOptions();
            config.scaleType = ImageView.ScaleType.CENTER_CROP;
            config.startX = size[0];
            config.startY = size[1];
            config.clickable = isLocal;
            if (view instanceof AttachViewCreator.MicroblogBindable) {
                ((AttachViewCreator.MicroblogBindable) view).setMicroblogInfo(microblog);
            }
            if (view instanceof AttachViewCreator.AttachActionReceiver) {
                ((AttachViewCreator.AttachActionReceiver) view).setAttachInfo(info, config);
            }
            views.add(view);
            shownInfos.add(info);
            options.add(config);
            addView(view);
        }
    }

    /** Takes the secret cover and visibility of the same attachments (by address) and redraws them. */
    public void setPictureLockData(List<AttachInfo> lockData) {
        if (lockData == null) {
            return;
        }
        for (AttachInfo shown : attachInfos) {
            for (AttachInfo lock : lockData) {
                if (shown.getUri() != null && shown.getUri().equals(lock.getUri())) {
                    shown.setNeedSecretCover(lock.isNeedSecretCover());
                    shown.setMicroblogVisibility(lock.getMicroblogVisibility());
                }
            }
        }
        for (int i = 0; i < views.size() && i < attachInfos.size(); i++) {
            if (views.get(i) instanceof AttachViewCreator.MicroblogBindable) {
                ((AttachViewCreator.MicroblogBindable) views.get(i)).setMicroblogInfo(microblog);
            }
            if (views.get(i) instanceof AttachViewCreator.AttachActionReceiver) {
                ((AttachViewCreator.AttachActionReceiver) views.get(i)).setAttachInfo(shownInfos.get(i), options.get(i));
            }
        }
    }
}
