/*
 * Loads one note book's notes page by page and handles the praise and excerpt actions of the list.
 * fetchNotes takes the page index and size from the view, asks the gateway service and hands the
 * page back, with page 0 meaning replace. The praise and excerpt actions update the item's view
 * model at once, send the request and an analytics event, and post an edit event on the bus the
 * fragment listens to. Every request goes through the transformer supplied by the view.
 */
package com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NotePraise;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.service.NoteDataLayer;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class NoteListPresenter implements NoteListContract.Presenter{

    private NoteListContract.View mView;

    private Context mContext;

    private Observable.Transformer mTransformer;

    private NoteDataLayer.NoteService mNoteService;

    private NoteDataLayer.GateWayService mGateWayService;

    private String mNoteBookId;

    public NoteListPresenter(Context context, NoteListContract.View view, Observable.Transformer transformer,
                             NoteDataLayer.NoteService noteService, NoteDataLayer.GateWayService gateWayService, String noteBookId) {
        this.mContext = context;
        this.mView = view;
        this.mTransformer = transformer;
        this.mNoteService = noteService;
        this.mGateWayService = gateWayService;
        this.mNoteBookId = noteBookId;
    }

    @Override
    public void start() {
        fetchNotes();
    }

    @Override
    public void fetchNotes() {
        // The index is captured when the request starts, so the replace-or-append decision matches
        // the page that was asked for.
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();
        // defaultIfEmpty(null) makes an empty response still reach onNext with null, so showNotes
        // runs and the view leaves its loading state.
        mGateWayService.getNotesByNoteBookId(mNoteBookId, pageIndex, pageSize)
                .defaultIfEmpty(null)
                .compose(mTransformer)
                .subscribe(new Subscriber<PageResult<NoteVo>>() {
                    @Override
                    public void onCompleted() {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.setViewStatusCompleted();
                        mView.showNetError();
                    }

                    @Override
                    public void onNext(PageResult<NoteVo> data) {
                        mView.showNotes(data, pageIndex == 0);
                    }
                });
    }

    @Override
    public void doOrCancelPraise(final NoteItemViewModel data, TextView textView) {
        if(data == null || CommonUtil.needLogin(mContext)) {
            return;
        }
        if(data.isIPraised()) {
            cancelPraise(data.getNoteId());
            //---用于 埋点 数据---
            Map<String, String> params = new HashMap<>();
            params.put("op_time", CommonUtil.getCurrentDateTimeStr());
            params.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise_cancel", params, 2);
        } else {
            startAnimation(textView);
            doPraise(data.getNoteId());
            //---用于 埋点 数据---
            Map<String, String> params = new HashMap<>();
            params.put("op_time", CommonUtil.getCurrentDateTimeStr());
            params.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise", params, 2);

        }
        // Flips the local praise state right after the request starts, without waiting for the
        // server reply.
        data.switchIPraisedAndUpdateNum();
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the UI thread. The edit event is posted 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
            }
        }, 500);
    }

    private void startAnimation(TextView tvPraise) {
        if(tvPraise != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ele_note_praise_anim);
            tvPraise.startAnimation(animation);
        }
    }

    @Override
    public void doPraise(String noteId) {
        mNoteService.doPraise(noteId).compose(mTransformer).subscribe(new Subscriber<NotePraise>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(NotePraise data) {

            }
        });
    }

    @Override
    public void cancelPraise(String noteId) {
        // As with doPraise, the result of the cancel request is not used.
        mNoteService.cancelPraise(noteId).compose(mTransformer).subscribe(new Subscriber<NotePraise>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(NotePraise data) {

            }
        });
    }

    @Override
    public void doNoteExcerpt(NoteItemViewModel noteItemVm) {
        // Skips null items, notes already excerpted, and users who must log in first.
        if(noteItemVm == null || noteItemVm.getData().getiExcerpted() || CommonUtil.needLogin(mContext)) {
            return;
        }
        // 如果没有点赞，先点赞
        if(!noteItemVm.getData().getiPraised()) {
            // A note not yet praised also gets a praise request before the excerpt is sent.
            doPraise(noteItemVm.getNoteId());
        }
        noteItemVm.switchIExceptedAndUpdateUI();
        // The UI updates and broadcasts the change before the server request; a failed request
        // takes the excerpt back.
        EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(noteItemVm.getData()).setType("ele_note_cmp.edit_note"));
        mNoteService.doNoteExcerpt(noteItemVm.getNoteId()).compose(mTransformer).subscribe(new Subscriber<Note>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Posts the edit event again so listeners redraw the row with the excerpt taken
                // back.
                noteItemVm.setIExceptedNum(false);
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent().setNote(noteItemVm.getData()).setType("ele_note_cmp.edit_note"));
            }

            @Override
            public void onNext(Note data) {

            }
        });
    }
}
