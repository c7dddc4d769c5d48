/*
 * Opens chat screens: it picks which ChatFragment subclass ChatActivity should host, packs the
 * contact id, conversation id, name and fragment class into an Intent, and starts it. A single
 * eagerly built instance holds a map from group tag values to group fragment classes, filled in
 * the constructor and extendable through registerGroupChatFragment.
 * gotoChatActivityFromOtherModule reads a loosely typed map and sends each request down an agent,
 * group, official-account or one-to-one path. The group, one-to-one and official-account paths do
 * their lookups on an RxJava IO thread and start the activity on the main thread. The class also
 * has helpers for the soft keyboard, for showing and dismissing dialogs only while the activity is
 * not finishing, and for clearing InputMethodManager fields that point at a given context's views.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.group.domainModel.NormalGroupModel;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.group.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.group.ChatFragment_DepartmentGroup;
import com.nd.module_im.im.fragment.group.ChatFragment_NormalGroup;
import com.nd.module_im.im.fragment.group.ChatFragment_RecommendGroup;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天
 */
public class ChatActivityJumpUtils {
    /**
     * Type codes read from the "type" entry in gotoChatActivityFromOtherModule; any other
     * non-negative value goes down the one-to-one path, and a negative one is rejected with a
     * toast.
     */
    public static final int CHAT_TYPE_AGNENT = 3;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_P2P = 1;
    public static final int CHAT_TYPE_PSP = 4;

    /**
     * Created when the class loads; the private constructor registers the default group fragments,
     * so the map is already filled when getInstance first returns.
     */
    private static ChatActivityJumpUtils ourInstance = new ChatActivityJumpUtils();

    /**
     * Keyed by GroupTag value, so each group kind has at most one fragment class; a later
     * registration for a key replaces the earlier class.
     */
    private Map<Integer, Class<? extends ChatFragment>> mGroupChatFragmentMap = new ConcurrentHashMap<Integer, Class<? extends ChatFragment>>();

    public static ChatActivityJumpUtils getInstance() {
        return ourInstance;
    }

    private ChatActivityJumpUtils() {
        // Registers the three built-in group kinds (normal, department, recommend) against their
        // GroupTag values.
        registerGroupChatFragment(GroupTag.GROUP.getValue(), ChatFragment_NormalGroup.class);
        registerGroupChatFragment(GroupTag.DEPARTMENT.getValue(), ChatFragment_DepartmentGroup.class);
        registerGroupChatFragment(GroupTag.RECOMMEND.getValue(), ChatFragment_RecommendGroup.class);
    }

    /**
     * 注册群聊Fragment
     *
     * @param type
     * @param classType
     */
    public void registerGroupChatFragment(int type, Class<? extends ChatFragment> classType) {
        // A duplicate type is only logged; the put below still runs, so the last registration for
        // a type wins.
        if (mGroupChatFragmentMap.get(type) != null) {
            Log.e("ActivityUtil", "Reister ChatFragment Class already exist value:" + type + " class:"
                    + mGroupChatFragmentMap.get(type).getName());
        }
        mGroupChatFragmentMap.put(type, classType);
    }

    /**
     * 获取聊天页面Intent
     *
     * @param context           上下文
     * @param contactId         联系人ID
     * @param conversationId    会话ID
     * @param name              联系人名称
     * @param chatFragmentClass 聊天FramentClass
     * @return
     */
    public Intent getChatIntent(Context context, String contactId, String conversationId, String name, Class<?>
            chatFragmentClass) {
        // Returns null for a null context, so callers test the result before calling
        // startActivity.
        if (context != null) {
            Intent intent = new Intent(context, ChatActivity.class);

            if (context == context.getApplicationContext()) { //在非Activity中获取一个Activity的时候，需要添加FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The fragment class is stored under "type" as a Serializable extra, since Class
            // implements Serializable.
            intent.putExtra("contactId", contactId);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("name", name);
            intent.putExtra("type", chatFragmentClass);
            return intent;
        }
        return null;
    }

    /**
     * 获取聊天页面Intent(带格式插件是的Intent)
     *
     * @param context           上下文
     * @param contactId         单人ID
     * @param conversationId    会话ID
     * @param name              单人名称
     * @param chatFragmentClass 聊天Fragment的类（系统通知和单聊类）
     * @param custom            自定义消息
     * @param system            系统消息
     * @return
     */
    public Intent getChatIntent(Context context, String contactId, String conversationId, String name, Class<?>
            chatFragmentClass, String custom, String[] system) {
        // Requires a non-null context, because getApplicationContext is called on it at once with
        // no null test.
        Intent intent = new Intent(context, ChatActivity.class);
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("name", name);
        intent.putExtra("type", chatFragmentClass);
        // Adds custom and system on top of the extras the five-argument overload sets; only the
        // one-to-one path in this class passes them.
        intent.putExtra("custom", custom);
        intent.putExtra("system", system);

        return intent;
    }

    /**
     * 打开聊天
     *
     * @param context
     * @param contactId
     * @param conversationId
     * @param name
     * @param isGroup
     */
    public void goChatActivity(final Context context, final String contactId, final String conversationId, final
    String name, final boolean isGroup) {

        // The fragment class is worked out on an IO thread, because a group id needs a group
        // lookup, and the Intent is delivered on the main thread. An exception thrown while
        // resolving goes to onError, which does nothing, so no screen opens.
        Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                resolveChatIntent(subscriber);
            }

            private void resolveChatIntent(Subscriber<? super Intent> subscriber) {
                // Starts as the one-to-one fragment and only isGroup changes it here; the overload
                // that takes a message time also checks for file-assistant, agent and
                // official-account ids.
                Class<? extends ChatFragment> chatFragmentClass = ChatFragment_P2P.class;
                if (isGroup) {
                    // getGroupChatFragmentClass calls Long.parseLong, so a non-numeric contactId
                    // throws NumberFormatException, which ends in onError.
                    chatFragmentClass = (Class<? extends ChatFragment>) getGroupChatFragmentClass(contactId);
                }
                Intent intent = getChatIntent(context, contactId, conversationId, name, chatFragmentClass);
                subscriber.onNext(intent);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Intent intent) {
                        startChatIntent(intent);
                    }

                    private void startChatIntent(Intent intent) {
                        // getChatIntent gives null when the context is null, and in that case
                        // nothing is started.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Synchronous variant used to open a chat at a given message: the message time travels as
     * PARAM_SEARCHED_MSG_TIME.
     */
    public void goChatActivity(final Context context, final String contactId, final String conversationId, final
    String name, final boolean isGroup, long targetMessageTime) {

        if (context == null) {
            return;
        }
        // The early return above makes context non-null here, so getChatIntent below returns a
        // real Intent and the extra can be added without a null test.
        Class<? extends ChatFragment> chatFragmentClass = ChatFragment_P2P.class;
        if (isGroup) {
            chatFragmentClass = (Class<? extends ChatFragment>) getGroupChatFragmentClass(contactId);
        }else{
            // For one-to-one ids the entity type picks the fragment: the file assistant gets its
            // own fragment, the four agent kinds get the system fragment, a public number gets the
            // official-account fragment, and any other type keeps the one-to-one fragment.
            MessageEntity type = MessageEntity.getType(contactId);
            if (type == MessageEntity.FILE_ASSISTANT){
                chatFragmentClass = ChatFragment_FileAssistant.class ;
            }else if (type == MessageEntity.APP_AGENT || type == MessageEntity.FRIEND_AGENT ||
                    type == MessageEntity.GROUP_AGENT || type == MessageEntity.PSP_AGENT){
                chatFragmentClass = ChatFragment_System.class;
            }else if(type == MessageEntity.PUBLIC_NUMBER){
                chatFragmentClass = ChatFragment_Psp.class;
            }
        }

        Intent intent = getChatIntent(context, contactId, conversationId, name, chatFragmentClass);
        intent.putExtra("PARAM_SEARCHED_MSG_TIME", targetMessageTime);
        context.startActivity(intent);
    }

    /**
     * Burn-message groups are tested first. Any other group asks its domain model for the fragment
     * class; if the factory has no model, a NormalGroupModel is built from whatever the local
     * group lookup returns.
     */
    public Class<?> getGroupChatFragmentClass(String contactId) {
        // A null or non-numeric id throws NumberFormatException here, before any group lookup.
        final long gid = Long.parseLong(contactId);
        Class<?> chatFragmentClass;

        if (GroupUtil.isBurnMsgGroup(gid)) {
            chatFragmentClass = ChatFragment_BurnMsgGroup.class;
        } else {
            IGroupModel groupModel = GroupModelFactory.getInstance().createModel(gid);

            //未查找到模型则构造群module
            if (groupModel == null) {
                Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
                groupModel = new NormalGroupModel(group);
            }
            chatFragmentClass = groupModel.getChatFragmentClass();
        }
        return chatFragmentClass;
    }

    /**
     * Synchronous variant that also passes the custom and system payloads for one-to-one chats.
     */
    public void goChatActivity(Context context, String contactId, String conversationId, String name, boolean
            isGroup, String custom, String[] system) {
        Intent intent = null;
        //在appFactory初始化的时候不能用getCurrentActivityContext的时候，就使用context
        if (context == context.getApplicationContext() && AppFactory.instance().getCurrentActivityContext() != null) {
            // With the current activity in place of the application context, getChatIntent does
            // not add FLAG_ACTIVITY_NEW_TASK, so the chat opens in that activity's task.
            context = AppFactory.instance().getCurrentActivityContext();
        }
        // The group branch drops custom and system; only the one-to-one intent carries them.
        if (isGroup) {
            Class<?> classType = getGroupChatFragmentClass(contactId);
            intent = getChatIntent(context, contactId, conversationId, name, classType);
        } else {
            intent = getChatIntent(context, contactId, conversationId, name, ChatFragment_P2P.class, custom, system);
        }
        if (intent != null) {
            context.startActivity(intent);
        }

    }

    /**
     * 定向到群聊页面
     *
     * @param context
     * @param contactId
     * @param name
     */
    private void gotoGroupChat(final Context context, final String contactId, final String name) {
        // The application context is used for both the toast and startActivity in the callback, so
        // getChatIntent adds FLAG_ACTIVITY_NEW_TASK to the intent.
        final Context applicationContext = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                loadLocalGroup(subscriber);
            }

            private void loadLocalGroup(Subscriber<? super Group> subscriber) {
                long gid = StringUtils.getLong(contactId);
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);

                if (group != null) {
                    // Asks for the group's conversation by its conversation id before the chat
                    // opens; the returned value is not used.
                    _IMManager.instance.getConversation(group.getConvid());
                }
                // A null group is still emitted, so the main-thread handler can show the
                // group-not-found toast.
                subscriber.onNext(group);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Group group) {
                        openGroupChat(group);
                    }

                    private void openGroupChat(Group group) {
                        // A missing group, or one with no conversation id, only gives a warning
                        // log and a toast; no screen opens.
                        if (group == null || TextUtils.isEmpty(group.getConvid())) {
                            Logger.w(ActivityUtil.class, "can't get conversation id by gid：" + contactId);
                            ToastUtils.display(applicationContext,
                                    context.getString(R.string.im_chat_not_found_group));
                            return;
                        }

                        // This runs on the main thread because of observeOn, so the group model
                        // lookup happens there.
                        Class<?> classType = getGroupChatFragmentClass(contactId);
                        Intent intent = getChatIntent(applicationContext, contactId, group.getConvid(), name,
                                classType);
                        if (intent != null) {
                            applicationContext.startActivity(intent);
                        }
                    }
                });

    }

    /**
     * 定向到单聊页面
     *
     * @param context
     * @param contactId
     * @param name
     * @param custom
     * @param system
     */
    private void gotoP2PChat(final Context context, final String contactId, final String name, final String custom, final
    String[] system) {
        // The callback runs later on the main thread and uses the application context captured
        // here.
        final Context applicationContext = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                loadConversationId(subscriber);
            }

            private void loadConversationId(Subscriber<? super String> subscriber) {
                // The conversation id comes from the friends list. When it is empty, a P2P
                // conversation is requested for the contact, but the value emitted is still the
                // one from the friends lookup.
                String conversationId = _IMManager.instance.getMyFriends().getConversationId(contactId);
                if (TextUtils.isEmpty(conversationId)) {
                    _IMManager.instance.getConversation(contactId, EntityGroupType.P2P);
                }
                subscriber.onNext(conversationId);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String conversationId) {
                openP2PChat(conversationId);
            }

            private void openP2PChat(String conversationId) {
                // Goes through the synchronous goChatActivity, which swaps in the current activity
                // when there is one, so NEW_TASK is added only when no activity context is
                // available.
                goChatActivity(applicationContext, contactId, conversationId, name, false, custom, system);
            }
        });
    }

    /**
     * 定向到小助手对话页面
     *
     * @param context
     * @param contactId
     * @param name
     */
    private void gotoAgentChat(Context context, String contactId, String name) {
        // The file assistant is opened with a fixed id, no conversation id and the supplied name,
        // or the default file assistant name, as its title.
        if (contactId.equals("281474976720003")) {

            if (TextUtils.isEmpty(name)) {
                name = context.getString(R.string.im_chat_file_assistant);
            }
            Intent intent = ActivityUtil.getChatIntent(context, "281474976720003", null, name, ChatFragment_FileAssistant
                    .class);

            context.startActivity(intent);
        } else {
            // Every other agent id opens the system-notification fragment with no conversation id.
            Intent intent = getChatIntent(context, contactId, null, name, ChatFragment_System.class);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Looks up an official account, first in the local list and then from the network; the Boolean
     * in the emitted pair records whether the local list had it.
     */
    private void dealPspChat(final Context context, final String contactId, final String name) {
        Observable.create(new Observable.OnSubscribe<Pair<Boolean, OfficialAccountDetail>>() {

            @Override
            public void call(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                loadPspAccount(subscriber);
            }

            private void loadPspAccount(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                try {

                    // A non-numeric id throws here, which the catch below sends to onError and so
                    // to the failure toast.
                    long pspId = Long.parseLong(contactId);

                    OfficialAccountDetail account = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
                    boolean isLoadFromLocal = true;
                    if (account == null) {
                        isLoadFromLocal = false;
                        account = OfficialAccountWrapper.getPspInfoFromNet(pspId);
                    }

                    // When neither source knows the account, onError runs and the user sees
                    // im_chat_failed.
                    if (account == null) {
                        subscriber.onError(new Exception("psp is not exist"));
                        return;
                    }

                    // The conversation for the account's conversation id is requested before the
                    // account is emitted.
                    _IMManager.instance.getConversation(account.getConv_id());
                    subscriber.onNext(Pair.create(isLoadFromLocal, account));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<Boolean, OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The toast text is read through the app-level application context rather than the
                // passed context.
                ToastUtils.display(context, AppFactory.instance().getIApfApplication().getApplicationContext()
                        .getString(R.string.im_chat_failed));
            }

            @Override
            public void onNext(Pair<Boolean, OfficialAccountDetail> pair) {
                openPspChat(pair);
            }

            private void openPspChat(Pair<Boolean, OfficialAccountDetail> pair) {
                Intent intent;
                boolean isLoadFromLocal = pair.first;
                // An account found locally opens its chat directly with its uri, conversation id
                // and name; an account fetched from the network instead opens PspInfoActivity with
                // PSP_HAS_FOLLOWED set to false.
                if (isLoadFromLocal) {
                    OfficialAccountDetail account = pair.second;
                    intent = getChatIntent(context, String.valueOf(account.getUri()), account.getConv_id(), account.getPsp_name(), ChatFragment_Psp.class);
                } else {
                    intent = new Intent(context, PspInfoActivity.class);
                    intent.putExtra("psp_info_data", pair.second);
                    intent.putExtra("PSP_HAS_FOLLOWED", false);
                }
                context.startActivity(intent);
            }
        });
    }


    /**
     * 跳转到聊天页
     *
     * @param context 上下文
     * @param data    参数
     */
    public void gotoChatActivityFromOtherModule(Context context, Map data) {
        // "id" is tried first and "uid" only when "id" gives no text; any value is turned into
        // text with String.valueOf, so a Long 12345 becomes "12345".
        String contactId = null;
        try {
            Object obj = data.get("id");
            if (obj != null) {
                contactId = String.valueOf(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(contactId)) {
            try {
                Object obj = data.get("uid");
                if (obj != null) {
                    contactId = String.valueOf(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // With neither key present, a toast is shown and nothing else happens.
        if (TextUtils.isEmpty(contactId)) {
            ToastUtils.display(context, "contactId is empty !");
            return;
        }

        // Defaults to an empty string; a non-String value throws ClassCastException, which is
        // caught, so custom stays "".
        String custom = "";
        if (data.containsKey("custom")) {
            try {
                custom = (String) data.get("custom");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a real String[] is accepted; a missing, null or differently typed value leaves an
        // empty array.
        String[] system = new String[]{};
        if (data.containsKey("system")) {
            try {
                Object objects = data.get("system");
                if (objects != null && objects instanceof String[]) {
                    system = (String[]) data.get("system");
                } else {
                    system = new String[]{};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cast outside any try, so "name" must be a String or absent; a missing name gives null
        // here.
        String name = (String) data.get("name");

        // The type may come as text such as "2" or as an Integer. A parse failure, or a boxed type
        // other than Integer, is caught and leaves CHAT_TYPE_P2P, and a positive code that matches
        // no case, such as 7, also goes to the one-to-one path.
        int type = CHAT_TYPE_P2P;
        if (data.containsKey("type")) {
            try {
                Object typeObj = data.get("type");
                if (typeObj instanceof String) {
                    type = Integer.parseInt((String) typeObj);
                } else {
                    type = (int) typeObj;
                }

                if (type < 0) {
                    ToastUtils.display(context, "unknown type:" + type);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        switch (type) {
            case CHAT_TYPE_AGNENT:
                gotoAgentChat(context, contactId, name);
                break;
            case CHAT_TYPE_GROUP:
                gotoGroupChat(context, contactId, name);
                break;
            case CHAT_TYPE_PSP:
                dealPspChat(context, contactId, name);
                break;
            case CHAT_TYPE_P2P:
            default:
                gotoP2PChat(context, contactId, name, custom, system);
                break;
        }
    }

    /**
     * 联系人界面
     *
     * @param context
     * @param keyShowHomeAsUp
     */
    public void gotoContactActivity(Context context,boolean keyShowHomeAsUp){
        Intent intent = new Intent(context, ContactActivity.class);
        // KEY_SHOW_BACK_BTN passes the caller's choice of showing a back button in the contact
        // screen.
        intent.putExtra("KEY_SHOW_BACK_BTN", keyShowHomeAsUp);
        context.startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Context context) {
        try {
            // StyleUtils turns the context, which may be a theme wrapper, into its Activity; any
            // exception in this block is caught and printed.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when the window's input mode is not already
            // SOFT_INPUT_STATE_HIDDEN and some view has focus, since the window token is taken
            // from the focused view.
            if (activity.getWindow().getAttributes().softInputMode !=
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSoftInput(Context context, EditText editText) {
        // Does nothing for a null or non-Activity context.
        if (context != null && context instanceof Activity) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

                // Focus is requested first so that activity.getCurrentFocus() can return this edit
                // text when showSoftInput is called.
                editText.requestFocus();
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Dialog 展示避免崩溃
     */
    public void showDialog(Dialog dialog, Activity activity) {
        // Skips the call when the dialog or activity is missing or the activity is finishing, and
        // catches BadTokenException from a window that is no longer valid.
        if (dialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭对话框避免崩溃
     */
    public void DismissDialog(DialogInterface dialog, Activity activity) {
        if (dialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ProgressDialog 显示防崩溃
     */
    public void showProgressDialog(ProgressDialog dialog, Activity activity) {
        // Unlike the plain Dialog variant, this also catches IllegalStateException from show().
        if (dialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭ProgressDialog 防崩溃
     */
    public void DismissProgressDialog(ProgressDialog dialog, Activity activity) {
        if (dialog == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the given dialog unless it is null; a dialog that is already showing comes back
     * unchanged, without its title or message being updated. New dialogs are made non-cancelable.
     */
    public ProgressDialog showProgressDialog(Activity activity, ProgressDialog progressDialog, String title, String content) {
        ProgressDialog pd = progressDialog;
        if (progressDialog == null) {
            pd = new ProgressDialog(activity);
            pd.setCancelable(false);
        } else if (progressDialog.isShowing()) {
            return pd;
        }
        pd.setMessage(content);
        pd.setTitle(title);
        showProgressDialog(pd, activity);
        return pd;
    }

    /**
     * Same as showProgressDialog with title and content, except that a new dialog keeps
     * ProgressDialog's default cancelability.
     */
    public ProgressDialog showProgressDialogCancelable(Activity activity, ProgressDialog progressDialog, String title, String content) {
        ProgressDialog pd = progressDialog;
        if (progressDialog == null) {
            pd = new ProgressDialog(activity);
        } else if (progressDialog.isShowing()) {
            return pd;
        }
        pd.setMessage(content);
        pd.setTitle(title);
        showProgressDialog(pd, activity);
        return pd;
    }


    /**
     * 输入法造成的内存泄漏
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        // Uses reflection on three InputMethodManager fields and sets to null each one that holds
        // a View whose context is destContext.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A null or non-View value is skipped, and the loop moves on to the next field
                // name.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The first View field that belongs to another context ends the loop, so later
                    // fields are left alone; for example, if mCurRootView belongs to a different
                    // activity, mServedView and mNextServedView are not touched.
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        Log.d("ActivityUtil", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + destContext);
                        break;
                    }
                }
            } catch (Throwable t) {
                // A missing field or a failed access is caught for that field alone, and the loop
                // goes on with the next name.
                t.printStackTrace();
            }
        }
    }
}
