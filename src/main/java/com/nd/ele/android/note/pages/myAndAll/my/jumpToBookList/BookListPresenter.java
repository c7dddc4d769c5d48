package com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList;

import com.nd.ele.android.note.model.NoteBookAndChildrenVo;
import com.nd.ele.android.note.service.NoteDataLayer;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the note books under the page's note book (of the unit given).
 */
public class BookListPresenter implements BookListContract.Presenter {

    private final BookListContract.View mView;
    private final Observable.Transformer mTransformer;
    private final NoteDataLayer.GateWayService mGateWayService;
    private final String mNoteBookId;
    private final String mUnitId;

    public BookListPresenter(BookListContract.View view, Observable.Transformer transformer,
                             NoteDataLayer.GateWayService gateWayService, String noteBookId, String unitId) {
        mView = view;
        mTransformer = transformer;
        mGateWayService = gateWayService;
        mNoteBookId = noteBookId;
        mUnitId = unitId;
    }

    @Override
    public void start() {
        fetchNoteBooks();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fetchNoteBooks() {
        final int pageIndex = mView.getPageIndex();
        mGateWayService.getNoteBookAndChildren(mNoteBookId, mUnitId)
                .compose(mTransformer)
                .subscribe(new Subscriber<NoteBookAndChildrenVo>() {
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
                    public void onNext(NoteBookAndChildrenVo data) {
                        mView.showMyNoteBooks(data == null ? null : data.getChildren(), pageIndex == 0);
                    }
                });
    }
}
