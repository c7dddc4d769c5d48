/*
 * Binds one chat message to a row of the chat list. The constructor inflates the row layout into
 * the given parent, creates a BaseItemPresenter that calls back into this object through
 * IBaseItemPresenter.View, and caches the child widgets. setData then resets the send-status
 * widgets and passes the message to the time widgets, the item presenter and an optional
 * read-status presenter. It also records the unread-tip state and restores the multi-forward check
 * from the message extras. Optional behaviour (read status, delay text, multi-check, head clicks)
 * is switched on by separate setters called by the owner, and quitView releases both presenters.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeDivider;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.GroupMessageReadStatusPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.P2PMessageReadStatusPresenter;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Timer;

/**
 * Implements both presenter view interfaces, so presenters drive the widgets directly. A row can
 * be reused: each setData call replaces the single bound message.
 */
public class BaseChatItemViewHelper implements IBaseItemPresenter.View, IMessageReadStatusPresenter.View {
    /**
     * Message extra key used as the multi-forward selection mark. The click handler writes "true"
     * or removes it, and setData checks the box when the value is non-empty.
     */
    public static final String EXT_KEY_CHECKED = "checked";
    public static final String MESSAGE_EXTRA_UID="uid";
    public static final String MESSAGE_UNREAD = "unread";
    public static final String MESSAGE_READ = "read";
    protected Context mContext;

    public interface HeadClickListener {
        void onClick(View view, ISDPMessage message);
    }

    /**
     * Message currently bound to the row; it stays null until the first setData call.
     */
    protected ISDPMessage mMessage;

    protected ImageView mImgMyHead;
    private TextView mTvName;
    // 阅读信息
    protected
    @Nullable
    TextView mTvUnreadTip;

    /**
     * Card view created by the first setUserInfo call and rebound on later calls, so the container
     * holds a single card.
     */
    private IUserInfoGroupView mInfoGroupView;
    private ChatItemHeadLongClickListener mIChatItemHeadLongClick;
    private FrameLayout mUserInfoContainer;
    protected MessageTimeView messageTimeView;
    protected MessageTimeDivider mMessageTimeDivider;
    protected ProgressBar mProgressBar;
    protected ImageView mSendStateIv;
    protected TextView mProgressTv;
    protected CheckBox mCbMultiForward;        // 逐条转发_checkbox
    protected View mViewMultiClick;
    /**
     * Visibility given to the checkbox while multi-check is shown; until set it is 0, which equals
     * View.VISIBLE.
     */
    protected int mMultiCheckVisibility;

    //图标类型，定时消息时显示
    private ViewStub mVsMessageTypeIcon;
    /**
     * Stays null until the stub is inflated for the first timer message; a ViewStub inflates only
     * once, so later binds reuse this reference.
     */
    private ImageView mMessageTypeIcon;

    protected TextView mDelayTextView;
    private IBaseItemPresenter mPresenter;
    @Nullable
    private IMessageReadStatusPresenter mMessageReadStatusPresenter;
    /**
     * Gate for the delay text: until enableDelayText is called, setDelayTextVisibility always
     * hides it.
     */
    private boolean mDelayTextEnabled = false;
    /**
     * Unread-tip visibility captured at the end of setData; replyUnreadTipVisibility restores it
     * after other code has changed the tip.
     */
    private boolean mUnreadTypeSaved;

    /**
     * Inflating with attachToRoot true puts the row's children inside the parent, which is why
     * initView searches the parent itself. The presenter exists before initView runs, and initView
     * runs inside this constructor, before any subclass constructor body.
     */
    public BaseChatItemViewHelper(Context context, @LayoutRes int layoutId, ViewGroup view) {
        mContext = (context);
        LayoutInflater.from(context).inflate(layoutId, view, true);
        mPresenter = new BaseItemPresenter(context, this);
        initView(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The name, progress, send-state, checkbox and time widgets are used without null checks, so
     * the layout must contain them. The unread tip, user-info container, delay text and type-icon
     * stub are checked where used and may be missing.
     */
    protected void initView(View view) {
        mMessageTimeDivider = (MessageTimeDivider)view.findViewById(R.id.chat_item_timer_divider);
        messageTimeView = (MessageTimeView)view.findViewById(R.id.chat_item_timer_view);
        mImgMyHead = (ImageView) view.findViewById(R.id.chat_item_head_iv);
        mTvName = (TextView) view.findViewById(R.id.chat_item_name_tv);
        mUserInfoContainer = (FrameLayout) view.findViewById(R.id.ll_userinfo_container);
        mTvName.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_material_padding),
                0, 0, 0);
        mProgressTv = (TextView) view.findViewById(R.id.chat_item_progress_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.chat_item_progressbar);
        mSendStateIv = (ImageView) view.findViewById(R.id.chat_item_send_failed);
        mTvUnreadTip = (TextView) view.findViewById(R.id.message_unread_tip);
        mCbMultiForward = (CheckBox)view.findViewById(R.id.multi_forward_checkbox);
        mViewMultiClick = view.findViewById(R.id.multi_forward_click_ln);


        mVsMessageTypeIcon = (ViewStub) view.findViewById(R.id.chat_item_type_icon);
        mDelayTextView = (TextView)view.findViewById(R.id.message_delay_text);

        // Status widgets start hidden; setData hides them again when a reused row gets a new
        // message.
        mProgressBar.setVisibility(View.GONE);
        mSendStateIv.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        // The tip starts out non-clickable; setReadTipClick makes it clickable again, because
        // setOnClickListener marks a view clickable.
        if (mTvUnreadTip!=null){
            mTvUnreadTip.setFocusable(false);
            mTvUnreadTip.setClickable(false);
        }
    }

    /**
     * Picks the read-status presenter from the conversation type: one-to-one gets
     * P2PMessageReadStatusPresenter, and group gets GroupMessageReadStatusPresenter. enabled false
     * clears it. Any other conversation type, including none found, leaves the previous presenter
     * in place. Call this before setData, because setData only shows read status when a presenter
     * is set.
     */
    public void setMessageReadPresenter(String sessionId, boolean enabled) {
        IConversation conv = _IMManager.instance.getConversation(sessionId);
        if (conv instanceof IConversation_P2P) {
            mMessageReadStatusPresenter = enabled ? new P2PMessageReadStatusPresenter() : null;
        } else if (conv instanceof IConversation_GRP) {
            mMessageReadStatusPresenter = enabled ? new GroupMessageReadStatusPresenter() : null;
        }
    }

    /**
     *
     * @param visibility {@link View#GONE} or {@link View#INVISIBLE}
     */
    public void setMultiCheckVisibility(int visibility) {
        mMultiCheckVisibility = visibility;
    }

    @Override
    public void setUnreadTipVisibility(boolean isVisiable) {
        if (mTvUnreadTip != null)
            mTvUnreadTip.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false when the layout has no unread tip.
     */
    private boolean getUnreadTipVisibility() {
        return mTvUnreadTip != null && mTvUnreadTip.getVisibility() == View.VISIBLE;
    }

    public void replyUnreadTipVisibility() {
        if (mTvUnreadTip != null)
            mTvUnreadTip.setVisibility(mUnreadTypeSaved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadText(CharSequence text) {
        if (mTvUnreadTip != null)
            mTvUnreadTip.setText(text);
    }

    @Override
    public void setReadTextColor(@ColorInt int color) {
        if (mTvUnreadTip != null)
            mTvUnreadTip.setTextColor(color);
    }

    @Override
    public int getReadTextSize() {
        // The pixel text size is truncated toward zero, e.g. 14.7px gives 14. Returns 0 when there
        // is no tip.
        return mTvUnreadTip != null ? (int) mTvUnreadTip.getTextSize() : 0;
    }

    @Override
    public void setReadTipClick(View.OnClickListener listener){
        if (mTvUnreadTip!=null){
            mTvUnreadTip.setOnClickListener(listener);
        }
    }

    @Override
    public void setProgressBarVisibility(boolean isVisiable) {

        // A request to show a bar that is already visible returns early. A request to hide always
        // applies.
        if (isVisiable && mProgressBar.getVisibility()==View.VISIBLE){
            return;
        }

        mProgressBar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFailedSendVisibility(boolean isVisiable) {
        mSendStateIv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNameTextViewVisibility(boolean isVisiable) {
        mTvName.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    public void setProgressTvVisibility(boolean isVisiable) {
        mProgressTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    public void setProgressText(String text) {
        mProgressTv.setText(text);
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setUserInfoVisiable(boolean isVisiable) {
        if (mUserInfoContainer != null) {
            mUserInfoContainer.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserInfo(final String uid) {
        // Does nothing when the layout has no user-info container. The uid string is turned into a
        // long with StringUtils.getLong before it goes into the request.
        if (mUserInfoContainer != null) {
            CommonParams commonParams = CommonParams.createDefault();
            IGroupViewManager groupManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
            GroupRequestBuilder builder = UserInfoGroupDagger.instance.getUserInfoGroupCmp()
                    .getDefaultParamsFactory().obtainGroupRequestBuilder();
            builder.setDefaultViewType(1);
            builder.setComponentId("A06");
            builder.setUid(StringUtils.getLong(uid));
            builder.setExtraParam(commonParams.getParams());
            builder.setContext(mContext);
            // The first call adds the new card to the container at wrap-content size. Later calls
            // pass the existing card as the view to recycle, so rebinding a reused row never adds
            // a second child.
            if (mInfoGroupView == null) {
                IUserInfoGroupView res = groupManager.getGroupView(builder);
                mUserInfoContainer.addView(res.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mInfoGroupView = res;
            } else {
                builder.setRecycleUIV(mInfoGroupView);
                groupManager.bindGroupView(builder);
            }
        }
    }

    @Override
    public void onGetMessageEntity(MessageEntity messageEntity){
        // Reads the sender from mMessage, so it depends on setData having assigned the message
        // before the presenter calls back.
        AvatarManger.instance.displayAvatar(messageEntity, mMessage.getSender(), this.mImgMyHead, true);
    }

    @Override
    public void quitView() {
        // Stops the item presenter and destroys the read-status presenter if there is one; neither
        // presenter is cleared, so the helper should not be bound again afterwards.
        mPresenter.quit();
        if (mMessageReadStatusPresenter != null)
            mMessageReadStatusPresenter.destroy();
    }

    @Override
    public void setDelayTextVisibility(boolean isVisible) {
        // Skips the work when the layout has no delay text. Shows the text only when
        // enableDelayText was called and isVisible is true; in every other case it is hidden.
        if (mDelayTextView != null) {
            if (!mDelayTextEnabled) {
                mDelayTextView.setVisibility(View.GONE);
            } else {
                mDelayTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public ProgressBar getProgressBarView() {
        return mProgressBar;
    }

    @Override
    public TextView getUnreadTipView() {
        return mTvUnreadTip;
    }

    public ISDPMessage getMessage() {
        return this.mMessage;
    }

    public void setFailedIconClick(View.OnClickListener listener) {
        mSendStateIv.setOnClickListener(listener);
    }

    /**
     * Call order matters. mMessage is assigned first because presenter callbacks such as
     * onGetMessageEntity read it. The unread snapshot is taken only after the read-status
     * presenter has set the tip.
     */
    public void setData(@NonNull ISDPMessage message) {
        mMessage = message;
        mProgressBar.setVisibility(View.GONE);
        mSendStateIv.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        mMessageTimeDivider.setData(message);
        messageTimeView.setData(message);
        mPresenter.setData(message);
        if (mMessageReadStatusPresenter != null) {
            // The read-status presenter is given this view on every bind before it computes the
            // status, so it always writes to the current row.
            mMessageReadStatusPresenter.setView(this);
            mMessageReadStatusPresenter.setMessageReadStatus(mContext,message);
        } else {
            setUnreadTipVisibility(false);
        }
        mUnreadTypeSaved=getUnreadTipVisibility();
        // An extra of "true" checks the box, and a missing or empty extra unchecks it, so
        // selection survives row reuse.
        mCbMultiForward.setChecked(!TextUtils.isEmpty(message.getExtraValue(EXT_KEY_CHECKED)));
        setMessageTypeIcon(mMessage);
    }

    /**
     * Acts only on non-burn messages sent by the user: a timer header shows the timing icon, and
     * otherwise an existing icon is hidden. For burn messages or received messages the icon is not
     * touched.
     */
    private void setMessageTypeIcon(ISDPMessage message) {
        if (!message.isBurn()) {
            if (message.isFromSelf()) {
                MessageHeader_Timer timerHeader = message.getHeader(MessageHeader_Timer.class);
                if (timerHeader != null && timerHeader.isTimer()) {
                    if (mMessageTypeIcon == null) {
                        if (mVsMessageTypeIcon != null) {
                            // inflate swaps the stub for the ImageView and makes it visible; the
                            // result is kept because the stub cannot be inflated again.
                            mMessageTypeIcon = (ImageView)mVsMessageTypeIcon.inflate();
                            mMessageTypeIcon.setImageResource(R.drawable.chat_chatinterface_icon_timingmessage);
                        }
                    } else {
                        mMessageTypeIcon.setVisibility(View.VISIBLE);
                        mMessageTypeIcon.setImageResource(R.drawable.chat_chatinterface_icon_timingmessage);
                    }
                } else if (mMessageTypeIcon != null) {
                    mMessageTypeIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the listener and attaches the shared long-click handler to the avatar.
     */
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener mIChatItemHeadLongClick) {
        this.mIChatItemHeadLongClick = mIChatItemHeadLongClick;
        mImgMyHead.setOnLongClickListener(longClickHead);
    }

    private View.OnLongClickListener longClickHead = new View.OnLongClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean result = false;
            // The long click is consumed, passing the sender, only for group messages when a
            // listener is set; otherwise it returns false so the event is not consumed.
            if (mMessage != null && MessageUtils.isGroupMessage(mMessage) && mIChatItemHeadLongClick != null) {
                mIChatItemHeadLongClick.onHeadLongClick(mMessage.getSender());
                result = true;
            }
            return result;
        }
    };

    /**
     * The listener receives mMessage as it is at click time, so a reused row reports the message
     * currently bound, not the one bound when the listener was set.
     */
    public void setHeadClickListener(final HeadClickListener listener) {
        mImgMyHead.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, mMessage);
                }
            }
        });
    }

    /**
     * When shown, the checkbox takes mMultiCheckVisibility and the wider click view becomes the
     * tap target. Each tap flips the box, writes or removes the selection extra on the message,
     * then calls callback.check or callback.unCheck. When hidden, both views are set to GONE.
     */
    public void setMultiCheck(boolean isShowCheckBox, final MultiCheckController callback){
        if (isShowCheckBox) {
            mCbMultiForward.setVisibility(mMultiCheckVisibility);
            if (null != mViewMultiClick) {
                mViewMultiClick.setVisibility(View.VISIBLE);
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if(mCbMultiForward.isChecked()){
                        mCbMultiForward.setChecked(false);
                        mMessage.removeExtraValue(EXT_KEY_CHECKED, false);
                        callback.unCheck(mMessage);
                    }else{
                        mCbMultiForward.setChecked(true);
                        mMessage.addExtValue(EXT_KEY_CHECKED, "true", false);
                        callback.check(mMessage);
                    }
                }
            };
            mViewMultiClick.setOnClickListener(clickListener);
        } else {
            mCbMultiForward.setVisibility(View.GONE);
            mViewMultiClick.setVisibility(View.GONE);
        }

    }

    /**
     * Turns on the delay text for the life of this helper; nothing turns it off again.
     */
    public void enableDelayText() {
        mDelayTextEnabled = true;
    }

    /**
     * Forwards the bound message to the presenter; before the first setData call it does nothing.
     */
    public void setDelayStatus() {
        if (mMessage != null) {
            mPresenter.setDelayStatus(mMessage);
        }
    }
    /**
     * Sets the content description on the multi-select tap area.
     */
    public void setContentDescription(String accessLabel){
          mViewMultiClick.setContentDescription(accessLabel);
    }
}
