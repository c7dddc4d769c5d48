package com.torsavio.chatroom.impl.im.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.chatroom.impl.danmaku.manager.DanmakuManager;
import com.torsavio.chatroom.impl.im.filters.SmartLiveChatInputFilter;
import com.torsavio.chatroom.impl.im.interfac.IActivityInfo;
import com.torsavio.chatroom.impl.im.interfac.IHawkingLiveChatBottomEvent;
import com.torsavio.chatroom.impl.im.utils.SmartLiveChatActivityUtil;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.NetWorkUtils;

/**
 * Bottom input bar for the chat room. It holds the text field, emoticon panel, send, danmaku and
 * extra buttons, and restyles itself for portrait versus other orientations.
 */
public class HawkingLiveChatBottomView extends LinearLayout implements View.OnClickListener {

    private ImageView mIv_emoticons;
    private ImageView mIv_send;
    private ImageView mIv_danmaku;
    private ImageView mIv_Extra;
    private EmotionAppcompatEditText mEt_sendmessage;
    private EmotionView mEv_emotion;
    private RelativeLayout mRl_input;
    private View mV_bottom_divider;

    private boolean mIsDisplayDanmaku = true;
    private IHawkingLiveChatBottomEvent mChatBottomEvent;
    private IWorker iWorker = null;

    public HawkingLiveChatBottomView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HawkingLiveChatBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HawkingLiveChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
        // Emotion data is initialised after the views are wired, so the panel set up in initView
        // depends on this call only when it is first shown.
        EmotionManager.getInstance().initData(context);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_room_bottom, this, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mV_bottom_divider = findViewById(R.id.v_bottom_divider);
        mRl_input = ((RelativeLayout) findViewById(R.id.rl_input));
        mIv_emoticons = (ImageView) findViewById(R.id.iv_emoticons);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mIv_danmaku = (ImageView) findViewById(R.id.iv_danmaku);
        mIv_Extra = (ImageView) findViewById(R.id.iv_extra);
        mEt_sendmessage = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);
        mEv_emotion = (EmotionView) findViewById(R.id.ev_emotion);
        // Binds the emoticon panel to the edit text so picked emoticons go into the input field.
        // The send callback is left empty, so emoticons are only sent as part of the text.
        mEv_emotion.init(6, new IEmotionEventV2() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onEmotionSend(String emotionEncoded, int width, int height, long size) {

            }
        }, mEt_sendmessage);

        // 初始化弹幕显示状态
        mIsDisplayDanmaku = DanmakuManager.getInstance(getContext().getApplicationContext()).getDisplayStatus();

        AppDebugUtils.get().logd(getClass().getSimpleName(), "mIsDisplayDanmaku=" + mIsDisplayDanmaku);

        // Pushes the stored display status back to the manager at startup, so listeners get the
        // current state even before any toggle.
        DanmakuManager.getInstance(getContext().getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);

        resetResourceOnChanged();

        resetDanmakuBtn();
    }

    private void initEvent() {
        mIv_emoticons.setOnClickListener(this);
        mIv_send.setOnClickListener(this);
        mIv_danmaku.setOnClickListener(this);
        mIv_Extra.setOnClickListener(this);

        mEt_sendmessage.setOnTouchListener(mOnEditTouchListener);

        InputFilter[] filters = mEt_sendmessage.getFilters();
        InputFilter filter = new SmartLiveChatInputFilter(SmartLiveChatRoomEngine.getMaxChatInput());
        InputFilter[] newFilters ;
        // Appends the length filter after any filters already on the field, such as a maxLength
        // set in the layout, instead of replacing them.
        if(filters.length>0){
            newFilters = new InputFilter[filters.length +1];
            System.arraycopy(filters,0,newFilters,0,filters.length);
            newFilters[newFilters.length-1] = filter;
        }else{
            newFilters = new InputFilter[]{filter};
        }

        mEt_sendmessage.setFilters(newFilters);

        mEt_sendmessage.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                resetDanmakuBtn();
            }
        });

        // Setting the text to itself runs it through the new filters and fires afterTextChanged
        // once. That sets the initial send/danmaku button state.
        mEt_sendmessage.setText(mEt_sendmessage.getText());
    }

    private void resetResourceOnChanged() {
        // A context that is not an IActivityInfo is treated as not portrait, so it gets the
        // landscape resources.
        Context context = StyleUtils.contextWrapperToActivity(getContext());
        boolean isVertical;
        if (context instanceof IActivityInfo) {
            isVertical = ((IActivityInfo) context).getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            isVertical = false;
        }

        mV_bottom_divider.setBackgroundResource(isVertical ? R.color.smart_chat_room_chat_bottom_divider_vertical : R.color.smart_chat_room_chat_bottom_divider_landscape);
        mRl_input.setBackgroundResource(isVertical ? R.color.smart_chat_room_chat_bottom_bg_vertical : R.color.smart_chat_room_chat_bottom_bg_landscape);
        mIv_emoticons.setImageResource(isVertical ? R.drawable.smart_chat_room_input_bottom_face : R.drawable.smart_chat_room_bottom_btn_face);
        mIv_send.setImageResource(isVertical ? R.drawable.smart_chat_room_input_bottom_send : R.drawable.smart_chat_room_bottom_btn_send);
        mEt_sendmessage.setBackgroundResource(isVertical ? R.drawable.smart_chat_room_chat_input_bg_vertical : R.drawable.smart_chat_room_chat_input_bg_landscape);
        mEt_sendmessage.setHintTextColor(getResources().getColor(isVertical ? R.color.smart_chat_room_chat_input_hint_vertical : R.color.smart_chat_room_chat_input_hint_landscape));
        mEt_sendmessage.setTextColor(getResources().getColor(isVertical ? R.color.smart_chat_room_chat_input_text_vertical : R.color.smart_chat_room_chat_input_text_landscape));
    }

    private void resetDanmakuBtn() {
        // Whitespace-only text counts as empty. For example, "   " keeps send disabled.
        boolean isEmpty = TextUtils.isEmpty(mEt_sendmessage.getText()) || TextUtils.isEmpty(mEt_sendmessage.getText().toString().trim());
        Context context = StyleUtils.contextWrapperToActivity(getContext());
        boolean isOrientation;
        if (context instanceof IActivityInfo) {
            isOrientation = ((IActivityInfo) context).getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            isOrientation = false;
        }

        // The danmaku button replaces the send button only when the input is empty and the screen
        // is not portrait. In portrait the send button always shows, disabled while empty.
        boolean isShowDanmakuBtn = isEmpty && !isOrientation;
        mIv_send.setVisibility(isShowDanmakuBtn ? View.GONE : View.VISIBLE);
        mIv_send.setEnabled(!isEmpty);
        mIv_danmaku.setEnabled(isShowDanmakuBtn);
        mIv_danmaku.setVisibility(isShowDanmakuBtn ? View.VISIBLE : View.GONE);
        // The "normal" image means danmaku are displayed. The "pressed" image means they are
        // hidden.
        mIv_danmaku.setImageResource(mIsDisplayDanmaku ? R.drawable.smart_chat_room_bottom_danmu_normal : R.drawable.smart_chat_room_bottom_danmu_pressed);
    }

    private void setSoftMode(int pMode) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        // When the activity is embedded in a parent, the soft input mode is set on the parent's
        // window, which owns the keyboard.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.getWindow().setSoftInputMode(pMode);
    }

    private void showSoftInput() {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        KeyboardUtils.showSoftInput(activity, mEt_sendmessage);
    }

    private void hideSoftInputFromWindow() {
        KeyboardUtils.hideSoftInput(getContext());
    }

    private void setMenuForKeyboardShow() {
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            // While the emoticon panel is still visible, PAN keeps the window from resizing as the
            // keyboard takes the panel's place. After 200 ms the panel is hidden and the mode for
            // the orientation is restored.
            this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mEv_emotion.setVisibility(View.VISIBLE);
            mEv_emotion.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mEv_emotion.setVisibility(View.GONE);
                    // This checks getContext() itself, not the unwrapped activity. A wrapped
                    // context therefore always falls back to ADJUST_RESIZE.
                    if (getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        HawkingLiveChatBottomView.this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    } else {
                        HawkingLiveChatBottomView.this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
            }, 200L);

        }
    }

    private void setMenuVisibleForKeyboardHidden() {
        // PAN is set before the panel shows so the closing keyboard does not resize the layout
        // under it. The normal mode is restored after 200 ms.
        this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mEv_emotion.setVisibility(View.VISIBLE);
        mEv_emotion.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    HawkingLiveChatBottomView.this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    HawkingLiveChatBottomView.this.setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }, 200L);
    }

    private View.OnTouchListener mOnEditTouchListener = new View.OnTouchListener() {

        // Start time and position of the current press, used to tell a tap from a drag or long
        // press.
        private long mOnClickTimeOffset = 0;
        private float mCurX;
        private float mCurY;

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mOnClickTimeOffset = System.currentTimeMillis();
                    mCurX = event.getX();
                    mCurY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    long offset = System.currentTimeMillis() - mOnClickTimeOffset;
                    int moveX = (int) Math.abs(event.getX() - mCurX);
                    int moveY = (int) Math.abs(event.getY() - mCurY);
                    // A tap is at most 500 ms with under 5 px of movement on each axis. A cancel
                    // that meets these limits also counts as a tap.
                    if (offset <= 500 && moveX < 5 && moveY < 5) {
                        onEditTextTouch();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the edit text still handle the touch, for cursor placement and
            // focus.
            return false;
        }
    };

    private void onEditTextTouch() {
        // The panel is swapped out first, so the keyboard opens while the window is in PAN mode.
        setMenuForKeyboardShow();
        showSoftInput();
        mEt_sendmessage.requestFocus();
    }

    /**
     * 检查消息是否可以发送
     *
     * @return 可否发送
     */
    private boolean checkSendEvent() {
        boolean result = false;
        // With no event listener set, nothing can be sent, and no toast is shown.
        if (mChatBottomEvent != null) {
            if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                Toast.makeText(getContext(), R.string.smart_chat_room_network_invalid, Toast.LENGTH_SHORT).show();
            } else if (SmartLiveChatActivityUtil.checkTextLengthIsExceed(SmartLiveChatRoomEngine.getMaxChatInput(), mEt_sendmessage.getText())) {
                Toast.makeText(getContext(), R.string.smart_chat_room_up_to_20, Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(mEt_sendmessage.getText())) {
                result = true;
            }
        }

        return result;
    }

    public void setChatBottomEvent(IHawkingLiveChatBottomEvent chatBottomEvent) {
        mChatBottomEvent = chatBottomEvent;
    }

    public void doOnSizeChange(int heightDifference) {
        ViewGroup.LayoutParams layoutParams = mEv_emotion.getLayoutParams();
        // The emoticon panel is sized to the given height difference, so the panel and the
        // keyboard take the same space when swapped.
        layoutParams.height = heightDifference;
        mEv_emotion.requestLayout();
        setMenuForKeyboardShow();
    }

    public void dispatchToDismiss(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        Rect editRect = new Rect();
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            // The whole bar's rectangle is used, so touches on the input row or the panel itself
            // leave the panel open.
            getGlobalVisibleRect(editRect);
            if (!editRect.contains(rawX, rawY)) {
                mEv_emotion.setVisibility(GONE);
            }
        }
    }

    public void dismissEmotion() {
        if (mEv_emotion != null && mEv_emotion.getVisibility() == View.VISIBLE) {
            mEv_emotion.setVisibility(View.GONE);
        }
    }

    /**
     * 如果表情键盘在显示，就隐藏。
     *
     * @return <code>true</code> 成功隐藏键盘; <code>false</code> 没有必要隐藏键盘的情况。
     */
    public boolean onBackPressed() {
        // The Activity should consume back only when this returns true, so the first back press
        // closes the panel.
        if (mEv_emotion.getVisibility() == View.VISIBLE) {
            mEv_emotion.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    public void resetView() {
        resetResourceOnChanged();
        resetDanmakuBtn();
    }

    public void setWorker(IWorker worker) {
        iWorker = worker;
    }

    public IWorker getWorker() {
        return iWorker;
    }

    public interface IWorker {
        void onExtraClick(View aView);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.iv_emoticons == viewId) {
            // Opening the panel hides the keyboard. Tapping again while it is open brings the
            // keyboard back in its place.
            if (mEv_emotion.getVisibility() != View.VISIBLE) {
                mEv_emotion.setVisibility(VISIBLE);
                hideSoftInputFromWindow();
                setMenuVisibleForKeyboardHidden();
            } else {
                setMenuForKeyboardShow();
                mEt_sendmessage.requestFocus();
                showSoftInput();
            }
        } else if (R.id.iv_send == viewId) {
            if (checkSendEvent()) {
                // The listener gets the editable before it is cleared. Clearing it fires
                // afterTextChanged, which resets the buttons.
                mChatBottomEvent.onSendClick(mEt_sendmessage.getEditableText());
                mEt_sendmessage.setText("");
            }
        } else if (R.id.iv_danmaku == viewId) {
            Context context = StyleUtils.contextWrapperToActivity(getContext());
            boolean isOrientation;
            if (context instanceof IActivityInfo) {
                isOrientation = ((IActivityInfo) context).getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                isOrientation = false;
            }
            // Toggling is ignored in portrait, where the danmaku button is hidden anyway.
            if (!isOrientation) {
                mIsDisplayDanmaku = !mIsDisplayDanmaku;
                resetDanmakuBtn();
                DanmakuManager.getInstance(
                        getContext().getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);
            }
        } else if(R.id.iv_extra == viewId){
            if(iWorker != null) {
                iWorker.onExtraClick(view);
            }
        }
    }

    public void enableExtra(boolean bool) {
        if (bool) { // 显示Extra栏
            // Visibility is changed only when it differs, which avoids redundant layout passes.
            if (mIv_Extra.getVisibility() == View.GONE) {
                mIv_Extra.setVisibility(View.VISIBLE);
            }
        } else { // 隐藏Extra栏
            if (mIv_Extra.getVisibility() != View.GONE) {
                mIv_Extra.setVisibility(View.GONE);
            }
        }
    }
}
