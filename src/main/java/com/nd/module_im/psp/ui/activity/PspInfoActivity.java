/*
 * Shows an official account's profile page: avatar, name, description, notice and follower count.
 * Once the account is followed, it also shows rows for entering the chat, history, files,
 * shortcut, group messages, pinning and do-not-disturb. onCreate builds and hides the views, binds
 * listeners, then hands the intent extras to a PspDetailPresenter. The presenter drives the screen
 * through the PspSearchContract callbacks such as setLoading, updateAccount, addAccount,
 * removeAccount and updateFollowInfo. Those callbacks write the shared fields detail and followed,
 * and every click handler and show...View method reads them. The value of followed when
 * updateAccount runs picks which layout appears.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Psp;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.OfficialAccountUtils;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;
import com.nd.module_im.psp.ui.chat.IPspDetailPresenter;
import com.nd.module_im.psp.ui.chat.impl.PspDetailPresenter;
import com.nd.module_im.psp.ui.view.PspSearchContract;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Plays the view side of the presenter contract. The presenter gets this activity in onCreate and
 * changes the screen only through the overridden contract methods, while user actions here are
 * passed back to it.
 */
public class PspInfoActivity extends BaseIMCompatActivity implements View.OnClickListener, PspSearchContract {

    private TextView descText;
    private TextView noticeValueText;
    private LinearLayout noticeLayout;
    private TextView viewHistoryText;
    private LinearLayout newMsgNotificationLayout;
    private LinearLayout topSwitchLayout;
    private TextView enterPspText;
    private AppCompatButton followButton;
    /**
     * Follow state for the current user. setLoading, addAccount and removeAccount write it;
     * updateAccount and the follow button read it to choose between the followed and unfollowed
     * layout and action.
     */
    private boolean followed = false;
    private TextView nameText;
    private TextView followNumText;
    /**
     * Latest account data handed over by the presenter. It is null until updateAccount or
     * addAccount supplies it, so most handlers check it before use.
     */
    private OfficialAccountDetail detail;
    /**
     * Created in onCreate only after all views exist, so its callbacks can touch them. It is
     * released in both enterChat and onDestroy.
     */
    private IPspDetailPresenter presenter;
    private TextView clearRecordText;
    private ExtendSwitchCompat topSwitch;
    private RoundedImageView avatarImage;
    private SwitchCompatNoDisturb noDisturbSwitch;
    private MaterialDialog clearDialog;
    private TextView fileText;
    private TextView shortcutText;
    /**
     * Holds the throttled click subscriptions made in bindListeners, so onDestroy can drop them
     * all in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView groupMessageText;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_activity_psp_info);

        // Views are looked up and hidden before listeners are bound and before the presenter
        // exists, because both use these fields.
        initViews();

        bindListeners();

        initToolbar();

        // The extras carry whatever initFromBundle needs to identify the account to load.
        Bundle bundle = getIntent().getExtras();

        // The presenter takes this activity as its view and must exist before initFromBundle is
        // called on it.
        presenter = new PspDetailPresenter(this);

        // Missing extras, or any exception while the presenter reads them, closes the page, since
        // there is no account to show.
        try {
            if (bundle != null) {
                presenter.initFromBundle(bundle);
            } else {
                finish();
            }

        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        enterPspText = (TextView) findViewById(R.id.tv_enter_psp);
        viewHistoryText = (TextView) findViewById(R.id.tv_view_history_msg);
        noticeValueText = (TextView) findViewById(R.id.tv_psp_notice_value);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_psp_notice);

        followButton = (AppCompatButton) findViewById(R.id.follow_btn);
        topSwitch = (ExtendSwitchCompat) findViewById(R.id.scTop);
        topSwitchLayout = (LinearLayout) findViewById(R.id.ll_switch_top);

        nameText = (TextView) findViewById(R.id.name_tv);
        // Starts the name without any drawable; the verified badge is added later, only when
        // getIs_auth() returns 1.
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        followNumText = (TextView) findViewById(R.id.num_follow_tv);
        descText = (TextView) findViewById(R.id.psp_desc_value_tv);
        clearRecordText = (TextView) findViewById(R.id.tv_clear_chat_recorder);
        fileText = (TextView) findViewById(R.id.tv_psp_file);
        shortcutText = (TextView) findViewById(R.id.tv_psp_shortcut);
        groupMessageText = (TextView) findViewById(R.id.tv_psp_group_message);

        noDisturbSwitch = (SwitchCompatNoDisturb) findViewById(R.id.scNoDisturb);
        newMsgNotificationLayout = (LinearLayout) findViewById(R.id.rl_new_msg_notification);
        avatarImage = (RoundedImageView) findViewById(R.id.riv_officialaccount_avatar);

        // The follow button and every member-only row start hidden. showFollowedView or
        // showUnfollowedView reveal them once the presenter reports the account.
        followButton.setVisibility(View.GONE);
        enterPspText.setVisibility(View.GONE);
        clearRecordText.setVisibility(View.GONE);
        viewHistoryText.setVisibility(View.GONE);
        newMsgNotificationLayout.setVisibility(View.GONE);
        fileText.setVisibility(View.GONE);
        topSwitchLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        shortcutText.setVisibility(View.GONE);
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_psp_info_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow is routed through onBackPressed, so it records the same analytics
        // event as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Records the back analytics event before the default handling closes the activity.
        EventAspect.triggerEvent("IM_public_data", "返回");
        super.onBackPressed();
    }

    /**
     * Besides syncing the pin switch, this also loads the account's avatar at size 240 from its
     * uri. The switch is checked when the conversation's top time is above zero; a top time of 0
     * gives unchecked. With no local conversation, the switch keeps its current state.
     */
    private void refreshTopSwitch() {
        if (detail != null) {
            AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, detail.getUri() + "", avatarImage, true, CsManager.CS_FILE_SIZE.SIZE_240, null);
            IConversation conversation = _IMManager.instance.getConversation(detail.getConv_id());
            if (conversation != null) {
                boolean top = ConversationUtils.getTopTime(conversation) > 0;
                topSwitch.setCheckedFromCode(top);
            }
        }
    }

    private void bindListeners() {
        // These views share the onClick dispatcher below. The shortcut and group-message rows are
        // not registered here; they get RxView listeners instead.
        enterPspText.setOnClickListener(this);
        viewHistoryText.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        clearRecordText.setOnClickListener(this);
        fileText.setOnClickListener(this);
        // throttleFirst(500 ms) lets the first tap through and drops further taps for the next 500
        // ms. So taps at 0 ms and 300 ms create one shortcut, and a tap at 600 ms creates another.
        // Stream errors only print a stack trace.
        subscriptions.add(RxView.clicks(shortcutText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Void aVoid) {
                        createShortcut();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }));
        // Same 500 ms throttling as the shortcut row, here opening the group-message screen.
        subscriptions.add(RxView.clicks(groupMessageText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Void aVoid) {
                        openGroupMessage();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }));
        // Every check change reported by the pin switch is written straight to the conversation
        // through setTopEnabled.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTopEnabled(isChecked);
            }
        });
    }

    /**
     * Does nothing when no account has loaded or the conversation does not exist locally.
     * Otherwise ConversationUtils.switchTopTime pins the conversation for true and unpins it for
     * false.
     */
    private void setTopEnabled(boolean enabled) {
        if (detail != null) {
            IConversation conversation = _IMManager.instance.getConversation(detail.getConv_id());
            if (conversation != null) {
                ConversationUtils.switchTopTime(conversation, enabled);
            }
        }
    }

    /**
     * 已经关注的样式
     */
    private void showFollowedView() {
        // SUB accounts get an unfollow label and ENT accounts a cancel-collection label. Any other
        // type keeps the button's previous text.
        if ("SUB".equals(detail.getType())) {
            followButton.setText(R.string.im_psp_unfollow);// 显示“取消关注”按钮；

        } else if ("ENT".equals(detail.getType())) {
            followButton.setText(R.string.im_psp_cancle_collection);
        }
        // The red tint marks the button as the undo action while followed; showUnfollowedView
        // switches it back to blue.
        CommonUtils.setCompatButtonSupportBackgroundTintList(followButton, this, R.color.im_chat_common_btn_red_normal, R.color.im_chat_common_btn_red_pressed);

        followButton.setVisibility(View.VISIBLE);
        followButton.setEnabled(true);

        enterPspText.setVisibility(View.VISIBLE);
        clearRecordText.setVisibility(View.VISIBLE);
        viewHistoryText.setVisibility(View.VISIBLE);
        newMsgNotificationLayout.setVisibility(View.VISIBLE);
        fileText.setVisibility(View.VISIBLE);
        shortcutText.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.VISIBLE);
        topSwitchLayout.setVisibility(View.VISIBLE);
        // Fills the header from detail. An empty notice hides the value text instead of leaving a
        // blank line.
        if (detail != null) {
            descText.setText(detail.getDescription());
            nameText.setText(detail.getPsp_name());
            if (!TextUtils.isEmpty(detail.getNotice())) {
                noticeValueText.setText(detail.getNotice());
                noticeValueText.setVisibility(View.VISIBLE);
            } else {
                noticeValueText.setVisibility(View.GONE);
            }
            // Only an is_auth value of exactly 1 shows the verified badge; any other value removes
            // it.
            if (detail.getIs_auth() == 1) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_psp_auth_public, 0);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            followButton.setVisibility(View.VISIBLE);
            // Points the do-not-disturb switch at this account's conversation id.
            noDisturbSwitch.setConversation(detail.getConv_id());
        }
        // Runs last, so the avatar and pin switch match the data just set.
        refreshTopSwitch();
    }

    /**
     * 没有关注的样式
     */
    private void showUnfollowedView() {
        // With no detail nothing changes, so the hidden state from initViews stays.
        if (detail != null) {
            //详情回来的detail
            if ("SUB".equals(detail.getType())) {
                // 显示“关注”按钮；
                followButton.setText(R.string.im_psp_follow);
                clearRecordText.setVisibility(View.GONE);
                enterPspText.setVisibility(View.GONE);
                viewHistoryText.setVisibility(View.GONE);
                newMsgNotificationLayout.setVisibility(View.GONE);
                fileText.setVisibility(View.GONE);
                shortcutText.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
                topSwitchLayout.setVisibility(View.GONE);
            } else if ("ENT".equals(detail.getType())) {
                followButton.setText(R.string.im_psp_collect);
            }

            // The blue tint pairs with the follow or collect label; showFollowedView uses red.
            CommonUtils.setCompatButtonSupportBackgroundTintList(followButton, this, R.color.im_chat_common_btn_blue_normal, R.color.im_chat_common_btn_blue_pressed);
            followButton.setVisibility(View.VISIBLE);
            followButton.setEnabled(true);

            // Unlike showFollowedView, an empty description or name leaves the previous text in
            // place rather than blanking it.
            if (!TextUtils.isEmpty(detail.getDescription())) {
                descText.setText(detail.getDescription());
            }
            if (!TextUtils.isEmpty(detail.getPsp_name())) {
                nameText.setText(detail.getPsp_name());
            }
            if (!TextUtils.isEmpty(detail.getNotice())) {
                noticeValueText.setText(detail.getNotice());
                noticeValueText.setVisibility(View.VISIBLE);
            } else {
                noticeValueText.setVisibility(View.GONE);
            }
            if (detail.getIs_auth() == 1) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_psp_auth_public, 0);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            refreshTopSwitch();
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every view that bindListeners gave this listener.
        switch (v.getId()) {
            case R.id.follow_btn:
                if (detail != null) {
                    // When followed, a confirmation dialog comes first, and only its positive
                    // button passes id, conversation id and type to presenter.loadFollowState.
                    // When not followed, presenter.refreshAfterCollect runs at once with no
                    // dialog.
                    if (followed) {
                        //取消关注按钮
                        EventAspect.triggerEvent("IM_public_data", "取消关注");
                        String type = detail.getType();
                        String confirmPrompt = "";
                        // SUB shortens the account name with OfficialAccountUtils.abbreviate for
                        // the prompt. ENT uses a fixed string, and any other type leaves the
                        // prompt empty.
                        switch (type) {
                            case "SUB":
                                confirmPrompt = getResources().getString(R.string.im_psp_confirm_unfollow, OfficialAccountUtils.abbreviate(detail.getPsp_name()));
                                break;
                            case "ENT":
                                confirmPrompt = getResources().getString(R.string.im_psp_cancle_collection);
                                break;
                        }
                        OfficialAccountUtils.buildMaterialDialog(this, R.string.im_psp_tip, confirmPrompt,
                                new MaterialDialog.ButtonCallback() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // Checked again because this runs later, when the user
                                        // presses the button, not when the dialog was built.
                                        if (detail != null) {
                                            EventAspect.triggerEvent("IM_public_data", "取消关注—确定");
                                            presenter.loadFollowState(detail.getPsp_id(), detail.getConv_id(), detail.getType());
                                        }
                                        super.onPositive(dialog);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        EventAspect.triggerEvent("IM_public_data", "取消关注—取消");
                                    }
                                }, R.string.im_psp_psp_no_let_me_think, R.string.im_psp_psp_yes_i_want_to_unsubscribe).show();
                    } else {
                        EventAspect.triggerEvent("IM_public_data", "关注");
                        presenter.refreshAfterCollect(detail.getPsp_id(), detail.getType());
                    }
                }
                break;
            case R.id.tv_clear_chat_recorder:
                if (detail != null) {
                    EventAspect.triggerEvent("IM_public_data", "清空历史记录");
                    // Clearing history also asks first. Only the positive button passes the
                    // account uri and conversation id on to clearChatRecord; the negative one just
                    // logs.
                    clearDialog = new MaterialDialog.Builder(this).title(R.string.im_psp_tip)
                            .content(R.string.im_psp_are_you_sure_to_clear_msg_record)
                            .negativeText(R.string.im_chat_cancel).positiveText(R.string.im_chat_ok).callback(new MaterialDialog.ButtonCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    EventAspect.triggerEvent("IM_public_data", "确定");
                                    clearChatRecord(PspInfoActivity.this, detail.getUri() + "", detail.getConv_id());
                                    super.onPositive(dialog);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    EventAspect.triggerEvent("IM_public_data", "取消");
                                }
                            }).build();
                    clearDialog.show();
                }
                break;
            case R.id.tv_enter_psp:
                if (detail != null) {
                    EventAspect.triggerEvent("IM_public_data", "进入公众号");
                    // Entering the chat also closes this page; see enterChat.
                    enterChat(this, detail.getUri() + "", detail.getConv_id(), detail.getPsp_name());
                }
                break;
            case R.id.tv_view_history_msg:
                // The history, file and notice rows each delegate to a helper below, which does
                // its own checks.
                openHistory();
                break;
            case R.id.tv_psp_file:
                openFileList();
                break;
            case R.id.ll_psp_notice:
                openNotice();
                break;
            case R.id.tv_psp_shortcut:
                createShortcut();
                break;
        }
    }

    /**
     * Passes the uri and psp id, both turned into strings, to the presenter, which creates the
     * chat shortcut.
     */
    private void createShortcut() {
        if (detail != null) {
            presenter.openChatShortcut(this, String.valueOf(detail.getUri()), String.valueOf(detail.getPsp_id()));
        }
    }

    /**
     * Opens the group-send screen for this account, using its psp id and uri as a string.
     */
    private void openGroupMessage() {
        if (detail != null) {
            PspGroupSendMsgActivity.start(this, detail.getPsp_id(), String.valueOf(detail.getUri()));
        }
    }

    /**
     * Shows the full notice text on a detail screen titled with the notice label.
     */
    private void openNotice() {
        if (detail != null) {
            PspPropertyDetailActivity.start(this, getString(R.string.im_psp_notice), detail.getNotice());
        }
    }

    /**
     * Opens the file list for this account's psp id and conversation id.
     */
    private void openFileList() {
        ChatFileListActivity_Psp.start(this, detail.getPsp_id(), detail.getConv_id());
    }

    /**
     * Delegates clearing to the presenter; when the presenter is null, the request is ignored.
     */
    private void clearChatRecord(Context ctx, String uid, String cid) {
        if (presenter != null) {
            presenter.clearChatHistory(ctx, uid, cid);
        }
    }

    /**
     * When no local conversation exists, first creates one as P2P with the public-number entity.
     * The history screen then opens on a conversation the IM manager knows.
     */
    private void openHistory() {
        if (detail != null) {
            IConversation conversation = _IMManager.instance.getConversation(detail.getConv_id());
            if (conversation == null) {
                _IMManager.instance.createConversation(detail.getConv_id(),
                        String.valueOf(detail.getUri()),
                        EntityGroupType.P2P,
                        MessageEntity.PUBLIC_NUMBER);
            }
            EventAspect.triggerEvent("IM_public_data", "查看历史记录");
            ChatHistoryMsgActivity.start(this, detail.getUri() + "", detail.getConv_id(), null);
        }
    }

    /**
     * Builds the chat intent for ChatFragment_Psp. If ActivityUtil returns null, nothing happens
     * and this page stays open. Otherwise the chat starts with NEW_TASK and CLEAR_TOP, which
     * closes activities above an existing instance in its task, then the presenter is released and
     * this page finishes.
     */
    public void enterChat(Context context, String uid, String cid, String group_name) {
        Intent intent = ActivityUtil.getChatIntent(context, uid + "", cid, group_name, ChatFragment_Psp.class);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            presenter.release();
            finish();
        }
    }

    @Override
    public void showPrompt(String prompt) {
        ToastUtils.display(this, prompt);
    }

    @Override
    public void updateAccount(OfficialAccountDetail detail) {
        if (detail != null) {
            this.detail = detail;
            if (followed) {
                showFollowedView();
            } else {
                showUnfollowedView();
            }
            // The old follower count is cleared first. Only SUB accounts, compared ignoring case,
            // ask the presenter for a new one, so other types keep the count blank.
            followNumText.setText("");

            //如果是公众号，去加载关注人数
            if ("SUB".equalsIgnoreCase(this.detail.getType())) {
                presenter.loadFollowInfo(this.detail);
            }
        }
    }

    @Override
    public void addAccount(OfficialAccountDetail detail) {
        followed = true;
        this.detail = detail;
        if (this.detail != null) {
            //添加完成后跳到聊天界面
            enterChat(this, detail.getUri() + "", detail.getConv_id(), detail.getPsp_name());
        }
    }

    @Override
    public void removeAccount(OfficialAccountDetail detail) {
        followed = false;
        //订阅号取消关注后直接返回上一个页面
        if ("SUB".equalsIgnoreCase(this.detail.getType())) {
            setResult(121);
            finish();
        } else {
            if (noDisturbSwitch.isChecked()) {
                noDisturbSwitch.setChecked(false);
            }
            enterPspText.setVisibility(View.GONE);
            clearRecordText.setVisibility(View.GONE);
            viewHistoryText.setVisibility(View.GONE);
            newMsgNotificationLayout.setVisibility(View.GONE);
            fileText.setVisibility(View.GONE);
            topSwitchLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
            shortcutText.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearResults() {
        followButton.setEnabled(true);
    }

    @Override
    public void setLoading(boolean loading) {
        followed = loading;
    }

    @Override
    public void showEmpty() {
        finish();
    }

    @Override
    public void hideContent() {
        ToastUtils.display(this, R.string.im_psp_not_exist_in_db);
        showEmpty();
    }

    @Override
    public void updateFollowInfo(OfficialAccountFollowInfo info) {
        if (info != null && info.isVisible()) {
            followNumText.setText(getString(R.string.im_psp_follow_num, info.getFollow_count() + ""));
        } else {
            followNumText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        noDisturbSwitch.unregisterListeners();
        subscriptions.clear();
    }
}
