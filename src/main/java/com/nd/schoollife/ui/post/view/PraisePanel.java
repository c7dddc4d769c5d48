/*
 * Shows a post's praise state: an icon that animates when toggled, and a line naming up to three
 * people who praised it plus the total. fillValue binds a post. It sets the icon, chooses what a
 * panel click does (open the praise list, or act as an icon click), and starts a background name
 * lookup through displayPraiseStr. The lookup result fills userNameCache and cacheName once.
 * Later, updatePraisePanel and showPraiseOrCancelName edit that text without a new post.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PraisePanel extends LinearLayout {
	
	/**社区卡片界面上显示的点赞人昵称个数*/
	public static final int SHOW_PRAISE_NICKNAME_DEFAULT_COUNT=3;
	
	// 点赞人员信息字符窜
	private TextView mContentText = null;
	/**
	 * Praise icon. Its listener comes from setPraiseOnClickListerner, and both the button area and
	 * the empty-state panel forward their clicks to it.
	 */
	private ImageView mPraiseIv = null;
	
	private LinearLayout mPraiseLayout;
    private Context mCtx;
	private ScaleAnimation animExpand;	
	/**
	 * Gates displayPraiseStr. Only calls made before the first lookup result arrives start a
	 * lookup, and onNext clears this flag.
	 */
	private boolean isFirstin = true;
	/**
	 * Holds the current uid as text until the lookup finds the user's display name.
	 * showPraiseOrCancelName adds or removes this exact string.
	 */
	private String cacheName = Long.toString(AccountHelper.getCurrentUid());/*Cache current user nickname*/
	/**
	 * Names in display order. The single lookup fills it, showPraiseOrCancelName edits it later,
	 * and getPsb shows at most the first three.
	 */
	private List<String> userNameCache = new ArrayList<String>(4);
	/**
	 * Praise total used by showPraiseOrCancelName. fillValue sets it from the counter, or to 0
	 * when there is no praise.
	 */
	private int mCacheCount = 0;
	
	public PraisePanel(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}
	
	public PraisePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}


	private void initView(Context ctx) {

		// 设置父容易属性
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forum_post_praise_panel_layout, this);
		
		mContentText = (TextView) findViewById(R.id.tv_praise);
		mPraiseIv = (ImageView) findViewById(R.id.iv_praise_btn);
		mPraiseLayout = (LinearLayout)findViewById(R.id.ll_praise_btn);

		// The wider button area forwards clicks to the icon, so only the icon's listener acts.
		mPraiseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPraiseIv != null) {
					mPraiseIv.performClick();
				}
			}
		});

		// With a null post this listener only reports the event; fillValue replaces it.
		this.setOnClickListener(new GoToPraiseListViewOnClickListener(null)); // 默认为null, 之后在fillValue方法中覆盖此值

		// Scales the icon from 1.0 to 1.5 around its centre over 300 ms. When that ends, a 100 ms
		// scale from 1.2 back to 1.0 settles it.
		animExpand = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animExpand.setDuration(300);
		animExpand.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				ScaleAnimation animPinch = new ScaleAnimation(1.2f, 1.0f,
						1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animPinch.setDuration(100);
				mPraiseIv.startAnimation(animPinch);
			}
		});
	}

	/**
	 * [显示赞icon动画]
	 */

	public void showPraiseIvAnima(boolean isPraised) {
		// The flag is the state before the toggle: true shows the normal icon and false the
		// pressed one, the reverse of fillValue's mapping for the same flag.
		if (mPraiseIv != null) {
			mPraiseIv.startAnimation(animExpand);
			if (isPraised) {
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
			} else {
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
			}
		}
	}

	/**
	 * [功能：增加点赞icon点击响应]
	 */
	public void setPraiseOnClickListerner(OnClickListener oc) {
		// A null listener keeps whatever listener the icon already has.
		if (oc != null) {
			mPraiseIv.setOnClickListener(oc);
		}
		return;
	}

	/**
	 * [设置赞信息面板内容]
	 */
	public void fillValue(PostInfoBean post) {
		// The tag is set only on the first call, so later posts do not replace it. The praise-list
		// listener reads the post id from this tag.
		if (getTag() == null) {
			setTag(post);
		}
		CmtIrtObjectCounter counter = post.getCounter();

		// With a positive count, a panel click opens the praise list. Otherwise a panel click acts
		// as an icon click.
		if(counter!=null&&counter.getPraise()>0) {
			mCacheCount =  counter.getPraise();
			boolean isPraised = counter.isPraised();
			// 点赞的人员信息去页头三个
			setOnClickListener(new GoToPraiseListViewOnClickListener(post));
			displayPraiseStr(mContentText, counter.getPraise(),
					getMinPraiseList(post.getPraiseUserList()));

			if (isPraised) {
				mPraiseIv
						.setImageResource(R.drawable.forum_ic_common_praise_pressed);
			} else {
				mPraiseIv
						.setImageResource(R.drawable.forum_ic_common_praise_normal);
			}
		} else {
			mCacheCount = 0;
			// 第一个人进行点赞
			displayPraiseStr(mContentText, 0, getMinPraiseList(post.getPraiseUserList()));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPraiseIv != null) {
						mPraiseIv.performClick();
					}
				}
			});
		}
	}
	
	/**
	 * Animates the icon first, then edits the caller's list in place. When doPraised is true, the
	 * first entry equal to uid is removed; otherwise the current user's uid is put at the front. A
	 * null list skips the text update.
	 */
	public void updatePraisePanel(boolean doPraised, long uid,List<Long> mPraiseUserList,long allPraise) {
		// 1：更新赞的icon
		showPraiseIvAnima(doPraised);
		// 2：更新赞的头像（数量）
		if (mPraiseUserList != null) {
			if (doPraised) {
				if (mPraiseUserList.size() > 0) {
					for (long uidItem : mPraiseUserList) {
						if (uid == uidItem) { // 因为success只能更新一次，
												// 当前是在（success中显示界面）
							mPraiseUserList.remove(uidItem);
							// Stopping right after the removal ends the for-each before it
							// advances over the changed list.
							break;
						}
					}
				}
			} else {
				mPraiseUserList.add(0, AccountHelper.getCurrentUid());

			}
			// 点赞的人员信息去页头三个
			displayPraiseStr(mContentText, allPraise,getMinPraiseList(mPraiseUserList));
		}
		
	}
	
	//点赞人列表最多显示的个数
	private List<Long> getMinPraiseList(List<Long> praiseList) {
		// A copy is returned, so the add later in displayPraiseStr does not write into the
		// caller's list.
		if (praiseList.size()>=SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
			// Example: [7, 8, 9, 10] gives a new list [7, 8, 9]; shorter lists are copied whole.
			return new ArrayList<Long>(praiseList.subList(0, SHOW_PRAISE_NICKNAME_DEFAULT_COUNT));
		}
		return new ArrayList<Long>(praiseList);
	}
	
	private void displayPraiseStr(final TextView textView, final long allPraise,
                                  final List<Long> mPraiseUserList) {
		// 只在首次进来的时候做处理
		if (isFirstin) {
			// The current user's uid is appended when absent, so the lookup also resolves their
			// name for cacheName. isContain later drops that extra name.
			final boolean isContain = mPraiseUserList.contains(AccountHelper.getCurrentUid());
			if (!isContain) {
				mPraiseUserList.add(AccountHelper.getCurrentUid());
			}
			
			// A weak reference keeps the pending lookup from holding the text view alive.
			final WeakReference<TextView> wrText = new WeakReference<TextView>(textView);
			//耗时操作，异步处理
			Observable.create(new Observable.OnSubscribe<List<UserInfo>>(){
				@Override
				public void call(Subscriber<? super List<UserInfo>> subscriber) {
					// Runs on the io scheduler; the result is delivered on the main thread.
					List<UserInfo> users = UserAdapterHelper.getUsers(mPraiseUserList);
					subscriber.onNext(users);
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<List<UserInfo>>(){

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					// A failed lookup is handled as an empty result, so every entry falls back to
					// its uid as text.
					onNext(new ArrayList<UserInfo>());
				}

				@Override
				public void onNext(List<UserInfo> userInfos) {
					isFirstin = false;
					TextView textView = wrText.get();
					HashMap<Long, String> userMap = new HashMap<Long, String>();
					StringBuffer psb = new StringBuffer();
					if (userInfos == null) {
						psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
						if (textView != null)
							textView.setText(psb);
					} else {
						for (UserInfo userInfo :userInfos) {
							userMap.put(userInfo.getUid(),UserAdapterHelper.getDisplayName(userInfo));
						}
						// Walks the uid list in order, so names keep that order. A uid the lookup
						// did not return is shown as its number.
						for (long uid : mPraiseUserList) {
							if (userMap.containsKey(uid)) {
								if (uid == AccountHelper.getCurrentUid()) { // 判断当前屏幕是否包含用户UID
									cacheName = userMap.get(uid).toString();
								}
								userNameCache.add(userMap.get(uid).toString());
							} else {
								if (uid == AccountHelper.getCurrentUid()) {
									cacheName = Long.toString(uid);
								}
								userNameCache.add(Long.toString(uid));
							}
						}

						// Removes the last name, which is the current user's entry appended above.
						if (!isContain) {
							userNameCache.remove(userNameCache.size() - 1);
						}

						if (textView != null) {
							textView.setText(getPsb(userNameCache, allPraise));
						}
					}
				}
			});
		}
	}

	/**
	 * Joins up to three names with "、", then adds the more-people text when the total exceeds
	 * three, then the praised text. Example: names [A, B, C, D] with total 5 give A、B、C, then
	 * forum_more_people formatted with 5, then forum_praised. An empty or null list gives the
	 * be-the-first text.
	 */
	private StringBuffer getPsb(List<String> userNames,long allPraise) {
		StringBuffer psb = new StringBuffer();

		if (userNames != null && userNames.size() > 0) {
			int count = userNames.size();
			for (int i = 0; i < count; i++) {
				String name = userNames.get(i);
				if (i >= 3) {
					break; // 最多显示三个昵称
				}
				psb.append(name).append("、");
			}
			// The loop always leaves one trailing separator, because the list is non-empty here.
			psb.deleteCharAt(psb.length() - 1);
			if (allPraise > 3) {
				psb.append(String.format(mCtx.getString(R.string.forum_more_people),
						allPraise));
			}
			psb.append(mCtx.getString(R.string.forum_praised));
		} else {
			psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
		}

		return psb;
	}

	// 兼容没有刷新数据的情况
	public void showPraiseOrCancelName(boolean isPraised) {

		// True means the user had praised, so this cancels: the first cacheName is removed and the
		// count drops. Example: [Me, A], 2 becomes [A], 1. False inserts cacheName at the front
		// and raises the count.
		if (isPraised) {
			userNameCache.remove(cacheName);
			mCacheCount--;
			mContentText.setText(getPsb(userNameCache, mCacheCount));
		} else {
			userNameCache.add(0, cacheName);
			mCacheCount++;
			mContentText.setText(getPsb(userNameCache,mCacheCount));
		}
	}
	
	/**
	 * 点击点赞后跳转到点赞列表
	 */
	private class GoToPraiseListViewOnClickListener implements
			View.OnClickListener {
		private PostInfoBean postBean = null;

		public GoToPraiseListViewOnClickListener(PostInfoBean post) {
			postBean = post;
		}

		@Override
		public void onClick(View v) {
			// 上报查看点赞列表事件
			CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_post_detail_view_praise_list");

			// 跳转到点赞界面
			if (postBean != null) {
				// The post id comes from the panel's tag, not from postBean; postBean only decides
				// whether to open the list.
				Intent intent = new Intent(mCtx, PraiseListActivity.class);
				Object object = getTag();
				if (object != null && object instanceof PostInfoBean) {
					PostInfoBean mPostInfo = (PostInfoBean) object;
					intent.putExtra("INT_POST_ID", mPostInfo.getPostId());
				}
				mCtx.startActivity(intent);
			}
		}
	}
}
