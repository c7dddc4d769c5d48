/*
 * A microblog view that adds an attachment area for images, audio and video under the main
 * content. The attachment binder is created into the dynamic root and filled on each bind. When
 * the content refreshes, every attachment is stamped with the post's resolved visibility before it
 * is handed to the binder.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.AttachmentViewBinder;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MultiMediaMicroblogView extends MicroblogView{

    private static final String tag = MultiMediaMicroblogView.class.getSimpleName();
    
    protected AttachmentViewBinder mediaLayout;
    
    public MultiMediaMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected void initView() {
        // Replaces the parent's initView without calling it, so the dynamic root holds only the
        // attachment binder.
        mediaLayout = new AttachmentViewBinder(context, getDynamicRoot(), isDetail); 
    }
    
    @Override
    protected void onBindExtra() {
        
        super.onBindExtra();
        
        mediaLayout.bindMicroblog(microblog);
        
    }

    /**
     * A null list is skipped when stamping but is still passed to updateLockData. Each attachment
     * receives the same visibility resolved from the current microblog.
     */
    public void setAttachments(List<AttachInfo> imageAttachments, List<AttachInfo> avAttachments) {
        if (imageAttachments!=null) {
            for (AttachInfo attach : imageAttachments) {
                attach.setMicroblogVisibility(SecretUnlockManager.resolveVisibility(microblog));
            }
        }
        if (avAttachments!=null) {
            for (AttachInfo attach : avAttachments) {
                attach.setMicroblogVisibility(SecretUnlockManager.resolveVisibility(microblog));
            }
        }
        mediaLayout.updateLockData(imageAttachments, avAttachments);
    }

    @Override
    protected void refreshContentView() {
        super.refreshContentView();
        // Rebuilds both attachment lists from the microblog on each refresh, so visibility changes
        // reach attachments already shown.
        setAttachments(AttachInfo.generateAttchInfoList(microblog), AttachInfo.generateAVattchInfoList(microblog));
    }

}
