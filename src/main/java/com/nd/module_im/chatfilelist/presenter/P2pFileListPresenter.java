/*
 * Presents the file list of a one-to-one chat on top of the shared base presenter, and deletion is
 * always refused. Between attach and release it listens for official account status changes. When
 * the account whose id equals sessionId is unsubscribed, uncollected or canceled, it puts the view
 * into the load-failed state on the main thread.
 */
package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.mvp.ChatFileListContract.FileListViewCallback;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class P2pFileListPresenter extends ChatFileListPresenter{

    public P2pFileListPresenter(Context context, FileListViewCallback fragment, PathResolver pathResolver, DownloadOptionsFactory fileDownloadUtil) {
        super(context, fragment, pathResolver, fileDownloadUtil);
    }

    /**
     * Looks up the conversation by the session id as a string with the P2P entity type, and
     * returns whatever that lookup gives.
     */
    @Override
    public IConversation getConversation(long id) {
        return _IMManager.instance.getConversation(id + "", EntityGroupType.P2P);
    }

    /**
     * No file in this list can be deleted, whoever owns it.
     */
    @Override
    protected boolean canDeleteFile(FileItem fileItem) {
        return false;
    }

    /**
     * Only removal events act. Unsubscribe and uncollect pass the account's psp id after a null
     * check, and cancel passes its id directly; subscribe and change events are ignored.
     */
    private IOAStatusObserver oaStatusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail) {

        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail officialAccountDetail) {
            if (officialAccountDetail != null) {
                onOfficialAccountRemoved(officialAccountDetail.getPsp_id());
            }
        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail officialAccountDetail) {
            if (officialAccountDetail != null) {
                onOfficialAccountRemoved(officialAccountDetail.getPsp_id());
            }
        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail officialAccountDetail) {

        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail) {

        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail) {

        }


        @Override
        public void onOfficialAccountCanceled(long l) {
            onOfficialAccountRemoved(l);
        }
    };

    @Override
    public void attach(int chatType, long sessionId, String rootPath) {
        // Base attach runs first so that sessionId is set before any removal callback compares
        // against it.
        super.attach(chatType, sessionId, rootPath);

        OAObserverManager.getInstance().addOAStatusObserver(oaStatusObserver);
    }

    @Override
    public void release() {
        super.release();

        // Removing the observer stops removal callbacks from reaching a released presenter.
        OAObserverManager.getInstance().removeOAStatusObserver(oaStatusObserver);
    }

    /**
     * Acts only when the removed account id equals sessionId. The empty-string value only serves
     * to move onto the main thread before calling the view.
     */
    private void onOfficialAccountRemoved(long psp_id) {
        if (psp_id == sessionId) {
            Observable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            view.onLoadFailed();
                        }
                    });

        }
    }
}
