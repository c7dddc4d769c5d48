/*
 * Shows a praise interaction on the forward layout. The praised post is the interaction's
 * microblog, the body text is a fixed praise message, and the header shows the interacting user
 * and the interaction's time instead of the post's.
 */
package com.nd.android.weiboui.widget.weibo;

import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PraiseMicroblogView extends ForwardMicroblogView {

    private static final String tag = PraiseMicroblogView.class.getSimpleName();
    
    /**
     * Must be set before setRooMicroblog or the header update runs, because both read it.
     */
    protected MicroblogInterActionExt interaction;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    
    @Override
    public void setRooMicroblog(MicroblogInfoExt rooMicroblog) {
        // Ignores its argument; the root is always the interaction's microblog.
        this.rootMicroblog = interaction.getMicroblogInfoExt();
    }    
    
    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        // A missing root shows the "lost" message in the forward text area.
        if (rootMicroblog == null) {
            forwardTextView.setText(R.string.weibo_has_lost);
        }
    }
    
    @Override
    protected final void updateContent() {
        textContentView.contentText.setText(R.string.weibo_praise_your_weibo);
    }

    @Override
    protected final void updateHeader() {
        userConfigView.bindInteraction(getContext(), interaction, viewConfig, userInfoView);
        // Uses the interaction's timestamp rather than the post's, and hides the source label.
        timeText.setText(WeiboViewUtils.formatTimeAgo(context, interaction.getLTimestamp()));
        sourceText.setVisibility(View.GONE);
    }

    /**
     * Passes a null context and config to the parent constructor; subclasses rely on this
     * no-argument form.
     */
    protected PraiseMicroblogView() {
        super(null, null);
    }

}
