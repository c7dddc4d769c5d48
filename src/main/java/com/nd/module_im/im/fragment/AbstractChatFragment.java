/*
 * Base fragment for a chat history list that adds pinch-to-resize fonts, tap hooks and
 * single-track audio playback on top of BaseIMFragment. onActivityCreated records the current font
 * style, then runs initView, initEvent and initOtherParams in that order; subclasses supply
 * mListView, adapter and sdpMessages. dispatchTouchEvent is not a Fragment callback and only runs
 * when the host calls it; it feeds the gesture manager, whose zoom, double-touch and up callbacks
 * change isOnZoom, lastScale and the font level. Playback and font changes refresh the list
 * through notifyDataSetChanged, and onFinish relaunches the app if the font style changed since
 * creation.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.adapter.MessageListAdapter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.util.FontSizeLabels;
import com.nd.module_im.im.util.TouchGestureDetector;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class AbstractChatFragment extends BaseIMFragment implements MultiAudioPlayerHelper.PlaybackListener, ChatItemView_Audio.AudioClickListener {
    protected ArrayList<ISDPMessage> sdpMessages;
    protected RecyclerView mListView;
    protected MessageListAdapter adapter;
    protected MultiAudioPlayerHelper mMultiAudioPlayerHelper;
    protected static final String KEY_MSG = "msg";
    protected boolean isOnZoom = false;
    protected String mConversationId;
    protected IConversation mConversation;
    private float lastScale;
    protected Toolbar mToolbar;
    /**
     * Created in initEvent; dispatchTouchEvent skips gesture handling while it is null.
     */
    private ChatMotionEventManager chatMotionEventManager;
    /**
     * Font style captured in onActivityCreated, compared in onFinish.
     */
    private int oldFontStyleRes;

    public AbstractChatFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_chat_activity_chat_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        oldFontStyleRes = FontPref.getFontStyle();
        initView();
        initEvent();
        initOtherParams(savedInstanceState);
    }

    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_view_history_msg);
        // The host activity must implement ChatUIInterface or this cast throws ClassCastException.
        ChatUIInterface chatUIInterface = (ChatUIInterface) getActivity();
        chatUIInterface.setToolbar(mToolbar);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.im_chat_hisroty_msg_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(menuItem, R.drawable.general_top_icon_search_android);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_search) {
            ChatHistoryMsgSearchActivity.start(getActivity(), mConversationId, 4099);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initOtherParams(Bundle savedInstanceState) {
        //初始化音频
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(getContext(), sdpMessages);
        mMultiAudioPlayerHelper.setListener(this);
    }

    protected void initEvent() {
        chatMotionEventManager = new ChatMotionEventManager();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        // Any exception, such as mListView still being null, is printed and the event is reported
        // as not consumed.
        try {
            // Gestures are tracked only while the list has focus; during a zoom the event is
            // consumed and the down and up hooks are skipped.
            if (mListView.isFocused() && chatMotionEventManager != null) {
                chatMotionEventManager.onTouched(ev);
                if (isOnZoom) {
                    consume = true;
                    return consume;
                }
            }

            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            Rect rect = new Rect();
            // The hooks fire only when the raw screen point lies inside the list's visible global
            // rectangle, which is passed on with the coordinates.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mListView.getGlobalVisibleRect(rect);
                if (rect.contains(rawX, rawY)) {
                    onTouchDown(rect, rawX, rawY);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mListView.getGlobalVisibleRect(rect);
                if (rect.contains(rawX, rawY)) {
                    onTouchUp(rect, rawX, rawY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consume;
    }

    protected void onTouchDown(Rect rect, int rawX, int rawY) {
    }

    protected void onTouchUp(Rect rect, int rawX, int rawY) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a conversation id neither the id nor the message list is saved.
        if (!TextUtils.isEmpty(mConversationId)) {
            outState.putString("CONVERSATION_ID", mConversationId);
            outState.putSerializable(KEY_MSG, sdpMessages);
        }
        super.onSaveInstanceState(outState);
    }

    public void onFinish() {
        // A pinch may have changed the font during this screen; relaunching the app's launch
        // intent with CLEAR_TOP rebuilds screens with the new font.
        if (oldFontStyleRes != FontPref.getFontStyle()) {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroyView();
    }

    private void handleOnUp() {
        isOnZoom = false;
        if (adapter != null) {
            adapter.setLongClickEnabled(false);
        }
    }

    /**
     * Returns false only when the font level actually changed; otherwise true.
     */
    private boolean handleOnZoom(float nowScale) {
        // du is measured from lastScale, which is 1.0 at the start of a zoom and moves only after
        // a level change.
        float du = nowScale - lastScale;
        int currFontStyleLevel = FontPref.getFontStyleLevel();
        int maxLevel = FontPref.getMaxFontStyleLevel();
        int minLevel = FontPref.getMinFontStyleLevel();
        // A level of -1 means no usable level, so nothing changes.
        if (currFontStyleLevel == -1) {
            return true;
        }
        int offset = 0;
        // Example: lastScale 1.0, nowScale 1.6 gives du 0.6 and offset +1; level 3 becomes 4 if
        // max allows, and lastScale becomes 1.6, so the next step needs a scale above 2.1 or below
        // 1.1.
        if (du > 0.5) {
            offset = 1;
        } else if (du < -0.5) {
            offset = -1;
        }
        int newFontStyleLevel = currFontStyleLevel + offset;
        // Clamped to the allowed range; a clamp back to the current level leaves lastScale
        // unchanged and changes nothing.
        if (newFontStyleLevel > maxLevel) {
            newFontStyleLevel = maxLevel;
        }
        if (newFontStyleLevel < minLevel) {
            newFontStyleLevel = minLevel;
        }
        if (newFontStyleLevel != currFontStyleLevel) {
            FontPref.setFontStyleLevel(newFontStyleLevel);
            // The new style is applied to the activity theme before the adapter rebinds, so
            // rebuilt rows use the new text sizes.
            getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);
            notifyDataSetChanged();
            ToastUtils.display(getActivity(), FontSizeLabels.getFontSizeLabel(getResources(), newFontStyleLevel));
            lastScale = nowScale;
            return false;
        }
        return true;
    }


    private void handleOnDoubleTouchTown() {
        // Zoom mode starts at scale baseline 1.0 and pending long presses on the list are
        // cancelled so the pinch does not trigger them.
        isOnZoom = true;
        lastScale = 1.0f;
        if (mListView != null) {
            mListView.cancelLongPress();
            // cancelPendingInputEvents exists only from API 19, hence the version check.
            if (Build.VERSION.SDK_INT >= 19) {
                mListView.cancelPendingInputEvents();
            }
        }
        if (adapter != null) {
            adapter.setLongClickEnabled(true);
        }
    }

    /**
     * Adapts TouchGestureDetector callbacks to this fragment's zoom state handlers.
     */
    private class ChatMotionEventManager extends TouchGestureDetector {

        public ChatMotionEventManager() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected boolean onZoom(float nowScale, float du) {
            return handleOnZoom(nowScale);
        }

        @Override
        protected boolean onDoubleTouchTown() {
            handleOnDoubleTouchTown();
            // Zoom state is set here; false is returned to the detector.
            return false;
        }

        @Override
        protected boolean onUp(float x, float y) {
            handleOnUp();
            return super.onUp(x, y);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released both here and in onPause, and the listener is cleared so callbacks
        // no longer reach this fragment.
        MultiAudioPlayerHelper.release();
        if (mMultiAudioPlayerHelper != null) {
            mMultiAudioPlayerHelper.setListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MultiAudioPlayerHelper.release();
    }

    @Override
    public void onAudioClick(PlayStatusHelper playStatusHelper) {
        // Clicking the item already playing only stops it; clicking another item stops the
        // previous one and plays the new one.
        boolean needToPlay = !playStatusHelper.equals(mMultiAudioPlayerHelper.getCurrentItem());
        MultiAudioPlayerHelper.stop(); //停掉previous
        if (needToPlay) {
            mMultiAudioPlayerHelper.play(getActivity(), playStatusHelper);
        }
    }

    /**
     * Every playback event rebinds the whole list so play indicators refresh.
     */
    @Override
    public void onStartPlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onCompletePlay() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ActivityUtil.hideSoftInput(getActivity());
    }

    public List<PictureKeyMessage> getMessagesWithPicture() {
        List<PictureKeyMessage> result = null;
        // Returns null, not an empty list, when there are no messages; otherwise only messages
        // that have a picture key are included.
        if (null != sdpMessages && !sdpMessages.isEmpty()) {
            result = new ArrayList<>();
            for (ISDPMessage sdpMessage : sdpMessages) {
                PictureKeyMessage pictureKeyMessage = PictureKeyTableOperator.getPictureKeyByMessage(sdpMessage);
                if (null != pictureKeyMessage) {
                    result.add(pictureKeyMessage);
                }
            }
        }
        return result;
    }

    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return mListView;
    }

    public interface ChatUIInterface {
        public void setToolbar(Toolbar toolbar);

    }
}
