/*
 * Loads pages of anonymous chat room subjects, optionally filtered by a search key, and passes
 * them to a RoomSubjectCallback as ChatRoomSubjectWrapper items. onSubjectSaved keeps a zero-based
 * page number in pageIndex and requests 48 subjects starting at pageIndex * 48. It ignores calls
 * while an earlier request is still subscribed. Results reach the callback on the Android main
 * thread, and release cancels a pending request.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomSubject;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.android.im.chatroom_ui.room.contract.RoomSubjectView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubjectPresenterImpl implements RoomSubjectView{

    private Subscription subscription;
    private RoomSubjectCallback view;
    /**
     * Zero-based page number; the request offset is pageIndex * 48, so page 2 starts at subject
     * 96.
     */
    private int pageIndex;

    public SubjectPresenterImpl(RoomSubjectCallback view){
        this.view = view;

    }

    @Override
    public void onSubjectSaved(final boolean isLoadMore,String searchKey) {
        // Drops the call while a request is still active, before the page number is touched, so
        // one pending response never advances the page twice.
        if(subscription != null && !subscription.isUnsubscribed()){
            return;
        }
        if(!isLoadMore){
            pageIndex = 0;
            view.hideLoadingSubjects();
        }else{
            // Load-more moves to the next page before the request is made; onError moves it back,
            // so the failed page is requested again on the next load-more.
            pageIndex ++;
        }
        subscription = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS).getChatRoomOperator()
                .getSubjectList(pageIndex * 48,48,searchKey)
                .flatMap(new Func1<List<ChatRoomSubject>, Observable<List<ChatRoomSubjectWrapper>>>() {
                    @Override
                    public Observable<List<ChatRoomSubjectWrapper>> call(List<ChatRoomSubject> chatRoomSubjects) {
                        List<ChatRoomSubjectWrapper> wrappers = new ArrayList<>();
                        // Each subject becomes one wrapper in the same order; an empty page gives
                        // an empty list that is still delivered through onNext.
                        for(ChatRoomSubject subject : chatRoomSubjects){
                            wrappers.add(new ChatRoomSubjectWrapper(subject));
                        }
                        return Observable.just(wrappers);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<ChatRoomSubjectWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(isLoadMore){
                            pageIndex --;
                        }
                        view.showSubjectEmpty();
                        view.showLoadingSubjects();
                    }

                    @Override
                    public void onNext(List<ChatRoomSubjectWrapper> chatRoomSubjects) {
                        view.showSubjectEmpty();
                        view.onSubjectsLoaded(isLoadMore,48,chatRoomSubjects);
                    }
                });


    }

    @Override
    public void release() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
