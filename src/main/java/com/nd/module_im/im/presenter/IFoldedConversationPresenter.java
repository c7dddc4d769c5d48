/*
 * Contract for the folded-conversation list: init and quit bracket the presenter's work, and
 * getFoldedConversations loads the list. The view receives a DiffUtil result paired with the new
 * list, so it can apply changes rather than redraw everything.
 */
package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.List;

/*
 * 折叠会话
 */
public interface IFoldedConversationPresenter{
    void init();

    void quit();

    void getFoldedConversations();

    interface IView {
        void showProgress();

        void dismissProgress();

        void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> result);

        void toast(int messageRes);
        List<IRecentConversation> getList();

    }
}
