/*
 * Runs the chat screen of an official account on top of the common chat presenter.
 * initConversation resolves the conversation, then loads the account's menu on an IO thread and
 * hands it to the view on the main thread. observeOaStatus registers a listener with the global
 * observer manager that closes the chat when the account is unsubscribed and updates the title
 * when its name changes. onViewAttached has to run before a menu arrives or a status event fires,
 * since both use the view. onDestroy cancels the menu load and removes the listener.
 */
package com.nd.module_im.psp.ui.chat.impl;

import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.bottomFunction.creator.PSPBottomFunctionCreator;
import com.nd.module_im.im.presenter.impl.CommonChatFragmentPresenter;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.psp.ui.chat.PspChatPresenter;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IEventMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公众号聊天页Presenter
 */
public class PspChatPresenterImpl extends CommonChatFragmentPresenter implements PspChatPresenter{

    /**
     * The menu load in flight, if any. loadMenu replaces it on each call and onDestroy cancels it.
     */
    private Subscription menuSubscription;
    /**
     * Set only in onViewAttached. The menu callbacks, gotoDetail and the status listener all use
     * it, so it is null until a view attaches.
     */
    private PspChatView view;
    /**
     * The listener that observeOaStatus registers with the manager singleton. onDestroy removes it
     * so the singleton stops calling into this presenter.
     */
    private IOAStatusObserver statusObserver;

    public PspChatPresenterImpl() {
        super(null, PSPBottomFunctionCreator.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The view is checked and then cast to PspChatView, because the menu result is passed to
     * showMenu, which only that interface declares.
     */
    @Override
    public void onViewAttached(IChatFragmentPresenter.IView chatFragmentView) {
        super.onViewAttached(chatFragmentView);
        ParamUtils.checkInstanceOf(chatFragmentView, PspChatView.class, "ChatFragment_PspPresenter should bind IChatFragment_PspPresenter.IView.");
        view = (PspChatView) chatFragmentView;
    }

    /**
     * Cancelling the menu subscription keeps a late result from calling showMenu or showing a
     * toast after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menuSubscription != null){
            menuSubscription.unsubscribe();
        }
        if (statusObserver != null){
            OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
            statusObserver = null;
        }
    }

    /**
     * The conversation is first looked up by uri. If none is found, it falls back to the P2P
     * conversation of mContactId. If the uri lookup succeeds but mContactId is unset, mContactId
     * is taken from the chatter URI. Post-init work and the menu load run only when a conversation
     * was found, so the menu query always has one to attach to.
     */
    @Override
    public void initConversation(String uri) {
        mConversation = _IMManager.instance.getConversation(uri);
        if(mConversation == null){
            mConversation = _IMManager.instance.getConversation(mContactId, EntityGroupType.P2P);
        }
        else if(mContactId == null){
            mContactId = mConversation.getChatterURI();
        }

        if(mConversation != null){
            afterInitConversation();
            //init menu
            loadMenu();
        }
    }

    /**
     * Queries the menu for mContactId on an IO thread and delivers the result on the main thread,
     * either to showMenu or as a failure toast.
     */
    private void loadMenu() {
        Observable<List<OfficialAccountMenu>> menuObserver = Observable.create(new Observable.OnSubscribe<List<OfficialAccountMenu>>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<OfficialAccountMenu>> subscriber) {
                queryMenu(subscriber);
            }

            // Emits one menu list. Any exception from the query is logged and reported to the
            // subscriber as an error, which leads to the failure toast.
            public void queryMenu(Subscriber<? super List<OfficialAccountMenu>> subscriber) {
                try{
                    subscriber.onNext(OfficialAccountWrapper.getMenuByPspUri(mContactId));
                }
                catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(new Throwable());
                    Logger.e("ChatFragment_PspPresent", "initMenuSync exception");
                }
                finally {
                    subscriber.onCompleted();
                }
            }
        });
        // The previous load is cancelled before a new one starts, so an older, slower result
        // cannot replace the newer menu.
        if (menuSubscription != null){
            menuSubscription.unsubscribe();
        }
        menuSubscription = menuObserver
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OfficialAccountMenu>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only shows a toast on the host activity. The view keeps whatever
                        // menu it had.
                        ToastUtils.display(view.getHostActivity(), R.string.im_psp_chat_get_menu_failed);
                    }

                    @Override
                    public void onNext(List<OfficialAccountMenu> menus) {
                        onMenuLoaded(menus);
                    }

                    private void onMenuLoaded(List<OfficialAccountMenu> menus) {
                        // The menu is shown together with the conversation resolved in
                        // initConversation.
                        view.showMenu(mConversation, menus);
                    }
                });
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.PSP;
    }

    /**
     * Opens the account detail screen for mContactId through the view, using 120 as the request
     * code that the result comes back under.
     */
    @Override
    public void gotoDetail() {
        Intent intent = new Intent(view.getHostActivity(), PspInfoActivity.class);
        intent.putExtra("PSP_URI", mContactId);
        view.jumpActivityForResult(intent, 120);
    }

    /**
     * True only for event or control messages. Every other message type returns false.
     */
    @Override
    public boolean specialProcess(ISDPMessage isdpMessage) {
        return isdpMessage instanceof IEventMessage || isdpMessage instanceof IControlMessage;
    }

    /**
     * Of the listener's callbacks, only unsubscribe and change do anything. The others are left
     * empty.
     */
    @Override
    public void observeOaStatus() {
        statusObserver = new IOAStatusObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail detail) {

            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail detail) {
                // Only an unsubscribe of this chat's own account matters. The match ignores case.
                // The host activity must implement ChatFragment.ChatUIInterface, because it is
                // cast to that type to report the chat error.
                if (detail != null && mContactId != null && mContactId.equalsIgnoreCase(detail.getUri() + "")) {
                    ((ChatFragment.ChatUIInterface) view.getHostActivity()).onChatError();
                }
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail detail) {

            }

            @Override
            public void onOfficialAccountChanged(final OfficialAccountDetail detail) {
                // The change is matched with a case-sensitive comparison of mContactId against the
                // account uri as a string. The title update is posted with runOnUiThread so the
                // title view is only changed on the main thread.
                if (mContactId != null && mContactId.equals(String.valueOf(detail.getUri()))) {
                    view.getHostActivity().runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // 更换标题
                            if (!detail.getPsp_name().equals(toChatUsername)) {
                                toChatUsername = detail.getPsp_name();
                                view.getTvTitle().setText(getChatNameString());
                            }

                        }
                    });

                }
            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail detail) {

            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail detail) {

            }

            @Override
            public void onOfficialAccountCanceled(long uri) {

            }
        };

        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
    }

    @Override
    public BottomFunction_DynChatInput.TypeClickListener getDynClickListener() {
        return null;
    }
}
