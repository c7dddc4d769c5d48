/*
 * Shows one subscribed forum post as a list row: its source section, ranking floor, top and
 * recommended badges, author info, content summary, images, reward text, the operator panel and up
 * to two comment previews. A constructor inflates the layout and caches the child views through
 * initView. After that, fillValue must be called for each post; it stores the post in mPost and as
 * the row's tag, and the click listeners read it back from there. The post's send status decides
 * whether row, comment and praise clicks are enabled, and for statuses other than 0 and 1 the time
 * text offers a resend through PostAndThreadSendService. updateCommentInfoInPostListItem adds a
 * new comment to a tagged post and refreshes the previews.
 */
package com.nd.schoollife.ui.post.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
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
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribePostListItemView extends LinearLayout implements IPostListItemView {

	public static final String TAG = SubscribePostListItemView.class.getSimpleName();

	/**
	 * When true, initView hides the source section label and removes its click listener. The value
	 * is fixed for the life of the row.
	 */
	private boolean isNeedHideForum = false;
	/**
	 * Gates the top and recommended badges; fillValue also checks these against the post's flag
	 * bits.
	 */
	private boolean isNeedTopAndRecommend =false;
	/**
	 * Sent to the detail screen as isPublic. When false, fillValue adds the scope id as gid to the
	 * author view parameters. It stays true unless the five-argument constructor sets it.
	 */
	private boolean mPublicIdJudge = true;
	private Activity mActivity;
	/**
	 * Post bound by the latest fillValue. The local post and reward click listeners read it at
	 * click time, so they act on the current post.
	 */
	PostInfoBean mPost;
	/**
	 * Null until updateRewardTv first runs with rewards supported; it is then inflated once and
	 * reused.
	 */
	protected TextView mListRewardTv;
	/**
	 * Author info view, created on the first fillValue with a nonzero uid and rebound afterwards
	 * rather than added again.
	 */
	private IUserInfoGroupView view = null;
	/**
	 * Taken from the user info group component at construction; it both creates and rebinds the
	 * author view.
	 */
	private final IGroupViewManager mManager;
	/**
	 * Reused for every fill. Keys are only put, never removed, so a gid put for one post remains
	 * for later posts bound to this row.
	 */
	private Map<String, String> mExtraParams = null;
	/**
	 * Sent to the detail screen as scopeid. fillValue takes gid from its own scopeid argument, not
	 * from this field.
	 */
	private String mScopeid = null;

	/**
	 * 帖子来源文字控件
	 */
	private TextView mPostSourceTv;

	/**
	 * 显示楼层
	 */
	private TextView mFloorText;

	private TextView mLocalPost;
	private TextView mTopView;
	private TextView mRecommendView;

	/**
	 * 帖子内容
	 */
	private ProTextView mContentView;

	/**
	 * 帖子发布时间
	 */
	private TextView mTimeText;

	/**
	 * 评论父容器
	 */
	private LinearLayout mCommentContainerLayout;

	/**
	 * 图片资源容器
	 */
	private WrapContentGridView mImageGridView;

	/**
	 * 评论内容控件1
	 */
	private CommentListItemView mCommentLayout01;

	/**
	 * 评论内容控件2
	 */
	private CommentListItemView mCommentLayout02;

	/**
	 * 更多评论提示控件
	 */
	private LinearLayout mMoreCommentText;

	/**
	 * 帖子操作区域控件
	 */
	private PostOperatorPanelView mOperatorPanel;

	/**
	 * Same setup as the three-argument constructor, but passes attrs to LinearLayout.
	 * mPublicIdJudge stays true and mScopeid stays null.
	 */
	public SubscribePostListItemView(Activity context, AttributeSet attrs, boolean isNeedHideForum,boolean isNeedTopAndRecommend) {
		super(context,attrs);
		this.mActivity = context;
		this.isNeedHideForum = isNeedHideForum;
		this.isNeedTopAndRecommend = isNeedTopAndRecommend;
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		mExtraParams = new HashMap<String, String>();
		initView(mActivity);
	}

	/**
	 * 构造方法
	 * @param context 容器
	 * @param isNeedHideForum 是否隐藏来源板块
	 * @param isNeedTopAndRecommend 是否显示置顶和精华标记
	 */
	public SubscribePostListItemView(Activity context, boolean isNeedHideForum,boolean isNeedTopAndRecommend) {
		super(context);
		this.mActivity = context;
		this.isNeedHideForum = isNeedHideForum;
		this.isNeedTopAndRecommend = isNeedTopAndRecommend;
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		mExtraParams = new HashMap<String, String>();
		initView(mActivity);
	}

	/**
	 * The only constructor that sets mPublicIdJudge and mScopeid, which later reach the detail
	 * screen and the gid parameter.
	 */
	public SubscribePostListItemView(Activity context, boolean isNeedHideForum,boolean isNeedTopAndRecommend,boolean publicIdJudge,String scopeid) {
		super(context);
		this.mActivity = context;
		this.isNeedHideForum = isNeedHideForum;
		this.isNeedTopAndRecommend = isNeedTopAndRecommend;
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		mPublicIdJudge = publicIdJudge;
		mExtraParams = new HashMap<String, String>();
		mScopeid = scopeid;
		initView(mActivity);
	}

	/**
	 * 缓存用户信息控件的 ViewHolder。
	 */
	private static class ViewHolder {
		/**
		 * Stored as the tag of the FrameLayout that hosts the author view, so a later fillValue
		 * can find and rebind the same view.
		 */
		private final IUserInfoGroupView mUserInfoGroupView;

		public ViewHolder(IUserInfoGroupView view) {
			mUserInfoGroupView=view;
		}
	}

	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this row as parent, so the layout's children become children of this
		// LinearLayout; fillValue relies on child index 1 of that structure.
		inflater.inflate(R.layout.forum_post_subscribe_list_item, this);
		setViewParams();

		mPostSourceTv = (TextView) findViewById(R.id.tv_post_source);
		mFloorText = (TextView) findViewById(R.id.tv_floor);
		mLocalPost = (TextView) findViewById(R.id.tv_localpost);
		mTopView = (TextView) findViewById(R.id.btn_top_sign);
		mRecommendView = (TextView) findViewById(R.id.btn_recommend_sign);

		if (isNeedHideForum) {
			mPostSourceTv.setVisibility(View.GONE);
			mPostSourceTv.setOnClickListener(null);
		} else {
			mPostSourceTv.setVisibility(View.VISIBLE);
			mPostSourceTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// fillValue sets the tag to the section summary, or to null when the post has
					// none, so a click then does nothing.
					Object o = v.getTag();
					if (o != null && (o instanceof ForumSectionSummary)) {
						ForumSectionSummary sib = (ForumSectionSummary) o;
						Intent intent = new Intent(mActivity, CommunityHomeActivity.class);
						intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sib.getId());
						mActivity.startActivity(intent);
					}
				}
			});
		}

		mLocalPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Broadcasts a change for the post bound at click time; fillValue keeps this label
				// hidden for every send status.
				PostChangeReceiver.INSTANCE.notifyPostChange(true, mPost);

			}
		});


		mContentView = (ProTextView) findViewById(R.id.ptv_content);
		// Created in code rather than found in the layout. fillValue hands it to the author view
		// manager and sets its text, color and listener according to the send status.
		mTimeText = new TextView(mActivity);

		// The stub is inflated once here, so mImageGridView is non-null from then on; a ViewStub
		// cannot be inflated twice.
		ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		mImageGridView = (WrapContentGridView) stubAttachment.inflate()
				.findViewById(R.id.wcg_post_imgs);

		mCommentContainerLayout = (LinearLayout) findViewById(R.id.ll_postlistitem_comment_item);
		mCommentLayout01 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_01);
		mCommentLayout02 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_02);
		// 查看更多评论
		mMoreCommentText = (LinearLayout) findViewById(R.id.ll_more_reply);
		mMoreCommentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object o = v.getTag();
				// Opens the detail screen without the comment editor, and only when this view's
				// tag holds a PostInfoBean.
				if (o != null && (o instanceof PostInfoBean)) {
					PostInfoBean item = (PostInfoBean) o;
					gotoPostDetailActivity(item, false);
				}
			}
		});
		mOperatorPanel = (PostOperatorPanelView) findViewById(R.id.popv_post_item_operstor);
	}

	private void setViewParams() {
		// AbsListView.LayoutParams is the layout type list views use for their rows; the row spans
		// the full width and wraps its content height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		// Blocking descendant focus keeps the children from taking focus, so focus stays with the
		// row.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setOrientation(LinearLayout.VERTICAL);
		// Top padding from the divider dimension spaces this row from the one above it.
		setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.forum_dim_post_list_item_divider_height), 0, 0);
	}


	/**
	 * 
	 * @param item 数据
	 * @param isNeedShowComment 是否显示评论
	 */
	final void gotoPostDetailActivity(PostInfoBean item, boolean isNeedShowComment) {
		// A null or invalid item is ignored. IS_NEED_TOP and IS_NEED_RECOMMAND are always true
		// here, whatever isNeedTopAndRecommend is, and IS_PRAISE falls back to false when the post
		// has no counter. Any exception while building or starting the intent is printed and
		// swallowed, which leaves the user on the list.
		if(item!=null&&item.isValidObject()){
			try {
				Intent intent = new Intent(mActivity, PostDetailActivity.class);
				intent.putExtra("INT_POST_ID", item
						.getMainPost().getId());
				// 用户点击评论图标，进去后立即弹出评论编辑状态
				intent.putExtra("IS_NEED_SHOW_COMMENT",
						isNeedShowComment);
				intent.putExtra("IS_NEED_TOP",
						true);
				intent.putExtra("IS_NEED_RECOMMAND",
						true);
				intent.putExtra("isPublic",mPublicIdJudge);
				intent.putExtra("scopeid", mScopeid);
				boolean isPraised = false;
				if (item.getCounter()!=null) {
					isPraised = item.getCounter().isPraised();
				}
				intent.putExtra("IS_PRAISE", isPraised);
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace(); }

		} 
	}

	public void fillValue(int idx, final PostInfoBean item,final String cmpId, final String scopeid) {
		// idx is the zero-based list position. An invalid item only logs an error, so the row
		// keeps whatever the previous fill showed. The tag set below is what the row, comment and
		// container callbacks read back.
		if (item != null && item.isValidObject()) {
			this.mPost=item;
			setTag(item);

			// A heat of -1.0f means no ranking, so the floor is hidden.
			if (item.getHeat() != -1.0f) {
				if (ForumComponent.PROPERTY_HOT_VALUE_HIDE) {
				} else {
				}
				// The floor is one-based and shown only for the top ten. For example, idx 0 shows
				// 1, idx 9 shows 10, and idx 10 gives 11, which is hidden.
				int floor = idx + 1;
				if (ForumComponent.PROPERTY_HOT_SORT_HIDE || floor > 10) {
					mFloorText.setVisibility(View.INVISIBLE);
				} else {
					mFloorText.setVisibility(View.VISIBLE);
					mFloorText.setText(floor + "");
				}

			} else {
				mFloorText.setVisibility(View.INVISIBLE);
			}
			ForumPostInfo postInfo = item.getMainPost();
			ForumSectionSummary summary = postInfo.getForumSummary();
			// With no summary the source text and tag are cleared.
			if (summary != null) {
				mPostSourceTv.setText(summary.getName());
				mPostSourceTv.setBackgroundResource(R.drawable.forum_bg_schoollife_hotpost_community);
				// The margins are converted from dp (9 and 2), while the padding below is in raw
				// pixels.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPostSourceTv.getLayoutParams();
				params.leftMargin = ScreenUtil2.dpToPx(mActivity, 9.0f);
				params.rightMargin = ScreenUtil2.dpToPx(mActivity, 2.0f);
				mPostSourceTv.setLayoutParams(params);
				mPostSourceTv.setPadding(30, 0, 10, 0);
				mPostSourceTv.setTag(summary);
			} else {
				mPostSourceTv.setText("");
				mPostSourceTv.setTag(null);
			}
			
			// Flag bit value 1 marks top and 2 marks recommended. A flag of 3 shows both badges
			// and a flag of 2 only the recommended one; either badge also needs
			// isNeedTopAndRecommend.
			if(isNeedTopAndRecommend&&(postInfo.getFlag()&1)==1){
				mTopView.setVisibility(View.VISIBLE);
			}else{
				mTopView.setVisibility(View.GONE);
			}
			if(isNeedTopAndRecommend&&(postInfo.getFlag()&2)==2){
				mRecommendView.setVisibility(View.VISIBLE);
			}else{
				mRecommendView.setVisibility(View.GONE);
			}

			// Shows the last active time, or blank when there is none; the send status branches
			// below may replace this text.
			if (postInfo.getActiveAt() != null) {
				mTimeText.setText(ForumTimeFormatter.formatTime(mActivity, postInfo.getActiveAt().getTime()));
			} else {
				mTimeText.setText("");
			}
			// With a uid of 0 the author view is neither created nor rebound, so it keeps its
			// earlier content.
			if (item.getMainPost().getUid()!=0) {
				// Depends on the layout structure: the second child must be a RelativeLayout whose
				// first child is a FrameLayout. Changing forum_post_subscribe_list_item in that
				// respect breaks these casts.
				FrameLayout ll2 = (FrameLayout) ((RelativeLayout) getChildAt(1)).getChildAt(0);
				// suid is the signed-in user's id. gid is added only when mPublicIdJudge is false
				// and a scope id is given.
				mExtraParams.put("suid",String.valueOf(AccountHelper.getCurrentUid()));
				if(!mPublicIdJudge && !TextUtils.isEmpty(scopeid)){
					mExtraParams.put("gid", scopeid);
				}
				// The first fill adds the view and keeps it in a ViewHolder on the host. Later
				// fills rebind through that holder, so at most one author view is ever added to
				// this row.
				if (view==null){
					view=mManager.getGroupView(mActivity, cmpId, item.getMainPost().getUid(), mExtraParams, 0, mTimeText);
					ll2.addView(view.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ViewHolder vh=new ViewHolder(view);
					ll2.setTag(vh);
				}
				else {
					// 不需要每次都加，但需要更新内部数据
					ViewHolder viewHolder = (ViewHolder)ll2.getTag();

					mManager.bindGroupView(viewHolder.mUserInfoGroupView, cmpId, item.getMainPost().getUid(), mExtraParams, 0, mTimeText);
				}
			}
			mContentView.setText(ForumTextUtils.resolveContent(mActivity,postInfo.getSummary()));
			mContentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
			mContentView.setVisibility(View.VISIBLE);
			// When the activity has a parent, the parent is passed to the image grid instead.
			Context curAct = mActivity;
			if (mActivity.getParent() != null) {
				curAct = mActivity.getParent();
			}
			updateRewardTv();
			mImageGridView.bindImageData((Activity) curAct,
					item.getImageList(), item,false,item.isLocalPost(),true);

			// The panel is given its list position and this row before it is filled with the post.
			mOperatorPanel.setPosition(idx);
			mOperatorPanel.setParentView(this);
			mOperatorPanel.fillValue(item);
			// The color is reset on every fill because the resend branch below turns it red;
			// without this reset, a reused row would stay red.
			mTimeText.setTextColor(mActivity.getResources().getColor(R.color.forum_cor_post_time_text));
			// Status 0 enables comment, praise and row clicks. Status 1 removes those clicks and
			// shows the posting text. Any other value removes them too and turns the red time text
			// into a resend button.
			if (item.getSendStatus() == 0) {
				mOperatorPanel.setCommentOnClickListener(new SubscribePostListItemView$4(this));
				mOperatorPanel.setPraiseOnClickListerner(mOperatorPanel);
				// Reads the PostInfoBean from the tag set at the start of fillValue instead of
				// capturing item.
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag() != null && v.getTag() instanceof PostInfoBean){
							gotoPostDetailActivity((PostInfoBean)v.getTag(), false);
						}
					}
				});
				mLocalPost.setVisibility(View.GONE);
				mTimeText.setOnClickListener(null);
			} else if (item.getSendStatus() == 1) {
				mOperatorPanel.setNullClick();
				mLocalPost.setVisibility(View.GONE);
				setOnClickListener(null);
				mTimeText.setText(R.string.forum_is_posing_tweet);
				mTimeText.setOnClickListener(null);
			} else {
				setOnClickListener(null);
				mOperatorPanel.setNullClick();
				mLocalPost.setVisibility(View.GONE);
				mTimeText.setText(R.string.forum_click_to_repost);
				mTimeText.setTextColor(Color.RED);
				mTimeText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ForumPostInfo forumPostInfo = item.getMainPost();
						List<ForumImageInfo> list = item.getImageList();
						ForumSectionSummary summary = forumPostInfo
								.getForumSummary();

						// Local image paths are collected for the resend; with no images an empty
						// list is sent. The original post id goes along with the title and
						// article.
						ArrayList<String> imageList = new ArrayList<String>();
						if (list != null && !list.isEmpty()) {
							for (ForumImageInfo imageInfo : list) {
								imageList.add(imageInfo.getLocalImgUrl());
							}
						}
						// 重新发送时带上原帖子id
						PostAndThreadSendService.startPostSend(mActivity.getApplicationContext(),
								summary.getId(), forumPostInfo.getTitle(),
								forumPostInfo.getArticle(), imageList,forumPostInfo.getId());

					}
				});

			}

			// The comment previews are refreshed last, from the same item.
			updateCommentInfoView(item);

		} else {
			LogUtil2.error(TAG, "item is null！");
		}
	}

	private void updateCommentInfoView(PostInfoBean item) {
		// The main post's pid is passed to each comment view along with that comment.
		long postSenderUid = item.getMainPost().getPid();

		List<ThreadInfoBean> threadList = item.getThreadPost();
		if (threadList != null && threadList.size() > 0) {
			mCommentContainerLayout.setVisibility(View.VISIBLE);

			// Only the first two comments are shown. Index 0 fills the first view and hides the
			// second, index 1 fills the second, and later indexes are skipped. With three comments
			// two previews appear; with one, only the first.
			for (int i = 0; i < item.getThreadPost().size(); i++) {
				ThreadInfoBean cib = item.getThreadPost().get(i);
				if (cib != null) {
					if (i == 0) {
						mCommentLayout01.fillValue(cib,postSenderUid);
						mCommentLayout01.setVisibility(View.VISIBLE);
						mCommentLayout02.setVisibility(View.GONE);
					} else if (i == 1) {
						mCommentLayout02.fillValue(cib,postSenderUid);
						mCommentLayout02.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// With no comments, every preview element is hidden, including the more-replies link.
			mCommentLayout01.setVisibility(View.GONE);
			mCommentLayout02.setVisibility(View.GONE);
			mMoreCommentText.setVisibility(View.GONE);
			mCommentContainerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * container 或 pib 为空时不报错。
	 * @param container 包含了PostInfoBean
	 *
	 */
	@Override
	public void updateCommentInfoInPostListItem(
			View container, ThreadInfoBean cib) {
		try {
			// Acts only when container's tag is a valid PostInfoBean whose comment list is
			// non-null and has at most two entries. With 2 entries the new comment is still passed
			// to addThreadToPost; with 3 or a null list nothing changes. The refresh fills this
			// row's own views, so container is expected to be this row, whose tag fillValue set.
			// Exceptions are printed and swallowed.
			if (container != null && container.getTag() != null
					&& container.getTag() instanceof PostInfoBean) {
				PostInfoBean pib = (PostInfoBean) container.getTag();
				if (pib != null && pib.isValidObject()) {
					List<ThreadInfoBean> threadList = pib.getThreadPost();

					// 超过两条不加
					if (threadList != null && threadList.size() <= 2) {
						int posCnt = -1;
						if (threadList != null) {
							posCnt = threadList.size();
						}

						if (posCnt <= 2) {
							ForumTextUtils.addThreadToPost(pib, cib);
							if (pib.getThreadPost()!=null &&
									pib.getThreadPost().size() > 0) {
								updateCommentInfoView(pib);
							}
						}

					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void updateRewardTv() {
		// When rewards are unsupported nothing changes. Otherwise the stub is inflated on the
		// first call only, and setting the inflated id lets findViewById locate the new view.
		// Later calls just update its text for mPost.
		if (RewardManager.INSTANCE.isRewardSupported()) {
			if (mListRewardTv == null) {
				ViewStub listStub = (ViewStub) findViewById(R.id.vs_mic_view_list_reward);
				listStub.setInflatedId(R.id.tv_mic_view_list_reward);
				listStub.setLayoutResource(R.layout.forum_layout_list_reward);
				listStub.inflate();
				mListRewardTv = (TextView) findViewById(R.id.tv_mic_view_list_reward);
				mListRewardTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RewardManager.INSTANCE.gotoPostDetailActivity(getContext(), mPost);
					}
				});
			}
			mListRewardTv.setVisibility(View.VISIBLE);
			mListRewardTv.setText(RewardManager.INSTANCE.getRewardText(getContext(), mPost));
		}
	}
}
