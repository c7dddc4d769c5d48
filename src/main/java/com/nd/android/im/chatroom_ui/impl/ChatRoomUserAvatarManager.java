/*
 * Resolves and shows avatars of anonymous chat room users. getDisplayUri turns a cached user's
 * avatar dentry id into a sized URL. When the user is not cached or has no avatar, it returns one
 * of ten bundled head drawables, chosen from the id's hash. displayAvatar shows whatever is
 * available at once; for users not yet cached it requests their info and redraws when the reply
 * matches the id still tagged on the view. getUrlFactory gives callers that pass sizes as ints the
 * same resolution.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.common.AbstractAvatarManager;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomUserAvatarManager extends AbstractAvatarManager {

    public ChatRoomUserAvatarManager(int defaultImageRes) {
        super(defaultImageRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDisplayUri(String id) {
        // SIZE_120 is the default size here and in getDefaultAvatarSize.
        return getDisplayUri(id, CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String id, CS_FILE_SIZE cs_file_size) {
        if (id == null) {
            return "";
        }
        // A null size also falls back to SIZE_120.
        if (cs_file_size == null) {
            cs_file_size = CS_FILE_SIZE.SIZE_120;
        }
        IChatUser user = getChatUser(id);
        // A user who is not in the cache, or whose avatar is empty, gets a placeholder drawable
        // instead of a network URL.
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            return getPlaceholderUri(id);
        }
        return ImageUrlFactory.realUrl()
                .dentryId(user.getAvatar())
                .size(cs_file_size.getSize())
                .url();
    }

    private IChatUser getChatUser(String id) {
        // Looks only in the anonymous chat room cache; no request is made here.
        IChatRoomManager chatRoomManager =
                ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        return chatRoomManager.getCache().getChatUserFromCache(id);
    }

    @Override
    public void displayAvatar(final String id,
                              final ImageView view,
                              final boolean circle,
                              final CS_FILE_SIZE cs_file_size, final DisplayImageOptions displayImageOptions) {
        // The first draw happens at once, using a placeholder if the user is not cached yet.
        super.displayAvatar(id, view, circle, cs_file_size, displayImageOptions);
        if(getChatUser(id) == null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(id);
            // The tag records which id the view is waiting for. A later call for another id
            // overwrites it, so an out-of-date reply is ignored.
            view.setTag(id);
            IChatRoomManager chatRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
            IChatRoomUserOperator userOperator = chatRoomManager.getChatRoomUserOperator();
            userOperator.getUserInfo(ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<IChatUser>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // Errors are dropped, and the view keeps its placeholder.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<IChatUser> iChatUsers) {
                            onUsersLoaded(iChatUsers);
                        }

                        private void onUsersLoaded(List<IChatUser> users) {
                            if (!ArrayUtils.isEmpty(users)) {
                                String tag = (String) view.getTag();
                                // Redraws only if the view is still waiting for this user. The
                                // recursive displayAvatar call resolves the URI from the cache
                                // again.
                                if (users.get(0).getId().equals(tag)) {
                                    displayAvatar(tag, view, circle, cs_file_size, displayImageOptions);
                                }
                            }
                        }
                    });
        } else {
            // Clearing the tag stops an earlier pending request for this view from redrawing it.
            view.setTag(null);
        }
    }

    @Override
    protected CS_FILE_SIZE getDefaultAvatarSize() {
        return CS_FILE_SIZE.SIZE_120;
    }

    @Override
    protected UrlFactory getUrlFactory() {
        return new UrlFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUrl(String s, int i) {
                // Maps the int size back to a CS_FILE_SIZE and resolves it like any other request.
                return getDisplayUri(s, getCSFileSize(i));
            }

            @Override
            public String getId() {
                return "com.nd.im.chatroom_ui.im_chatroom_ui.anonymoususer";
            }
        };
    }

    private String getPlaceholderUri(String id) {
        // The same id always gives the same head. For example, id a has hashCode 97, and 97 % 10 =
        // 7, which gives head_8. If the hash is Integer.MIN_VALUE, Math.abs stays negative and the
        // remainder is -8, so the default case picks head_1.
        int index = Math.abs(id.hashCode())%10;
        switch (index) {
            case 0:
                return "drawable://" + R.drawable.chatroom_icon_head_1;
            case 1:
                return "drawable://" + R.drawable.chatroom_icon_head_2;
            case 2:
                return "drawable://" + R.drawable.chatroom_icon_head_3;
            case 3:
                return "drawable://" + R.drawable.chatroom_icon_head_4;
            case 4:
                return "drawable://" + R.drawable.chatroom_icon_head_5;
            case 5:
                return "drawable://" + R.drawable.chatroom_icon_head_6;
            case 6:
                return "drawable://" + R.drawable.chatroom_icon_head_7;
            case 7:
                return "drawable://" + R.drawable.chatroom_icon_head_8;
            case 8:
                return "drawable://" + R.drawable.chatroom_icon_head_9;
            case 9:
                return "drawable://" + R.drawable.chatroom_icon_head_10;
            default:
                return "drawable://" + R.drawable.chatroom_icon_head_1;
        }
    }

}
