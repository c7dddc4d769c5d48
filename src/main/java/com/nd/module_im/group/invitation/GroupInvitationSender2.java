/*
 * Sends a group invitation as a LINK message to each selected user over a one-to-one conversation.
 * sendInvitations filters the recipients and starts one asynchronous send per uid. Each send
 * combines the template text, the invitation URL with language and name parameters, and an
 * optional image into a JSON payload. Sends run on a shared five-thread pool and report back on
 * the main thread.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.collection.ForwardMessageFactory;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupInvitationSender2 {

    /**
     * Shared by all sends; once five invitations are in progress, any further ones queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    public GroupInvitationSender2() {
    }

    public static void sendInvitations(final Context context, final Group group, final Invitation invitation, final List<String> selectedUidList) {
        if (selectedUidList == null || selectedUidList.isEmpty()) {
            return;
        }

        String currUid = IMGlobalVariable.getCurrentUri();
        for (String uid : selectedUidList) {
            // Skips the current user, compared case-insensitively.
            if (uid.equalsIgnoreCase(currUid)) {
                continue;
            }
            sendInvitation(context, group, invitation, uid);
        }
    }

    private static void sendInvitation(final Context context, final Group group, final Invitation invitation, final String uid) {
        // Each uid gets its own stream, which is built and sent on the pool with callbacks on the
        // main thread, so one failure does not stop the other sends.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Without a P2P conversation the stream emits false and completes, sending
                // nothing.
                IConversation conversation = _IMManager.instance.getConversation(uid, EntityGroupType.P2P);
                if (null == conversation) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();

                } else {
                    try {
                        String title = context.getString(R.string.im_chat_group_invitation);
                        String gidText = group.getGroupName() + "(ID:" + group.getGid() + ")";
                        String sendText = buildInvitationText(gidText);
                        String url = buildInvitationUrl(invitation, context);

                        JSONObject linkContent;
                        // A non-empty default image becomes the image dentryId; otherwise no image
                        // is attached.
                        if (TextUtils.isEmpty(invitation.getDefaultImg())) {
                            linkContent = buildLinkContent(title, sendText, url, "", "");
                        } else {
                            linkContent = buildLinkContent(title, sendText, url, invitation.getDefaultImg(), "");
                        }
                        conversation.sendMessage(ForwardMessageFactory.INSTANCE.createMessage(linkContent));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while building or sending are printed and passed to onError.
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Boolean isSuccess) {
                handleSendResult(isSuccess);
            }

            private void handleSendResult(Boolean isSuccess) {

            }
        });

    }

    /**
     * Replaces the first {...} span of the configured template with the group label, then turns
     * each "###" into CRLF. Example: "Join {g}###now" with "A(ID:1)" gives "Join A(ID:1)\r\nnow".
     * An empty template gives ""; a template lacking either brace is returned unchanged, without
     * the ### conversion.
     */
    public static String buildInvitationText(String groupNameAndId) {
        String invitationTemplate = CompPage_GroupDetail.getJoinGroupInvitationTemplate();
        if (TextUtils.isEmpty(invitationTemplate)) {
            return "";
        }

        int start = invitationTemplate.indexOf("{");
        int end = invitationTemplate.indexOf("}");
        if (start < 0 || end < 0) {
            return invitationTemplate;
        }

        String defaultText = invitationTemplate.substring(0, start) + groupNameAndId + invitationTemplate.substring(end + 1, invitationTemplate.length());
        // This runs after substitution, so a "###" inside a group name is converted too.
        defaultText = defaultText.replace("###", "\r\n");
        return defaultText;
    }

    /**
     * Appends URL-encoded lang (system language) and name (localized group label) parameters
     * joined with "&", so the invitation URL should already carry a query. Any exception yields an
     * empty string.
     */
    public static String buildInvitationUrl(Invitation invitation, Context context) {
        String url = "";
        try {
            //在url中增加lang属性
            url = invitation.getUrl() + "&lang=" +
                    URLEncoder.encode(CommonUtils.getCurrSysLanguage(), "UTF-8")
                    + "&name=" + URLEncoder.encode(context.getString(R.string.im_chat_contact_group), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Produces {"content_type":"LINK","content":{link,title,summary,image?}}. focus takes
     * precedence over cover and is stored as dentryId; cover is stored as src; if both are empty,
     * no image key is written.
     */
    public static JSONObject buildLinkContent(String title, String text, String contentUrl, String focus, String cover) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_type", "LINK"); // content_type

        JSONObject contentObject = new JSONObject();
        contentObject.put("link", contentUrl); // content => link
        contentObject.put("title", title); // content => title
        contentObject.put("summary", text); // content => summary

        if (!TextUtils.isEmpty(focus)) {
            JSONObject imageObject = new JSONObject();
            imageObject.put("dentryId", focus);
            contentObject.put("image", imageObject);

        } else if (!TextUtils.isEmpty(cover)) {
            JSONObject imageObject = new JSONObject();
            imageObject.put("src", cover); // content => image => src
            contentObject.put("image", imageObject);
        }
        jsonObject.put("content", contentObject);

        return jsonObject;
    }
}
