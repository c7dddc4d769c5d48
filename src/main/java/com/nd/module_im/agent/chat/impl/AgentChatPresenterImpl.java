/*
 * Adapts the shared chat presenter to agent chats. It resolves the conversation for the contact,
 * reports the AGENT contact cache type, supplies no bottom input views, and keeps control messages
 * out of the base-class handling. The attached view must be an AgentChatView, which then supplies
 * the host activity for opening the detail screen, resolving icons and navigating.
 * addAgentMenuItem reads per-agent JSON from key-value providers and, when it names a usable url
 * and icon, adds a toolbar action that opens that url.
 */
package com.nd.module_im.agent.chat.impl;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.agent.activity.AgentInfoActivity;
import com.nd.module_im.agent.chat.AgentChatPresenter;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragmentPresenter;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

/**
 * 智能体主界面的ChatFragmentPresenter实现类
 */

public class AgentChatPresenterImpl extends ChatFragmentPresenter implements AgentChatPresenter {
    /**
     * Set in onViewAttached. gotoDetail, getIconResId and addAgentMenuItem dereference it, so they
     * need a view to be attached first.
     */
    private AgentChatView agentView;


    public AgentChatPresenterImpl() {
        // Passes null for both base constructor arguments; the conversation is set later by
        // initConversation.
        super(null, null);

    }

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // Views of any other type are rejected by ParamUtils before the cast; the base class has
        // already received the view at this point.
        ParamUtils.checkInstanceOf(view, AgentChatView.class,
                "ChatFragment_SystemPresenter should bind IChatFragment_SystemPresenter.IView.");
        this.agentView = (AgentChatView) view;
    }

    @Override
    public void initConversation(String mContactId) {

        // First looks up by the id alone. On null it falls back to a P2P lookup keyed on the
        // mContactId field, and afterInitConversation runs in either case.
        this.mConversation = _IMManager.instance.getConversation(mContactId);
        if (this.mConversation == null) {
            this.mConversation = _IMManager.instance.getConversation(this.mContactId, EntityGroupType.P2P);
        }
        afterInitConversation();
    }

    /**
     * 返回是否有上拉，下拉功能
     */
    @Override
    public boolean isSupportLift() {
        // Always true, which turns on pull-up and pull-down for agent chats.
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.AGENT;
    }

    /**
     * 获取聊天框底部功能
     */
    @Override
    public ChatBottomView getChatBottomView() {
        // Neither a bottom view here nor a dynamic input listener below is supplied for agent
        // chats.
        return null;
    }

    @Override
    public BottomFunction_DynChatInput.TypeClickListener getDynClickListener() {
        return null;
    }


    @Override
    public void gotoDetail() {
        // mContactId is passed as the agent URI that AgentInfoActivity looks up.
        AgentInfoActivity.start(agentView.getHostActivity(), this.mContactId);
    }

    @Override
    public boolean specialProcess(ISDPMessage isdpMessage) {
        // 不处理会话控制消息
        if (isdpMessage instanceof IControlMessage) {
            // Returning true here keeps control messages off the base-class path entirely.
            return true;
        }
        // 其他消息走基类逻辑
        return super.specialProcess(isdpMessage);
    }

    @Override
    public void onContactSelected(Map<String, String> selectedContacts) {
        // 更新conversationId
        String contactId = null;
        if (selectedContacts != null) {
            contactId = selectedContacts.get("RESULT_CONTACT_ID");
            // The current chat conversation id changes only when no contact is set yet or the
            // picked contact is this chat's contact. A null map or a different contact leaves it
            // untouched.
            if (this.mContactId == null || this.mContactId.equals(contactId)) {
                IMGlobalVariable.setCurrChatConversationId(
                        selectedContacts.get("RESULT_CONVERSATION_ID"));
            }
        }

    }

    private int getIconResId(String iconName) {
        // getIdentifier looks up a drawable by name in the host package and returns 0 when none
        // exists; addAgentMenuItem treats 0 as failure.
        return agentView.getHostActivity().getResources().getIdentifier(iconName,
                "drawable",
                agentView.getHostActivity().getPackageName());
    }

    @Override
    public void addAgentMenuItem(Menu menu) {
        // Providers under this filter hold JSON keyed by contact id. A null or empty list means no
        // extra menu item is added.
        List<IKvDataProvider> providers = AppFactory.instance()
                .getDataCenter()
                .queryKvProviderByFilter("com.nd.social.im.GetAgentChatFunction");
        if(providers == null || providers.size() == 0) {
            return;
        }

        // 获取配置数据
        String content = null;
        // The first provider with a non-empty value for this contact wins, and later providers are
        // not asked.
        for(IKvDataProvider kvData : providers) {
            content = kvData.getString(getContactId());
            if(!TextUtils.isEmpty(content)) {
                break;
            }
        }
        if(TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // url and icon are required and title is optional. Malformed JSON ends in the catch
            // block, where it is only printed.
            JSONObject json = new JSONObject(content);
            String url = json.optString("url");
            String icon = json.optString("icon");
            if(TextUtils.isEmpty(url) || TextUtils.isEmpty(icon)) {
                Logger.e("addAgentMenuItem err", "content " + content);
                return;
            }
            // The url must pass AppFactory.urlAvailable before anything is added to the menu.
            if(!AppFactory.instance().urlAvailable(url)) {
                Logger.e("addAgentMenuItem err", "url not valid content " + content);
                return;
            }
            // Group, id and order are all 0, and the title stays empty unless the config gives
            // one.
            final MenuItem newAdd = menu.add(0, 0, 0, "");
            int iconResId = getIconResId(icon);
            if(iconResId == 0) {
                Logger.e("addAgentMenuItem err", "iconResId exist content " + content);
                return;
            }
            // Prefers the skinned drawable from ChatPartialSkinUtils and falls back to the plain
            // resource id when that returns null.
            Drawable drawable = ChatPartialSkinUtils.getDrawable(agentView.getHostActivity(), iconResId);
            if(drawable != null) {
                newAdd.setIcon(drawable);
            }
            else {
                newAdd.setIcon(iconResId);
            }
            String name = json.optString("title");
            if(!TextUtils.isEmpty(name)) {
                newAdd.setTitle(name);
            }
            // SHOW_AS_ACTION_ALWAYS keeps the action in the toolbar instead of the overflow menu.
            newAdd.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            newAdd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AppFactory.instance().goPage(agentView.getHostActivity(), url);
                    // Returning false leaves the click unconsumed, so Android still passes it on
                    // to the normal options-item handling after navigating.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
