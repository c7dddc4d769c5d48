/*
 * Shows a microblog user's profile header: avatar, background, name plus business nickname,
 * following and follower counts, a follow button and a flower widget. onAttach reads the uid and
 * decides whether this is the viewer's own page, and onCreateView inflates the views and registers
 * receivers and observers. refreshUser starts UserInfoTask, which first publishes cached user data
 * for the name, background and hidden flag, then returns counter info that fills the counts and
 * button. A follow click runs FollowTask, which updates the shared userInfo, the friendship cache
 * and the screen. onDestroyView undoes the registrations.
 */
package com.nd.android.weiboui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.business.FriendshipUserManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.AvatarCacheUtils;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import utils.EventAspect;

/**
 * One instance acts as click listener, friend-data observer and business-nickname observer, so it
 * is registered in several places and must be removed from each in onDestroyView.
 */
public class DefaultHeadFragment extends Fragment implements View.OnClickListener, FriendshipUserManager.FriendDataChangeListener, IKvDataObserver {

    /**
     * Captured in onAttach and used for toasts, events and the avatar receiver; getActivity() is
     * checked separately wherever the code must know the fragment is still attached.
     */
    private Activity activity;
    /**
     * Set in getFollowAuthority before a FollowTask starts and cleared in onFollowResult, but only
     * when the fragment still has an activity.
     */
    private boolean followInProgress;
    private ImageView avatarImage;
    private ImageView backgroundImage;
    private TextView nameText;
    private TextView followingText;
    private TextView followersText;
    private TextView followButton;
    /**
     * Name without business nickname, saved by onProgressUpdate so that onChange can append a
     * newly delivered nickname to it.
     */
    private String displayName;
    /**
     * Static, so it is computed once from the first screen width seen and then shared by every
     * instance: a 1080 px wide screen gives 1080 * 2 / 5 = 432.
     */
    private static int headerHeight = -1;

    private RelativeLayout contentContainer;
    private View contentView;
    private View relationView;
    private RelativeLayout flowerContainer;

    /**
     * 0 means no user was given; resolveOwnerState replaces it with the current uid.
     */
    private long userId;
    /**
     * Null until UserInfoTask returns a result, and it stays null after a failed fetch or in guest
     * mode; the follow methods change it in place.
     */
    private MicroblogUserCounterInfo userInfo;
    private boolean isOwnPage;
    /**
     * Reset to false in onCreateView, so the first refreshUser adds the flower widget and later
     * calls only ask it to refresh its count.
     */
    private boolean flowerReady = true;

    /**
     * Set from the user's ext info key "weibo_header_hide"; it keeps its old value when that key
     * is absent.
     */
    private boolean headerHidden = false;

    /**
     * Registered in onCreateView and unregistered in onDestroyView for both own and other pages.
     */
    private BroadcastReceiver followChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            // Only other users' pages react to follow changes, and only when the user is now
            // followed (a follow made on this page is applied directly in FollowTask).
            if (intent.getAction().equals("microblog_eventbus_key_follow_changed")) {
                if (!isOwnPage) {
                    if (FriendshipUserManager.Instance.isMyFollow(userId)) {
                        applyFollowState();
                    }
                }
            }
        }
    };

    /**
     * Registered only on the viewer's own page, so only there does an avatar change refresh the
     * header.
     */
    private BroadcastReceiver avatarChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            // 清除已有的缓存
            AvatarCacheUtils.removeAvatarFromCache(userId, CS_FILE_SIZE.SIZE_80, CS_FILE_SIZE.SIZE_120);

            // The 80 and 120 sizes were cleared just above, so this display fetches the new 120
            // image instead of the cached one.
            if (avatarImage != null) {
                ContentServiceAvatarManager.displayAvatar(userId, avatarImage, CS_FILE_SIZE.SIZE_120);
            }
            // Only the homepage activity is told about the change; other hosts just get the
            // refreshed image and toast.
            if (activity instanceof MicroblogHomePageActivity) {
                ((MicroblogHomePageActivity) activity).onAvatarChanged();
            }
            ToastPopupUtils.showToast(SdkManager.sharedManager().getApp(), R.string.weibo_change_avatar_success);

            // 清空其他尺寸的头像缓存
            AvatarCacheUtils.removeAvatarFromCache(userId, CS_FILE_SIZE.SIZE_160, CS_FILE_SIZE.SIZE_240,
                    CS_FILE_SIZE.SIZE_320, CS_FILE_SIZE.SIZE_640);
        }
    };

    /**
     * Without arguments userId stays 0 and isOwnPage stays false until refreshUser supplies a uid.
     */
    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing "uid" reads as 0, which resolveOwnerState treats as the current user.
            userId = arg.getLong("uid", 0);
            resolveOwnerState();
        }
    }

    /**
     * Must run after every change to userId. Example: uid 0 gives own page with userId set to the
     * current uid; a uid equal to the current uid gives own page; any other uid gives a visitor
     * page.
     */
    private void resolveOwnerState () {
        if (userId == WeiboConfig.getCurrentUid() || userId == 0) {
            this.isOwnPage = true;
            userId = WeiboConfig.getCurrentUid();  //未指定用户时默认为当前用户
        } else {
            this.isOwnPage = false;
        }
    }

    /**
     * Receivers and observers registered here are removed in onDestroyView; on other users' pages
     * the friend-data observer drives live follow counts.
     */
    @RbacUpdate(componentIds = "com.nd.social.weibo")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LocalBroadcastManager.getInstance returns one manager per application, so registering
        // through getActivity() here and unregistering through activity or getActivity() later
        // reach the same manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("microblog_eventbus_key_follow_changed");
        manager.registerReceiver(followChangeReceiver, intentFilter);

        View headerView = inflater.inflate(R.layout.weibo_list_header_homepage, container, false);
        contentContainer = (RelativeLayout) headerView.findViewById(R.id.rlContainer);
        flowerContainer = (RelativeLayout) headerView.findViewById(R.id.rlFlowerContainer);
        backgroundImage = (ImageView) headerView.findViewById(R.id.ivBackground);
        contentView = headerView.findViewById(R.id.rlContent);
        relationView = headerView.findViewById(R.id.llRelation);
        avatarImage = (ImageView) headerView.findViewById(R.id.ivAvatar);
        nameText = (TextView) headerView.findViewById(R.id.tvName);
        followButton = (TextView) headerView.findViewById(R.id.btFollow);
        followingText = (TextView) headerView.findViewById(R.id.tvFollowing);
        followersText = (TextView) headerView.findViewById(R.id.tvFollower);
        // Forces the next refreshUser down the branch that adds the flower widget.
        flowerReady = false;

        followingText.setOnClickListener(this);
        followersText.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        if (isOwnPage) {
            //自己的主页监听头像变更
            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(avatarChangeReceiver, new IntentFilter("com.nd.android.weiboui.changeAvatar"));
        } else {
            // Added only for visitor pages; removal in onDestroyView runs on every page.
            FriendshipUserManager.Instance.addImFriendDataChangeObserver(this);
        }
        return headerView;
    }

    /**
     * Runs from onProgressUpdate after headerHidden has been parsed, so each refresh reapplies the
     * user's hide setting.
     */
    private void updateHeaderVisibility () {

        if (headerHidden) {
            contentView.setVisibility(View.GONE);
            relationView.setVisibility(View.GONE);
            if (activity instanceof MicroblogHomePageActivity) {
                ((MicroblogHomePageActivity) activity).onHeaderContentHidden();
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            relationView.setVisibility(View.VISIBLE);
            // Counts show zero until onPostExecute, which runs after progress updates, fills in
            // the real values.
            setFollowCounts(0, 0); //清空粉丝信息

            // The child-count check keeps this path and refreshUser from adding the widget twice.
            if (!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE && !WeiboConfig.isGuestMode()
                    && flowerContainer.getChildCount() == 0) {
                addFlowerCircleView();
            }

            ContentServiceAvatarManager.displayAvatar(userId, avatarImage, CS_FILE_SIZE.SIZE_120);
        }
    }

    /**
     * 在背景上直接添加送花的widget
     */
    private void addFlowerCircleView () {
        // 通过AppFactory获取被注册的Service
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("uid", userId);

        MapScriptable[] result = AppFactory.instance().triggerEventSync(activity, "f_get_flower_circle_view",
                mapScriptable);
        if (result == null || result.length <= 0) {
            return;
        }

        // 获取Service返回的UI对象
        Object widget = result[0].get("widget");
        if (widget instanceof View) {
            flowerContainer.addView((View) widget);
        }
    }

    /**
     * Each removal mirrors a registration made in onCreateView or in onProgressUpdate.
     */
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(followChangeReceiver);
        if (isOwnPage) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(avatarChangeReceiver);
        }
        //删除此页面用户业务昵称观察者
        List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (kvDataProviderBases != null) {
            for (IKvDataProvider kvDataProviderBase : kvDataProviderBases) {
                kvDataProviderBase.removeObserver(this);
            }
        }
        // Called on every page, although only visitor pages added this observer.
        FriendshipUserManager.Instance.removeImFriendDataChangeObserver(this);
    }

    /**
     * Entry point the host calls to load or reload the header; a uid passed here is used only when
     * onAttach found none.
     */
    public void refreshUser (long mUid) {
        //如果在onAttach时候没有加载到UID数据，则重新刷新一次
        if (userId == 0) {
            userId = mUid;
            resolveOwnerState();
        }

        //刷新信息
        WeiboAsyncTask.executeOnPool(new UserInfoTask(), new Void[0]);
        // 刷新送花数量
        if (headerHidden || WeiboConfig.isGuestMode()) {
            return;
        }

        // Once the widget exists only a count refresh is requested; before that the widget is
        // added and the flag set, unless the property hides flowers, in which case the flag stays
        // false and this branch does nothing each time.
        if (flowerReady) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("uid", userId);
            AppFactory.instance().triggerEvent(activity, "f_refresh_flower_receive_count", mapScriptable);
        } else {
            if (!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE) {
                if (flowerContainer.getChildCount() == 0) {
                    addFlowerCircleView();
                }
                flowerReady = true;
            }
        }
    }

    /**
     * Called by a business-nickname provider for the uid key registered in onProgressUpdate; a
     * null value leaves the current name shown.
     */
    @Override
    public void onChange (KvDataProviderBase kvDataProvider, String key, String value) {
        WeiboLog.info("DefaultHeadFragment", "回调uid的值为:" + key + "业务昵称的值为:" + value);
        if (value != null) {
            String nickNamePlusBizNickName = displayName + value;
            setNickName(nickNamePlusBizNickName);
        }
    }

    /**
     * Fires for any user's friendship change; it acts only for this page's user and only after
     * counter info has loaded.
     */
    @Override
    public void onFriendDataChanged (long l) {
        if (l == userId && userInfo != null) {
            if (FriendshipUserManager.Instance.isMyFollow(userId)) {
                // Counts move only when the follow state actually flips, so repeated notices do
                // not double count: 10 fans while not followed becomes 11 once, and stays 11.
                if (!userInfo.isFollowed()) {
                    userInfo.setFollowed(true);
                    userInfo.setFansNum(userInfo.getFansNum() + 1);  //粉丝数加1次
                }
            } else {
                if (userInfo.isFollowed()) {
                    userInfo.setFollowed(false);
                    userInfo.setFansNum(userInfo.getFansNum() - 1);  //粉丝数减一次
                }
            }
            // Passing false skips the error toast, which only the initial load shows.
            updateUserInfoView(false, null);
        }
    }

    /**
     * Two phases: cached UserInfo goes through publishProgress so the name and background appear
     * quickly, then network counter info is returned to onPostExecute; a DaoException is kept in
     * lastException for the error toast.
     */
    private class UserInfoTask extends WeiboAsyncTask<Void, UserInfo, MicroblogUserCounterInfo> {

        public UserInfoTask () {
            super(activity);
        }

        @Override
        protected MicroblogUserCounterInfo doInBackground (Void... params) {
            //查找用户信息
            final UserInfo user = MicroblogUserHelper.getUserInfo(userId, false);
            if (user == null) {
                WeiboLog.error("DefaultHeadFragment", "get cache user uid = " + userId);
            }
            // A null user is still published so onProgressUpdate can fall back to the uid as the
            // name.
            publishProgress(user);
            MicroblogUserCounterInfo microblogUserPage = null;
            //查找空间信息
            if (!WeiboConfig.isGuestMode()) {
                try {
                    long org = WeiboConfig.getOrgId();
                    long oid = WeiboConfig.getVOrgId();
                    microblogUserPage = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getUserPageInfo(userId, org, oid);
                } catch (DaoException e) {
                    e.printStackTrace();
                    lastException = e;
                }
            }
            return microblogUserPage;
        }

        @Override
        protected void onProgressUpdate (UserInfo... values) {
            super.onProgressUpdate(values);
            //如果活动已经结束，则无需要刷新用户名称显示
            if (DefaultHeadFragment.this.getActivity() == null || DefaultHeadFragment.this.getActivity().isFinishing()) {
                return;
            }

            String displayName = "";
            if (values != null) {
                UserInfo user = values[0];
                if (user != null) {
                    Map<String, Object> extInfo = user.getExtInfo();

                    if (extInfo != null) {
                        if (extInfo.containsKey("weibo_header_hide")) {
                            // A present but unparsable value leaves 0, so the header is shown.
                            int value = 0;  //默认不隐藏
                            try {
                                value = Integer.parseInt((String) extInfo.get("weibo_header_hide"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            headerHidden = (1 == value);  //更新当前是否隐藏信息
                        }
                        String url = (String) extInfo.get("weibo_header_img");
                        if (!TextUtils.isEmpty(url)) {
                            // The container is resized only when a background URL exists; without
                            // one the default drawable is used at the layout's own height.
                            if (headerHeight == -1) {
                                DisplayMetrics displayMetrics = DefaultHeadFragment.this.getActivity().getResources().getDisplayMetrics();
                                headerHeight = displayMetrics.widthPixels * 2 / 5;
                            }
                            ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                            if (params.height != headerHeight) {
                                params.height = headerHeight;
                            }
                            //直接取640大小的那张背景图片
                            ImageLoader.getInstance()
                                    .displayImage(WbCsUtils.getDownloadUrlBySize(url, WbCsUtils.ImageSize.SIZE_640), backgroundImage,
                                            WeiboConfig.getPlainImageOptions());
                        } else {
                            backgroundImage.setImageResource(R.drawable.weibo_profile_bg);
                        }

                    }
                    displayName = UserAdapterHelper.getDisplayName(user);
                }
            }

            // Without a display name the uid string is shown, for example "12345".
            if (TextUtils.isEmpty(displayName)) {
                displayName = userId + "";
            }
            //获取业务昵称
            String bizNickName = BusinessNickNameHelper.getBusinessNickName(userId + "");
            //拼接出昵称
            String nickNamePlusBizNickName = displayName + bizNickName;
            // A plain name needs no spans; a business nickname is drawn through setNickName with a
            // smaller badge.
            if (TextUtils.isEmpty(bizNickName)) {
                nameText.setText(displayName);
            } else {
                setNickName(nickNamePlusBizNickName);
            }

            DefaultHeadFragment.this.displayName = displayName;

            //获取业务昵称key-value数据提供者
            List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
            if (kvDataProviderBases != null) {
                //添加此页面用户业务昵称观察者
                for (IKvDataProvider kvDataProviderBase : kvDataProviderBases) {
                    // This observer feeds onChange and is removed per provider in onDestroyView.
                    kvDataProviderBase.addObserver(userId + "", DefaultHeadFragment.this);
                }
            }
            // Called last so the header-hidden flag parsed above takes effect in this same update.
            updateHeaderVisibility();
        }

        @Override
        protected void onPostExecute (MicroblogUserCounterInfo result) {
            super.onPostExecute(result);
            //如果活动已经结束，则不需要做后续处理
            if (DefaultHeadFragment.this.getActivity() == null || DefaultHeadFragment.this.getActivity().isFinishing()) {
                return;
            }

            //请求结果
            userInfo = result;
            updateUserInfoView(true, lastException);
            // Logs the call if it was slow, timed from the task's startTime.
            SdkTimeLog.logSlowCall("个人主页信息", startTime);
        }
    }

    /**
     * The own page never shows the follow button. With counter info, the button text follows
     * isFollowed; without it, the button offers to follow and, when showHint is set outside guest
     * mode, an error toast appears.
     */
    private void updateUserInfoView (boolean showHint, DaoException e) {
        if (userInfo != null) {

            //更新关注数和粉丝数
            setFollowCounts(userInfo.getIdosNum(), userInfo.getFansNum());

            //个人页面,没有follow按钮
            if (!isOwnPage) {
                followButton.setVisibility(View.VISIBLE);

                if (!userInfo.isFollowed()) {
                    followButton.setText(R.string.weibo_following_ta);
                } else {
                    //已关注
                    followButton.setText(R.string.weibo_cancel_follow);
                }
            }
        } else {
            if (!isOwnPage) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(R.string.weibo_following_ta);
            }
            //初始化异常
            if (showHint && !WeiboConfig.isGuestMode()) {
                ToastPopupUtils.showShortToast(activity, ErrorMessageHelper.getErrorMessage(activity, e));
            }
        }
    }

    /**
     * The badge text is 0.8 of the name size, so 40 px name text gives round(32.0) = 32 px.
     * getActivity() must be non-null here, which both callers reach only while attached.
     */
    private void setNickName (String nickName) {
        //使用角标大小为nameText大小的0.8
        Resources resources = getActivity().getResources();
        int sideTile = resources.getDimensionPixelSize(R.dimen.weibo_vip_margin);
        int bizTile = Math.round(nameText.getTextSize() * 0.8f);
        //根据nickNamePlusBizNickName获得SpannableString
        SpannableString businessNickNameSpannableString = BusinessNickNameHelper
                .getBusinessNickNameSpannableString(getActivity(), nickName, sideTile, bizTile);
        //最终显示
        nameText.setText(businessNickNameSpannableString);
    }

    /**
     * Fills both count labels by passing each number to its format string resource.
     */
    private void setFollowCounts (int followingNum, int followersNum) {

        followingText.setText(String.format(getString(R.string.weibo_follow_num), followingNum));
        followersText.setText(String.format(getString(R.string.weibo_fans_num), followersNum));
    }

    /**
     * followType 0 unfollows and 1 follows; any other value returns false with no exception
     * recorded.
     */
    private class FollowTask extends WeiboAsyncTask<Void, Object, Boolean> {
        private int followType;

        public FollowTask (int followType) {
            super(DefaultHeadFragment.this.getActivity());
            this.followType = followType;
        }

        private Boolean sendFollowRequest (Void... params) {
            boolean result = false;

            if (followType == 0) {
                //取消关注
                try {
                    long org = WeiboConfig.getOrgId();
                    long oid = WeiboConfig.getVOrgId();
                    MicroblogIdol rsp = MicroblogManager.INSTANCE.getMicroblogFriendshipService().unfollowUser(userId, org, oid);
                    if (rsp != null) {
                        result = true;
                    }
                } catch (DaoException e) {
                    // An "already not followed" error counts as success, so local state still ends
                    // up matching the server.
                    if (ErrorMessageHelper.getErrorCode(e).equals("MBLOG_USER_NOT_FOLLOWED")) {
                        result = true;
                    } else {
                        this.lastException = e;
                    }
                }
            } else if (followType == 1) {
                //关注
                try {
                    long org = WeiboConfig.getOrgId();
                    long oid = WeiboConfig.getVOrgId();
                    MicroblogIdol rsp = MicroblogManager.INSTANCE.getMicroblogFriendshipService().followUser(userId, org, oid);
                    if (rsp != null) {
                        result = true;
                    }

                } catch (DaoException e) {
                    // Likewise, "already followed" is treated as a successful follow.
                    if (ErrorMessageHelper.getErrorCode(e).equals("MBLOG_USER_FOLLOWED")) {
                        result = true;
                    } else {
                        this.lastException = e;
                    }
                }
            }

            return result;
        }

        @Override
        protected Boolean doInBackground (Void... params) {
            return this.sendFollowRequest(params);
        }

        /**
         * On success the friendship cache is updated, a follow-changed broadcast goes out, and the
         * local state and counts are adjusted. This page's own receiver also gets that broadcast,
         * but the isFollowed guard in applyFollowState stops the count from rising twice. On
         * failure the toast reports either no network or the server error.
         */
        protected void onFollowResult (boolean rsp) {
            //判断结果
            if (DefaultHeadFragment.this.getActivity() != null) {
                if (rsp) {
                    StringBuilder messageBuilder = new StringBuilder();
                    if (followType == 0) {
                        //取消关注
                        FriendshipUserManager.Instance.deleteCache(userId);
                        MicroblogRefreshBroadcaster.sendFollowChanged(DefaultHeadFragment.this.getActivity());
                        applyUnfollowState(); //表示当前已不关注此用户
                        messageBuilder.append(getString(R.string.weibo_unfollow_success));
                    } else if (followType == 1) {
                        //关注
                        FriendshipUserManager.Instance.updateCache(userId);
                        MicroblogRefreshBroadcaster.sendFollowChanged(DefaultHeadFragment.this.getActivity());
                        applyFollowState();

                        messageBuilder.append(getString(R.string.weibo_follow_success));
                    }
                    ToastPopupUtils.showShortToast(activity, messageBuilder.toString());
                } else {
                    //操作失败给出提示
                    if (!NetworkUtils2.isNetworkAvailable(activity)) {
                        ToastPopupUtils.showToast(activity, R.string.weibo_net_warn_no_network);
                    } else {
                        ToastPopupUtils.showShortToast(activity, ErrorMessageHelper.getErrorMessage(activity, lastException));
                    }
                }
                // Reset only inside the attached check; while detached the flag stays set.
                followInProgress = false; //设置关注状态未准备状态
                String tag = followType == 0 ? "取消关注" : "关注";  //获取当前操作
                SdkTimeLog.logSlowCall(tag, startTime);
            }
        }

        @Override
        protected void onPostExecute (Boolean result) {
            onFollowResult(result);
        }
    }

    @Override
    public void onClick (View v) {
        // Dispatches by view id to the four clickable views wired in onCreateView.
        int id = v.getId();
        if (id == R.id.tvFollowing) {
            clickFollowing();
        } else if (id == R.id.tvFollower) {
            clickFollowers();
        } else if (id == R.id.btFollow) {
            getFollowAuthority();
        } else if (id == R.id.ivAvatar) {
            clickAvatar();
        }
    }

    /**
     * Leaves handling of the avatar tap to whatever listens for the "onClickPersonAvatar" event,
     * passing the uid.
     */
    private void clickAvatar () {

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("uid", userId);
        AppFactory.instance().triggerEvent(activity, "onClickPersonAvatar", mapScriptable);

    }

    private void clickFollowing () {
        // Passes 0 and 768 here, where clickFollowers passes 1 and 769, and logs a statistics
        // event.
        WeiboActivityUtils.openRelationship(activity, 0, userId, 768);
        EventAspect.statisticsEvent(activity, "social_weibo_homepage_action_view_following", null);
    }

    private void clickFollowers () {
        WeiboActivityUtils.openRelationship(activity, 1, userId, 769);
        EventAspect.statisticsEvent(activity, "social_weibo_homepage_action_view_follower", null);
    }

    /**
     * Fans drop only when above zero, so 0 stays 0; the follower label is rewritten only when the
     * count changed, while the button text always switches back to follow.
     */
    private void applyUnfollowState () {

        if (userInfo != null) {
            userInfo.setFollowed(false);
            if (userInfo.getFansNum() > 0) {
                userInfo.setFansNum(userInfo.getFansNum() - 1);
                followersText
                        .setText(String.format(getString(R.string.weibo_fans_num), userInfo.getFansNum()));
            }
        }

        followButton.setText(activity.getString(R.string.weibo_following_ta));
    }

    /**
     * Used both by a successful FollowTask and by the follow-changed receiver.
     */
    private void applyFollowState () {
        // a follow already counted (by this page, or by onFriendDataChanged) is not counted again
        if (userInfo != null && !userInfo.isFollowed()) {
            userInfo.setFollowed(true);
            userInfo.setFansNum(userInfo.getFansNum() + 1);  //粉丝数量加1次
            followersText.setText(String.format(getString(R.string.weibo_fans_num), userInfo.getFansNum()));
        }
        followButton.setText(activity.getString(R.string.weibo_unfollow));
    }

    /**
     * Sets the in-progress flag before starting the task, so taps are ignored until onFollowResult
     * clears it.
     */
    @RbacCheck(componentId = "com.nd.social.weibo", code = "com.nd.social.weibo_interaction_follow")
    void getFollowAuthority () {
        // 上一次关注请求尚未结束时忽略点击
        if (followInProgress) {
            return;
        }
        followInProgress = true;

        // Without counter info the user is treated as not followed, so the click sends a follow
        // (type 1).
        final boolean isNeedCancelFollow = (userInfo != null && userInfo.isFollowed()); // 判断是关注还是取消关注

        if (isNeedCancelFollow) {
            // 取消关注
            EventAspect.statisticsEvent(activity, "social_weibo_homepage_action_unfollow", null);
        } else {
            EventAspect.statisticsEvent(activity, "social_weibo_homepage_action_follow", null);
        }

        WeiboAsyncTask.executeOnPool(new FollowTask(isNeedCancelFollow ? 0 : 1), new Void[0]);
    }

}
