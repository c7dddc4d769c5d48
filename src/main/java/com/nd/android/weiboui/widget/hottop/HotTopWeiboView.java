/*
 * Shows a row for a type-1 hot entry: the first uid's avatar, a title with an icon chosen by
 * secType, the content with ${...} tokens replaced by highlighted display names, and a read count.
 * ContentSpanTask builds the content spans off the UI thread and stores them on the entry with
 * setExtObject, so binding the same entry again reuses them. A click navigates to the entry's URL,
 * records a statistic, and hides the row when clickOff is 1. HotTopLayout then counts a hidden row
 * as gone when it sets divider visibility.
 */
package com.nd.android.weiboui.widget.hottop;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.EventAspect;

public class HotTopWeiboView extends LinearLayout implements HotTopInfoSetter {

	/**
	 * The most recently bound entry; ContentSpanTask compares it by identity.
	 */
	HotWbTopInfo hotWbTopInfo;
	private View blogMarginView;
	private ImageView avatarView;
	private TextView titleView;
	private TextView contentView;
	private TextView readCountView;
	private View breakLineView;

	public HotTopWeiboView(Context context) {
		this(context, null);
	}

	public HotTopWeiboView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotTopWeiboView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public static HotTopWeiboView createView(Context context) {
		return new HotTopWeiboView(context);
	}

	@Override
    public void setHotWbTopInfo(HotWbTopInfo hotWbTopInfo, MicroblogScope scope) {
		// A null entry is ignored, leaving the previous entry and its display in place.
		if (hotWbTopInfo != null) {
			this.hotWbTopInfo = hotWbTopInfo;
			bindAvatar();
			bindTitle();
			bindContent();

			readCountView.setText(String.format(getContext().getString(R.string.weibo_hot_blog_glance), hotWbTopInfo.getGlanceNum()));
			// Restores visibility, because a clickOff tap may have hidden this view and the cache
			// can hand the same view back for that topId.
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setShowBreakLine(boolean show) {
		breakLineView.setVisibility(show ? VISIBLE : GONE);
	}

	private void bindAvatar() {
		// Only the first uid's avatar is shown; with no uids the default circle image is used.
		if (hotWbTopInfo.getUids() != null && !hotWbTopInfo.getUids().isEmpty()) {
			ContentServiceAvatarManager.displayAvatar(hotWbTopInfo.getUids().get(0), avatarView,
					CsManager.CS_FILE_SIZE.SIZE_120);
		} else {
			avatarView.setImageResource(R.drawable.contentservice_ic_circle_default);
		}
	}

	private void bindContent() {
		SpannableStringBuilder ssb = null;
		if (hotWbTopInfo.getExtObject() != null && hotWbTopInfo.getExtObject() instanceof SpannableStringBuilder) {
			ssb = (SpannableStringBuilder) hotWbTopInfo.getExtObject();
		}

		if (ssb != null) {
			contentView.setText(ssb);
		} else {
			// The content view keeps its current text until the task posts its result.
			ContentSpanTask contentSpanTask = new ContentSpanTask(getContext());
			WeiboAsyncTask.executeOnPool(contentSpanTask, hotWbTopInfo.getContent());
		}
	}

	private void bindTitle() {
		titleView.setText(hotWbTopInfo.getTitle());
		int iconRes = 0;
		// For example, secType 2 gives the month icon, while 0, 4 and any other unlisted value
		// give the "new" icon.
		switch (hotWbTopInfo.getSecType()) {
			case 0:
				iconRes = R.drawable.social_hotweibo_icon_new;
				break;
			case 1:
				iconRes = R.drawable.social_hotweibo_icon_week;
				break;
			case 2:
				iconRes = R.drawable.social_hotweibo_icon_month;
				break;
			case 3:
				iconRes = R.drawable.social_hotweibo_icon_quarter;
				break;
			case 5:
				iconRes = R.drawable.social_hotweibo_icon_year;
				break;
			default:
				iconRes = R.drawable.social_hotweibo_icon_new;
		}
		// The icon sits on the left of the title, separated by the normal margin dimension.
		titleView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.weibo_hot_blog_margin_normal));
		titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.weibo_view_hot_top_weibo, this, true);

		blogMarginView = findViewById(R.id.view_ad_blog_margin);
		avatarView = (ImageView) findViewById(R.id.iv_hot_blog_avator);
		titleView = (TextView) findViewById(R.id.tv_hot_blog_title);
		contentView = (TextView) findViewById(R.id.tv_hot_blog_content);
		readCountView = (TextView) findViewById(R.id.tv_hot_blog_read);
		breakLineView = findViewById(R.id.view_break_line);

		setOnClickListener(new OnClickListener() {
			@RbacCheck(code = "com.nd.social.weibo_hot_weibo_toplist", componentId = "com.nd.social.weibo")
			@Override
			public void onClick(View v) {
				// Navigation happens first, then the statistic; when clickOff is 1 the row hides
				// itself.
				AppFactory.instance().goPage(getContext(), hotWbTopInfo.getUrl());
				EventAspect.statisticsEvent(getContext(), "social_weibo_square_view_hot_microblog", null);
				if(hotWbTopInfo.getClickOff() == 1){
					setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the highlighted content off the UI thread. It keeps the entry that was bound when it
	 * was created, and shows its result only while the row is still bound to that entry.
	 */
	private class ContentSpanTask extends WeiboAsyncTask {

		/**
		 * Read on the UI thread in onPreExecute and then used by the background span building.
		 */
		private int highlightColor;

		private final HotWbTopInfo taskInfo = hotWbTopInfo;

		public ContentSpanTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			highlightColor = context.getResources().getColor(R.color.weibo_hot_blog_highlight);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return buildSpans((String[]) params);
		}

		protected SpannableStringBuilder buildSpans(String... params) {
			String content = params[0];
			SpannableStringBuilder ssb = null;
			if (!TextUtils.isEmpty(content)) {
				// Matches "${", then the fewest non-whitespace characters possible, up to the
				// first "}". For example, "a${12}b" yields one match spanning indices 1 to 6.
				Pattern pattern = Pattern.compile("\\$\\{\\S+?\\}");

				Matcher matcher = pattern.matcher(content);
				int lastEnd = 0;
				ssb = new SpannableStringBuilder();
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();

					// Appends the plain text between the previous match and this one. In "a${12}b"
					// that is "a" before the name for 12, and the trailing "b" is added after the
					// loop.
					if (lastEnd != end) {
						ssb.append(content.substring(lastEnd, start));
					}
					lastEnd = end;

					String uid = matcher.group();
					// Strips the leading "${" and the trailing "}", so "${12}" becomes "12".
					uid = uid.substring(2, uid.length() - 1);
					// A non-numeric id leaves -1, which is still passed to the user lookup.
					long uidTmp = -1;
					try {
						uidTmp = Long.parseLong(uid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					String displayName = UserAdapterHelper.getDisplayName(MicroblogUserHelper.getUserInfo(uidTmp,
							false));
					// When no display name is found, the raw id text is highlighted instead.
					if (TextUtils.isEmpty(displayName)) {
						displayName = uid;
					}

					SpannableString ss = new SpannableString(displayName);
					ss.setSpan(new ForegroundColorSpan(highlightColor), 0, displayName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(ss);
				}
				if (lastEnd != content.length()) {
					ssb.append(content.substring(lastEnd, content.length()));
				}
			}
			// Returns null for null or empty content; applyContent then clears the text and stores
			// null, so the next bind runs the task again.
			return ssb;
		}

		@Override
		protected void onPostExecute(Object result) {
			applyContent((SpannableStringBuilder) result);
		}

		protected void applyContent(SpannableStringBuilder ssb) {
			super.onPostExecute(ssb);
			// The result is cached on the entry captured at creation even when the row has since
			// been bound to another entry.
			taskInfo.setExtObject(ssb);
			if (hotWbTopInfo == taskInfo) {
				contentView.setText(ssb);
			}
		}

	}

}
