/*
 * Shows another user's home page, or the viewer's own page when no usable uid is passed.
 * onBasicCreate resolves the target id and wires pull-to-refresh, and the RBAC callback decides
 * whether a head fragment is added and whether the function list shows. afterCreate sets up
 * buttons and EventBus receivers, then calls loadData, which starts five independent loads:
 * function rows, friend state, crush state, block state and the title bar's "more" menu. Each load
 * clears its own refreshing flag and calls mLoadDataListener.finish(), so the spinner stops only
 * after the last part (or the head fragment) is done. Friend and block state also change later
 * through EventBus events and a key-value observer.
 */
package com.nd.pbl.pblcomponent.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.DataAnalytics;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeRefreshBaseFragment;
import com.nd.pbl.pblcomponent.setting.widget.SelectDialog;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.social.rbac.bean.RbacResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PblOthersActivity extends BaseActivity implements EventReceiver<Map>, View.OnClickListener {
    private TitleView title_view;
    private final DataAnalytics dataAnalytics = new DataAnalytics(this);
    private LinearLayout funcs_ll;
    private TextView send_message;
    private TextView add_friend;
    private TextView crush;
    private TextView relationship;
    private TextView inblack;
    private SelectDialog moreSelectDialog;
    private UcUserInfo userInfo;
    /**
     * Target user's id. A uid extra that is absent or not all digits gives 0, which is then
     * replaced by the current user's id.
     */
    private long otherUserId;

    /**
     * Items last shown in the "more" dialog, in the same order as the strings given to
     * setItemText. The item click handler indexes into this list by position.
     */
    private List< MapScriptable > moreSelectList;
    private LifeHomeHeadFragment headFragment;
    private BlackObserver blackObserver;
    private SwipeRefreshLayout mRefreshSrl;
    private boolean isCurrentUser;

    /**
     * One flag per async part of loadData. A swipe refresh sets all of them to true together. Each
     * part clears its flag in both success and failure callbacks, or in its skip branch.
     */
    private boolean mIsFuncRefreshing = false;
    private boolean mIsAddFriendRefreshing = false;
    private boolean mIsCrushRefreshing = false;
    private boolean mIsBlackObserverRefreshing = false;
    private boolean mIsMoreBtnRefreshing = false;

    private TextView sendFlowerMessageView;

    /**
     * Called by every part when it ends, and by the head fragment. The spinner is stopped only
     * once isRefreshIng() reports nothing pending, so the last part to finish is the one that
     * hides it.
     */
    private LifeRefreshBaseFragment.ILoadDataListener mLoadDataListener = new LifeRefreshBaseFragment.ILoadDataListener() {
        @Override
        public void finish() {
            if (!isRefreshIng()) {
                mRefreshSrl.setRefreshing(false);
            }
        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_other_home);

        // Writes the flag into this activity's own intent, so any code that reads getIntent()
        // after this point sees it as true.
        getIntent().putExtra("IS_OTHER_USER", true);

        title_view = (TitleView) findView(R.id.title_view);
        funcs_ll = (LinearLayout) findView(R.id.funcs_ll);
        send_message = (TextView) findView(R.id.send_message);
        add_friend = (TextView) findView(R.id.add_friend);
        crush = (TextView) findView(R.id.crush);
        relationship = (TextView) findView(R.id.relationship);
        inblack = (TextView) findView(R.id.inblack);
        sendFlowerMessageView = (TextView) findView(R.id.sendFlowerMessageView);

        String uid = LifeComponent.instance().getPropertyString(getIntent(), "uid");
        // Only a string of digits is parsed. For example, "123" gives 123, while null, "", "-5" or
        // "abc" all give 0.
        otherUserId = uid == null || !uid.matches("\\d+") ? 0l : Long.parseLong(uid);
        // 优先使用传入的,此处相当于是在判断是否为当前用户
        if (otherUserId == 0) {
            otherUserId = URLParam.getUserId();
        }
        // Also true if the fallback id is itself 0, so a missing or invalid uid always counts as
        // the viewer's own page.
        isCurrentUser = (otherUserId == 0 || otherUserId == URLParam.getUserId());

        mRefreshSrl = (SwipeRefreshLayout) findView(R.id.module_pbl_refresh_sl);
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a swipe while any earlier part is still running. Setting all five flags
                // before loadData stops a part that finishes early from hiding the spinner while
                // the others are still pending.
                if (!isRefreshIng()) {
                    mIsFuncRefreshing = true;
                    mIsAddFriendRefreshing = true;
                    mIsCrushRefreshing = true;
                    mIsBlackObserverRefreshing = true;
                    mIsMoreBtnRefreshing = true;
                    loadData();
                    if (headFragment != null) {
                        headFragment.onRefresh();
                    }
                }
            }
        });

        // The head fragment is created later, inside this asynchronous callback, so headFragment
        // stays null until RBAC answers.
        setRbacResourceObservable();

        setTitle(null);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The send-message button is hidden on the user's own page, or when the "send_msg"
        // property is false (its default). The click listener is attached only when the button is
        // shown.
        if (isCurrentUser
                || !LifeComponent.instance().getPropertyBool(getIntent(), "send_msg", false)) {
            send_message.setVisibility(View.GONE);
        } else {
            send_message.setOnClickListener(this);
        }
        add_friend.setOnClickListener(this);
        crush.setOnClickListener(this);
        // Friend-operation results posted under this id are handled in onEvent, which updates the
        // add_friend button text.
        EventBus.registerReceiver(this, "pbl:im_event_operate_friend_request_result");
        if (isCurrentUser
                || !LifeComponent.instance().getPropertyBool(getIntent(), "show_relationship", false)) {
            relationship.setVisibility(View.GONE);
        } else {
            relationship.setOnClickListener(this);
        }

        EventBus.registerReceiver(this, "pbl:event_pblcomponent_otherpage_refresh");

        loadData();
    }

    /**
     * rbac权限
     */
    private void setRbacResourceObservable() {
        // Drops any earlier subscription, so repeated calls do not leave two RBAC listeners
        // updating the same views.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void onSuccessCallback(RbacResult rbacResult) {
                // A null result leaves no head fragment and keeps the function list's visibility
                // as the layout set it.
                if (rbacResult != null) {
					 /* 顶部头展示控制 */
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The transaction is committed even when nothing was replaced.
                    // commitAllowingStateLoss avoids an exception if the callback arrives after
                    // the activity's state has been saved.
                    if (RbacResourceManager.isEnableResource(rbacResult,
                            "pbl_me_head")) {
                        headFragment = new LifeHomeHeadFragment();
                        // Lets the head fragment's own refresh count toward the spinner-stop check
                        // through mLoadDataListener.
                        headFragment.setLoadDataListener(mLoadDataListener);
                        transaction = transaction.replace(R.id.fragment_head,
                                headFragment);
                    }
                    transaction.commitAllowingStateLoss();

					/* 功能展示控制 */
                    if (RbacResourceManager.isEnableResource(rbacResult,
                            "pbl_me_function")) {
                        funcs_ll.setVisibility(View.VISIBLE);
                    } else {
                        funcs_ll.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header each time the page comes back to the foreground. The null check
        // covers the time before RBAC has answered.
        if (headFragment != null) {
            headFragment.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receivers for both event ids, and detaches the block observer so the
        // provider stops calling into this page.
        EventBus.unregisterReceiver(this);
        if (blackObserver != null) {
            IKvDataProvider blackProvider = AppFactory.instance().getDataCenter()
                    .getKvProvider("com.nd.social.im.GetBlockState");
            if (blackProvider != null) {
                blackProvider.removeObserver(blackObserver);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code returned by getRequestCode when the crush page is opened in
        // onClick. The code is compared as a string, so both Integer 0 and "0" mark success.
        if (requestCode == 26263) {
            if (data != null) {
                Map map = (Map) data.getSerializableExtra("result");
                if (map != null) {
                    if (String.valueOf(map.get("code")).equals("0")) {
                        crush.setEnabled(false);
                        crush.setText(R.string.starapp_life_other_home_crushed);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * None of the five parts waits for another. The skip branches clear their flag without calling
     * finish(); the spinner is then stopped by whichever async callback finishes last.
     */
    @Override
    public void loadData() {

        // 自定义功能
        CardCmd.loadFuncData(
                weakWrap(new StarCallBack<FunctionInfo>() {
                    @Override
                    public void onSuccess(FunctionInfo result) {
                        // A null result or null function array leaves the existing rows as they
                        // were. The flag is cleared either way.
                        if (result != null && result.getFuncs() != null) {
                            setData(result.getFuncs());
                        }
                        mIsFuncRefreshing = false;
                        mLoadDataListener.finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        mIsFuncRefreshing = false;
                        mLoadDataListener.finish();
                    }
                }),
                otherUserId, true);

        // 加好友
        if (!isCurrentUser
                && LifeComponent.instance().getPropertyBool(getIntent(), "add_friends", false)) {
            UcCmd.getUserById(
                    weakWrap(new StarCallBack<UcUserInfo>() {
                        @Override
                        public void onSuccess(UcUserInfo result) {
                            if (result != null) {
                                userInfo = result;
                                // Operate 0 asks for the current friend state. The reply arrives
                                // in onEvent, where case 0 picks the button text.
                                triggerFriendEvent(0);
                            }
                            mIsAddFriendRefreshing = false;
                            mLoadDataListener.finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            mIsAddFriendRefreshing = false;
                            mLoadDataListener.finish();
                        }
                    }),
                    otherUserId);
        } else {
            mIsAddFriendRefreshing = false;
            add_friend.setVisibility(View.GONE);
        }

        // 暗恋
        if (!isCurrentUser
                && LifeComponent.instance().getPropertyBool(getIntent(), "show_crush", false)) {
            // Asks any handler of "crush_check_crush_event" and uses the first answer that has a
            // "crushed" key. Boolean.valueOf(String) is case-insensitive, so "TRUE" gives true and
            // "yes" gives false. If no answer has the key, the result is null.
            StarCommandHelper.doCommand(new StarRequest< Boolean >() {
                @Override
                public Boolean execute() throws Exception {
                    MapScriptable param = new MapScriptable();
                    param.put("uid", otherUserId);
                    MapScriptable[] results = AppFactory.instance().triggerEventSync(
                            PblOthersActivity.this, "crush_check_crush_event", param);
                    if (results != null && results.length > 0) {
                        for (MapScriptable result : results) {
                            if (result != null && result.containsKey("crushed")) {
                                return Boolean.valueOf(String.valueOf(result.get("crushed")));
                            }
                        }
                    }
                    return null;
                }
            }, weakWrap(new StarCallBack< Boolean >() {
                @Override
                public void onSuccess(Boolean result) {
                    // Only true disables the button and switches its text. false or null leaves it
                    // clickable.
                    if (result != null && result == true) {
                        crush.setEnabled(false);
                        crush.setText(R.string.starapp_life_other_home_crushed);
                    }
                    mIsCrushRefreshing = false;
                    mLoadDataListener.finish();
                }

                @Override
                public void onFail(Exception e) {
                    mIsCrushRefreshing = false;
                    mLoadDataListener.finish();
                }
            }));
        } else {
            mIsCrushRefreshing = false;
            crush.setVisibility(View.GONE);
        }

        // 黑名单部分
        final IKvDataProvider blackProvider = AppFactory.instance().getDataCenter()
                .getKvProvider("com.nd.social.im.GetBlockState");
        // The observer is registered only once per activity, keyed by the target id as a string.
        // Each later load just reads the current value again.
        if (!isFinishing() && blackProvider != null) {
            if (blackObserver == null) {
                blackObserver = new BlackObserver(this);
                blackProvider.addObserver(String.valueOf(otherUserId), blackObserver);
            }
            StarCommandHelper.doCommand(new StarRequest< String >() {
                @Override
                public String execute() throws Exception {
                    // Reads the current block state as an int and passes it on as a string, for
                    // example 1 becomes "1".
                    return String.valueOf(blackProvider.getInt(String.valueOf(otherUserId)));
                }
            }, weakWrap(new StarCallBack< String >() {
                @Override
                public void onSuccess(String result) {
                    // The initial value goes through the same onChange path as pushed changes, so
                    // "1" shows the inblack label, "0" hides it, and any other value leaves it
                    // unchanged.
                    blackObserver.onChange(null, String.valueOf(otherUserId), result);
                    mIsBlackObserverRefreshing = false;
                    mLoadDataListener.finish();
                }

                @Override
                public void onFail(Exception e) {
                    mIsBlackObserverRefreshing = false;
                    mLoadDataListener.finish();
                }
            }));
        } else {
            // When the activity is finishing or the provider is missing, the block label keeps its
            // current visibility.
            mIsBlackObserverRefreshing = false;
        }

        // 加载右上角更多列表.
        loadMoreButton();
    }

    /**
     * 触发好友关系操作
     */
    private void triggerFriendEvent(int operate) {

        // userInfo is set only after getUserById succeeds. Until then, tapping add_friend sends
        // nothing.
        if (userInfo != null) {

            MapScriptable param = new MapScriptable();
            param.put("uid", String.valueOf(userInfo.getUid()));
            param.put("username", userInfo.getNickName());
            param.put("operate", operate);
            // Operate values used in this class are 0 (query) from loadData, and 1 (add) or 2
            // (delete) from onClick.
            AppFactory.instance().triggerEvent(this, "im_event_operate_friend_request", param);
        }
    }

    @Override
    public void onEvent(String eventId, Map map) {
        switch (eventId) {
            case "pbl:im_event_operate_friend_request_result": {
                // Both values must be Integer instances. A Long or String value in the map is
                // ignored.
                if (map != null && map.get("operate") instanceof Integer && map.get("result") instanceof Integer) {

                    int operate = (Integer) map.get("operate");
                    int result = (Integer) map.get("result");
                    // For a query reply, result 1 shows the delete-friend text and any other
                    // result shows the add-friend text. After an add or a delete, a new query is
                    // sent so the text follows the new state.
                    switch (operate) {
                        case 0:
                            if (result == 1) {
                                add_friend.setText(R.string.starapp_life_other_home_delete_friend);
                            } else {
                                add_friend.setText(R.string.starapp_life_other_home_add_friend);
                            }
                            break;

                        case 1:
                        case 2:
                            triggerFriendEvent(0);
                            break;

                        default:
                            break;
                    }
                }
            }
            break;
            // Reloads every part without setting the refreshing flags, so no spinner is started
            // for this reload.
            case "pbl:event_pblcomponent_otherpage_refresh":
                loadData();
                break;
            default:
                break;
        }
    }



    /**
     * Attached as the tag of each function row. The function field is rebound on every setData, so
     * a click always uses the current function.
     */
    private static class ViewHolder {
        TextView text;
        ImageView img;
        FunctionInfo.Function function;
    }

    /**
     * Reuses the existing rows. It first trims extra rows from the end, then inflates the missing
     * ones, then binds every row. For example, 5 rows and 3 functions removes rows 4 and 3; 2 rows
     * and 4 functions inflates rows 2 and 3.
     */
    private void setData(FunctionInfo.Function[] functions) {
        // 删除多个
        while (funcs_ll.getChildCount() > functions.length) {
            int index = funcs_ll.getChildCount() - 1;
            funcs_ll.removeViewAt(index);
        }

        for (int i = funcs_ll.getChildCount(); i < functions.length; i++) {
            // With attachToRoot set to true, inflate returns the parent, so the new row is fetched
            // as child i. This works because each new row is appended at the end.
            getLayoutInflater().inflate(R.layout.starapp_life_other_home_func, funcs_ll, true);
            View v = funcs_ll.getChildAt(i);
            // Hides the divider on the first row only, and only when that row is first inflated.
            if (i == 0) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) v.findViewById(R.id.img);
            holder.text = (TextView) v.findViewById(R.id.text);
            v.setTag(holder);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder at click time, so a row reused for a different function
                    // opens that function's current URL.
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (holder != null && holder.function != null && holder.function.getFuncUrl() != null) {
                        dataAnalytics.sendLinkOpenEvent(holder.function.getFuncTitle(), holder.function.getFuncUrl());
                        String url = holder.function.getFuncUrl();
                        url = url.replace("#uid#", String.valueOf(otherUserId));
                        URLParam.goPage(PblOthersActivity.this, url);
                    }
                }
            });
        }

        for (int i = 0; i < functions.length; i++) {
            ViewHolder holder = (ViewHolder) funcs_ll.getChildAt(i).getTag();
            holder.function = functions[i];
            // A null icon or title leaves whatever that reused row showed before.
            if (holder.function.getFuncIcon() != null) {
                GlideImageLoader.with(this).loadImage(holder.function.getFuncIcon(),
                        DisplayUtil.dip2px(getBaseContext(), 40),
                        holder.img);
            }
            if (holder.function.getFuncTitle() != null) {
                holder.text.setText(holder.function.getFuncTitle());
            }
        }
    }

    /**
     * Shows a text bubble next to a point. x in the left half of the title bar selects the
     * left-pointing background and an offset of 20dp; otherwise the right background and 163dp are
     * used. The bubble sits 8dp above y, margins are clamped at 0, and it hides after 2000 ms.
     * Example at density 3: x=100 and y=10 with the title ending at 1080 give left 100-60=40 and
     * top 10-24=-14, clamped to 0. Nothing happens unless the view has margin layout params.
     */
    public void showFlowerMessage(int x, int y, String claimFlower) {

        if (sendFlowerMessageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int marginLeft = 0;
            int marginTop = 0;

            if (x <= title_view.getRight()/2) // 鲜花在标题栏左侧
            {
                sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this,R.drawable.starapp_life_mine_guide_pic_flower));
                marginLeft = x - DisplayUtil.dip2px(this,20);
            }
            else   // 鲜花在标题栏右侧
            {
                sendFlowerMessageView.setBackgroundDrawable(DisplayUtil.getDrawable(this,R.drawable.starapp_life_mine_guide_pic_flower_right));
                marginLeft = x - DisplayUtil.dip2px(this, 163);
            }
            marginTop = y - DisplayUtil.dip2px(this, 8);

            if(marginLeft < 0) {
                marginLeft = 0;
            }
            if(marginTop < 0) {
                marginTop = 0;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sendFlowerMessageView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, 0, 0);
            sendFlowerMessageView.setLayoutParams(params);

            sendFlowerMessageView.setText(claimFlower);
            sendFlowerMessageView.setVisibility(View.VISIBLE);
            sendFlowerMessageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendFlowerMessageView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_message) {
            dataAnalytics.sendButtonClickEvent("发消息", "send_message");
            URLParam.goPage(this, "cmp://com.nd.social.im/chat?id=" + otherUserId);
        } else if (v.getId() == R.id.add_friend) {
            // The action depends on the text currently shown, which onEvent sets from the last
            // friend-state reply. Matching add-friend text sends an add (1); anything else sends a
            // delete (2).
            if (getString(R.string.starapp_life_other_home_add_friend).equals(add_friend.getText().toString())) {
                dataAnalytics.sendButtonClickEvent("加为好友", "add_friend");
                triggerFriendEvent(1);
            } else {
                dataAnalytics.sendButtonClickEvent("删除好友", "delete_friend");
                triggerFriendEvent(2);
            }

        } else if (v.getId() == R.id.crush) {
            dataAnalytics.sendButtonClickEvent("暗恋TA", "crush");
            // The result comes back in onActivityResult under the same request code, 26263.
            AppFactory.instance().goPageForResult(
                    new PageUri("cmp://com.nd.social.component.crush/DoCrush?userId=" + otherUserId),
                    new ICallBackListener() {
                        @Override
                        public int getRequestCode() {
                            return 26263;
                        }

                        @Override
                        public Activity getActivityContext() {
                            return PblOthersActivity.this;
                        }
                    });

        } else if (v.getId() == R.id.relationship) {
            dataAnalytics.sendButtonClickEvent("和TA建立关系", "establish_relationships");
            AppFactory.instance().goPage(this, "cmp://com.nd.social.component.relationship/establishRelation?uid=" + otherUserId);
        }
    }

    public TitleView getTitleView() {
        return title_view;
    }

    /**
     * Creates the dialog once, and keeps the title's right button hidden until a non-empty list
     * arrives. The item list itself is rebuilt on every call.
     */
    private void loadMoreButton() {
        if (moreSelectDialog == null) {
            moreSelectDialog = new SelectDialog(this, R.style.starapp_life_dialog_style);
            moreSelectDialog.setCanceledOnTouchOutside(true); // 点击空白关闭对话框
            moreSelectDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
                @Override
                public void onClickItem(int which, String value) {
                    List< MapScriptable > list = moreSelectList;
                    // Acts only when the index is inside the stored list and the clicked text
                    // still equals that item's name. This guards against a list that was replaced
                    // after the dialog was filled. The dialog is dismissed in every case.
                    if (null != list && which < list.size() && value.equals(list.get(which).get("name"))) {
                        // The QR code item opens its page with the target uid, and cancel does
                        // nothing more. Any other item is sent out as an event carrying the whole
                        // item map.
                        switch (String.valueOf(list.get(which).get("id"))) {
                            case "cmp://com.nd.pbl.pblcomponent/qrcode":
                                AppFactory.instance().goPage(PblOthersActivity.this,
                                        "cmp://com.nd.pbl.pblcomponent/qrcode" + "?uid=" + otherUserId);
                                break;
                            case "cmp://com.nd.pbl.pblcomponent/cancel":
                                break;
                            default:
                                // 分发链接的点击事件
                                AppFactory.instance().triggerEvent(PblOthersActivity.this,
                                        "event_pblcomponent_otherpage_extend_item_click",
                                        list.get(which));
                                break;
                        }
                    }
                    moreSelectDialog.dismiss();
                }
            });

            moreSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Announces the dialog's closing to accessibility services, because dismissing
                    // it gives no visible cue of its own.
                    String moreSelectDialogContentDescription = getResources().getString(R.string.starapp_life_accessibility_dialog_close);
                    getWindow().getDecorView().announceForAccessibility(moreSelectDialogContentDescription);
                }
            });

            title_view.getView(R.id.title_view_right).setVisibility(View.GONE);
        }

        StarCommandHelper.doCommand(new StarRequest< List< MapScriptable > >() {
            @Override
            public List< MapScriptable > execute() throws Exception {
                List< MapScriptable > list = new ArrayList<>();

                // The QR code item is added only when the "show_qrcode" property is true.
                if (LifeComponent.instance().getPropertyBool(getIntent(), "show_qrcode", false)) {
                    // 基础的二维码
                    MapScriptable func = new MapScriptable();
                    func.put("name", getString(R.string.starapp_life_setting_qr_code_title));
                    func.put("id", "cmp://com.nd.pbl.pblcomponent/qrcode");
                    list.add(func);
                }
                // 根据filter获取拓展功能
                List< IKvDataProvider > dels = AppFactory.instance().getDataCenter()
                        .queryKvProviderByFilter("com.nd.pbl.pblcomponent.filter.OTHER_PAGE_EXTEND");

                if (dels != null && dels.size() > 0) {
                    // The lookup key is JSON with the uid as a string, for example {"uid":"42"}.
                    // Each provider's answer is parsed into an item map. An exception from one
                    // provider is printed and that provider is skipped, so the rest still add
                    // their items.
                    String key = "{\"uid\":\"" + otherUserId + "\"}";
                    for (IKvDataProvider del : dels) {
                        try {
                            String s = del.getString(key);
                            if (s != null) {
                                MapScriptable ms = JsonUtils.json2pojo(s, MapScriptable.class);
                                list.add(ms);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Cancel is appended last, and only when at least one item exists. An empty list
                // therefore keeps the right button hidden.
                if (list.size() > 0) {
                    MapScriptable func = new MapScriptable();
                    func.put("name", getString(R.string.starapp_life_cancel));
                    func.put("id", "cmp://com.nd.pbl.pblcomponent/cancel");
                    list.add(func);
                }

                return list;

            }
        }, weakWrap(new StarCallBack< List< MapScriptable > >() {
            @Override
            public void onSuccess(List< MapScriptable > result) {
                // The stored list and the names array are built in the same order, which the index
                // check in onClickItem relies on. An item without a name is shown as "null".
                if (result != null && result.size() > 0) {
                    title_view.getView(R.id.title_view_right).setVisibility(View.VISIBLE);
                    title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            moreSelectDialog.show();
                        }
                    });

                    moreSelectList = result;
                    String[] moreSelectStrings = new String[result.size()];
                    for (int i = 0; i < result.size(); ++i) {
                        moreSelectStrings[i] = String.valueOf(result.get(i).get("name"));
                    }
                    moreSelectDialog.setItemText(moreSelectStrings);
                } else {
                    title_view.getView(R.id.title_view_right).setVisibility(View.GONE);
                }
                mIsMoreBtnRefreshing = false;
                mLoadDataListener.finish();
            }

            @Override
            public void onFail(Exception e) {
                mIsMoreBtnRefreshing = false;
                mLoadDataListener.finish();
            }
        }));

    }

    // 监听黑名单变更消息
    private static final class BlackObserver implements IKvDataObserver {
        /**
         * Holds the activity only weakly, so the data provider's reference to this observer does
         * not keep a closed page alive.
         */
        private final WeakReference< PblOthersActivity > mActivity;

        public BlackObserver(PblOthersActivity a) {
            mActivity = new WeakReference< >(a);
        }

        @Override
        public void onChange(KvDataProviderBase kvDataProvider, final String key, final String value) {
            final PblOthersActivity a = mActivity.get();
            // Changes for other users' keys are ignored. The view update is posted to the UI
            // thread, whatever thread calls onChange.
            if (a != null && String.valueOf(a.otherUserId).equals(key)) {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "1" and "0" change the label. Any other value leaves it as it is.
                        if ("1".equals(value)) {
                            a.inblack.setVisibility(View.VISIBLE);
                        } else if ("0".equals(value)) {
                            a.inblack.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 是否正在刷新
     */
    private boolean isRefreshIng() {
        // A missing head fragment counts as not refreshing. Any one flag still set keeps the
        // spinner running.
        return (headFragment == null ? false : headFragment.isRefreshing())
                || mIsFuncRefreshing
                || mIsAddFriendRefreshing
                || mIsCrushRefreshing
                || mIsBlackObserverRefreshing
                || mIsMoreBtnRefreshing;
    }
}
