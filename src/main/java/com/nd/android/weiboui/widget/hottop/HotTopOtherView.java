/*
 * Shows a tappable row for a type-0 hot entry with its first image and rich-text content, and
 * tapping opens the entry's URL through AppFactory. The constructor inflates the layout into the
 * view itself and caches the child views. setHotWbTopInfo must be called before a click does
 * anything, and setShowBreakLine toggles the bottom divider that HotTopLayout manages.
 */
package com.nd.android.weiboui.widget.hottop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.MicroblogClickListener;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.util.List;

import utils.ContentUtils;

public class HotTopOtherView extends RelativeLayout implements OnClickListener, HotTopInfoSetter {

	private ImageView imageView;
	private TextView contentView;
	private HotWbTopInfo hotWbTopInfo;
	private View breakLineView;

	/**
	 * Each row has one helper; its scope is refreshed on every bind, and it is passed to
	 * ContentUtils.resolveAll as the click handler for links in the content.
	 */
	private MicroblogClickListener richTextHelper = new MicroblogClickListener();

	public HotTopOtherView(Context context) {
		this(context, null);
	}

	public HotTopOtherView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotTopOtherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// attachToRoot is true, so the layout's views become direct children of this
		// RelativeLayout.
		LayoutInflater.from(context).inflate(R.layout.weibo_view_hot_top_other, this, true);
		imageView = (ImageView) findViewById(R.id.ivImage);
		contentView = (TextView) findViewById(R.id.tvContent);
		breakLineView = findViewById(R.id.view_break_line);

		setOnClickListener(this);
	}

	@Override
	public void setHotWbTopInfo(HotWbTopInfo hotWbTopInfo, MicroblogScope scope) {
		// The field is stored before the null check, so a null bind disables clicks while leaving
		// the old image and text on screen.
		this.hotWbTopInfo = hotWbTopInfo;
		if (this.hotWbTopInfo == null) {
			WeiboLog.error(HotTopOtherView.class.getSimpleName(), "setHotWbTopInfo null");
			return;
		}

		String dentryId = null;
		List<String> images = this.hotWbTopInfo.getImages();
		// Only the first image is used; a null or empty list, or an empty id, shows the failure
		// placeholder.
		if (images != null && !images.isEmpty()) {
			dentryId = images.get(0);
		}
		if (!TextUtils.isEmpty(dentryId)) {
			WeiboViewUtils.displayDentryImage(dentryId, WbCsUtils.ImageSize.SIZE_80, imageView);
		} else {
			imageView.setImageResource(R.drawable.weibo_image_failed);
		}

		// The pixel text size is truncated to int and passed as both size arguments.
		int textSize = (int) contentView.getTextSize();
		richTextHelper.setScope(scope);
		CharSequence spannableStringBuilder = ContentUtils.resolveAll(getContext(), this.hotWbTopInfo.getContent(),
				textSize, textSize, richTextHelper);
		contentView.setText(spannableStringBuilder);
	}

	@Override
	public void setShowBreakLine(boolean show) {
		breakLineView.setVisibility(show ? VISIBLE : GONE);
	}

	@RbacCheck(code = "com.nd.social.weibo_hot_weibo_toplist", componentId = "com.nd.social.weibo")
	@Override
	public void onClick(View v) {
		// A click before any bind, or after a null bind, does nothing.
		if (hotWbTopInfo != null) {
			AppFactory.instance().goPage(getContext(), hotWbTopInfo.getUrl());
		}
	}

	public static HotTopOtherView createView(Context context) {
		return new HotTopOtherView(context);
	}

}
