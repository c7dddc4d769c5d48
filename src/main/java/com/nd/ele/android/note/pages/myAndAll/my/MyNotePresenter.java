package com.nd.ele.android.note.pages.myAndAll.my;

import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.NoteDataLayer;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the "my notes" tab: the user, how many notes they have, and their note books a page at a
 * time.
 */
public class MyNotePresenter implements MyNoteContract.Presenter {

    private final MyNoteContract.View mView;
    private final Observable.Transformer mTransformer;
    private final NoteDataLayer.GateWayService mGateWayService;

    public MyNotePresenter(MyNoteContract.View view, Observable.Transformer transformer,
                           NoteDataLayer.GateWayService gateWayService) {
        mView = view;
        mTransformer = transformer;
        mGateWayService = gateWayService;
    }

    @Override
    public void start() {
        fetchUserInfo();
        fetchMyNotesNum();
        fetchMyNoteBooks();
    }

    @SuppressWarnings("unchecked")
    private void fetchUserInfo() {
        mGateWayService.getCurrentUserInfo()
                .compose(mTransformer)
                .subscribe(new Subscriber<UcUserDisplayFacade>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showNetError();
                    }

                    @Override
                    public void onNext(UcUserDisplayFacade info) {
                        mView.showUserInfo(info);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void fetchMyNotesNum() {
        mGateWayService.getMyNotesNum(0, 1)
                .compose(mTransformer)
                .subscribe(new Subscriber<PageResult<NoteVo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PageResult<NoteVo> data) {
                        mView.showMyNotesNum(data == null ? 0 : data.getCount());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fetchMyNoteBooks() {
        final int pageIndex = mView.getPageIndex();
        mGateWayService.getMyNoteBooks(pageIndex, mView.getPageSize())
                .defaultIfEmpty(null)
                .compose(mTransformer)
                .subscribe(new Subscriber<PageResult<NoteBookVo>>() {
                    @Override
                    public void onCompleted() {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setViewStatusCompleted();
                        mView.showNetError();
                    }

                    @Override
                    public void onNext(PageResult<NoteBookVo> data) {
                        mView.showMyNoteBooks(data, pageIndex == 0);
                    }
                });
    }
}
