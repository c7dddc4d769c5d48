/*
 * Praise interaction view that adds an attachment area for the praised post's media. The binder is
 * created in the forward dynamic root and bound to the root microblog after the parent's binding.
 */
package com.nd.android.weiboui.widget.weibo;

import com.nd.android.weiboui.AttachmentViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public class PraiseMultiMediaMicroblogView extends PraiseMicroblogView{

	private static final String tag2 = PraiseMultiMediaMicroblogView.class
			.getSimpleName();

	protected AttachmentViewBinder mediaView2;

	static {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		mediaView2 = new AttachmentViewBinder(context, getForwardDynamicRoot(), isDetail); 
	}

	@Override
	protected void onBindExtra() {
		super.onBindExtra();
		// Binds the root microblog, which the parent sets from the interaction, not the view's own
		// microblog.
		mediaView2.bindMicroblog(rootMicroblog);
	}

}
