/*
 * Opens a contact picker (SelectContactActivity) set up for one job: forwarding messages, sending
 * an image or file path, sharing a list of files, or returning the chosen contact to the caller.
 * Each launcher packs its payload into the intent together with Serializable search sources
 * (ContactSearchSource for people, a list of GroupSearchSource for groups), and these sources name
 * the listener class to use rather than holding an instance. The nested listeners handle a tap in
 * one of three ways: confirm and then forward (transmitMsg), send first through GroupSendTask and
 * then forward, or set an activity result and finish. forwardMsg opens ChatActivity on the chosen
 * chat and then finishes the activity that the given Context resolves to, so handlers need a
 * Context that leads back to an Activity.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.task.GroupSendTask;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.searchtype.GroupSearchSource;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.Serializable;
import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SelectContactManager {
    /**
     * Keys and codes shared with callers and with the picker; EXTRA_KEY_TITLE has the same value
     * as the literal "title" key written by the result-returning launchers.
     */
    public static final String PARAM_PROVIDERS = "providers";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_RECENT_PROVIDER = "recent_provider";
    public static final String EXTRA_KEY_UID = "uid";
    public static final String EXTRA_KEY_CONVERSATION_ID = "conversation_id";

    public static final String EXTRA_KEY_GROUP = "group";
    public static final String EXTRA_KEY_TITLE = "title";
    /**
     * Values written under RESULT_KEY_CONTACT_TYPE by setChooseResult2: 1 when a person was picked
     * and 2 when a group was picked.
     */
    public static final int CONTACT_TYPE_PERSON = 1;
    public static final int CONTACT_TYPE_GROUP  = 2;
    public static final String RESULT_KEY_CONTACT_ID = "contactId";
    public static final String RESULT_KEY_CONTACT_TYPE = "contactType";

    /**
     * 选择联系人，用于转发消息
     */
    public static void selectContactForwardMsgsFromOtherModule(Context context, String data){
        // A null context or an empty payload is ignored and nothing is started.
        if (context == null || TextUtils.isEmpty(data)){
            return;
        }
        Intent intent = new Intent(context, SelectContactActivity.class);
        // If the caller passed the application context rather than an Activity, starting an
        // activity needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start; the same check
        // appears in each launcher.
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("need_file_assist", true);
        Bundle bundle = new Bundle();
        // The repost type and content type are fixed here, while the ISDPMessage overloads take
        // them from the message and the caller.
        bundle.putInt("repost_type", 3);
        bundle.putString("repost_data", data);
        bundle.putString("repost_content_type", "msgs");
        // Taps on people go to OnTransmitPersonClick and taps on groups (sub_search_type) go to
        // OnTransmitGroupClick; both ask for confirmation before forwarding.
        bundle.putSerializable("search_type", new ContactSearchSource(OnTransmitPersonClick.class));
        bundle.putString(SelectContactManager.EXTRA_KEY_TITLE, IMGlobalVariable.getContext().getString(R.string.im_chat_select_forward_contact));
        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnTransmitGroupClick.class));
        bundle.putSerializable("sub_search_type", groupItems);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSelectContactActivityByForward(Context context, ISDPMessage message) {
        // A repostType of -1 means no repost_type is stored, so transmitMsg later fills in 0.
        startSelectContactActivityByForward(context, message, -1);
    }

    public static void startSelectContactActivityByForward(Context context, ISDPMessage message, int repostType) {
        // A requestCode of 0 makes the launcher use a plain startActivity with no result expected.
        startSelectContactActivityByForward(context, message, repostType, 0);
    }

    public static void startSelectContactActivityByForward(Context context, ISDPMessage message, int repostType, int requestCode) {
        if(context == null || message == null) {
            return;
        }
        Intent intent = new Intent(context, SelectContactActivity.class);
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("need_file_assist", true);

        Bundle bundle = new Bundle();
        bundle.putString("repost_content_type", message.getContentType());
        bundle.putString("repost_data", message.toString());
        // Only non-negative types are written, so a missing key can be told apart from an explicit
        // 0.
        if (repostType >= 0) {
            bundle.putInt("repost_type", repostType);
        }
        bundle.putSerializable("search_type", new ContactSearchSource(OnTransmitPersonClick.class));
        // Associate messages are also carried whole. The cast requires the concrete message class
        // to implement Serializable, or it throws ClassCastException.
        if (message instanceof IAssociateMessage) {
            bundle.putSerializable("multi_msg", (Serializable)message);
        }
        bundle.putString(SelectContactManager.EXTRA_KEY_TITLE, IMGlobalVariable.getContext().getString(R.string.im_chat_select_forward_contact));
        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnTransmitGroupClick.class));
        bundle.putSerializable("sub_search_type", groupItems);
        intent.putExtras(bundle);
        // Asking for a result needs a real Activity, so the context is unwrapped through
        // StyleUtils; a context that does not lead to an Activity cannot take this branch.
        if(requestCode != 0) {
            StyleUtils.contextThemeWrapperToActivity(context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startSelectContactActivityBySendImage(Context context, String imageFilePath) {
        if(context == null || TextUtils.isEmpty(imageFilePath)) {
            return;
        }
        Intent intent = new Intent(context, SelectContactActivity.class);
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("need_file_assist", true);
        Bundle bundle = new Bundle();
        // Sent as repost type 1 with the image content type; taps go to the QR-code handlers,
        // which send through GroupSendTask before opening the chat.
        bundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_IMAGE);
        bundle.putString("repost_data", imageFilePath);
        bundle.putInt("repost_type", 1);
        bundle.putSerializable("search_type", new ContactSearchSource(OnSendQRCodePersonClick.class));
        bundle.putString(SelectContactManager.EXTRA_KEY_TITLE, IMGlobalVariable.getContext().getString(R.string.im_chat_select_forward_contact));
        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnSendQRCodeGroupClick.class));
        bundle.putSerializable("sub_search_type", groupItems);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSelectContactActivityBySendFiles(Context context, ArrayList<String> file) {
        // The file list goes under "files" with no repost keys; the share-files handlers forward
        // it without setting repost_type.
        Intent intent = new Intent(context, SelectContactActivity.class);
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("need_file_assist", true);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("files", file);
        bundle.putSerializable("search_type", new ContactSearchSource(OnSendShareFilesPersonClick.class));
        bundle.putString(SelectContactManager.EXTRA_KEY_TITLE, IMGlobalVariable.getContext().getString(R.string.im_chat_select_forward_contact));
        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnSendShareFilesGroupClick.class));
        bundle.putSerializable("sub_search_type",
                groupItems);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSelectContactActivityBySendFile(Context context, String fileFilePath) {
        if(context == null || TextUtils.isEmpty(fileFilePath)) {
            return;
        }
        Intent intent = new Intent(context, SelectContactActivity.class);
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("need_file_assist", true);
        Bundle bundle = new Bundle();
        // Same setup as the image launcher except for the content type constant, so a single file
        // also goes through the QR-code handlers.
        bundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_FILE);
        bundle.putString("repost_data", fileFilePath);
        bundle.putInt("repost_type", 1);
        bundle.putSerializable("search_type", new ContactSearchSource(OnSendQRCodePersonClick.class));
        bundle.putString(SelectContactManager.EXTRA_KEY_TITLE, IMGlobalVariable.getContext().getString(R.string.im_chat_select_forward_contact));
        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnSendQRCodeGroupClick.class));
        bundle.putSerializable("sub_search_type", groupItems);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSelectContactActivity(Activity activity, int requestCode, boolean onlyShowVorg,
                                                  String title, boolean isFocusOnSearch, String confirmEvent) {
        // Only a person source is given, so only people can be picked. OnChoosePersonClick then
        // either returns the uid as the activity result or fires confirmEvent.
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("search_type",
                new ContactSearchSource(OnChoosePersonClick.class));
        intent.putExtra("show_vorg",
                onlyShowVorg);
        // The extra key is spelled "focue_on_search" and must match the key the picker reads.
        intent.putExtra("focue_on_search",
                isFocusOnSearch);
        // An empty or null title falls back to the default "select contacts" string.
        if (TextUtils.isEmpty(title)) {
            intent.putExtra("title", IMGlobalVariable.getContext().getString(R.string.im_chat_select_contacts));
        } else {
            intent.putExtra("title", title);
        }

        // The key is written only when an event is given; OnChoosePersonClick reads the same key
        // from its data bundle to choose between the event path and the result path.
        if (!TextUtils.isEmpty(confirmEvent)) {
            intent.putExtra("confirmEvent", confirmEvent);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectContactActivity2(Activity activity, int requestCode, String title) {
        // Both people and groups can be picked; the result holds the id plus CONTACT_TYPE_PERSON
        // or CONTACT_TYPE_GROUP so the caller can tell them apart.
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("search_type",
                new ContactSearchSource(OnChoosePersonClick2.class));

        ArrayList<GroupSearchSource> groupItems = new ArrayList<>();
        groupItems.add(new GroupSearchSource(OnChooseGroupClick2.class));
        intent.putExtra("sub_search_type",
                groupItems);

        if (TextUtils.isEmpty(title)) {
            intent.putExtra("title", IMGlobalVariable.getContext().getString(R.string.im_chat_select_contacts));
        } else {
            intent.putExtra("title", title);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectContactActivityWithAction(Activity activity, String title, Class<? extends ItemClickListener<UserItem>> clickListenerClass) {
        // The caller supplies the person listener class. There is no group source, no title
        // fallback, and no result request.
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("search_type",
                new ContactSearchSource(clickListenerClass));
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Handles a tap on a person while sharing files: the user id is the target, the item title is
     * passed as conversationId, and getDisplayName2 is passed as the chat name.
     */
    public static class OnSendShareFilesPersonClick implements ItemClickListener<UserItem> {

        @Override
        public void onClick(View view, UserItem item, Bundle data) {
            sendFiles(view.getContext(), EntityGroupType.P2P, item.getUserId(), item.getTitle(), item.getDisplayName2(), data);
        }
    }

    public static class OnSendShareFilesGroupClick implements ItemClickListener<GroupItem> {
        @Override
        public void onClick(View view, GroupItem item, Bundle data) {
            // Groups pass a null name, so the opened chat gets no "name" extra value.
            sendFiles(view.getContext(), EntityGroupType.GROUP, item.getGroupId(), item.getGroupName(), null, data);
        }
    }

    public static class OnSendQRCodePersonClick implements ItemClickListener<UserItem> {

        @Override
        public void onClick(View view, UserItem item, Bundle data) {
            // Sends the image or file from the bundle to the tapped person, then opens that P2P
            // chat if the send succeeded.
            sendQRCodeBitmap(view.getContext(), EntityGroupType.P2P, item.getUserId(), item.getTitle(), item.getDisplayName2(), data);
        }
    }

    public static class OnSendQRCodeGroupClick implements ItemClickListener<GroupItem> {
        @Override
        public void onClick(View view, GroupItem item, Bundle data) {
            sendQRCodeBitmap(view.getContext(), EntityGroupType.GROUP, item.getGroupId(), item.getGroupName(), null, data);
        }
    }

    public static class OnTransmitPersonClick implements ItemClickListener<UserItem> {

        @Override
        public void onClick(View view, UserItem item, Bundle data) {
            // Shows the confirmation dialog naming the person, then forwards to the P2P chat.
            transmitMsg(view.getContext(), EntityGroupType.P2P, item.getUserId(), item.getTitle(), item.getDisplayName2(), data);
        }
    }

    public static class OnTransmitGroupClick implements ItemClickListener<GroupItem> {
        @Override
        public void onClick(View view, GroupItem item, Bundle data) {
            // For groups, the summary is used as the name, so the confirmation text shows the
            // group summary.
            transmitMsg(view.getContext(), EntityGroupType.GROUP, item.getGroupId(), item.getGroupName(), item.getSummary(), data);
        }
    }

    public static class OnTransmitPspClick implements ItemClickListener<PublicNumberItem> {

        @Override
        public void onClick(View view, PublicNumberItem item, Bundle data) {
            // Public numbers are forwarded as GROUP chats, so forwardMsg asks ActivityUtil for the
            // group chat fragment of the number id. The description is passed as conversationId
            // and the name as the chat name.
            transmitMsg(view.getContext(), EntityGroupType.GROUP, item.getNumberId(),
                    item.getDescription(), item.getName(), data);
        }
    }

    public static class OnChoosePersonClick implements ItemClickListener<UserItem> {

        @Override
        public void onClick(View view, UserItem item, Bundle data) {
            // An empty event returns the uid to the caller; otherwise the uid goes to the
            // app-factory event under "uid", and the picker is neither given a result nor finished
            // on that path.
            String confirmEvent = data.getString("confirmEvent");
            Activity activity = StyleUtils.contextThemeWrapperToActivity(view.getContext());
            if (TextUtils.isEmpty(confirmEvent)) {
                setChooseResult(activity, item.getUserId());
            } else {
                MapScriptable<String, Object> scriptable = new MapScriptable<>();
                scriptable.put(EXTRA_KEY_UID, item.getUserId());
                AppFactory.instance().triggerEvent(activity, confirmEvent, scriptable);
            }
        }
    }

    public static class OnChoosePersonClick2 implements ItemClickListener<UserItem> {

        @Override
        public void onClick(View view, UserItem item, Bundle data) {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(view.getContext());
            // Returns the user id tagged as a person and closes the picker.
            setChooseResult2(activity, item.getUserId(), CONTACT_TYPE_PERSON);
        }
    }

    public static class OnChooseGroupClick2 implements ItemClickListener<GroupItem> {

        @Override
        public void onClick(View view, GroupItem item, Bundle data) {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(view.getContext());
            // Returns the group id tagged as a group and closes the picker.
            setChooseResult2(activity, item.getGroupId(), CONTACT_TYPE_GROUP);
        }
    }

    public static void sendFiles(final Context context, final EntityGroupType type, final String contactId, final String conversationId, final String name, final Bundle bundle) {
        // GroupSendTask sends what the bundle holds to contactId. Only a successful result opens
        // the chat; on failure nothing more happens here and the picker stays open.
        GroupSendTask groupSendTask = new GroupSendTask(context, bundle, contactId, null, type, new GroupSendTask.OnSendResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    forwardMsg(bundle, type, contactId, conversationId, name, context);
                }

            }
        });
        groupSendTask.send();
    }

    public static void sendQRCodeBitmap(final Context context, final EntityGroupType type, final String contactId, final String conversationId, final String name, final Bundle bundle) {

        GroupSendTask groupSendTask = new GroupSendTask(context, bundle, contactId, null, type, new GroupSendTask.OnSendResultListener() {
            @Override
            public void onResult(boolean result) {

                if (result) {
                    // Forces repost type 1 even if the bundle held another value, so the opened
                    // chat treats the data as coming from this send path.
                    bundle.putInt("repost_type", 1);
                    forwardMsg(bundle, type, contactId, conversationId, name, context);
                }

            }
        });

        groupSendTask.send();
    }

    public static void forwardMsg(Bundle bundle, EntityGroupType type, String contactId, String conversationId, String name, Context context) {
        Class clazz;

        // Adds the routing keys to the caller's bundle, changing it in place. String.valueOf turns
        // a null contactId into the text "null". Example: P2P with user id 1001 stores contactId
        // "1001" and opens ChatFragment_P2P.
        bundle.putString("chatType", type.getTypeString());
        bundle.putString("contactId", String.valueOf(contactId));
        bundle.putString("conversationId", conversationId);
        bundle.putString("name", name);

        if (type == EntityGroupType.GROUP) {
            clazz = ActivityUtil.getGroupChatFragmentClass(contactId);

        } else if (type == EntityGroupType.P2P) {
            clazz = ChatFragment_P2P.class;
        } else {
            // Any type other than GROUP or P2P returns here without starting a chat or finishing
            // the picker.
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("type", clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // After the chat starts, the activity behind the context is marked RESULT_OK and finished,
        // so the picker closes behind the new chat; a context that leads to no Activity breaks
        // this step.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private static void transmitMsg(final Context context, final EntityGroupType type,
                                    final String contactId, final String conversationId, final String name,
                                    final Bundle orgBundle) {
        // The tapped item's name fills the placeholder in the "confirm forward to" text.
        String content = IMGlobalVariable.getContext().getString(R.string.im_chat_confirm_forward_to, name);

        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_forward_msg)
                .content(content)
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                        // The result is set before forwarding; forwardMsg sets RESULT_OK again and
                        // finishes. Tapping cancel only closes the dialog and leaves the picker
                        // open.
                        activity.setResult(Activity.RESULT_OK);
                        // Launches that skipped repost_type (the -1 default) get 0 here, so the
                        // chat always sees a repost type.
                        if (!orgBundle.containsKey("repost_type")) {
                            orgBundle.putInt("repost_type", 0);
                        }
                        forwardMsg(orgBundle, type, contactId, conversationId, name, context);
                    }
                })
                .show();
    }

    public static void setChooseResult(Activity activity, String id) {
        // The caller of startSelectContactActivity reads the picked id under EXTRA_KEY_UID in
        // onActivityResult.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_UID, id);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void setChooseResult2(Activity activity, String id, int contactType) {
        // The id and its type code go into a fresh intent; the activity is then finished, so a
        // picker opened with startSelectContactActivity2 returns after one tap.
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_CONTACT_ID, id);
        intent.putExtra(RESULT_KEY_CONTACT_TYPE, contactType);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
