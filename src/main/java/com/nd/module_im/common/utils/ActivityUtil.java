package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 *  Activity跳转
 */
public final class ActivityUtil {

    /**
     * The class is static-only and is never instantiated.
     */
    private ActivityUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Chat type codes: P2P, group, agent and public number. They are not referenced in this class.
     */
    public  static final int CHAT_TYPE_P2P = 1;
    public  static final int CHAT_TYPE_GROUP = 2;
    public  static final int CHAT_TYPE_AGNENT = 3;
    public  static final int CHAT_TYPE_PSP = 4;

    /**
     * 获取群或单聊tab Intent
     * @param context context
     * @param sessionKey sessionKey
     * @param chatTitle chatTitle
     * @param appFactoryName appFactoryName
     * @return Intent
     */
    public static Intent getChatIntent(Context context, String sessionKey, String chatTitle, String appFactoryName, Class<?> groupChatFragmentClass){
        // Every method in this class forwards unchanged to the ChatActivityJumpUtils singleton,
        // which holds the actual behaviour.
        return ChatActivityJumpUtils.getInstance().getChatIntent(context, sessionKey, chatTitle, appFactoryName, groupChatFragmentClass);
    }

    /**
     * 获取群或单聊tab Intent
     * @param context context
     * @param sessionKey sessionKey
     * @param chatTitle chatTitle
     * @param appFactoryName appFactoryName
     * @param from from
     * @param otherParams otherParams
     * @return Intent
     */
    public static Intent getChatIntent(Context context, String sessionKey, String chatTitle, String appFactoryName, Class<?> groupChatFragmentClass, String from, String[] otherParams){
        return ChatActivityJumpUtils.getInstance().getChatIntent(context, sessionKey, chatTitle, appFactoryName, groupChatFragmentClass, from, otherParams);
    }

    /**
     * 跳转到会话页（群）
     *
     * @param context              Activity
     * @param sessionKey           会话key
     * @param chatTitle            标题
     * @param appFactoryName       菜单名称
     * @param whetherFeludCreateDialog 是否前往自动创建群
     */
    public static void goChatActivity(Context context, String sessionKey, String chatTitle, String appFactoryName,
                                      boolean whetherFeludCreateDialog) {
        // The boolean asks whether to go on to automatically create a group.
        ChatActivityJumpUtils.getInstance().goChatActivity(context, sessionKey, chatTitle, appFactoryName, whetherFeludCreateDialog);
    }


    /**
     * 跳转到会话页(P2P)
     * @param context context
     * @param sessionKey sessionKey
     * @param chatTitle chatTitle
     * @param appFactoryName appFactoryName
     * @param whetherFeludCreateDialog whetherFeludCreateDialog
     * @param otherUid otherUid
     */
    public static void goChatActivity(Context context, String sessionKey, String chatTitle, String appFactoryName,
                                      boolean whetherFeludCreateDialog, long otherUid) {
        // This overload also carries otherUid for one-to-one chats.
        ChatActivityJumpUtils.getInstance().goChatActivity(context, sessionKey, chatTitle, appFactoryName, whetherFeludCreateDialog, otherUid);
    }

    public static Class<?> getGroupChatFragmentClass( String appFactoryName){
        return ChatActivityJumpUtils.getInstance().getGroupChatFragmentClass(appFactoryName);
    }

    /**
     * 跳转到会话页
     * @param context              Activity
     * @param sessionKey           会话key
     * @param chatTitle            标题
     * @param appFactoryName       菜单名称
     * @param whetherFeludCreateDialog 是否前往自动创建群
     * @param from 外部模块名称
     * @param otherParams 参数
     */
    public static void goChatActivity(Context context, String sessionKey, String chatTitle, String appFactoryName,
                                      boolean whetherFeludCreateDialog, String from, String[] otherParams) {
        // from names the calling external module, and otherParams is passed through as given.
        ChatActivityJumpUtils.getInstance().goChatActivity(context, sessionKey, chatTitle, appFactoryName, whetherFeludCreateDialog, from, otherParams);
    }

    /**
     * 从其他模块跳转到聊天页面
     *
     * @param context               Activity
     * @param map 传参
     */
    public static void gotoChatActivityFromOtherModule(Context context, final Map map) {
        // The map is raw and untyped; its expected keys are defined by the delegate.
        ChatActivityJumpUtils.getInstance().gotoChatActivityFromOtherModule(context, map);
    }

    /**
     * 跳转到选人页
     *
     * @param context               Activity
     * @param isCreatedInviteGroup 是否可以创建群
     */
    public static void gotoContactActivity(Context context, boolean isCreatedInviteGroup) {
        ChatActivityJumpUtils.getInstance().gotoContactActivity(context, isCreatedInviteGroup);
    }

    /**
     * 隐藏软键盘
     * @param context context
     */
    public static void hideSoftInput(Context context) {
        ChatActivityJumpUtils.getInstance().hideSoftInput(context);
    }

    /**
     * 显示软键盘
     * @param context context
     * @param editText editText
     */
    public static void showSoftInput(Context context, final EditText editText) {
        ChatActivityJumpUtils.getInstance().showSoftInput(context, editText);
    }

    /**
     * 显示对话框
     * @param dialog dialog
     * @param activity activity
     */
    public static void showDialog(Dialog dialog, Activity activity) {
        ChatActivityJumpUtils.getInstance().showDialog(dialog, activity);
    }

    /**
     * 隐藏对话框
     * @param dialog dialog
     * @param activity activity
     */
    public static void DismissDialog(DialogInterface dialog, Activity activity) {
        // The capitalised name is part of the public API, so renaming it would break callers.
        ChatActivityJumpUtils.getInstance().DismissDialog(dialog, activity);
    }

    /**
     * 显示加载框
     * @param progressDialog progressDialog
     * @param activity activity
     */
    public static void showProgressDialog(ProgressDialog progressDialog, Activity activity) {
        ChatActivityJumpUtils.getInstance().showProgressDialog(progressDialog, activity);
    }

    /**
     * 隐藏加载框
     * @param progressDialog progressDialog
     * @param activity activity
     */
    public static void DismissProgressDialog(ProgressDialog progressDialog, Activity activity) {
        ChatActivityJumpUtils.getInstance().DismissProgressDialog(progressDialog, activity);
    }

    /**
     * 展示Loading框
     * @param activity activity
     * @param pd pd
     * @param msg msg
     * @param title title
     */
    public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog pd, final String msg,
                                                    final String title) {
        // Takes an existing dialog and returns a dialog, so callers should keep the returned one.
        return ChatActivityJumpUtils.getInstance().showProgressDialog(activity, pd, msg, title);
    }

    /**
     * 展示可取消的Loading框
     * @param activity activity
     * @param pd pd
     * @param msg msg
     * @param title title
     */
    public static ProgressDialog showProgressDialogCancelable(Activity activity, ProgressDialog pd, final String msg,
                                                              final String title) {
        // Same as showProgressDialog, except the dialog can be cancelled by the user.
        return ChatActivityJumpUtils.getInstance().showProgressDialogCancelable(activity, pd, msg, title);
    }

    /**
     * 解决InputMethodManager导致的内存泄漏
     * @param context Context
     */
    public static void fixInputMethodManagerLeak(Context context) {
        // Intended to avoid the InputMethodManager holding a reference to the context after it is
        // gone.
        ChatActivityJumpUtils.getInstance().fixInputMethodManagerLeak(context);
    }
}
