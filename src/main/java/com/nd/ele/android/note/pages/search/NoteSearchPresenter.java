/*
 * Handles search and item actions for the note search view. fetchNotes sends the current keyword,
 * with the view's page index and size, to the search service and calls showAllNotes with a replace
 * flag for page 0. Praise, cancel-praise and excerpt update the item model locally at once, call
 * the note service, and post an edit event on the note-change bus so listening lists refresh the
 * row. Each request runs through the injected transformer and ends with setViewStatusCompleted on
 * the view. setKeyWord must be called before fetchNotes, which otherwise does nothing.
 */
package com.nd.ele.android.note.pages.search;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.NoteHelper;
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
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class NoteSearchPresenter implements NoteSearchContract.Presenter {

    private Context mContext;
    private NoteSearchContract.View mView;
    private NoteDataLayer.GateWayService mGateWayService;
    /**
     * Applied to every request with compose; the fragment supplies it from transformSchedulers.
     */
    private Observable.Transformer mTransformer;
    private String mTargetId;
    private String mApiVersion;
    /**
     * Latest keyword; fetchNotes checks it when a reply arrives and drops results for an older
     * search.
     */
    private String mKeyWord;
    private NoteDataLayer.NoteService mNoteService;

    public NoteSearchPresenter(Context ctx,
                               NoteSearchContract.View view,
                               Observable.Transformer transformer,
                               NoteDataLayer.GateWayService service,
                               NoteDataLayer.NoteService noteService,
                               String targetId,
                               String apiVersion) {
        mContext = ctx;
        this.mView = view;
        mGateWayService = service;
        mNoteService = noteService;
        this.mTransformer = transformer;
        this.mTargetId = targetId;
        this.mApiVersion = apiVersion;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void doOrCancelPraise(final NoteItemViewModel data, TextView textView) {
        // Does nothing for null data or when CommonUtil.needLogin reports a login is needed. A
        // praised item is un-praised and an unpraised one is praised, and the animation plays only
        // when praising.
        if (data != null && !CommonUtil.needLogin(mContext)) {
            if (data.isIPraised()) {
                Map<String, String> cloudParams = new HashMap<>();
                cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                cloudParams.put("object_id", data.getNoteId());
                CloudAltasUtils.onEvent("e101_note_praise_cancel", cloudParams,2);
                cancelPraise(data.getNoteId());
            } else {
                startAnimation(textView);
                doPraise(data.getNoteId());
                Map<String, String> cloudParams = new HashMap<>();
                cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                cloudParams.put("object_id", data.getNoteId());
                CloudAltasUtils.onEvent("e101_note_praise", cloudParams,2);
            }
            // The item is switched locally right away, before the server replies; a failed call
            // does not switch it back.
            data.switchIPraisedAndUpdateNum();
            // 延时发送更新广播
            new Handler().postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Posted 500 ms later as an edit event so lists listening on the bus refresh
                    // the row. The Handler binds to the calling thread's Looper, so this must be
                    // called on a thread that has one, such as the UI thread.
                    EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                            new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
                }
            }, 500);
        }
    }

    /**
     * A null view skips the animation without affecting the praise call.
     */
    private void startAnimation(TextView textView) {
        if (textView != null) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.ele_note_praise_anim);
            textView.startAnimation(anim);
        }
    }

    @Override
    public void doPraise(String noteId) {
        // The reply body is ignored; success and failure both just end the view's status.
        mNoteService.doPraise(noteId)
                .compose(mTransformer)
                .subscribe(new Subscriber<NotePraise>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onNext(NotePraise notePraise) {

                    }
                });
    }

    @Override
    public void cancelPraise(String noteId) {
        // Mirrors doPraise: the result is discarded and any error only ends the view's status,
        // leaving the local praise count as already changed.
        mNoteService.cancelPraise(noteId)
                .compose(mTransformer)
                .subscribe(new Subscriber<NotePraise>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onNext(NotePraise notePraise) {

                    }
                });
    }

    @Override
    public void doNoteExcerpt(final NoteItemViewModel data) {
        // Runs only for an item not yet excerpted and when no login is needed; data.getData() must
        // be non-null because its excerpt flag is read first. The extra praise is sent before the
        // excerpt and is not withdrawn if the excerpt fails.
        if (data != null && !data.getData().getiExcerpted() && !CommonUtil.needLogin(mContext)) {
            //加了摘录要视为赞过该note,所以若原先未赞过,则加一个赞
            if (!data.isIPraised()) {
                doPraise(data.getNoteId());
            }
            data.switchIExceptedAndUpdateUI();
            // The event is posted before the server call, so the UI reflects the excerpt at once.
            // onError takes the excerpt back and reports the failure.
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                    new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
            mNoteService.doNoteExcerpt(data.getNoteId())
                    .compose(mTransformer)
                    .subscribe(new Subscriber<Note>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            mView.setViewStatusCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            data.setIExceptedNum(false);
                            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                                    new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
                            mView.setViewStatusCompleted();
                            mView.showNetError();
                        }

                        @Override
                        public void onNext(Note note) {

                        }
                    });
        }
    }

    @Override
    public void setKeyWord(String v) {
        this.mKeyWord = v;
    }

    @Override
    public void fetchNotes() {
        // A null or blank keyword skips the request, so nothing reaches the view.
        if (mKeyWord == null || TextUtils.isEmpty(mKeyWord.trim())) {
            return;
        }
        // Page index and keyword are captured now, so the reply is judged against the request that
        // made it.
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();
        final String keyWord = mKeyWord;
        // defaultIfEmpty(null) makes a reply stream that ends without a page still emit null to
        // onNext, so the view is still called for that request.
        NoteHelper.getObservableSearchNotes(mGateWayService,
                mApiVersion, mTargetId, keyWord,
                0,
                pageIndex,
                pageSize)
                .defaultIfEmpty(null)
                .compose(mTransformer)
                .subscribe(new Subscriber<PageResult<NoteVo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.setViewStatusCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the view's status and show the network toast, which also
                        // clears the adaptor's refreshing flag.
                        mView.setViewStatusCompleted();
                        mView.showNetError();
                    }

                    @Override
                    public void onNext(PageResult<NoteVo> data) {
                        // A reply for a keyword the user has since replaced is dropped. Example:
                        // search "a", then "ab" before the first reply; the "a" page arrives with
                        // mKeyWord now "ab" and is ignored.
                        if (keyWord == null || !keyWord.equals(mKeyWord)) {
                            return;
                        }
                        // Page 0 replaces the list; any later page is appended.
                        mView.showAllNotes(data, pageIndex == 0);
                    }
                });
    }


}
