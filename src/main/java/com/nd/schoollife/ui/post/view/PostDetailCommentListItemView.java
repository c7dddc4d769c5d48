/*
 * A list-row view for one comment (a ThreadInfoBean) on a post-detail screen: it shows the author,
 * floor or send state, text, images, the reply count and up to two reply rows, plus reply and
 * delete actions. fillValue binds the row and stores the ids, scope and thread in fields, which
 * the click handlers built in initView and fillValue read later. Taps on "more replies" or the
 * reply button open CommentDetailActivity with those stored values. Delete asks for confirmation,
 * then calls the registered DeleteCommentOnClickListener. A failed send instead offers repost and
 * delete through broadcasts.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.forum.ForbidHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.square.listener.DisplayNameFilter;
import com.nd.schoollife.ui.square.listener.ItemClickListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostDetailCommentListItemView extends LinearLayout {
	protected static final String TAG = PostDetailCommentListItemView.class
			.getSimpleName();
	private Context mCtx;

	private CircleImageView mAvatarCiv; // 头像
	private TextView mNickNameText; // 用户名称
	private TextView mTimeText; // 发帖时间
	private TextView mFloorText; // 楼层
	private ProTextView mContentPtv; // 内容
	private WrapContentGridView mImgGridView; // 图片
	private ReplyListItemView mReplyView01 = null; // 回复1
	private ReplyListItemView mReplyView02 = null; // 回复2
	private TextView mMoreReplyText; // 查看更多回复
	private RelativeLayout mReplyLayout; // 回复
	private TextView mPostMasterText;// 楼主
	private Button mDeleteCommentBtn;// 删除评论 按钮
	private Button mReplyBtn; // 回复按钮
	private TextView mReplyCountText;// 回复数量
	private LinearLayout mReplyActionLayout;// 评论 操作栏
	private LinearLayout mDeleteCommentLayout;// 删除评论 布局

	/**
	 * Uid of the post's sender; fillValue sets it, the "post master" label compares against it,
	 * and both detail-screen intents pass it on as POST_SENDER_UID.
	 */
	private long mPostSenderUid = 0;
	private long mCreateForumUid = 0;
	/**
	 * Scope type and role are stored only to be forwarded: to the delete-permission check, the
	 * reply rows and the detail intents.
	 */
	private int mScopeType;
	private int mScopeRole;
	/**
	 * Id of the bound comment, sent as "comment_id" when CommentDetailActivity is opened.
	 */
	private String mThreadId;
	private ItemClickListener mListener;

	private DeleteCommentOnClickListener mDeleteCommentOnClickListener;
	private ReplyListItemView.DeleteReplyOnClickListener mDelListener;
	/**
	 * The bound comment; it stays null until fillValue receives a valid item, and the click
	 * handlers read it at click time, not at bind time.
	 */
	private ThreadInfoBean mThread;

	private String mForumId;

	private InputContentViewManager mInputContentManager;

	/**
	 * The reply rows get no delete listener here, because mDelListener is still null when initView
	 * runs.
	 */
	public PostDetailCommentListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		initView(context);
	}

	public PostDetailCommentListItemView(Context context,
										 ReplyListItemView.DeleteReplyOnClickListener dc,
										 InputContentViewManager inputContentViewManager) {
		super(context);
		this.mCtx = context;
		this.mDelListener = dc;
		// mDelListener must be assigned before initView, since initView passes it to both reply
		// rows; the input manager can come after because it is read only in fillValue and in click
		// handlers.
		initView(context);
		mInputContentManager = inputContentViewManager;
	}

	public void setPositionListener(ItemClickListener listener) {
		this.mListener = listener;
	}

	public void setDeleteCommentOnClickListener(
			DeleteCommentOnClickListener mDelClickListener) {
		this.mDeleteCommentOnClickListener = mDelClickListener;
	}

	/**
	 * Inflates the row layout into this view, looks up the child views once, and attaches the
	 * click handlers that never change. Handlers that depend on the send state are attached per
	 * bind in fillValue.
	 */
	private void initView(Context ctx) {

		LayoutInflater mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.forum_post_detail_comment_item_layout, this);
		// An empty listener still makes the row clickable, so taps on its blank area are consumed
		// here and do nothing.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mAvatarCiv = (CircleImageView) findViewById(R.id.civ_avatar);
		mTimeText = (TextView) findViewById(R.id.tv_time);
		mNickNameText = (TextView) findViewById(R.id.tv_nickname);
		mContentPtv = (ProTextView) findViewById(R.id.ptv_content);
		mFloorText = (TextView) findViewById(R.id.tv_floor);
		mPostMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
		mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
		mReplyCountText = (TextView) findViewById(R.id.tv_reply_count);
		// The attachment stub is inflated at once, so the image grid always exists and fillValue
		// can bind it without a null check.
		final ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		View imgLayout = stubAttachment.inflate();
		mImgGridView = (WrapContentGridView) imgLayout
				.findViewById(R.id.wcg_post_imgs);

		// 头像
		mAvatarCiv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object o = v.getTag();
				// The avatar opens a profile page only when its tag holds a User; any other tag,
				// or none, makes the tap do nothing.
				if (o != null && o instanceof User) {
					User user = (User) o;
					ForumComponent.goAvatarPage(mCtx, user);
				}
			}
		});

		mNickNameText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mReplyLayout = (RelativeLayout) findViewById(R.id.rl_comment_second);
		mReplyView01 = (ReplyListItemView) findViewById(R.id.csliv_reply_01);
		mReplyView02 = (ReplyListItemView) findViewById(R.id.csliv_reply_02);

		// Both reply rows share one delete listener. This is the listener given to the
		// three-argument constructor, and it is null for rows built from XML.
		if (mReplyView01 != null) {
			mReplyView01.setDeleteOnClickListener(this.mDelListener);
		}
		if (mReplyView02 != null) {
			mReplyView02.setDeleteOnClickListener(this.mDelListener);
		}

		mMoreReplyText = (TextView) findViewById(R.id.tv_reply_more);
		mMoreReplyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras are put inside try so that a failure, such as mThread still being
				// null, is logged. The activity is then still started with whatever extras were
				// already added.
				Intent _intent = new Intent(mCtx, CommentDetailActivity.class);
				try {
					_intent.putExtra("comment_id", mThreadId);
					_intent.putExtra("POST_SENDER_UID",
							PostDetailCommentListItemView.this.mPostSenderUid);
					_intent.putExtra("SCOPE_TYPE",
							PostDetailCommentListItemView.this.mScopeType);
					_intent.putExtra("SCOPE_ROLE",
							PostDetailCommentListItemView.this.mScopeRole);
					// 主题创建者id
					_intent.putExtra("user_id", mCreateForumUid);
					// 吧id或者校园圈id
					_intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
					// 栏目信息
					_intent.putExtra("section_info", mThread.getSection());

					// category_id is added only when an input manager was supplied through the
					// constructor or setInputContentViewManager.
					if (mInputContentManager != null) {
						_intent.putExtra("category_id",
								mInputContentManager.getCurrentForumCategory());
					}
				} catch (Exception e) {
					LogUtil2.error(TAG, e.getMessage());
				}
				mCtx.startActivity(_intent);
			}
		});

		mReplyActionLayout = (LinearLayout) findViewById(R.id.ll_comment_reply);
		mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
		// The whole delete area forwards its taps to the delete button, so both run the same
		// forbid check and confirmation.
		mDeleteCommentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDeleteCommentBtn.performClick();
			}
		});
		mReplyBtn = (Button) findViewById(R.id.btn_reply);
		// 删除评论
		mDeleteCommentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is reported on every tap, before the forbid check, so it is counted
				// even when deletion is then blocked.
				CustomEventReporter.getInstance().reportEvent(getContext(),
						"social_forum_action_thread_delete");
				// Deletion goes ahead when there is no bound thread, or when showForbidIfMatched
				// returns false for the section and the "thread_del" action. Otherwise that helper
				// takes care of the blocked case.
				if (mThread == null || !ForbidHelper.showForbidIfMatched(mCtx, mThread.getSection(), "thread_del")) {
					final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils.contextThemeWrapperToActivity(mCtx);
					// The confirmation needs a BaseSchoollifeActivity behind the context; if
					// unwrapping yields none, the tap does nothing.
					if (null != baseActivity) {
						baseActivity.showConfirmDialog(
								mCtx.getString(R.string.forum_str_submit_dialog_title),
								mCtx.getString(R.string.forum_confirm_delete_thread),
								"",
								"",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (PostDetailCommentListItemView.this.mDeleteCommentOnClickListener != null) {
											// The listener receives the button itself, whose tag
											// fillValue set to a CommentOrReplyIndexBean holding
											// the thread id and the row index.
											PostDetailCommentListItemView.this.mDeleteCommentOnClickListener
													.onDeleteCommentClick(mDeleteCommentBtn);
										}
										if (null != baseActivity) {
											baseActivity.dismissConfirmDialog();
										}
									}
								},
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (null != baseActivity) {
											baseActivity.dismissConfirmDialog();
										}
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Binds one comment at position idx. Nothing changes when item is null or invalid. Every
	 * exception is caught and printed, so an error part-way leaves the row partly updated. The
	 * stored fields feed the click handlers, so they must be set before the user can tap.
	 */
	public void fillValue(int idx, ThreadInfoBean item, long postUserId,
						  int scopeType, int scopeRole, long createForumId, String forumId) {
		try {
			if (item != null && item.isObjectValid()) {
				mThread = item;
				ForumThreadInfo forumThreadInfo = item.getThreadInfo();

				// 发送状态
				int sendStatus = item.getSendStatus();
				// Send status 0 shows the floor number and formatted time; 1 shows a "posting"
				// label and hides the time. Any other value means the send failed: the floor text
				// becomes a repost action and the time text a delete action. The listeners are
				// cleared in the first two cases because rows are reused.
				if (sendStatus == 0) {// 发送成功
					mFloorText.setText(String.format(
							mCtx.getString(R.string.forum_str_post_level_count),
							forumThreadInfo.getFloor()));
					Date create = forumThreadInfo.getCreatedAt();
					if (create != null) {
						// When no creation date exists, the time text is left unchanged.
						mTimeText.setText(ForumTimeFormatter.formatTime(mCtx, create.getTime()));
					}
					mTimeText.setOnClickListener(null);
					mFloorText.setOnClickListener(null);
					mTimeText.setVisibility(View.VISIBLE);
				} else if (sendStatus == 1) { // 发送中
					mFloorText.setText(R.string.forum_is_posing_tweet);
					mTimeText.setVisibility(View.INVISIBLE);
					mTimeText.setOnClickListener(null);
					mFloorText.setOnClickListener(null);
				} else {
					mFloorText.setText(R.string.forum_click_to_repost);
					mTimeText.setVisibility(View.VISIBLE);
					mTimeText.setText(R.string.forum_delete);
					mTimeText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The delete request for an unsent comment goes out as a broadcast
							// carrying the thread id and service_send_type 1, rather than through
							// the delete listener.
							Intent intent = new Intent("BROADCAST_DELETE_THREAD");
							intent.putExtra("service_send_type", 1);
							intent.putExtra("INT_THREAD_ID", mThread.getThreadId());
							mCtx.sendBroadcast(intent);
						}
					});
					mFloorText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							ForumThreadInfo threadInfo = mThread.getThreadInfo();
							String threadId = threadInfo.getId();
							String forumId = mThread.getSection().getId();
							String content = threadInfo.getContent();
							String postId = threadInfo.getPostId();
							ArrayList<String> imgList = null;
							List<ForumImageInfo> imgInfo = mThread.getImageInfoList();
							// A null image list is sent as null, not as an empty list; otherwise
							// each image contributes its local path, in order.
							if (imgInfo != null) {
								imgList = new ArrayList<>();
								for (ForumImageInfo img : imgInfo) {
									imgList.add(img.getLocalImgUrl());
								}
							}
							PostAndThreadSendService.broadcastThreadSending(mCtx.getApplicationContext(),
									threadId, forumId, postId, content, imgList);
						}
					});
				}
				mPostSenderUid = postUserId;
				mCreateForumUid = createForumId;
				mScopeType = scopeType;
				mScopeRole = scopeRole;
				mThreadId = item.getThreadId();
				mForumId = forumId;

				// 通过有效id取name
				UserAdapterHelper.displayUser(item.getThreadInfo().getUid(), mNickNameText, new DisplayNameFilter());
				// The "post master" label is shown only when the comment's author uid equals the
				// post sender's uid.
				if (mPostSenderUid == item.getThreadInfo().getUid()) {
					mPostMasterText.setVisibility(View.VISIBLE);
				} else {
					mPostMasterText.setVisibility(View.GONE);
				}
				// 头像
				AvatarHelper.loadAvatar(mCtx, item.getThreadInfo().getUid(), mAvatarCiv);

				// 配置默认状态数据
				mDeleteCommentBtn.setVisibility(View.VISIBLE);
				mReplyBtn.setVisibility(View.VISIBLE);
				mReplyCountText.setVisibility(View.VISIBLE);
				mReplyLayout.setVisibility(View.VISIBLE);
				mImgGridView.setVisibility(View.VISIBLE);

				// 设置内容
				mContentPtv.setText(ForumTextUtils.resolveContent(mCtx, forumThreadInfo.getContent()));
				mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

				mImgGridView.bindImageData(mCtx, item.getImageInfoList(), null, false, item.isLocal(), false);

				mReplyBtn.setTag(item);
				mReplyBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomEventReporter.getInstance().reportEvent(getContext(),
								"social_forum_post_detail_view_thread_info");
						Intent _intent = new Intent(mCtx, CommentDetailActivity.class);
						try {
							// Besides the shared extras, this intent carries the comment's post id
							// as parent_id, its author uid and is_need_pop=true.
							String parentId = mThread.getThreadInfo().getPostId();
							long threadUid = mThread.getThreadInfo().getUid();
							_intent.putExtra("parent_id", parentId);
							_intent.putExtra("thead_uid", threadUid);
							_intent.putExtra("is_need_pop", true);

							_intent.putExtra("comment_id", mThreadId);
							_intent.putExtra("POST_SENDER_UID", PostDetailCommentListItemView.this.mPostSenderUid);
							_intent.putExtra("SCOPE_TYPE", PostDetailCommentListItemView.this.mScopeType);
							_intent.putExtra("SCOPE_ROLE", PostDetailCommentListItemView.this.mScopeRole);
							// 主题创建者id
							_intent.putExtra("user_id", mCreateForumUid);
							// 吧id或者校园圈id
							_intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
							// 栏目信息
							_intent.putExtra("section_info", mThread.getSection());

							if (mInputContentManager != null) {
								_intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
							}
						} catch (Exception e) {
							LogUtil2.error(TAG, e.getMessage());
						}
						mCtx.startActivity(_intent);
					}
				});

				// 回复
				List<CommentInfoBean> commentList = item.getCommentList();
				// The count comes from getCommentCount, which can be larger than the list actually
				// loaded; 0 leaves the count label empty.
				int commentCount = item.getCommentCount();
				if (commentCount > 0) {
					mReplyCountText.setText(String.valueOf(commentCount));
				} else {
					mReplyCountText.setText("");
				}


				final ThreadInfoBean cifb = item;
				CommentOrReplyIndexBean indexBean = new CommentOrReplyIndexBean(
						cifb.getThreadId(), idx);

				// The delete button's tag identifies which comment and which position a confirmed
				// delete refers to.
				mDeleteCommentBtn.setTag(indexBean);
				mDeleteCommentBtn.setVisibility(View.GONE);// 默认不显示
				// Visibility is decided by the CommentRole rule from the author uid, the post
				// sender, the current user, the scope and the creator id; later, a non-zero send
				// status hides the button anyway.
				if (RoleAuthority.CommentRole
						.isDeleteCommentEnableInPostDetail(cifb
										.getThreadInfo().getUid(),
								mPostSenderUid,
								AccountHelper.getCurrentUser(),
								scopeType, scopeRole,
								createForumId)) {
					mDeleteCommentBtn.setVisibility(View.VISIBLE);
				} else {
					mDeleteCommentBtn.setVisibility(View.GONE);
				}
				mReplyView01.setInputContentViewManager(mInputContentManager);
				mReplyView02.setInputContentViewManager(mInputContentManager);
				long uid = item.getThreadInfo().getUid();
				// Reply rows are shown only when the loaded list is non-empty; with a null or
				// empty list the whole reply area is hidden, even if the count is positive.
				if (commentList != null && commentList.size() > 0) {
					long replyCount = commentList.size();
					mReplyView01.setVisibility(View.GONE);
					mReplyView02.setVisibility(View.GONE);
					mMoreReplyText.setVisibility(View.GONE);
					// A count of 1 shows the first reply. A count of 2 or less (including 0 when a
					// list exists) shows up to two replies, limited by the list size. A count
					// above 2 shows two and the "more" link.
					if (commentCount == 1) {// 回复数为1
						if (commentList.size() > 0) {
							mReplyView01.fillValue(0, commentList.get(0),
									postUserId, uid,
									PostDetailCommentListItemView.this.mScopeType,
									PostDetailCommentListItemView.this.mScopeRole,
									createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
					} else if (commentCount <= 2) { // 回复数为2
						// 回复数少于等于2时，在回复区全部展示
						if (replyCount > 0) {
							mReplyView01.fillValue(0, commentList.get(0),
									postUserId, uid,
									PostDetailCommentListItemView.this.mScopeType,
									PostDetailCommentListItemView.this.mScopeRole,
									createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
						if (replyCount > 1) {
							mReplyView02.fillValue(1, commentList.get(1),
									postUserId, uid,
									PostDetailCommentListItemView.this.mScopeType,
									PostDetailCommentListItemView.this.mScopeRole,
									createForumId, false, forumId);
							mReplyView02.setVisibility(View.VISIBLE);
						}
					} else if (commentCount > 2) {// 回复数大于2
						if (replyCount > 0) {
							mReplyView01.fillValue(0, commentList.get(0),
									postUserId, uid,
									PostDetailCommentListItemView.this.mScopeType,
									PostDetailCommentListItemView.this.mScopeRole,
									createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
						if (replyCount > 1) {
							mReplyView02.fillValue(1, commentList.get(1),
									postUserId, uid,
									PostDetailCommentListItemView.this.mScopeType,
									PostDetailCommentListItemView.this.mScopeRole,
									createForumId, false, forumId);
							mReplyView02.setVisibility(View.VISIBLE);
						}
						// The "more" text shows the replies left over. Example: commentCount 5
						// gives 5 - 2 = 3, shown as "3 " plus the reply string in English, or as
						// the "more" string, 3 and the reply string otherwise.
						if (ForumTextUtils.isEnglishLocale(mCtx)){
							mMoreReplyText.setText(
									(commentCount - 2)
											+ " "
											+ mCtx.getString(R.string.forum_reply)
							);
						} else{
							mMoreReplyText.setText(mCtx.getString(R.string.forum_post_more)
									+ (commentCount - 2)
									+ mCtx.getString(R.string.forum_reply)
							);
						}

						mMoreReplyText.setVisibility(View.VISIBLE);
						// 跳转
						mMoreReplyText.setTag(cifb.getThreadId());
					}
					mReplyLayout.setVisibility(View.VISIBLE);
				} else {
					mReplyLayout.setVisibility(View.GONE);
				}

				// Comments that are still sending or have failed get neither delete nor reply,
				// whatever the role check decided earlier.
				if (sendStatus != 0) {
					// 删除、回复按钮不可见
					mDeleteCommentBtn.setVisibility(View.GONE);
					mReplyBtn.setVisibility(View.GONE);
				}

				// Reply rows receive the section after they are filled, so it is in place for
				// their later actions.
				mReplyView01.setForumSectionInfo(mThread.getSection());
				mReplyView02.setForumSectionInfo(mThread.getSection());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called with the delete button once the user confirms; the button's tag says which comment to
	 * delete.
	 */
	public interface DeleteCommentOnClickListener {
		void onDeleteCommentClick(View view);
	}

	/**
	 * Can be set after construction; the new manager applies to reply rows at the next fillValue
	 * and to category_id at the next tap.
	 */
	public void setInputContentViewManager(
			InputContentViewManager inputContentViewManager) {
		mInputContentManager = inputContentViewManager;
	}

}
