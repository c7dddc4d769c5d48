package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a room's shared documents, as the room SDK (RtSdk) tells them.
 */
public interface IDocCallBack {
    void onDocPageSize(int docId, int pages);

    void onDocUploadStatus(int docId, int status);

    void onDocJoinConfirm(boolean isSuccess);

    void onDocOpened(PduDoc doc);

    void onDocClosed(int docId);

    void onDocGotoPage(int docId, int index, int total);

    void onDocGotoAnimation(int docId, int total, int index);

    void onDocSavedOnServer(int docId, boolean isSaved, boolean isSuccess);

    void onDocPageReady(int docId, PduPage page, byte[] data);

    void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);

    void onDocRemoveAnno(int docId, int pageId, long annoId);
}
