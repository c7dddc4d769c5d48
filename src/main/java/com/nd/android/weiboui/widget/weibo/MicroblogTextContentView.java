/*
 * Builds in code a vertical text block with three parts: the main content text, a hidden
 * locked-content box with a lock tip and its own text, and a hidden bottom text. The parts are
 * public fields that other views fill and show; ForwardMicroblogView, for example, binds a root
 * post's text into contentText. Main and bottom text sizes follow the user's font level, and text
 * direction follows the locale only for Arabic.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.widget.ProTextView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public class MicroblogTextContentView extends LinearLayout {

	public ProTextView contentText;
	public TextView secretTipView;
	public ProTextView secretContentView;
	public ProTextView bottomTextView;
	public View secretContainer;
	/**
	 * Read by the create methods, so it must be set before initViews runs; the attribute-set
	 * constructor leaves it false, so views built from XML keep the default text direction.
	 */
	private boolean isRtl = false;

	public MicroblogTextContentView(Context context) {
		super(context);
		isRtl = LanguageUtils.isArabic();
		initViews();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public MicroblogTextContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	private void initViews() {

		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The order of these calls fixes the vertical order of the children: content, locked box,
		// bottom text.
		createContentView();

		createSecretView();
		createBottomView();
	}

	private void createContentView() {

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Bottom margin only, separating the content from whatever is shown below it.
		lp.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge));

		contentText = new ProTextView(getContext());
		if (isRtl) {
			contentText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
		}// 阿拉伯需求
		contentText.setMovementMethod(ProTextView.SpanClickMethod.getInstance());
		contentText.setLayoutParams(lp);

		setStyle(contentText);
		addView(contentText);
	}

	private void createSecretView() {

		LinearLayout secretView = new LinearLayout(getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge));
		secretView.setBackgroundResource(R.drawable.weibo_bg_secret_content);
		secretView.setOrientation(LinearLayout.VERTICAL);
		// Starts hidden; the code that binds locked content has to make secretContainer visible.
		secretView.setVisibility(View.GONE);

		int padding = getResources().getDimensionPixelOffset(R.dimen.weibo_view_secret_diaplay_padding);
		secretView.setPadding(padding, padding, padding, padding);

		secretView.setLayoutParams(lp);

		secretTipView = new TextView(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Drawable drawable = getResources().getDrawable(
				R.drawable.jurisdictionl_icon_text_show_locking);
		// setCompoundDrawables draws the drawable within its own bounds, so they are set to its
		// minimum size here; without bounds the lock icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		secretTipView.setCompoundDrawables(drawable, null, null, null);
		secretTipView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(
				R.dimen.weibo_view_secret_diaplay_text_drawable_left_padding));

		secretTipView.setTextColor(getResources().getColor(R.color.weibo_secret_content));
		// The pixel size comes from a dimension rather than the font level, so this tip ignores
		// the user's font preference; the locked text below does the same.
		secretTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.weibo_secret_content));

		secretTipView.setText(getResources().getString(R.string.weibo_secret_tips));
		secretView.addView(secretTipView, lp1);

		secretContentView = new ProTextView(getContext());

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.topMargin = getResources().getDimensionPixelOffset(
				R.dimen.weibo_view_secret_diaplay_secret_content_margin_top);
		if (isRtl) {
			secretContentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
		}// 阿拉伯需求
		secretContentView.setGravity(Gravity.TOP);

		secretContentView.setTextColor(getResources().getColor(R.color.weibo_list_item_content_color));
		secretContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.fontsize13));
		secretContentView.setMovementMethod(ProTextView.SpanClickMethod.getInstance());
		secretView.addView(secretContentView, lp2);

		secretContainer = secretView;
		addView(secretContainer);

	}

	private void createBottomView() {

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		bottomTextView = new ProTextView(getContext());
		setStyle(bottomTextView);
		lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xxlarge);
		// Extra spacing in pixels with multiplier 1, so only the fixed gap is added between lines.
		bottomTextView.setLineSpacing(getResources().getDimensionPixelOffset(
				R.dimen.weibo_view_secret_bottom_protextview_lineSpacingExtra), 1);
		bottomTextView.setVisibility(View.GONE);
		if (isRtl) {
			bottomTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
		}// 阿拉伯需求
		bottomTextView.setMovementMethod(ProTextView.SpanClickMethod.getInstance());
		addView(bottomTextView, lp);
	}

	/**
	 * Shared by the content and bottom text: list-item colour and font level 3 of the current font
	 * style, applied in pixels.
	 */
	protected void setStyle(TextView tv) {
		tv.setTextColor(tv.getResources().getColor(R.color.weibo_list_item_content_color));

		int fontStyle = FontPref.getFontStyle();
		int size = FontPref.getSizeByLevel(tv.getContext(), fontStyle, 3);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

	}

}
