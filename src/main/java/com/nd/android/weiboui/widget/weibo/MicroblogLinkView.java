/*
 * Builds in code a tappable link card, with a share icon, a two-line description and an optional
 * source line, and attaches itself to the container handed to the constructor. bindData fills the
 * card from the post's shared link info, parsing it from the post's JSON when none is present, and
 * loads a thumbnail when an image id exists. A tap opens the link's component page if the app
 * factory accepts that URL, otherwise its web URL, so bindData must run before the first tap.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

import utils.LanguageUtils;

public class MicroblogLinkView extends LinearLayout {

	private SharedLinkInfo sharedLinkInfo;
	private TextView contentView;
	private TextView sourceView;
	private ImageView iconView;

	/**
	 * Container this card adds itself to at the end of buildLayout.
	 */
	private ViewGroup parentContainer;
	private Context context;

	public MicroblogLinkView(Context context, ViewGroup parentContainer) {
		super(context);
		setupView(context, parentContainer);
		buildLayout();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void setupView(Context context, ViewGroup parentContainer) {
		this.context = context;
		this.parentContainer = parentContainer;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundResource(R.drawable.weibo_source_tweet_bg);
		setClickable(true);
		setOrientation(VERTICAL);
		setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				openLink(v);
			}
		});
	}

	private void openLink(View v) {
  	    // Relies on bindData having set sharedLinkInfo; the component URL wins only when the app
  	    // factory reports it as a valid page.
  	    if(AppFactory.instance().getIApfPage().isValidPageUrl(new PageUri(sharedLinkInfo.componentUrl))){
	  	    AppFactory.instance().goPage(context,sharedLinkInfo.componentUrl);
		}else{ //如果componentUrl不可用，使用webUrl
  	    	AppFactory.instance().goPage(context,sharedLinkInfo.webUrl);
		}
	}

	private void buildLayout() {
		// 图文在上面的，共包括图标和文字
		LinearLayout ll = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(HORIZONTAL);
		// The same offset pads all four sides of the icon-and-text row.
		int pading = getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
		ll.setPadding(pading, pading, pading, pading);
		ll.setLayoutParams(lp);
		iconView = new ImageView(getContext());

		int fontStyle = FontPref.getFontStyle();
		// Sizes come from the user's font preference: level 8 sizes the square icon, level 3 the
		// description and level 1 the source line. The size variable is also reused further down
		// for pixel margins.
		int size = FontPref.getSizeByLevel(getContext(), fontStyle, 8);

		LayoutParams lp1 = new LayoutParams(size, size);
		iconView.setScaleType(ScaleType.CENTER_CROP);
		iconView.setImageResource(R.drawable.weibo_ic_share);
		ll.addView(iconView, lp1);

		size = FontPref.getSizeByLevel(getContext(), fontStyle, 3);

		contentView = new TextView(getContext());
		contentView.setTextColor(getResources().getColor(R.color.weibo_list_item_content_color));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Zero width with weight 1 lets the description take all the row space left after the
		// icon.
		LayoutParams lp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		size = getResources().getDimensionPixelOffset(R.dimen.weibo_margin_large);
		lp2.leftMargin = size;
		// For Arabic the start margin is set as well as the left one, so the gap follows the
		// layout direction.
		if (LanguageUtils.isArabic()) {
			lp2.setMarginStart(size);
			contentView.setTextDirection(117);// 阿拉伯需求
		}
		lp2.weight = 1;
		// Always two lines tall, with an ellipsis at the end when the text runs longer.
		contentView.setLines(2);
		contentView.setEllipsize(TruncateAt.END);
		ll.addView(contentView, lp2);

		addView(ll);

		sourceView = new TextView(getContext());
		sourceView.setTextColor(getResources().getColor(R.color.weibo_list_item_minor_text_color));

		size = FontPref.getSizeByLevel(getContext(), fontStyle, 1);
		sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		size = getResources().getDimensionPixelSize(R.dimen.weibo_margin_xsmall);
		lp3.bottomMargin = size;
		sourceView.setEllipsize(TruncateAt.END);
		sourceView.setSingleLine();
		// Hidden until bindData finds a source name.
		sourceView.setVisibility(GONE);
		lp3.leftMargin = size;
		lp3.rightMargin = size;
		if (LanguageUtils.isArabic()) {
			lp3.setMarginStart(size);
			lp3.setMarginEnd(size);
		}// 阿拉伯需求
		addView(sourceView, lp3);
		// Runs last, after all children exist, so the card enters the parent fully built.
		parentContainer.addView(this);
	}

	public void bindData(final MicroblogInfoExt microblogInfo) {
		try {

			sharedLinkInfo = microblogInfo.getSharedLinkInfo();
			// Falls back to parsing the post's share JSON when the post has no link info; the new
			// object replaces the field, so later taps use it.
			if (sharedLinkInfo == null) {
				sharedLinkInfo = new SharedLinkInfo();
				sharedLinkInfo.getValueByJson(SharedLinkInfo.getShareJsonObject(microblogInfo));
			}
			contentView.setText(sharedLinkInfo.sharedContent);
			String from = sharedLinkInfo.shareFrom;
			// An empty source, or the literal text "null" in any letter case, hides the line:
			// "NULL" hides it while "News" shows it.
			if (TextUtils.isEmpty(from) || from.toLowerCase().equals("null"))
				sourceView.setVisibility(GONE);
			else {
				sourceView.setVisibility(VISIBLE);
				sourceView.setText(from);
			}
			// The default icon is set first so a link without an image id does not keep a
			// thumbnail from an earlier bind.
			iconView.setImageResource(R.drawable.weibo_ic_share);
			if (!TextUtils.isEmpty(sharedLinkInfo.imageDentryId)) {
				ImageLoader.getInstance().displayImage(
						WbCsUtils.getDownloadUrlBySize(sharedLinkInfo.imageDentryId, WbCsUtils.ImageSize.SIZE_80),
						iconView,
						WeiboConfig.getPlainImageOptions());
			}
		}catch (JSONException e){
			// A parse failure is only printed: the rest of the binding is skipped, while
			// sharedLinkInfo already points to the new object.
			e.printStackTrace();
		}

	}
}
