/*
 * Manages privilege praise: a like that consumes a reward-center privilege and shows special
 * praise icons. getPrivilegeConfig looks up the current privilege on an io thread, stores it in
 * the static mCurPrivilegeIdItem on the main thread, and broadcasts a refresh. doPrivilegePraise
 * reads that item to choose between a reward praise and a plain praise, counts the use locally,
 * and fetches the config again once the limit is reached; handlePrivilegePraiseError forces a
 * refresh after a consume error. loadImage fills a static drawable list from configured image
 * names or built-in icons. All of this state is static and shared, so reset must be called to
 * clear the current privilege.
 */
package com.nd.android.weiboui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.rewardcentersdk.bean.PrivilegeIdItem;
import com.nd.android.rewardcentersdk.helper.PrivilegeServiceHelper;
import com.nd.android.weiboui.activity.PrivilegePraiseGuideActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理图标点赞权限的类
 */
public enum PrivilegeManager {
    INSTANCE;

    private static final String TAG = PrivilegeManager.class.getName();
    /**
     * This function id is used both to look up the privilege and as the functionId sent with a
     * reward praise.
     */
    public static final String PRIVILEGE_FUNTION_ID = "MICROBLOG_PRAISE";  //权益功能Id 微博点赞权益功能的FunctionId
    /**
     * A null value means no usable privilege. It is written on the main thread by the
     * getPrivilegeConfig callback and in doPrivilegePraise when the limit is reached, and read
     * from the io thread during a praise.
     */
    public static PrivilegeIdItem mCurPrivilegeIdItem = null; //使用权益时的权益信息
    public static int NORMAL_PRAISE = -1;
    public static int PRIVILEGE_PRAISE = -2;
    public static boolean IsMultiPicLayoutGenerated = false;

    /**
     * Entries are expected to look like "images/name.png"; loadImage strips the folder and
     * extension to find a drawable resource.
     */
    public static ArrayList<String> praisePicList = new ArrayList<>();  //使用权益点赞图标
    private static ArrayList<Drawable> drawables = new ArrayList<>();  //利用Drawable列表来添加点赞的图片
    /**
     * These hold the intrinsic size of the last drawable loaded, not a maximum over all of them.
     */
    public static int privilegePicHeight;
    public static int privilegePicWidth;

    PrivilegeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载点赞的动画图标
     * @param mContext
     */
    public static void loadImage(Context mContext) {
        // Loading happens only once. After drawables is non-empty, later changes to praisePicList
        // have no effect unless setDrawables replaces the list.
        if (drawables.size() > 0 ){
            return;
        }
        int size = praisePicList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String name = praisePicList.get(i);
                // Example: "images/praise_a.png" becomes "praise_a", which is looked up as a
                // drawable in the app's own package. An id of 0 means no such resource, and the
                // name is skipped.
                int id = mContext.getResources().getIdentifier(name.replace("images/", "")
                        .replace(".png", ""), "drawable", mContext.getPackageName());
                if (id != 0) {
                    Drawable d = mContext.getResources().getDrawable(id);
                    drawables.add(d);
                    privilegePicHeight = d.getIntrinsicHeight();
                    privilegePicWidth = d.getIntrinsicWidth();
                }
            }
        }

        // If no configured name resolves, six built-in icons are used in a fixed order, and the
        // recorded size is taken from the first of them.
        if (drawables.size() == 0){ //获取在本地的内置图资源进行应用
            Drawable praisePic1 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color2);
            Drawable praisePic2 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color5);
            Drawable praisePic3 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color6);
            Drawable praisePic4 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color4);
            Drawable praisePic5 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color1);
            Drawable praisePic6 = mContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_color3);

            drawables.add(praisePic1);
            drawables.add(praisePic2);
            drawables.add(praisePic3);
            drawables.add(praisePic4);
            drawables.add(praisePic5);
            drawables.add(praisePic6);

            privilegePicHeight =praisePic1.getIntrinsicHeight();
            privilegePicWidth = praisePic1.getIntrinsicWidth();
        }
    }

    /**
     * 获取当前拥有的权益图标
     * @return
     */
    public static List<Drawable> getDrawables(){
        return drawables;
    }

    /**
     * 通过传入的图标进行更新的设置
     * @param drawableSet
     */
    public static void setDrawables(List<Drawable> drawableSet) {
        // A null or empty set is ignored, so this method never leaves the list empty; the old
        // icons stay in place.
        if (drawableSet != null && ! drawableSet.isEmpty()){
            drawables.clear();  //设置时先进行清空， 再添加
            drawables.addAll(drawableSet);
        }
    }

    /**
     * 获取权益配置
     */
    public static void getPrivilegeConfig(final boolean forceUpdate) {
        // When the feature is off or the user is a guest, this returns without touching
        // mCurPrivilegeIdItem, so any earlier value is kept.
        if (!WeiboComponent.PROPERTY_PRIVILEGE_PRAISE_ENABLE    //功能总开关
                || WeiboConfig.isGuestMode()){  //没有登录不走权益逻辑
            return;
        }
        Single.create(new Single.OnSubscribe<PrivilegeIdItem>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super PrivilegeIdItem> singleSubscriber) {
                fetchPrivilege(singleSubscriber);
            }

            public void fetchPrivilege(SingleSubscriber<? super PrivilegeIdItem> subscriber) {
                //获取权益
                try {
                    // The reward-center privileges are requested first, passing forceUpdate
                    // through, and then the praise privilege is looked up. A null lookup result
                    // still goes to onSuccess and clears the stored item.
                    PrivilegeServiceHelper.getInstance().getPrivileges(forceUpdate);    //通过RewardAPI获取权益效果
                    PrivilegeIdItem privilegeInfo = RewardPrivilegeHelper.findRewardPrivilege(PRIVILEGE_FUNTION_ID,"");    //获取到功能信息privilegeInfo
                    subscriber.onSuccess(privilegeInfo);
                } catch (DaoException e) {
                    // Only a DaoException is routed to onError, and onError below ignores it, so a
                    // failed request leaves the current item as it was.
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<PrivilegeIdItem>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(PrivilegeIdItem privilegeIdItem) {
                        applyPrivilegeConfig(privilegeIdItem);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // 忽略请求失败错误
                    }

                    // This runs on the main thread, then sends a broadcast so listeners can redraw
                    // praise controls for the new privilege state.
                    public void applyPrivilegeConfig(PrivilegeIdItem result) {
                        mCurPrivilegeIdItem = result;
                        MicroblogRefreshBroadcaster.sendPrivilegeConfigRequest();
                    }
                });
    }

    /**
     * 权益赞
     *
     */
    public static void doPrivilegePraise(final MicroblogInfoExt mTopicInfo, final int mIrtNum) {
        Single.create(new Single.OnSubscribe<MicroblogInterActionExt>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super MicroblogInterActionExt> singleSubscriber) {
                doPraise(singleSubscriber);
            }

            public void doPraise(SingleSubscriber<? super MicroblogInterActionExt> subscriber) {
                try {
                    MicroblogInterActionExt itemInteractionInfo ;
                    boolean isUsePrivilege = false;
                    boolean isHasPrivilege = false;
                    String functionId = "";
                    String userFunctionId = "";
                    CmtIrtObjectCounter cmtIrtObjectCounter = mTopicInfo.getObjectCount();
                    // Taking a local copy means the null check and getUserFunctionId use the same
                    // object, even if the main thread replaces the field during the praise.
                    PrivilegeIdItem curPrivilegeIdItem = mCurPrivilegeIdItem;
                    // Example: a praisedAlready count of 0 or 1 gives a plain praise. A count of 2
                    // with a stored privilege gives a reward praise.
                    if (cmtIrtObjectCounter.getPraisedAlready() <= 1   // 第一次点赞不走权益
                            || curPrivilegeIdItem == null) { //已经没有权益次数了
                        isUsePrivilege = false;
                    } else {
                        isUsePrivilege = true;
                        //传入functionId、userFunctionId
                        functionId = PRIVILEGE_FUNTION_ID;
                        userFunctionId = curPrivilegeIdItem.getUserFunctionId();    //特定权益id
                        //已使用的权益信息中的功能函数Id,和用户信息Id分别获得
                        String OldFunctionId = mTopicInfo.getObjectCount().getFunctionId();
                        String OldUserFunctionId = mTopicInfo.getObjectCount()
                                .getUserFunctionId();
                        //若微博已点赞，同一微博后续点赞还是使用之前点赞时使用的权益
                        if (functionId.equals(OldFunctionId)
                                && userFunctionId.equals(OldUserFunctionId)){
                            isHasPrivilege = true;
                        }
                    }

                    if (isUsePrivilege){    //权益点赞的行为
                        itemInteractionInfo = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                                .praiseMicroblogWithReward(mTopicInfo.createMicroblogScope(), mIrtNum, mTopicInfo.getUid(), mTopicInfo.getId(), functionId, userFunctionId);
                    }else {
                        itemInteractionInfo = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                                .praiseMicroblog(mTopicInfo.createMicroblogScope(), mTopicInfo.getUid(), mTopicInfo.getId());    //普通点赞的行为
                    }
                    // 使用权益且该微博尚未使用此权益时，记录并消耗权益
                    if (isUsePrivilege && !isHasPrivilege) {
                        mTopicInfo.getObjectCount().setFunctionId(functionId);
                        mTopicInfo.getObjectCount().setUserFunctionId(userFunctionId);
                        // 权益点赞计数 +1
                        PrivilegeServiceHelper.getInstance().usePrivilege(functionId, userFunctionId);
                        PrivilegeIdItem usedPrivilegeIdItem = mCurPrivilegeIdItem;
                        if (usedPrivilegeIdItem != null
                                && usedPrivilegeIdItem.getUserFunctionId().equals(userFunctionId)) {
                            int privilegeUseTimes = usedPrivilegeIdItem.getCountUsed();
                            int maxUseTimes = usedPrivilegeIdItem.getCountLimit();
                            // The local count never goes past the limit. Example: used 4 with a
                            // limit of 5 becomes 5, which meets the limit, so the item is cleared
                            // and a fresh config is requested.
                            if(privilegeUseTimes < maxUseTimes){
                                usedPrivilegeIdItem.setCountUsed(usedPrivilegeIdItem.getCountUsed() + 1);
                            }
                            if (usedPrivilegeIdItem.getCountUsed() >= usedPrivilegeIdItem.getCountLimit()) {
                                mCurPrivilegeIdItem = null;
                                // This is a non-forced refetch started from the io thread;
                                // getPrivilegeConfig schedules its own io work and applies the
                                // result on the main thread.
                                getPrivilegeConfig(false);    //重新获取一次权限
                            }
                        }
                        // The updated post is broadcast so that views holding this post pick up
                        // the stored function ids.
                        MicroblogRefreshBroadcaster.sendInfoReplaced(AppFactory.instance().getApplicationContext(),
                                mTopicInfo.getId(), mTopicInfo);
                    }
                    subscriber.onSuccess(itemInteractionInfo);
                } catch (DaoException e) {
                    // A DaoException is logged and passed on, and the subscriber then sends it to
                    // handlePrivilegePraiseError.
                    Logger.e(PrivilegeManager.class, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<MicroblogInterActionExt>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(MicroblogInterActionExt itemInteractionInfo) {
                        onPraiseResult(itemInteractionInfo);
                    }

                    @Override
                    public void onError(Throwable error) {
                        handlePrivilegePraiseError(error);
                    }

                    public void onPraiseResult(MicroblogInterActionExt microblogInterActionExt) {
                    }
                });
    }

    /**
     * 处理特殊的错误
     * @param error
     */
    public static void handlePrivilegePraiseError(Throwable error) {
        // Only a DaoException carrying the reward consume error code forces a refresh. Any other
        // error, or a null one, is ignored.
        if (error == null){ //错误未发生
            return;
        }
        if (error instanceof DaoException) {
            DaoException e_tmp = (DaoException) error;
            ExtraErrorInfo extraErrorInfo = e_tmp.getExtraErrorInfo();
            if (extraErrorInfo != null) {
                if ("INTERACTION/REWARD_CONSUME_ERROR".equals(extraErrorInfo.getCode())) {
                    //更新权益, 更新使用次数
                    getPrivilegeConfig(true);    //强制更新权益剩余次数
                }
            }
        }
    }

    /**
     * 取消点赞（取消所有，包括权益赞和普通赞）
     *
     */
    public static void cancelAllPrivilegePraise(final MicroblogInfoExt mTopicInfo) {
        Single.create(new Single.OnSubscribe<MicroblogInterActionExt>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super MicroblogInterActionExt> singleSubscriber) {
                doCancel(singleSubscriber);
            }

            public void doCancel(SingleSubscriber<? super MicroblogInterActionExt> subscriber) {
                try {
                    MicroblogInterActionExt itemInteractionInfo;
                    // Cancelling uses only the post id; it leaves the local privilege count and
                    // the post's stored function ids unchanged.
                    itemInteractionInfo = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                            .cancelPraiseMicroblog(mTopicInfo.getId());
                    subscriber.onSuccess(itemInteractionInfo);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<MicroblogInterActionExt>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(MicroblogInterActionExt itemInteractionInfo) {
                        onCancelResult(itemInteractionInfo);
                    }

                    // Cancel failures are swallowed, so callers get no signal of them.
                    @Override
                    public void onError(Throwable error) {
                    }

                    public void onCancelResult(MicroblogInterActionExt microblogInterActionExt) {
                    }
                });
    }

    /* 显示引导执行·页信息 */
    public static void ShowGuideActivity(Activity activity) {
        // There are two possible guide images, one for barrage and one for privilege praise.
        ArrayList<Integer> imageIds = new ArrayList<Integer>(2);
        if (WeiboComponent.PROPERTY_WEIBO_BARRAGE_ENABLE) {
            // Each guide is shown once: its preference flag is written to true as soon as the
            // image is queued, before the guide activity starts.
            boolean isShowing = WeiboPrefs.getBoolean(activity, "microblog_barrage_GUIDE_SHOW",false,false);
            if (!isShowing) {
                imageIds.add(R.drawable.social_barrage_icon_guide);
                WeiboPrefs.putBoolean(activity, "microblog_barrage_GUIDE_SHOW",false,true);
            }
        }

        // The privilege guide depends on isPrivilegeEnable, so it can only appear after
        // getPrivilegeConfig has stored an item.
        if(isPrivilegeEnable()){
            boolean isShowing = WeiboPrefs.getBoolean(activity, "microblog_privilege_praise_GUIDE_SHOW", true, false);
            if (!isShowing) {
                imageIds.add(R.drawable.social_weibo_guide_praise);
                WeiboPrefs.putBoolean(activity, "microblog_privilege_praise_GUIDE_SHOW", true, true);
            }
        }

        // The guide activity starts only when at least one guide is still unseen, and it receives
        // the image ids in the order barrage, then privilege.
        if(imageIds.size() > 0){
            Intent intent = new Intent(activity, PrivilegePraiseGuideActivity.class);
            intent.putIntegerArrayListExtra("INTENT_KEY_IMAGEIDS", imageIds);
            activity.startActivity(intent);
        }
    }

    /**
     * 判断权益是否有效
     * 如果是多组织用户，则不显示权益
     * @return
     */
    public static boolean isPrivilegeEnable() {
        // Users with organisation ids never get privilege praise, even when a privilege item is
        // stored.
        return mCurPrivilegeIdItem != null && !WeiboConfig.hasOrgIds();
    }

    /**
     * 清空
     */
    public static void reset() {
        // Only the current privilege is cleared; the loaded drawables, praisePicList and the icon
        // size stay as they were.
        mCurPrivilegeIdItem = null;
    }

    /**
     * 操作结果回调
     */
    public interface PrivilegeCallback {
        void onResult(int result, float x, float y);
    }
}
