/*
 * Builds one footer button as a weighted horizontal row holding an icon and a count, and leaves
 * the icon, count, zero label and click action to subclasses. The constructor builds the whole
 * view at once, and bindMicroblog later stores a microblog and refreshes the count through
 * getCount2 and setCount. Clicks reach onFooterItemClick unless WeiboViewUtils judges the stored
 * microblog invalid. setOnClickListener can replace that handler outright.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public abstract class FooterItemBase implements FooterItem2 {

	protected Context context;

	protected MicroblogInfoExt microblog;
	protected MicroblogFooter.FooterCallback callback;

	protected View contentView;

	protected ImageView iconView;

	protected TextView countView;

	/**
	 * Called from initView during the base constructor, before a subclass's own field initializers
	 * have run, so it must not depend on them.
	 */
	abstract int getIconResId();

	abstract long getCount2();

	abstract String getCountText();

	abstract void onFooterItemClick();

	protected boolean forceCloseSelectCircle = false;

	public FooterItemBase(Context context) {
		this.context = context;
		initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Runs from the constructor and must leave contentView, iconView and countView set, because
	 * the last line here and setOnClickListener use them without a null check.
	 */
	protected void initView() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		ll.setBackgroundResource(R.drawable.weibo_bottom_btn_pressed_bg);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		final int resSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_common_item_padding);
		ll.setPadding(resSize, 0, resSize, 0);
		ll.setLayoutParams(lp);

		ImageView ivFooterIcon = new ImageView(context);
		ivFooterIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Placeholder image only; the last line of this method overwrites it with the subclass
		// icon from getIconResId.
		ivFooterIcon.setImageResource(R.drawable.social_weibo_icon_praise_normal);
		setIconView(ivFooterIcon);
		ll.addView(ivFooterIcon);
		TextView tvFooterCount = new TextView(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int countMargin = context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_common_item_count_margin);
		lp1.leftMargin = countMargin;
		// The left margin is always set; for Arabic the start margin is also set, which in a
		// right-to-left layout is the right side.
		if (LanguageUtils.isArabic()) {
			lp1.setMarginStart(countMargin);
		}
		setCountView(tvFooterCount);
		styleCountView(tvFooterCount);
		ll.addView(tvFooterCount, lp1);

		setContentView(ll);

		iconView.setImageResource(getIconResId());
	}

	protected void setContentView(View contentView) {
		// A null view is ignored, which leaves the previous contentView and its listener in place.
		if (contentView == null) {
			return;
		}
		this.contentView = contentView;
		this.contentView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Clicks while the bound microblog is invalid, including before any bind, are
				// dropped here, before the subclass handler runs.
				if (WeiboViewUtils.isInvalidMicroblog(microblog)) {
					return;
				}
				onFooterItemClick();
			}
		});
	}

	protected void setIconView(ImageView iconIv) {
		this.iconView = iconIv;
	}

	protected void setCountView(TextView numTv) {
		this.countView = numTv;
	}

	@Override
	public void bindMicroblog(MicroblogInfoExt microblog) {
		// Stored before getCount2 is called, so a subclass that reads microblog counts the new
		// one.
		this.microblog = microblog;
		setCount(getCount2());
	}

	@Override
	public void setCallback(MicroblogFooter.FooterCallback callback) {
		this.callback = callback;
	}

	public void setCount(long num) {
		if (countView != null) {
			// Positive counts are formatted by WeiboViewUtils; zero or a negative value shows the
			// subclass's getCountText instead, so a count of 0 shows that text rather than a
			// number.
			if (num > 0) {
				countView.setText(WeiboViewUtils.formatCount(num));
			} else {
				countView.setText(getCountText());
			}
		}
	}

	public void setPositive(boolean positive) {
		if (iconView == null) {
			return;
		}
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void setForceCloseSelectCircle(boolean forceCloseSelectCircle) {
		this.forceCloseSelectCircle = forceCloseSelectCircle;
	}

	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// Replaces the validity-checking listener installed by setContentView; passing null, as
		// MicroblogFooter does, leaves the button with no click handler.
		contentView.setOnClickListener(onClickListener);
	}

	protected void styleCountView(TextView tv) {
		tv.setTextColor(tv.getResources().getColor(R.color.weibo_list_item_count_color));
		// The size is in pixels, taken from FontPref level 2 of the current font style.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX ,FontPref.getSizeByLevel(tv.getContext(), FontPref.getFontStyle(), 2));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
	}

}
