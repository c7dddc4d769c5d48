/*
 * Base view for forwarded posts: it adds a second text block showing the original (root) post,
 * plus a lazily inflated area where subclasses put root-post extras such as links, media or votes.
 * The root microblog is either set directly or derived in onBindExtra from the forwarding post.
 * Subclasses call super.onBindExtra first so the root is resolved before they bind it. Tapping the
 * forward block opens the root post's detail page.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ForwardMicroblogView extends MicroblogView {

    private static final String TAG2 = ForwardMicroblogView.class.getSimpleName();

    protected MicroblogInfoExt rootMicroblog;


    private View forwardDynamicRootView;
    protected MicroblogTextContentView textContentView2;
    protected ProTextView forwardTextView;

    /**
     * Passed to setContentText for the root post's text; true unless a subclass changes it.
     */
    protected boolean showOriginalContent = true;

    public ForwardMicroblogView(Context context, ViewConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setRooMicroblog(MicroblogInfoExt rooMicroblog) {
        super.setRooMicroblog(rooMicroblog);
        this.rootMicroblog = rooMicroblog;
    }

    @Override
    protected void initView() {
        super.initView();
        // The forward text block comes from the base class's forward container; its inner content
        // text is kept for binding and given span-click handling.
        textContentView2 = (MicroblogTextContentView) getForwardContainer().findViewById(R.id.view_textcontent_forward);
        forwardTextView = textContentView2.contentText;
        getForwardContainer().findViewById(R.id.llForwardContainer).setOnClickListener(this);
        forwardTextView.setMovementMethod(ProTextView.SpanClickMethod.getInstance());
    }

    // 首次使用时才加载转发内容的 ViewStub
    public final View getForwardDynamicRoot() {
        // A ViewStub can be inflated only once and is then replaced in the hierarchy by its
        // content, so the inflated root is cached and later calls return it.
        if (forwardDynamicRootView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vsForwardContent);
            forwardDynamicRootView = viewStub.inflate();
        }
        return forwardDynamicRootView;
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        // Derives the root only when none was set and the post reports a non-zero root status, so
        // an explicitly set root is kept.
        if(rootMicroblog == null && microblog != null && microblog.getRootStatus() != 0){
            rootMicroblog = MicroblogContentUtils.getOrCreateRootMicroblog(microblog);
        }
        if(rootMicroblog != null){
            setContentText(rootMicroblog, showOriginalContent, forwardTextView);
            bindSecretContent(rootMicroblog, textContentView2);
        } else {
            WeiboLog.error(TAG2, "updateContentViewStub 根微博为空");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llForwardContainer){
            initViews();
        } else {
            super.onClick(v);
        }
    }

    protected void initViews(){
        // Only root posts in the normal state open their detail page; other taps on the block do
        // nothing.
        if(MicroblogContentUtils.isNormalState(rootMicroblog)) {
            WeiboActivityUtils.openMicroblogDetailFull(context, rootMicroblog, false, false, viewConfig.forceCloseSelectCircle);
        }
    }


}
