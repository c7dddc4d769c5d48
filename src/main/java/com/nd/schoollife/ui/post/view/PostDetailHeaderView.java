/*
 * Builds the header of a post detail screen. It inflates a fixed layout, and fillValue copies one
 * PostInfoBean into it: the created time, the top and recommend badges, the author block, the
 * text, the images and the section source. The author block comes from the user-info group view
 * manager, which receives a separately created time TextView and is mounted into a FrameLayout
 * found by walking child indices. When the reward manager reports support, fillValue also inflates
 * a reward strip and starts an asynchronous reward lookup. That result is held through a weak
 * reference, merged into the current post, and then the strip text is refreshed.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.product.android.ui.widget.ProTextView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.SingleSubscriber;

public class PostDetailHeaderView extends LinearLayout {
	private WrapContentGridView mImgGridView;
	private View mDetailRewardContainer;
	private TextView mDetailRewardTv;
	private ProTextView mContentPtv;
	private TextView mTopView;
	private TextView mRecommandView;
	private Button mCommentBtn;
	private TextView mPostSourceText;
	private Context mCtx;
	/**
	 * Package-visible so RewardClickListener and the reward subscriber can read the post last
	 * accepted by fillValue; it stays null until then.
	 */
	PostInfoBean mPostInfo;
	private LinearLayout mCommentActionLayout;
	private TextView mTimeText;
	/**
	 * Extra parameters for the author group view: "suid" holds the current user id, and "gid"
	 * holds the scope id when one is given.
	 */
	private Map<String, String> mExtraParams = null;
	/**
	 * Passed as the "isPublic" extra when the section source link opens the community screen; it
	 * is set by setIsPublic.
	 */
	private boolean isPublicState = false;
	private final IGroupViewManager mManager;

	public PostDetailHeaderView(Context context) {
		super(context);
		mCtx = context;
		mExtraParams = new HashMap<String, String>();
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		// Failures during inflation here are printed and swallowed, leaving the view partly built.
		try {
			initView(mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PostDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		mCtx = context;
		initView(mCtx);
	}

	private void initView(Context ctx) {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so getChildAt(0) in fillValue is the layout's root
		// child.
		inflater.inflate(R.layout.forum_post_detail_header_layout, this);

		mContentPtv = (ProTextView) findViewById(R.id.ptv_content);

		mCommentBtn = (Button) findViewById(R.id.btn_comment);
		mTopView = (TextView) findViewById(R.id.btn_top_sign);
		// The top badge starts gone; showTopView and fillValue later switch it between visible and
		// invisible, so it keeps its space once shown.
		mTopView.setVisibility(View.GONE);
		mRecommandView = (TextView) findViewById(R.id.btn_recommend_sign);

		mCommentActionLayout = (LinearLayout) findViewById(R.id.ll_comment);
		// Clicks anywhere on the comment row are forwarded to the comment button, so the listener
		// set through setCommentClickListener handles both.
		mCommentActionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommentBtn.performClick();
			}
		});
		ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		// The stub is inflated at once, so the image grid always exists before fillValue binds
		// images.
		View view = stubAttachment.inflate();

		// 图片
		mImgGridView = (WrapContentGridView) view
				.findViewById(R.id.wcg_post_imgs);

		mPostSourceText = (TextView) findViewById(R.id.tv_post_source);
		mPostSourceText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a ForumSectionSummary tag, set by fillValue, leads anywhere; taps before
				// that do nothing.
				if (view == null || view.getTag() == null
						|| !(view.getTag() instanceof ForumSectionSummary)) {
					return;
				}
				ForumSectionSummary scope = (ForumSectionSummary) view.getTag();
				String id = scope.getId();
				Intent intent = new Intent(mCtx,
						CommunityHomeActivity.class);
				
				intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", id);
				intent.putExtra("isPublic", isPublicState);
				mCtx.startActivity(intent);

			}
		});
		// This view is not part of the layout; it is handed to the author group view, which
		// decides where it appears.
		mTimeText = new TextView(mCtx);

	}

	public void setCommentClickListener(OnClickListener listener) {
		mCommentBtn.setOnClickListener(listener);
	}

	// 添加置顶标识
	public void showTopView(boolean isShow) {
		if (isShow) {
			mTopView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, unlike the recommend badge.
			mTopView.setVisibility(View.INVISIBLE);
		}
	}

	public void showRecommandView(boolean isShow) {
		if (isShow) {
			mRecommandView.setVisibility(View.VISIBLE);
		} else {
			mRecommandView.setVisibility(View.GONE);
		}
	}

	public void fillValue(PostInfoBean post, String cmsId, String scopeid) {

		// A null or invalid post leaves the header and mPostInfo unchanged.
		if (post == null || !post.isValidObject()) {
			return;
		}

		mPostInfo = post;

		ForumPostInfo forumPost = post.getMainPost();
		// 时间
		Date date = forumPost.getCreatedAt();
		if (date != null) {
			final String time = ForumTimeFormatter.formatTime(mCtx,
					date.getTime());
			mTimeText.setText(time);
		}

		// Bit 1 of the flag marks a top post and bit 2 a recommended one; for example, flag 3
		// shows both badges and flag 2 only the recommend badge.
		if ((forumPost.getFlag() & 1) == 1) {
			mTopView.setVisibility(View.VISIBLE);
		} else {
			mTopView.setVisibility(View.INVISIBLE);
		}

		if ((forumPost.getFlag() & 2) == 2) {
			mRecommandView.setVisibility(VISIBLE);
		} else {
			mRecommandView.setVisibility(GONE);
		}
		// Walks a fixed child path of the inflated layout; any change in that layout's nesting or
		// view types makes these casts fail.
		LinearLayout vLayout1 = (LinearLayout) getChildAt(0);
		LinearLayout hLayout2 = (LinearLayout) vLayout1.getChildAt(0);
		LinearLayout vLayout3 = (LinearLayout) hLayout2.getChildAt(1);
		RelativeLayout rLayout = (RelativeLayout) vLayout3.getChildAt(0);
		FrameLayout frameLayout = (FrameLayout) rLayout.getChildAt(0);
		// 防止已经有子view的情况下重复添加子view
		if (frameLayout.getChildCount() == 0) {
			mExtraParams.put("suid",
					String.valueOf(AccountHelper.getCurrentUid()));
			if (!TextUtils.isEmpty(scopeid)) {
				mExtraParams.put("gid", scopeid);
			}
			// The author block is built for the main post's uid under cmsId, with the time
			// TextView supplied for it to show.
			IUserInfoGroupView head = mManager.getGroupView(mCtx, cmsId,
					mPostInfo.getMainPost().getUid(), mExtraParams, 0, mTimeText);
			frameLayout.addView(head.getView(), ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			String content = forumPost.getArticle();
			CharSequence txt = ForumTextUtils.resolveContent(mCtx, content);
			mContentPtv.setText(txt);
			mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod
					.getInstance());
			mImgGridView.bindImageData(mCtx, post.getImageList(), post, false,
					post.isLocalPost(), true);
		}

		ForumSectionSummary summary = forumPost.getForumSummary();

		// The source line is hidden when the component property hides forum info or the post has
		// no section; once hidden, it is not made visible again here.
		if (!ForumComponent.PROPERTY_FORUM_INFO_HIDE && summary != null) {

			mPostSourceText.setText(String.format(
					mCtx.getString(R.string.forum_str_post_sourcefrom),
					summary.getName()));
			mPostSourceText.setTag(summary);
		} else {
			mPostSourceText.setVisibility(View.GONE);
		}

		// The button tag carries the post for whatever comment listener reads it.
		mCommentBtn.setTag(R.id.forum_first_tag, post);

		// updateRewardView shows the cached reward text at once; handleReward then fetches fresh
		// reward data, which calls updateRewardView again on success.
		updateRewardView();
		handleReward();
	}

	public void setIsPublic(boolean isPublic) {
		isPublicState = isPublic;
	}

	public void updateRewardView() {
		if (RewardManager.INSTANCE.isRewardSupported()) {
			// A null text view means the stub has not been inflated yet; a ViewStub can be
			// inflated only once, so later calls reuse the saved views.
			if (mDetailRewardTv == null) {
				ViewStub detailStub = (ViewStub) findViewById(R.id.vs_mic_view_list_reward);
				detailStub.setInflatedId(R.id.ll_detail_reward_container);
				detailStub.setLayoutResource(R.layout.forum_layout_detail_reward);
				mDetailRewardContainer = detailStub.inflate();
				mDetailRewardTv = (TextView) findViewById(R.id.tv_mic_view_detail_reward);
				mDetailRewardContainer.setOnClickListener(new RewardClickListener(PostDetailHeaderView.this));
			}
			mDetailRewardContainer.setVisibility(View.VISIBLE);
			// mPostInfo is still null if this is called before fillValue.
			mDetailRewardTv.setText(RewardManager.INSTANCE.getRewardText(getContext(), mPostInfo));
		}
	}

	private static class RewardSingleSubscriber extends
			SingleSubscriber<List<PostInfoBean.RewardInfo>> {
		/**
		 * Weak so a pending reward request does not keep a discarded header alive; results
		 * arriving after collection are dropped.
		 */
		private WeakReference<PostDetailHeaderView> mWeakPostDetailView;

		public RewardSingleSubscriber(PostDetailHeaderView postDetailView) {
			mWeakPostDetailView = new WeakReference<PostDetailHeaderView>(
					postDetailView);
		}

		@Override
		public void onSuccess(List<PostInfoBean.RewardInfo> value) {
			if (mWeakPostDetailView.get() != null) {
				// Merges the fetched reward data into the header's current post and then redraws
				// the strip from it.
				PostInfoUtil.fillRewardInfo(
						mWeakPostDetailView.get().mPostInfo, value);
				mWeakPostDetailView.get().updateRewardView();
			}
		}

		@Override
		public void onError(Throwable error) {

		}
	}

	private void handleReward() {
		if (RewardManager.INSTANCE.isRewardSupported() && mPostInfo != null) {
			// Requests reward people for the ids built from the current post; the subscriber
			// receives the result.
			RewardManager.INSTANCE.getRewardPersonAsync(
					PostInfoUtil.buildPostIdArray(mPostInfo),
					new RewardSingleSubscriber(PostDetailHeaderView.this));
		}
	}


}
