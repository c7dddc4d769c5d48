/*
 * Hooks into each chat fragment's lifecycle to drive bless animations. onCreate publishes the chat
 * context to ChatContextHolder. It tracks whether the chat is in view by watching children added
 * to or removed from the window's decor view. It also posts a task that scrolls to the first
 * message IMMsgHelper returns for the conversation, shows its animation dialog and marks the
 * listed messages read. onResume and onPause set the in-view flag directly, and onDestroy clears
 * the shared context only for the chat that set it last.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.extend.interfaces.IFragmentLifeCycle;
import com.nd.android.im.extend.interfaces.context.IChatContext;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.ui.widget.BlessAnimDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * @Descriptor: 聊天会话ChatFragment生命周期的各个阶段，会调用该方法
 */

public class BlessChatLifeCycleImpl implements IFragmentLifeCycle<IChatContext> {
    private static final String TAG = "BlessChatLifeCycleImpl";

    /**
     * Holds the most recently created chat. If an older chat's onDestroy arrives after a newer
     * chat's onCreate, the check against this field keeps the newer context from being wiped.
     */
    private static IChatContext sCurrentContext;

    public BlessChatLifeCycleImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(final IChatContext pContext) {
        ChatContextHolder.setChatContext(pContext);
        sCurrentContext = pContext;
        // Requires the chat context's Context to be an Activity; the cast throws otherwise.
        final ViewGroup viewGroup = (ViewGroup) ((Activity) pContext.getContext()).getWindow().getDecorView();
        //应该在ChatFragment创建完成后，再去监听Activity的Dialog事件
        viewGroup.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // After this runs, any child added to the decor view marks the chat as out of
                // view, and any removal marks it back in view. setOnHierarchyChangeListener
                // replaces any listener that was already set on that view.
                viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        ChatContextHolder.setIsChatView(false);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        ChatContextHolder.setIsChatView(true);
                    }
                });
            }
        }, 300);

        // Set immediately so the flag reads true during the 300 ms before the listener exists.
        ChatContextHolder.setIsChatView(true);

        //判断各个会话内，是否含有新消息，有最新消息，则跳转到会话底部，显示动画
        viewGroup.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Runs on a later main-loop pass through post, after onCreate has returned.
                showBlessDialog(pContext);
            }
        });
    }

    @Override
    public void onStart(IChatContext pContext) {

    }

    /**
     * 跳转到会话底部，显示动画
     *
     * @param pContext
     */
    private void showBlessDialog(IChatContext pContext) {
        String conversationId = pContext.getConversationId();
        List<ISDPMessage> isdpMessages = IMMsgHelper.getIsdpMessages(conversationId);
        // Only the first message in the list is scrolled to and animated; the rest are only marked
        // read. An empty list does nothing.
        if (isdpMessages.size() > 0) {
            ISDPMessage isdpMessage = isdpMessages.get(0);
            pContext.scrollTo(isdpMessage);

            BlessAnimDialog.show(isdpMessage, false, null);

            //批量更新新消息为已读
            IMMsgHelper.updateFlag(conversationId, isdpMessages);
        }
    }

    @Override
    public void onResume(IChatContext pContext) {
        // Resume and pause set the flag regardless of any child views still attached to the decor
        // view.
        ChatContextHolder.setIsChatView(true);
    }

    @Override
    public void onPause(IChatContext pContext) {
        ChatContextHolder.setIsChatView(false);
    }

    @Override
    public void onStop(IChatContext pContext) {

    }

    @Override
    public void onFinish(IChatContext pContext) {

    }

    @Override
    public void onDestroy(IChatContext pContext) {
        // Clears only the context, and only if no newer chat has replaced it. isChatView keeps its last value.
        if (sCurrentContext == pContext) {
            sCurrentContext = null;
            ChatContextHolder.release();
        }
    }

    @Override
    public void onActivityCreated(IChatContext pContext) {

    }
}
