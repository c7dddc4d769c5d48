/*
 * Chooses and builds the view class that renders a microblog. getMicroblogViewType turns the
 * post's root status and content into a code from 0 to 10, and getMicroblogView maps that code to
 * a concrete view. Even codes describe original posts and odd ones forwards, with 10 used for the
 * folded view. Content detection ranks a shared link above media and votes, and counts images,
 * audio or video as media.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.sdp.imapp.fix.Hack;

public class MicroblogViewFactory {

	/**
	 * Common surface of every microblog view that getMicroblogView can return.
	 */
	public interface MicroblogViewProxy {
		public View getView();

		public void onResize(int mWidth, int mHeight);

		public void setMicroblog(MicroblogInfoExt microblog);
	}

	/**
	 * Surface of the card-style mood view built from a JSON string.
	 */
	public interface MicroblogMoodViewProxy {
		public View getView();

		public void setDataToGenerateView(final String jsonString);
		public void setChangeStyle(final boolean isChangeStyle);
	}

	public MicroblogViewFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Always returns a new MicroblogCardsView; the microblog itself plays no part in the choice.
	 */
	public static MicroblogMoodViewProxy getMicroblogMoodView(Context context) {
		return new MicroblogCardsView(context);
	}

	public static MicroblogViewProxy getMicroblogView(Context context,
			MicroblogInfoExt microblog, ViewConfig viewConfig) {
		// Stays null only for a code outside 0 to 10, which getMicroblogViewType never returns.
		MicroblogViewProxy microblogView = null;
		int weiboType = getMicroblogViewType(microblog);
		switch (weiboType) {
		case 0: // 原微博 无图
			microblogView = new MicroblogView(context, viewConfig);
			break;
		case 1: // 转发 无图
			microblogView = new ForwardMicroblogView(context, viewConfig);
			break;
		case 2: // 原微博 有图
			microblogView = new MultiMediaMicroblogView(context, viewConfig);
			break;
		case 3: // 转发 有图
			microblogView = new ForwardMultiMediaMicroblogView(context, viewConfig);
			break;
		case 4: // 原微博 有链接
			microblogView = new LinkMicroblogView(context, viewConfig);
			break;
		case 5: // 转发 有链接
			microblogView = new ForwardLinkMicroblogView(context, viewConfig);
			break;
		case 6: // 原微博 有投票
			microblogView = new VoteMicroblogView(context, viewConfig);
			break;
		case 7: // 转发 有投票
			microblogView = new ForwardVoteMicroblogView(context, viewConfig);
			break;
		case 8: // 原微博 有图片 有投票
			microblogView = new WholeMicroblogView(context, viewConfig);
			break;
		case 9: // 转发 有图片 有投票
			microblogView = new ForwardWholeMicroblogView(context, viewConfig);
			break;
		case 10:
			microblogView = new FoldWeiboView(context,viewConfig);
			break;
		default:
			break;
		}

		return microblogView;
	}

	/**
	 * A null microblog or an unknown root status yields 0. Example: a forward (status 1) whose
	 * root holds images and a vote gets root type 8, which becomes 9 and later
	 * ForwardWholeMicroblogView.
	 */
	public static int getMicroblogViewType(MicroblogInfoExt microblog) {
		int weiboType = 0;
		if (microblog != null) {
			// 是否正常状态
			boolean isNormalState = MicroblogContentUtils
					.isNormalState(microblog);
			int rootStatus = microblog.getRootStatus();
			switch (rootStatus) {
			case 0:
				weiboType = getMicroblogType(microblog);
				break;

			case 1:
				// A status-1 post that is not in normal state keeps code 0 and is drawn as a plain
				// original post.
				if (isNormalState) {
					int rootType = getMicroblogType(microblog
							.getMicroblogRootExt());
					// A forward's code is the root's code plus one. Any root code not listed,
					// including 0, gives 1.
					if (rootType == 2) {
						weiboType = 3;
					} else if (rootType == 4) {
						weiboType = 5;
					} else if (rootType == 6) {
						weiboType = 7;
					} else if (rootType == 8) {
						weiboType = 9;
					} else {
						weiboType = 1;
					}
				}
				break;

			// Statuses 2 and 3 are drawn as plain forwards without inspecting any root content.
			case 2:
				weiboType = 1;
				break;
			case 3:
				weiboType = 1;
				break;
			case 4:
				weiboType = 10;
				break;
			default:
				break;
			}
		}
		return weiboType;
	}

	/**
	 * Only posts in normal state get a content type; others get 0. A shared link wins outright, so
	 * a link post with images is 4, not 2.
	 */
	public static int getMicroblogType(MicroblogInfoExt microblog) {
		int weiboType = 0;
		if (MicroblogContentUtils.isNormalState(microblog)) {
			if(SharedLinkInfo.isShareLink(microblog.getSharedLinkInfo())){
				weiboType = 4;
			}else {
				boolean isContainerGraphically = (MicroblogContentUtils.hasImages(microblog) || isHasAudio(microblog)
						|| isHasVideo(microblog));
				boolean isContainVote = isHasVote(microblog);
				// Example: images with no vote gives 2, a vote alone gives 6, and both give 8.
				if (isContainerGraphically && isContainVote) {
					weiboType = 8;
				} else if (isContainerGraphically) {
					weiboType = 2
							;
				} else if (isContainVote) {
					weiboType = 6;
				} else {
					weiboType = 0
							;
				}
			}
		}

		return weiboType;
	}

	/**
	 * When postParam is present it alone decides; only when it is absent are the post's own vote,
	 * audio or video fields checked. The audio and video helpers follow the same pattern.
	 */
	private static boolean isHasVote(MicroblogInfoExt microblog) {
		if (microblog == null) {
			return false;
		}
		if (microblog.getPostParam() != null) {
			if (microblog.getPostParam().getVoteInfo() == null) {
				return false;
			}
		} else {
			if (microblog.getVoteResInfo() == null) {
				return false;
			}
		}
		return true;
	}

	private static boolean isHasAudio(MicroblogInfoExt microblog) {
		if (microblog == null) {
			return false;
		}
		if (microblog.getPostParam() != null) {
			if (microblog.getPostParam().getAudioInfo() == null) {
				return false;
			}
		} else {
			if (TextUtils.isEmpty(microblog.getAudioId())) {
				return false;
			}
		}
		return true;
	}

	private static boolean isHasVideo(MicroblogInfoExt microblog) {
		if (microblog == null) {
			return false;
		}
		if (microblog.getPostParam() != null) {
			if (microblog.getPostParam().getVideoInfo() == null) {
				return false;
			}
		} else {
			if (TextUtils.isEmpty(microblog.getVideoId())) {
				return false;
			}
		}
		return true;
	}
}
