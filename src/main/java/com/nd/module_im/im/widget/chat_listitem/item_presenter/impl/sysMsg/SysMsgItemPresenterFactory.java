/*
 * Maps a system message's command string to the presenter class that handles it and builds the
 * presenter reflectively. The map is filled once, in the private constructor of the single shared
 * instance, so a new message type needs an entry there. generatePresenter returns null in several
 * cases: a null view or message, an empty or unmapped command, or any reflection failure. Callers
 * must therefore handle null.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISystemMessage;

/**
 * 系统消息生成Presenter的工厂方法
 */
public class SysMsgItemPresenterFactory {

    /**
     * Created eagerly when the class loads. The map is only read after construction.
     */
    private static SysMsgItemPresenterFactory ourInstance = new SysMsgItemPresenterFactory();
    private Map<String, Class> mPresenterContainer = new HashMap<>();

    private SysMsgItemPresenterFactory() {
        mPresenterContainer.put("NTF_GRP_INVITE", NtfGroupInvitedItemPresenter.class);
        mPresenterContainer.put("NTF_GRP_REQUEST", NtfGroupRequestItemPresenter.class);
        mPresenterContainer.put("NTF_FRD_REQUEST", FriendRequestedItemPresenter.class);
    }

    public static SysMsgItemPresenterFactory getInstance() {
        return ourInstance;
    }

    /**
     * 根据消息类型，创建相应的presenter
     * @param view presenter对应的view
     * @param sysMsg 系统消息
     * @return 消息类型与类型不对应，返回null
     */
    public BaseSysMsgItemPresenter generatePresenter(BaseSysMsgItemPresenter.View view, ISystemMessage sysMsg) {
        if (view == null || sysMsg == null || TextUtils.isEmpty(sysMsg.getCommand())) {
            return null;
        }

        BaseSysMsgItemPresenter presenter = null;
        // Lookup is by exact command string. For example, "NTF_GRP_REQUEST" selects
        // NtfGroupRequestItemPresenter.
        Class presenterClass = mPresenterContainer.get(sysMsg.getCommand());
        if (presenterClass == null) {
            return null;
        }

        try {
            // Looks up a public constructor taking exactly a View and an ISystemMessage. Any
            // failure to find or invoke it is printed and leaves presenter null.
            presenter = (BaseSysMsgItemPresenter) presenterClass.getConstructor(BaseSysMsgItemPresenter.View.class, ISystemMessage.class).newInstance(view, sysMsg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return presenter;
    }
}
