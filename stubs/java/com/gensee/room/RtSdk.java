package com.gensee.room;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.taskret.OnTaskRet;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a joined room's services (chat, documents, speaker). No room server stands behind it:
 * the speaker and the public chat answer their requests, and no document is shared.
 */
public class RtSdk {

    private IChatCallBack mChatCallBack;
    private IDocCallBack mDocCallBack;

    public void setChatCallback(IChatCallBack callBack) {
        mChatCallBack = callBack;
    }

    public void setDocCallback(IDocCallBack callBack) {
        mDocCallBack = callBack;
    }

    public boolean audioOpenSpeaker(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean audioCloseSpeaker(OnTaskRet ret) {
        return answer(ret);
    }

    public boolean chatWithPublic(ChatMsg msg, OnTaskRet ret) {
        return answer(ret);
    }

    private boolean answer(OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(true, 0, null);
        }
        return true;
    }
}
