/*
 * Builds the profile header card for either the logged-in user or another user, depending on the
 * activity's intent. afterCreate binds the views, applies the saved header state for the
 * own-profile case, and then calls loadData. loadData starts, in parallel, the avatar load, an
 * optional user lookup for the title, a permission (RBAC) query and a card data request. The card
 * data and the permission result are merged in restructCardInfoByRbac only once both have arrived
 * for the same load. That merge updates the shared MeHeadCacheInfo, renders it through setCardData
 * and saves it. User-info group views report their sizes asynchronously, and the card container
 * height is recomputed once all four are known.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.RoundProgressView;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.CardProperties;
import com.nd.pbl.pblcomponent.home.domain.MeHeadCacheInfo;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUIVGMeasureListener;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.UIVGMeasureResult;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupCmp;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.social.rbac.bean.RbacResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import rx.Subscription;

public class LifeHomeHeadFragment extends LifeRefreshBaseFragment implements View.OnClickListener {
    private static final String TAG = "LifeHomeHeadFragment";
    private TitleView titleView;
    private View bg;
    private View bg_card;
    private ViewGroup starapp_life_fragment_head_title_ll;
    private ImageView starapp_life_fragment_head_title_img;
    private TextView starapp_life_fragment_head_title_tv;
    private View starapp_life_fragment_head_edit_link;
    private ImageView starapp_life_fragment_head_img;
    private ImageView starapp_life_fragment_head_edit;
    private RoundProgressView starapp_life_fragment_head_level_progress;
    private View starapp_life_fragment_head_bottom_line;
    private ViewGroup starapp_life_fragment_head_bottom;
    private ViewGroup sendFlowerLayout;

    /**
     * Built from the activity intent in afterCreate and decides own versus other profile; loadData
     * overwrites its other-user id with the resolved uid, so later builders, events and clicks all
     * use that id.
     */
    private CardProperties properties;
    /**
     * Permission query subscription, replaced on every load and cancelled in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Header state that is both rendered and saved; it comes from the saved cache in
     * setDataFromCache or is created lazily by getHeadCacheInfo.
     */
    private MeHeadCacheInfo mHeadCacheInfo;
    /**
     * Latest permission result and card data; they are used only after both return flags for the
     * current load are set.
     */
    private RbacResult mRbacResult = null;
    private CardInfo mCardInfo = null;

    private TextView mLoginTv;
    /**
     * Guards setUserInfoView so the group views are created and added to the layout once per
     * fragment, not on every load.
     */
    private boolean mIsInit = true;
    // 获取并设置等级框和勋章对象
    private ViewGroup mLevelView;
    private LinearLayout mParentNameLl;
    /**
     * Boxed heights stay null until the matching measure callback fires; setCardHeight acts only
     * once all four are non-null.
     */
    private Integer mNameHeight;
    private Integer mSignatureHeight;
     // 姓名、头像以及整体容器view
    private View mParentAvatarAndNameView;
    private View mTagView;
    /**
     * Marks that the level view's layout has been fitted to its child's width at least once;
     * mLevelWidth holds that child width.
     */
    private boolean mIsLevelWidth = false;
    private LinearLayout mParentTagLl;
    /**
     * Reset on each load; onPause saves the measured card height only when card data was rendered
     * and a new height was applied in this load.
     */
    private boolean mHaveData = false;
    private boolean mHaveVewHeight = false;
    private Integer mTagHeight;
    private Integer mLevelHeight;
    private int mLevelWidth = 0;
    private int mAvatarWhPx;
    /**
     * Set while the user lookup and the card request are in flight; onRefresh ignores requests
     * while either is set, and loadAllFinish waits for both to clear.
     */
    private boolean mIsUcRefreshing = false;
    private boolean mIsOtherRefreshing = false;
    private View mNameView;
    private View mSignatureView;
    /**
     * Set at the end of afterCreate; loadData does nothing but report completion until then.
     */
    private boolean isCreateDone;



    /**
     * Reset to false at the start of every load, so results from an earlier load cannot trigger
     * rendering on their own.
     */
    private boolean mbRbacReturn = false;
    private boolean mbCardDataReturn = false;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_head;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        bg = findView(R.id.bg);
        bg_card = findView(R.id.bg_card);
        starapp_life_fragment_head_title_ll = (ViewGroup) findView(R.id.starapp_life_fragment_head_title_ll);
        starapp_life_fragment_head_title_img = (ImageView) findView(R.id.starapp_life_fragment_head_title_img);
        starapp_life_fragment_head_title_tv = (TextView) findView(R.id.starapp_life_fragment_head_title_tv);
        starapp_life_fragment_head_edit_link = findView(R.id.starapp_life_fragment_head_edit_link);
        starapp_life_fragment_head_level_progress = (RoundProgressView) findView(R.id.starapp_life_fragment_head_level_progress);
        starapp_life_fragment_head_img = (ImageView) findView(R.id.starapp_life_fragment_head_img);
        starapp_life_fragment_head_edit = (ImageView) findView(R.id.starapp_life_fragment_head_edit);
        starapp_life_fragment_head_bottom_line = findView(R.id.starapp_life_fragment_head_bottom_line);
        starapp_life_fragment_head_bottom = (ViewGroup) findView(R.id.starapp_life_fragment_head_bottom);
        sendFlowerLayout = (ViewGroup) findView(R.id.sendFlowerLayout);
        mLoginTv = (TextView) findView(R.id.module_pbl_login_tv);
        mParentNameLl = (LinearLayout)findView(R.id.module_pbl_parent_name_ll);
        mParentTagLl = (LinearLayout)findView(R.id.starapp_life_fragment_head_level_honor_ll);
        mParentAvatarAndNameView= findView(R.id.starapp_life_fragment_head_ll);

        // The title bar belongs to the hosting activity; with any other host titleView stays null,
        // which setBgStyle and setUcData check for.
        if (getActivity() instanceof PblOthersActivity) {
            PblOthersActivity activity = (PblOthersActivity) getActivity();
            titleView = activity.getTitleView();
        } else if (getActivity() instanceof PblMeActivity) {
            PblMeActivity activity = (PblMeActivity) getActivity();
            titleView = activity.getTitleView();
        }

        properties = new CardProperties(getActivity().getIntent());

        // Despite its name, this only registers the avatar click listener and sets the progress
        // ring colours.
        setViewHidden();

        // Only the own profile has a saved header, because pushHeadCache stores it under the
        // logged-in user's id.
        if (!properties.isOtherUser() ) {
            setDataFromCache();
        }

        // Must be set before loadData, which otherwise returns early.
        isCreateDone = true;

        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh is dropped while the previous load still has a request pending, so two loads
        // never overlap.
        if (!mIsUcRefreshing && !mIsOtherRefreshing) {
            // The inherited refresh flag makes loadData invalidate the cached avatar instead of
            // showing it again.
            mIsRefreshing = true;
            loadData();

            // Broadcasts the named event with the shown user's uid to the app framework after the
            // load has started.
            MapScriptable<String, String> paramMap = new MapScriptable<>();
            paramMap.put("uid", String.valueOf(properties.getOtherUserId()));
            AppFactory.instance().getIApfEvent().triggerEvent(getContext(), "userinfo_event_refresh_data_source", paramMap);
        }
    }

    /**
     * Called from both the permission callback and the card callback; whichever arrives second
     * does the work. For example, if the permission result comes first, the card flag is still
     * false and nothing happens; when the card data arrives, both flags are true and the card
     * renders.
     */
    private void restructCardInfoByRbac(){
        if (mbRbacReturn && mbCardDataReturn && mRbacResult != null && mCardInfo != null && mCardInfo.getCardHeadInfo() != null){
            getHeadCacheInfo().setMbShowCardTitle(RbacResourceManager.isEnableResource(mRbacResult,"pbl_me_head_credentials")
                    && mCardInfo.getCardHeadInfo().getIsShowCardHeader());
            getHeadCacheInfo().setMbShowFlowerBtn(RbacResourceManager.isEnableResource(mRbacResult,"pbl_me_head_send_flower")
                    && mCardInfo.getCardHeadInfo().getIsShowFlowerBtn());
            // The bottom item row is shown only when the shown user is the logged-in user and the
            // resource permission is enabled.
            getHeadCacheInfo().setMbShowCardBottom((properties.getOtherUserId() == URLParam.getUserId()
                    && RbacResourceManager.isEnableResource(mRbacResult,"pbl_me_head_params")));
            setCardData(mCardInfo);
        }
    }

    private void setRbacResourceObservable(){
        // Cancels the previous subscription so that an older query's callback cannot set the flags
        // for the new load.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }

        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void onSuccessCallback(RbacResult rbacResult) {
                Logger.i(TAG, "rbac returned");
                mbRbacReturn = true;
                mRbacResult = rbacResult;
                restructCardInfoByRbac();
            }
        });
    }

    /**
     * 获取并设置昵称、签名、等级框和勋章名称
     */
    private void setUserInfoView() {
        // 获取对象
        if (mIsInit) {
            // Four group views are requested: name, signature, medal name and level frame. Each
            // gets a measure listener from getGroupRequestBuilder.
            mIsInit = false;
            UserInfoGroupCmp cmp = UserInfoGroupDagger.instance.getUserInfoGroupCmp();
            IGroupViewManager mManager = cmp.manager();
            // 姓名
            IUserInfoGroupView nameView = mManager.getGroupView(getGroupRequestBuilder(cmp.getDefaultParamsFactory(), "A34_2"));
            // 签名
            IUserInfoGroupView signatureView;
            // Another user's profile uses a different signature component from the own profile.
            if (properties.isOtherUser()) {
                signatureView = mManager.getGroupView(getGroupRequestBuilder(cmp.getDefaultParamsFactory(), "A34_4"));
            } else {
                signatureView = mManager.getGroupView(getGroupRequestBuilder(cmp.getDefaultParamsFactory(), "A34_3"));
            }
            // 勋章名称
            IUserInfoGroupView tagView = mManager.getGroupView(getGroupRequestBuilder(cmp.getDefaultParamsFactory(), "A34_5"));
            // 等级框（用于获取等级框的背景）
            IUserInfoGroupView levelGroupView = mManager.getGroupView(getGroupRequestBuilder(cmp.getDefaultParamsFactory(), "A34_1"));
            // 获取View
            // 姓名
            mNameView = nameView.getView();
            LinearLayout.LayoutParams layoutParams_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same margin dimension is added in getCardHeight, so the two must stay in step.
            layoutParams_name.bottomMargin = dp2Px(R.dimen.module_pbl_name_margin_bottom);
            mNameView.setLayoutParams(layoutParams_name);
            mParentNameLl.addView(mNameView);
            // 签名
            mSignatureView = signatureView.getView();
            mParentNameLl.addView(mSignatureView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 等级框（用于获取等级框的背景）
            mLevelView = ((ViewGroup) levelGroupView.getView());
            mAvatarWhPx = dp2Px(R.dimen.module_pbl_avatar_height);
            // The level view starts at the avatar's width; its measure callback later narrows and
            // shifts it to match its child.
            mParentTagLl.addView(mLevelView, mAvatarWhPx, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 勋章名称
            mTagView = tagView.getView();
            LinearLayout.LayoutParams layoutParams_tag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_tag.setMargins(dp2Px(R.dimen.module_pbl_tag_margin_left), 0, 0, 0);
            mTagView.setLayoutParams(layoutParams_tag);
            mParentTagLl.addView(mTagView);
        }
    }

    /**
     * The measure listener captures componentKey, so each group view's result updates only its own
     * height field.
     */
    private GroupRequestBuilder getGroupRequestBuilder(IGroupRequestFactory requestFactory, final String componentKey){
        GroupRequestBuilder requestBuilder = requestFactory.obtainGroupRequestBuilder();
        requestBuilder.setComponentId(componentKey);
        requestBuilder.setUid(properties.getOtherUserId());
        requestBuilder.setExtraParam(null);
        requestBuilder.setContext(getActivity());
        requestBuilder.setWidth(0);
        requestBuilder.setInsertView(null);
        requestBuilder.setDefaultViewType(1);
        requestBuilder.setGroupViewMeasureListener(new IUIVGMeasureListener() {
            @Override
            public void gvMeasureComplete(UIVGMeasureResult result) {
                if (result != null) {
                    if ("A34_2".equals(componentKey)) { // 姓名
                        mNameHeight = result.getHeight();
                    } else if ("A34_3".equals(componentKey) || "A34_4".equals(componentKey)) { // 签名
                        mSignatureHeight = result.getHeight();
                    } else if ("A34_5".equals(componentKey)) { // 勋章名称
                        mTagHeight = result.getHeight();
                    } else if ("A34_1".equals(componentKey)) { // 等级框
                        mLevelHeight = result.getHeight();
                        int count = mLevelView.getChildCount();
                        // Refits only on the first measure, or when the reported width differs
                        // from the stored child width, to avoid repeated layout changes.
                        if (count > 0 && (!mIsLevelWidth || mLevelWidth != result.getWidth())) {
                            View childView = mLevelView.getChildAt(0);
                            int width = childView.getMeasuredWidth();
                            mLevelWidth = width;
                            // With an avatar width of 200 and a child width of 120, the view
                            // becomes (200+120)/2=160 wide with a left margin of (200-120)/2=40. A
                            // child drawn from the view's left edge then spans 40..160, centred on
                            // the avatar's midpoint at 100.
                            LinearLayout.LayoutParams layoutParams_level = new LinearLayout.LayoutParams((mAvatarWhPx + width) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams_level.setMargins((mAvatarWhPx - width) / 2, 0, 0, 0);
                            mLevelView.setLayoutParams(layoutParams_level);
                            mIsLevelWidth = true;
                        }
                    }
                    // Every measure result calls setCardHeight, but that method acts only once all
                    // four heights are known.
                    setCardHeight();
                }
            }
        });
        return requestBuilder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the actual laid-out height of the card container so the next start can reserve it
        // before the data arrives.
        if (mHaveData && mHaveVewHeight && isMine()) {
            getHeadCacheInfo().setCardHeight(starapp_life_fragment_head_edit_link.getHeight());
            pushHeadCache();
        }
    }

    private void setViewHidden() {
        starapp_life_fragment_head_img.setOnClickListener(this);
        starapp_life_fragment_head_level_progress.setRoundColor(DisplayUtil.getColor(getContext(), R.color.starapp_life_home_activity_card_exp_roundColor));
        starapp_life_fragment_head_level_progress.setRoundProgressColor(DisplayUtil.getColor(getContext(), R.color.starapp_life_home_activity_card_exp_roundProgressColor));
    }


    private void getAndRefreshFlower() {
        // The Handler posts to the looper of the thread that calls this method.
        final Handler handler = new Handler();
        // Guests and users without the flower permission get the flower area hidden.
        if (!URLParam.isGuest() && getHeadCacheInfo().isMbShowFlowerBtn()) {//非游客模式才显示送花入口
            // The widget is created after a 1024 ms delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The widget is added only while the container is empty, so later card loads
                    // reuse it and only refresh its count.
                    if (sendFlowerLayout.getChildCount() == 0) {
                        //只添加一次
                        MapScriptable map = new MapScriptable();
                        map.put("uid", properties.getOtherUserId());
                        map.put("showRecFlower", true);
                        map.put("showReqFlowerMsg", false);
                        Logger.i(TAG, "begin f_get_flower_circle_view");
                        // Synchronous event; the first returned map whose "widget" entry is a View
                        // is added, and all other entries are ignored.
                        MapScriptable[] out = AppFactory.instance().triggerEventSync(getContext(),
                                "f_get_flower_circle_view", map);
                        Logger.i(TAG, "f_get_flower_circle_view returns");
                        if (out != null) {
                            for (MapScriptable data : out) {
                                if (data != null) {
                                    Object v = data.get("widget");
                                    if (v instanceof View) {
                                        sendFlowerLayout.addView((View) v);
                                        break;
                                    }
                                }
                            }
                        }

                        Logger.i(TAG, "add views over");
                    }

                    sendFlowerLayout.setVisibility(View.VISIBLE);
                    refreshFlower();
                    handler.removeCallbacks(this);
                }
            }, 1024);
        } else {
            sendFlowerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Before afterCreate has run, the views are not bound, so the load is reported finished at
        // once.
        if(!isCreateDone){
            loadFinish();
            return;
        }

        // Clearing these flags makes restructCardInfoByRbac wait for both results of this load.
        mbRbacReturn = false;
        mbCardDataReturn = false;
        mHaveData = false;
        mHaveVewHeight = false;

        final long uid;
        // The own profile resolves to the logged-in user id. Storing it back into properties makes
        // every later request use the same uid.
        if (properties.isOtherUser()) {
            uid = properties.getOtherUserId();
        } else {
            uid = URLParam.getUserId();
        }

        properties.setOtherUserId(uid);

        setRbacResourceObservable();

        NDAvatarDisplay avdatarLoader = NDAvatarLoader.with(getContext()).uid(uid);
        // On refresh, the avatar cache is bypassed and the current picture is used as the
        // placeholder, so the old avatar stays visible while the new one loads.
        if(isRefreshing() && starapp_life_fragment_head_img.getDrawable() != null){
            avdatarLoader = avdatarLoader.invalidateCache().placeHolder(starapp_life_fragment_head_img.getDrawable());
        }
        avdatarLoader.into(starapp_life_fragment_head_img);
        // The user lookup only feeds the title text, so it runs only for another user and never
        // for guests.
        if (!URLParam.isGuest() && properties.isOtherUser()) {
            mIsUcRefreshing = true;
            UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
                @Override
                public void onSuccess(UcUserInfo result) {
                    if (result != null) {
                        setUcData(result);
                    }
                    // The flag is cleared on success and on failure alike, so loadAllFinish can
                    // still report completion.
                    mIsUcRefreshing = false;
                    loadAllFinish();
                }

                @Override
                public void onFail(Exception e) {
                    mIsUcRefreshing = false;
                    loadAllFinish();
                }
            }), properties.getOtherUserId());
        } else {
            mIsUcRefreshing = false;
        }
        mIsOtherRefreshing = true;
        // The second argument tells the card request whether the card belongs to another user.
        CardCmd.loadCardData(weakWrap(new StarCallBack<CardInfo>() {
            @Override
            public void onSuccess(CardInfo result) {
                Logger.i(TAG, "loadCardData returned");
                // A null result leaves mbCardDataReturn false, so nothing is rendered for this
                // load, but completion is still reported.
                if (result != null) {
                    mbCardDataReturn = true;
                    mCardInfo = result;
                    // 刷新界面数据
                    restructCardInfoByRbac();
                }

                mIsOtherRefreshing = false;
                loadAllFinish();
            }

            @Override
            public void onFail(Exception e) {
                mIsOtherRefreshing = false;
                loadAllFinish();
            }
        }), properties.getOtherUserId(), properties.isOtherUser());

        //游客模式请退出再登录
        if (URLParam.isGuest()) {
            // Guests see the login prompt, and the user info group views are never created for
            // them.
            mLoginTv.setVisibility(View.VISIBLE);
        } else {
            mLoginTv.setVisibility(View.GONE);
            // 获取并设置个人中心的数据
            setUserInfoView();
        }
    }

    private void refreshFlower() {
        // Only acts once getAndRefreshFlower has added the widget; it passes the widget itself
        // along with the uid so the named event can update it.
        if (getHeadCacheInfo().isMbShowFlowerBtn() && sendFlowerLayout.getChildCount() > 0) {
            MapScriptable map = new MapScriptable();
            map.put("uid", properties.getOtherUserId());
            map.put("widget", sendFlowerLayout.getChildAt(0));
            Logger.i(TAG, "begin f_refresh_flower_receive_count");
            AppFactory.instance().triggerEvent(getContext(),
                    "f_refresh_flower_receive_count", map);
            Logger.i(TAG, "f_refresh_flower_receive_count returns");
        }
    }

    private void setUcData(UcUserInfo info) {
        // Only the other-user activity puts the nickname into its title; the text is also
        // announced for accessibility.
        if (info.getNickName() != null && titleView != null) {
            if (getActivity() instanceof PblOthersActivity) {
                titleView.setLeftText(getString(R.string.starapp_life_other_home_title, info.getNickName()));
                titleView.announceForAccessibility(getString(R.string.starapp_life_other_home_title, info.getNickName()));
            }
        }
    }

    private void setBgStyleByLevelBg(String strLevelBg) {
        // Null is mapped to "" so the switch cannot throw. Values "2" to "5" pick matching
        // drawables and colours, and any other value, including null, falls back to the default
        // style.
        switch (strLevelBg == null ? "" : strLevelBg) {
            case "2":
                setBgStyle(R.drawable.starapp_life_mine_top_bg_2, R.drawable.starapp_life_mine_top_bg_card_2, R.drawable.starapp_life_title_view_background_other_home_2, R.color.starapp_life_home_activity_card_title_color_2);
                break;
            case "3":
                setBgStyle(R.drawable.starapp_life_mine_top_bg_3, R.drawable.starapp_life_mine_top_bg_card_3, R.drawable.starapp_life_title_view_background_other_home_3, R.color.starapp_life_home_activity_card_title_color_3);
                break;
            case "4":
                setBgStyle(R.drawable.starapp_life_mine_top_bg_4, R.drawable.starapp_life_mine_top_bg_card_4, R.drawable.starapp_life_title_view_background_other_home_4, R.color.starapp_life_home_activity_card_title_color_4);
                break;
            case "5":
                setBgStyle(R.drawable.starapp_life_mine_top_bg_5, R.drawable.starapp_life_mine_top_bg_card_5, R.drawable.starapp_life_title_view_background_other_home_5, R.color.starapp_life_home_activity_card_title_color_5);
                break;
            default:
                setBgStyle(R.drawable.starapp_life_mine_top_bg_blue, R.drawable.starapp_life_mine_top_bg_card, R.drawable.starapp_life_title_view_background_other_home, R.color.starapp_life_home_activity_card_title_color_1);
                break;
        }
        // The raw value, possibly null, is cached so setDataFromCache reapplies the same style.
        getHeadCacheInfo().setMstrLevelBg(strLevelBg);
    }

    private void setCardData(CardInfo info) {
        // Marks that card data was rendered in this load; onPause also needs mHaveVewHeight before
        // it saves.
        mHaveData = true;
        // Runs first because it depends on the flower flag that restructCardInfoByRbac has just
        // set.
        getAndRefreshFlower();

        if (getHeadCacheInfo().isMbShowCardTitle()) {
            starapp_life_fragment_head_title_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_ll.setVisibility(View.GONE);
        }

        if (info.getUser() != null) {
            setBgStyleByLevelBg(info.getUser().getLevelbg());
        }
        if (info.getCardHeadInfo() != null && !TextUtils.isEmpty(info.getCardHeadInfo().getLogoIcon())) {
            starapp_life_fragment_head_title_img.setVisibility(View.VISIBLE);
            getHeadCacheInfo().setMstrCardLogo(info.getCardHeadInfo().getLogoIcon());
            ImageLoader.getInstance().displayImage(info.getCardHeadInfo().getLogoIcon(), starapp_life_fragment_head_title_img);
        } else {
            starapp_life_fragment_head_title_img.setVisibility(View.GONE);
        }

        if (info.getCardHeadInfo() != null && !TextUtils.isEmpty(info.getCardHeadInfo().getTitle())) {
            starapp_life_fragment_head_title_tv.setText(info.getCardHeadInfo().getTitle());
            getHeadCacheInfo().setMstrCardTitle(info.getCardHeadInfo().getTitle());
            starapp_life_fragment_head_title_tv.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_tv.setVisibility(View.GONE);
        }

        // The progress follows the level setting of the card data just received.
        if (info.getCardHeadInfo() != null && info.getCardHeadInfo().getIsShowLevel() && info.getUser() != null && info.getUser().getCexp() >= 0 && info.getUser().getGap() > 0) {
            int rate = (int) (info.getUser().getCexp() * 100 / info.getUser().getGap());
            if (rate < 0) {
                rate = 0;
            } else if (rate > 100) {
                rate = 100;
            }
            starapp_life_fragment_head_level_progress.setProgress(rate);
            getHeadCacheInfo().setMiExpProgress(rate);
        }

        if (info.getCardHeadInfo() != null && info.getCardHeadInfo().getIsShowLevel()) {
            getHeadCacheInfo().setMbShowLevel(true);
        } else {
            getHeadCacheInfo().setMbShowLevel(false);
        }

        // The cached item list mirrors what is shown, so a hidden bottom row is saved as null.
        if (getHeadCacheInfo().isMbShowCardBottom()) {
            setItems(starapp_life_fragment_head_bottom_line, starapp_life_fragment_head_bottom, info.getItems());
            getHeadCacheInfo().setItems(info.getItems());
        } else {
            getHeadCacheInfo().setItems(null);
            setItems(starapp_life_fragment_head_bottom_line, starapp_life_fragment_head_bottom, null);
        }
        // The page URL is cached as "" when the card has no head info, which makes
        // setDataFromCache hide the edit icon.
        getHeadCacheInfo().setPageUrl(info.getCardHeadInfo() == null ? "" : info.getCardHeadInfo().getUserInfoDetailPageUrl());
        if (info.getCardHeadInfo() != null && !TextUtils.isEmpty(info.getCardHeadInfo().getUserInfoDetailPageUrl())) {
            starapp_life_fragment_head_edit.setVisibility(View.VISIBLE);
            starapp_life_fragment_head_edit_link.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            starapp_life_fragment_head_edit_link.setOnClickListener(this);
            // onClick reads the page URL back from this tag.
            starapp_life_fragment_head_edit_link.setTag(info.getCardHeadInfo().getUserInfoDetailPageUrl());
        } else {
            starapp_life_fragment_head_edit.setVisibility(View.GONE);
        }

        // Saves the updated header state after every render; pushHeadCache skips other users.
        pushHeadCache();
    }

    private void setBgStyle(int bgResId, int bgCardResId, int bgTitleViewResId, int textColorHeadTitleResId) {
        // Applies one style to four targets: the page background, the card background, the title
        // bar when present, and the card title text colour.
        bg.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bgResId));
        bg_card.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bgCardResId));
        if (titleView != null) {
            titleView.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), bgTitleViewResId));
        }
        starapp_life_fragment_head_title_tv.setTextColor(DisplayUtil.getColor(getContext(), textColorHeadTitleResId));
    }

    /**
     * Reuses the existing child views. For example, with 2 children and 3 items one view is
     * inflated at index 2; with 5 children and 3 items the children at indices 4 and 3 are
     * removed. Null or empty items hide both the row and its separator line.
     */
    private void setItems(View line, ViewGroup itemsLinear, List<CardInfo.Item> items) {
        if (items != null && items.size() > 0) {
            line.setVisibility(View.VISIBLE);
            itemsLinear.setVisibility(View.VISIBLE);

            while (itemsLinear.getChildCount() > items.size()) {
                itemsLinear.removeViewAt(itemsLinear.getChildCount() - 1);
            }

            for (int i = itemsLinear.getChildCount(); i < items.size(); ++i) {
                // Inflating with a parent attaches the new view and returns the parent, so the new
                // child is fetched by its index.
                getActivity().getLayoutInflater().inflate(R.layout.starapp_life_fragment_head_bottom_item, itemsLinear);
                View view = itemsLinear.getChildAt(i);
                final ItemHolder holder = new ItemHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.value = (TextView) view.findViewById(R.id.value);
                view.setTag(holder);
                view.setBackgroundResource(R.drawable.starapp_life_card_press_background);
                // When the view leaves the window, any data observer on its holder is
                // unregistered, and provider and observer are cleared so this runs only once.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ItemHolder holder = (ItemHolder) v.getTag();
                        if (holder != null && holder.provider != null) {
                            holder.provider.removeObserver(holder.observer);
                            holder.provider = null;
                            holder.observer = null;
                        }
                    }
                });
                // The first item hides its own separator line.
                if (i == 0) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < items.size(); ++i) {
                View view = itemsLinear.getChildAt(i);
                final ItemHolder holder = (ItemHolder) view.getTag();
                holder.item = items.get(i);
                if (holder.item != null && holder.item.getValue() != null) {
                    holder.value.setText(holder.item.getValue());
                } else {
                    // A missing item or value is shown as "0".
                    holder.value.setText("0");
                }

                if (holder.item != null && !TextUtils.isEmpty(holder.item.getStrIconResNmae())) {
                    Context contextApp = AppFactory.instance().getIApfApplication().getApplicationContext();
                    // Looks up a drawable by the item's resource name in the application package;
                    // 0 means no such drawable, and the icon is then hidden.
                    int iResId = contextApp.getResources().getIdentifier(holder.item.getStrIconResNmae(),
                            "drawable", contextApp.getPackageName());
                    if (iResId != 0) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageResource(iResId);
                    } else {
                        Logger.w(TAG, "cannot find resource: " + holder.item.getStrIconResNmae());
                        holder.icon.setVisibility(View.GONE);
                    }
                    // Reads the text set above, so the spoken count includes the "0" fallback.
                    String value = holder.value.getText().toString().trim();
                    // Only these three icon names set a content description; other names leave the
                    // view's current description unchanged.
                    switch (holder.item.getStrIconResNmae()) {
                        case "starapp_life_gold_parma_icon":
                            view.setContentDescription(contextApp.getResources().getString(R.string.starapp_life_accessibility_gold_count, value));
                            break;
                        case "starapp_life_emoney_parma_icon":
                            view.setContentDescription(contextApp.getResources().getString(R.string.starapp_life_accessibility_emoney_count,
                                    value, contextApp.getResources().getString(R.string.starapp_life_accessibility_emoney_currency)));
                            break;
                        case "starapp_life_flower_parma_icon":
                            view.setContentDescription(contextApp.getResources().getString(R.string.starapp_life_accessibility_flower_count, value));
                            break;
                        default:
                            break;
                    }
                } else {
                    Logger.w(TAG, "holder.item == null OR holder.item.getStrIconResNmae() is empty");
                    holder.icon.setVisibility(View.GONE);
                }
            }
        } else {
            line.setVisibility(View.GONE);
            itemsLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // For guests, any click opens the login page instead of the clicked target.
        if (URLParam.isGuest()) {
            AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else if (v.getId() == R.id.starapp_life_fragment_head_edit_link) {
            URLParam.goPage(v.getContext(), (String) v.getTag());
        } else if (v.getId() == R.id.starapp_life_fragment_head_img) {
            URLParam.goPage(getActivity(), "cmp://com.nd.pbl.pblcomponent/settingAvatar?uid=" + properties.getOtherUserId());
        }
    }

    /**
     * Attached as the tag of each bottom item view, so reused views keep their holder across
     * setItems calls.
     */
    private static class ItemHolder {
        CardInfo.Item item;
        ImageView icon;
        TextView value;
        IKvDataProvider provider;
        IKvDataObserver observer;
    }

    /**
     * Renders the saved header before any network result arrives, using the same steps as
     * setCardData. It has no effect when nothing has been saved.
     */
    private void setDataFromCache(){
        Logger.i(TAG, "begin to load HeadCache");
        MeHeadCacheInfo headCacheInfo = LifeComponent.getMeHeadCacheInfo();
        if (null == headCacheInfo) {
            Logger.i(TAG, "no HeadCache");
            return;
        }
        // A saved height of zero or less leaves the layout height unchanged.
        if (headCacheInfo.getCardHeight() > 0) {

            ViewGroup.LayoutParams layoutParamsHead = starapp_life_fragment_head_edit_link.getLayoutParams();  // 当头高度变为大于0的
            layoutParamsHead.height = headCacheInfo.getCardHeight();
            starapp_life_fragment_head_edit_link.setLayoutParams(layoutParamsHead);
        }
        if (headCacheInfo.isMbShowCardTitle()) {
            starapp_life_fragment_head_title_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_ll.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(headCacheInfo.getMstrCardLogo())) {
            starapp_life_fragment_head_title_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(headCacheInfo.getMstrCardLogo(), starapp_life_fragment_head_title_img);
        } else {
            starapp_life_fragment_head_title_img.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(headCacheInfo.getMstrCardTitle())) {
            starapp_life_fragment_head_title_tv.setText(headCacheInfo.getMstrCardTitle());
            starapp_life_fragment_head_title_tv.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_title_tv.setVisibility(View.GONE);
        }

        setBgStyleByLevelBg(headCacheInfo.getMstrLevelBg());

        if (headCacheInfo.isMbShowLevel()) {
            starapp_life_fragment_head_level_progress.setProgress(headCacheInfo.getMiExpProgress());
        }

        if (headCacheInfo.isMbShowCardBottom()) {
            setItems(starapp_life_fragment_head_bottom_line, starapp_life_fragment_head_bottom, headCacheInfo.getItems());
        }

        starapp_life_fragment_head_edit.setVisibility(!TextUtils.isEmpty(headCacheInfo.getPageUrl()) ? View.VISIBLE : View.GONE);
        // Adopts the saved object as the live state, so later renders change it and save it again.
        mHeadCacheInfo = headCacheInfo;
    }

    /**
     * Created lazily so callbacks can write flags before any cache or card data exists.
     */
    private MeHeadCacheInfo getHeadCacheInfo(){
        if (null == mHeadCacheInfo) {
            mHeadCacheInfo = new MeHeadCacheInfo();
        }
        return mHeadCacheInfo;
    }

    private void pushHeadCache(){
        // Only the own profile is saved. The state is serialized to JSON when the command runs and
        // stored under a key ending with the logged-in user id; serialization or storage errors
        // are caught and printed.
        if (!properties.isOtherUser()) {
            StarCommandHelper.doCommand(new StarRequest<Void>() {
                @Override
                public Void execute() throws Exception {
                    try {
                        String data = ClientResourceUtils.turnObjectToJsonParams(getHeadCacheInfo());
                        new SharedPreferencesUtil(AppFactory.instance().getIApfApplication().getApplicationContext())
                                .putString("com.nd.pbl.pblcomponent.HEAD_CACHE_KEY" + URLParam.getUserId(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }, null);
        }
    }

    /**
     * getDimensionPixelOffset truncates the dimension to a whole number of pixels.
     */
    private int dp2Px(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    private void setCardHeight() {
        // 如果容器的高度未获取到（姓名、签名、勋章、奖章）或者不是个人中心、与之前存储的高度一致 无需重设高度
        if (mNameHeight != null && mSignatureHeight != null && mTagHeight != null && mLevelHeight != null && isMine()) {
            // When the computed height equals the saved one, nothing is laid out again and
            // mHaveVewHeight stays false, so onPause saves nothing extra.
            if (getHeadCacheInfo().getCardHeight() != getCardHeight()) {
                mHaveVewHeight = true;
                ViewGroup.LayoutParams layoutParamsHead = starapp_life_fragment_head_edit_link.getLayoutParams();
                layoutParamsHead.height = getCardHeight();
                starapp_life_fragment_head_edit_link.setLayoutParams(layoutParamsHead);
            }
        }
    }

    /**
     * 获取最终容器(名片)高度
     */
    private int getCardHeight() {
        // All four boxed heights must be non-null here because they are unboxed. For example, name
        // 60 + signature 40 + margin 8 = 108, raised to an avatar height of 150; avatar row
        // paddings 10+10 give 170, the larger of tag 30 and level 50 gives 220, tag row paddings
        // 4+4 give 228, and container paddings 12+12 give 252.
        int viewHeight = mNameHeight + mSignatureHeight + dp2Px(R.dimen.module_pbl_name_margin_bottom); // 获取姓名和签名的高度(包括margin_bottom)
        // 判断姓名和签名的总高度与头像的高度之差 如果为负表示头像略大，则直接取头像高度
        if (viewHeight < starapp_life_fragment_head_img.getHeight()) {
            viewHeight = starapp_life_fragment_head_img.getHeight();
        }
        // 名片基础高度即未包括勋章底部
        // 名片高度
        viewHeight += mParentAvatarAndNameView.getPaddingTop() + mParentAvatarAndNameView.getPaddingBottom();
        // 获取勋章高度
        viewHeight += mTagHeight >= mLevelHeight ? mTagHeight : mLevelHeight;
        viewHeight += mParentTagLl.getPaddingTop() + mParentTagLl.getPaddingBottom();
        // 获取勋章底部
        viewHeight += starapp_life_fragment_head_edit_link.getPaddingTop() + starapp_life_fragment_head_edit_link.getPaddingBottom();
        return viewHeight;
    }

    /** 判断是否为个人中心 */
    private boolean isMine() {
        return !properties.isOtherUser();
    }

    /**
     * 判断名片头像是否数据加载完成
     */
    private void loadAllFinish() {
        // Both request callbacks call this method; the first one to return still sees the other
        // flag set, so loadFinish runs only once, after the second.
        if (!mIsUcRefreshing && !mIsOtherRefreshing) {
            loadFinish();
        }
    }
}
