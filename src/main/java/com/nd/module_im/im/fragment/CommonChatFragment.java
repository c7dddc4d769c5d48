/*
 * Adds the bottom input panel (ChatBottomView) to the chat fragment and routes the panel's
 * lifecycle, state, touches and activity results. initView inflates the panel and links it to the
 * host activity and the message views. initAdapter then gives the adapter the panel's avatar
 * long-click handler. Pause saves the draft, touches outside open panels close them, and OK
 * activity results go to ICommonChatFragmentPresenter methods by request code. The host activity
 * must implement ChatUIInterface, and mChatPresenter must implement ICommonChatFragmentPresenter.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class CommonChatFragment extends ChatFragment
        implements ICommonChatFragmentPresenter.IView {

    /**
     * Null until initView inflates it; only onPause, refreshBottomFunction and canZoom check for
     * null.
     */
    protected ChatBottomView mBottomView;

    @Override
    protected void initView() {
        super.initView();

        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_chatBottomView);
        mBottomView = (ChatBottomView) viewStub.inflate();
        // The casts require the hosting activity to implement ChatUIInterface.
        mBottomView.setChatThemeType(((ChatUIInterface) getActivity()).getChatThemeType());
        mBottomView.setChatUIInterface((ChatUIInterface) getActivity());

        // The panel gets the quick-reply list, message list, root and effect preview so it can
        // show, hide and position them itself.
        mBottomView.initDepView(mLvQuickReply, mRvMessages, mRoot, mEipEffectPreview);
    }

    @Override
    public void initAdapter(List<ISDPMessage> messages, IConversation conversation) {
        super.initAdapter(messages, conversation);

        // Requires initView to have run first, because mBottomView is used without a null check.
        mAdapter.setChatItemHeadLongClick(mBottomView.getChatItemHeadLongClick());
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mBottomView.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The panel writes its state before super saves the rest; onActivityCreated restores it
        // from the same Bundle.
        mBottomView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        mBottomView.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        mBottomView.setPause(false);
    }
    @Override
    public void onPause() {
        super.onPause();

        // A draft is saved only when a conversation exists.
        if (mChatPresenter.getConversation() != null) {
            mChatPresenter.saveDraft(mBottomView.getDraft());
        }

        if(mBottomView != null) {
            mBottomView.setPause(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mBottomView.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the base class consumed the event, nothing else runs; otherwise the method always
        // returns false, so the event continues down.
        if (super.dispatchTouchEvent(ev)) {
            return true;
        }
        try {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            Rect frame = new Rect();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mRvMessages.getGlobalVisibleRect(frame);
                // A press inside the message list's screen bounds hides the keyboard; raw
                // coordinates are used because getGlobalVisibleRect gives screen coordinates.
                if (frame.contains(x, y)) {
                    ActivityUtil.hideSoftInput(getActivity());//隐藏软键盘
                }

                //点击快速回复区或菜单以外的区域时将其收起
                if (mLvQuickReply.getVisibility() == View.VISIBLE) {
                    mLvQuickReply.getGlobalVisibleRect(frame);
                    if (!frame.contains(x, y)) {
                        mBottomView.dismissPopQuickReply();
                    }
                } else if (mBottomView.isMenuVisible()) {
                    mBottomView.getGlobalVisibleRect(frame);
                    if (!frame.contains(x, y)) {
                        mBottomView.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast requires the chat presenter to implement ICommonChatFragmentPresenter.
        final ICommonChatFragmentPresenter presenter = (ICommonChatFragmentPresenter) mChatPresenter;
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result first closes the panel; non-OK results and unlisted request codes do
            // nothing.
            mBottomView.dismiss();//返回结果后收起菜单
            switch (requestCode) {
                case 18:
                    //拍摄所得文件存入mCameraputFile
                    File mCameraputFile = mBottomView.getCameraFile();
                    if (mCameraputFile != null && mCameraputFile.exists()) {
                        // A camera shot goes to preview with request code 19, so its result comes
                        // back through case 19 and is sent like picked photos.
                        PreviewActivity.start(this, mCameraputFile.getAbsolutePath(), 19);
                    }
                    break;
                case 26:
                    presenter.onNetDiskResult(data);
                    break;
                case 4100://选择文件
                    presenter.doSendLocalFile(data);
                    break;
                case 19://图片选择结束后返回的结果
                    // A null Intent is skipped; a present one must carry the extra, or result is
                    // null.
                    if (data != null) {
                        //返回的结果为索引图片文件的path的序列
                        PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                        presenter.sendSelectedPictures(result.getPathList(), result.isOriginal());
                    }
                    break;
                case 20://小视频录制返回的结果
                    presenter.onSmallVideoResult(data);
                    break;
                case 4098:
                    presenter.onHandWriteResult(data);
                    break;
                case 27:
                    presenter.onCollectionResult(data);
                    break;
            }
        }
    }

    @Override
    protected void switchMultiForward(boolean isMultiForwardEnable) {
        super.switchMultiForward(isMultiForwardEnable);
        // INVISIBLE keeps the panel's layout space while multi-forward mode is on.
        mBottomView.setVisibility(isMultiForwardEnable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    /**
     * 刷新底部的工作
     */
    @Override
    public void refreshBottomFunction(IConversation conversation) {
        if (mBottomView != null && conversation != null) {
            mBottomView.refreshAfterConversationReInited(conversation);
        }
    }

    /***
     * 向输入框追加内容，超过最大输入长度时不追加
     */
    @Override
    public void setEditValue(String jsonString) {
        EditText editText = mBottomView.getEditText();
        int textSize = (int)editText.getTextSize();
        // The JSON is decoded into emotion spans sized to the editor font, and the decoded length
        // is what counts toward the limit.
        CharSequence cs = EmotionManager.getInstance().decode(jsonString, textSize, textSize);
        // The whole string is dropped if the combined length would exceed the configured maximum;
        // it is not cut to fit.
        if ((cs.length()+editText.length()) > getResources().getInteger(R.integer.im_max_chat_input_length)) {
            return;
        }
        editText.append(cs);
        // Moves the cursor to the end, after the added text.
        editText.setSelection(editText.length());
    }

    /**
     * @return 是否可以进行双指缩放查看图片
     */
    @Override
    public boolean canZoom(){
        // Pinch zoom is blocked only while the panel is recording; with no panel, zoom is allowed.
        return mBottomView == null || !mBottomView.isRecording();
    }
}
