/*
 * Contract each footer button meets so the footer can build it, give it a microblog and callback,
 * and place and rewire its view.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

public interface FooterItem2 {

	void bindMicroblog(MicroblogInfoExt microblog);

	void setCallback(MicroblogFooter.FooterCallback callback);

	void setForceCloseSelectCircle(boolean forceCloseSelectCircle);

	View getContentView();

	void setOnClickListener(View.OnClickListener onClickListener);

}
