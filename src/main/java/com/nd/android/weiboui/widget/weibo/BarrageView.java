package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;

import java.util.ArrayList;
import java.util.List;

import utils.ContentUtils;

/**
 * The comment barrage of a microblog in a list: its comments pass one after another, each as
 * "name: comment", while the microblog is the one playing.
 */
public class BarrageView extends AppCompatTextView {

    private static final long SHOW_MILLIS = 2000;

    private final List<MicroblogCommentExt> comments = new ArrayList<>();
    private int next;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (comments.isEmpty()) {
                return;
            }
            MicroblogCommentExt comment = comments.get(next++ % comments.size());
            MicroblogUser user = comment.getUser();
            String name = user == null ? String.valueOf(comment.getUid()) : user.getNickname();
            setText(WeiboViewUtils.decodeEmotion(name + ": " + ContentUtils.getOnlyAtContent(comment.getContent()),
                    (int) getTextSize()));
            postDelayed(this, SHOW_MILLIS);
        }
    };

    public BarrageView(Context context) {
        super(context);
        setSingleLine(true);
    }

    /** The comments to pass; shown when there are some. */
    public void setMicroblogCommentExts(List<MicroblogCommentExt> items) {
        comments.clear();
        if (items != null) {
            comments.addAll(items);
        }
        next = 0;
        setVisibility(comments.isEmpty() ? GONE : VISIBLE);
    }

    public void start() {
        removeCallbacks(showNext);
        post(showNext);
    }

    public void pause() {
        removeCallbacks(showNext);
    }

    public void release() {
        pause();
        comments.clear();
        setText(null);
    }
}
