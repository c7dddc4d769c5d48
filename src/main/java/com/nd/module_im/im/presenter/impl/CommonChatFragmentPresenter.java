/*
 * Extends the chat-fragment presenter with handling for results returned from pickers and other
 * screens: small videos, net-disk files, handwriting, collected items and local files. It also
 * restores recalled text into the input box and limits the bottom bar in burn mode. Each handler
 * turns Intent extras into an ISDPMessage through MessageFactory or a forwarding factory and
 * passes it to the inherited sendMessage. An IMException is shown as a toast with its message.
 * onViewAttached must run before any handler, since they all use mView, the view cast to the
 * richer interface.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.im.collection.ForwardMessageFactory;
import com.nd.module_im.im.collection.ForwardMessageManager;
import com.nd.module_im.im.fragment.CommonChatFragment;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;
import com.nd.module_im.im.presenter.bottomFunction.creator.IBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.ITopMenuCreator;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonChatFragmentPresenter extends ChatFragmentPresenter implements ICommonChatFragmentPresenter{

    /**
     * Same view as the parent holds, typed to the richer interface; set only in onViewAttached.
     */
    protected ICommonChatFragmentPresenter.IView mView;

    public CommonChatFragmentPresenter(Class<? extends ITopMenuCreator> topMenuCreatorClass,
                                       Class<? extends IBottomFunctionCreator> bottomFunctionCreatorClass) {
        super(topMenuCreatorClass, bottomFunctionCreatorClass);
    }

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // The view must implement ICommonChatFragmentPresenter.IView, which the cast below depends
        // on.
        ParamUtils.checkInstanceOf(view,
                ICommonChatFragmentPresenter.IView.class,
                "ICommonChatFragmentPresenter should bind ICommonChatFragmentPresenter.IView.");
        mView = (ICommonChatFragmentPresenter.IView) view;
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();

        // Burn mode is checked after the parent's setup, then the bottom view gets the
        // conversation, the bottom-function observable and the same burn flag.
        if (mBurnModeManager.isBurnEnabled()) {  //阅后即焚模式下底下只有输入框
            mView.getBottomView().hideMenuShowInput();
        }
        mView.getBottomView().setConversation(mConversation, getBottomFunctionObservable(), mBurnModeManager.isBurnEnabled());
    }

    @Override
    public void doRecallMessage(ISDPMessage msg) {
        super.doRecallMessage(msg);

        //撤回的消息还原输入框
        if(MessageUtils.isRecalledMessage(msg)) {
            // The text kept under the "recall" extra is put back into the input box, but only when
            // it is non-empty.
            String value = msg.getExtraValue("recall");
            if(!TextUtils.isEmpty(value)) {
                mView.setEditValue(value);
            }
        }
    }

    @Override
    public void sendSelectedPictures(ArrayList<String> select, boolean isOriginal) {
        // Delegates to the inherited sendPics, passing the selection and the original-quality flag
        // unchanged.
        sendPics(select, isOriginal);
    }

    @Override
    public void onSmallVideoResult(Intent data) {
        if (null != data) {
            // Without a "video_info" extra the result is ignored without any message to the user.
            final VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra(
                    "video_info");
            if (videoInfo == null) {
                return;
            }

            // The formatted size is shown in a confirmation dialog, and the message is only built
            // if the user taps OK.
            String size = Util.getSize(videoInfo.getVideoSize());
            new MaterialDialog.Builder(mView.getHostActivity())
                    .title(R.string.im_chat_hint)
                    .content(mView.getHostActivity().getString(R.string.im_chat_video_size_confirm_to_send, size))
                    .positiveText(R.string.im_chat_ok)
                    .negativeText(R.string.im_chat_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            try {
                                // The burn flag is read when OK is tapped, not when the dialog
                                // opens, so a mode change in between takes effect.
                                boolean isBurn = mBurnModeManager.isBurnEnabled();
                                ISDPMessage videoMsg = MessageFactory.createVideoMessage(
                                        videoInfo.getVideoThumbImgPath(),
                                        videoInfo.getVideoFilePath(), true)
                                        .setIsBurn(isBurn).setIsSendInOrder(true).create();
                                sendMessage(videoMsg);
                            } catch (IMException e) {
                                e.printStackTrace();
                                ToastUtils.display(mView.getHostActivity(), e.getMessage());
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onNetDiskResult(Intent data) {
        if (data == null) {
            Logger.w(CommonChatFragment.class, "onActivityResult data is null");
            return;
        }

        // Each entry that is a HashMap with a non-empty "md5" becomes one file message; other
        // entries are skipped.
        ArrayList<Object> sendList
                = (ArrayList<Object>) data.getSerializableExtra("send_list");
        for (Object path : sendList) {
            if (path instanceof HashMap) {
                HashMap values = (HashMap) path;
                MessageFileInfo fileInfo = new MessageFileInfo();
                fileInfo.md5 = (String) values.get("md5");
                // A failure on one entry is toasted and the loop goes on with the next.
                if (!TextUtils.isEmpty(fileInfo.md5)) {
                    fileInfo.name = (String) values.get("file_name");
                    fileInfo.size = (Long) values.get("file_size");

                    try {
                        ISDPMessage netDiskMsg = MessageFactory
                                .createFileMessageByMd5(fileInfo).create();
                        sendMessage(netDiskMsg);
                    } catch (IMException e) {
                        e.printStackTrace();
                        ToastUtils.display(mView.getHostActivity(), e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onHandWriteResult(Intent data) {
        if (data == null) {
            Logger.w(CommonChatFragment.class, "onHandWriteResult data is null");
            return;
        }

        // Each of the three guards below logs a warning and returns without telling the user.
        final Uri uri = data.getData();
        if (uri == null) {
            Logger.w(CommonChatFragment.class, "onHandWriteResult uri is null");
            return;
        }

        final String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            Logger.w(CommonChatFragment.class, "onHandWriteResult path is null");
            return;
        }

        try {
            // The drawn image file at the URI's path is sent as a picture message.
            final ISDPMessage msg = MessageFactory.createPictureMessage(path, true).create();
            sendMessage(msg);
        } catch (IMException e) {
            e.printStackTrace();
            ToastUtils.display(mView.getHostActivity(), "onHandWriteResult:" + e.getMessage());
        }
    }

    @Override
    public void onCollectionResult(Intent data) {

        if (data == null || !data.hasExtra("selected_collection")) {
            Logger.w(CommonChatFragment.class, "onActivityResult data is null");
            return;
        }

        Map<String, Object> info = (Map) data.getSerializableExtra("selected_collection");
        ISDPMessage msg = null;

        // A "message" entry holds serialized messages parsed from JSON; otherwise
        // ForwardMessageManager builds the message from the map itself. A null result is not sent.
        if (info.containsKey("message")) {
            msg = getMsgFromCollection(info);
        } else
            msg = ForwardMessageManager.INSTANCE.createMessage(info);
        if (msg != null) { sendMessage(msg); }
    }

    @Override
    public void doSendLocalFile(Intent data) {
        if (data == null) {
            Logger.w(CommonChatFragment.class, "onActivityResult data is null");
            return;
        }

        if (mConversation == null) {
            Logger.w(CommonChatFragment.class, "onActivityResult mConversation is null");
            return;
        }

        List<String> pics = data.getStringArrayListExtra("paths");
        if (pics == null || pics.size() == 0) {
            return;
        }

        for (String path : pics) {
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                // Paths rejected by the inherited isValidUploadPath are skipped without a toast.
                if (isValidUploadPath(path)) {
                    if (f.exists()) {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the image header is decoded. outWidth and outHeight stay -1 when
                        // the file is not a decodable image, so a .jpg goes to the picture path
                        // while a .pdf becomes a file message.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            ArrayList<String> selectPictureValues = new ArrayList<>();
                            selectPictureValues.add(path);
                            // Sends one picture per call, always as original quality.
                            sendSelectedPictures(selectPictureValues, true);

                        } else {
                            try {
                                final ISDPMessage msg = MessageFactory.createFileMessage(f.getAbsolutePath()).create();
                                sendMessage(msg);
                            } catch (IMException e) {
                                e.printStackTrace();
                                ToastUtils.display(mView.getHostActivity(), e.getMessage());
                            }
                        }
                    } else {
                        // Paths that pass validation but are missing on disk produce a toast; the
                        // loop continues.
                        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_file_not_exist);
                    }
                }
            }
        }
    }

    @Override
    public ChatBottomView getChatBottomView () {
        // Exposes the attached view's bottom bar; the view must already be attached.
        return mView.getBottomView();
    };

    /*返回有效的ISDPMessage对象，无效时返回null*/
    private ISDPMessage getMsgFromCollection(Map<String, Object> messageMap) {
        ISDPMessage result = null;

        // Only the first element of the JSON array is used, so "[{a},{b}]" yields a message built
        // from {a}. Parse failures are printed and leave the result null.
        final String messagesStr = (String) messageMap.get("message");
        if (TextUtils.isEmpty(messagesStr)) {
            Logger.w("CommonChatFragment", " message is empty");
        } else {
            Logger.d("CommonChatFragment", " message = " + messagesStr);
            JSONArray messageJson = null;
            try {
                messageJson = new JSONArray(messagesStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (messageJson == null || messageJson.length() == 0) {
                Logger.w("CommonChatFragment", " message can not to json array:" + messagesStr);
            } else {

                JSONObject tempObject = null;
                try {
                    tempObject = messageJson.getJSONObject(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tempObject == null) {
                    Logger.w("CommonChatFragment", "object is null! " + messagesStr);
                } else {
                    // ForwardMessageFactory builds the message from the first JSON object; its
                    // result, possibly null, is returned as is.
                    result = ForwardMessageFactory.INSTANCE.createMessage(tempObject);
                }

            }
        }
        return result;
    }
}
