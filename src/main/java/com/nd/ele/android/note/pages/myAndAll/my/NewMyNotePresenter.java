/*
 * Runs the screen for the current user's own notes: it loads the user profile and a paged list of
 * notes through the gateway service, and sends praise, cancel-praise and excerpt requests through
 * the note service. Every request goes through the shared transformer, and its results or errors
 * are pushed to the view. start() fires the profile and note-list requests back to back. The
 * praise and excerpt actions change the item's local state before the server answers, post
 * EventBus events and log analytics events. When an excerpt fails, the excerpt flag is set back
 * and the change is broadcast again.
 */
package com.nd.ele.android.note.pages.myAndAll.my;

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
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.NoteDataLayer;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no list state of its own; the page index and page size are read from the view on each
 * fetch.
 */
public class NewMyNotePresenter implements NewMyNoteContract.Presenter {

    private Context mContext;
    private NewMyNoteContract.View mView;
    /**
     * Applied with compose() to every request this presenter makes.
     */
    private Observable.Transformer mTransformer;
    private NoteDataLayer.GateWayService mGateWayService;
    private NoteDataLayer.NoteService mNoteService;

    /**
     * Only stores its collaborators; no request is sent until start() or one of the action methods
     * is called.
     */
    public NewMyNotePresenter(
        Context context,
        NewMyNoteContract.View view,
        Observable.Transformer transformer,
        NoteDataLayer.GateWayService gateWayService,
        NoteDataLayer.NoteService noteService) {
        this.mContext = context;
        this.mView = view;
        this.mTransformer = transformer;
        this.mGateWayService = gateWayService;
        this.mNoteService = noteService;
    }

    @Override
    public void fetchUserInfo() {
        // Both completion and error end the view's loading state, so the spinner stops whichever
        // way the profile request ends.
        mGateWayService.getCurrentUserInfo()
            .compose(mTransformer)
            .subscribe(new Subscriber<UcUserDisplayFacade>() {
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
                public void onNext(UcUserDisplayFacade info) {
                    mView.showUserInfo(info);
                }
            });
    }

    @Override
    public void fetchMyAllNotes() {
        // Read once and captured, so the callback decides replace versus append from the page that
        // was requested, not from whatever page the view is on when the answer comes.
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();
        // With defaultIfEmpty(null), a response with no items still reaches onNext as null, so the
        // view is always told to show a result and a count.
        mGateWayService.getMyAllNotes(pageIndex, pageSize)
            .defaultIfEmpty(null)
            .compose(mTransformer)
            .subscribe(new Subscriber<PageResult<NoteVo>>() {
                @Override
                public void onCompleted() {
                    mView.setViewStatusCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    mView.showNetError();
                    mView.setViewStatusCompleted();
                }

                @Override
                public void onNext(PageResult<NoteVo> data) {
                    // Page 0 replaces the shown list and any later page is appended; for example,
                    // a request made with index 2 arrives with false.
                    mView.showMyAllNotes(data, pageIndex == 0);

                    // A null page counts as 0 notes rather than causing a failure on getCount().
                    int count = (data == null) ? 0 : data.getCount();
                    mView.showMyNotesNum(count);
                }
            });
    }

    @Override
    public void start() {
        // The two requests run independently; neither waits for the other to finish.
        fetchUserInfo();
        fetchMyAllNotes();
    }

    @Override
    public void doOrCancelPraise(final NoteItemViewModel data, TextView mPraiseIcon) {
        if (data == null) {
            return;
        }
        // When a login is needed, nothing is sent, logged or changed locally.
        if (CommonUtil.needLogin(mContext)) {
            return;
        }

        // The branch is picked from the praised state before switchIPraisedAndUpdateNum flips it,
        // so this check must stay ahead of that call.
        if (data.isIPraised()) {
            cancelPraise(data.getNoteId());
            EventBus.postEvent("event_note_mine_cancel_praise_success");
            Map<String, String> params = new HashMap<>();
            params.put("op_time", CommonUtil.getCurrentDateTimeStr());
            params.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise_cancel", params, 2);
        } else {
            // Only a new praise plays the animation; cancelling does not.
            startAnimation(mPraiseIcon);
            doPraise(data.getNoteId());
            EventBus.postEvent("event_note_mine_praise_success");
            Map<String, String> params = new HashMap<>();
            params.put("op_time", CommonUtil.getCurrentDateTimeStr());
            params.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise", params, 2);
        }
        // The local flag and count are flipped right after the request is sent, without waiting
        // for the server's answer.
        data.switchIPraisedAndUpdateNum();

        // The Handler is bound to the calling thread's looper, so this is expected to run on a
        // thread that has one (normally the UI thread); the change event is posted 500 ms later
        // with the already flipped data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent()
                    .setNote(data.getData())
                    .setType("ele_note_cmp.edit_note"));
            }
        }, 500);
    }

    @Override
    public void doPraise(String noteId) {
        mNoteService.doPraise(noteId)
            .compose(mTransformer)
            .subscribe(new Subscriber<NotePraise>() {
                @Override
                public void onCompleted() {
                    mView.setViewStatusCompleted();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(NotePraise data) {
                }
            });
    }

    @Override
    public void cancelPraise(String noteId) {
        mNoteService.cancelPraise(noteId)
            .compose(mTransformer)
            .subscribe(new Subscriber<NotePraise>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(NotePraise data) {
                }
            });
    }

    /**
     * 提取笔记
     */
    @Override
    public void doNoteExcerpt(final NoteItemViewModel note) {
        // A null item or one already excerpted returns at once, so a second tap sends no second
        // request.
        if (note == null || note.getData().getiExcerpted()) {
            return;
        }
        if (CommonUtil.needLogin(mContext)) {
            return;
        }
        // Excerpting also praises the note if it was not praised yet, and logs the matching praise
        // event. switchIExceptedAndUpdateUI below sets the local praised flag.
        if (!note.getData().getiPraised()) {
            doPraise(note.getNoteId());

            Map<String, String> praiseParams = new HashMap<>();
            praiseParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            praiseParams.put("object_id", note.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise", praiseParams, 2);
        }
        // The UI and the broadcast are updated before the excerpt request is sent; a failed
        // request takes the excerpt back, while the praise sent above stays.
        note.switchIExceptedAndUpdateUI();
        //发消息通知 其他页面同步改变
        EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent()
            .setNote(note.getData())
            .setType("ele_note_cmp.edit_note"));

        //统计提取事件
        Map<String, String> params = new HashMap<>();
        params.put("op_time", CommonUtil.getCurrentDateTimeStr());
        // The object id here is taken from the note data's id, while the praise event above uses
        // getNoteId().
        params.put("object_id", note.getData().getId());
        CloudAltasUtils.onEvent("e101_note_extract", params);

        mNoteService.doNoteExcerpt(note.getNoteId())
            .compose(mTransformer)
            .subscribe(new Subscriber<Note>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Clears the excerpt flag again and rebroadcasts, so other pages that took the
                    // earlier change event are brought back in line.
                    note.setIExceptedNum(false);
                    EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE", new NoteEvent()
                        .setNote(note.getData())
                        .setType("ele_note_cmp.edit_note"));
                    mView.showNetError();
                }

                @Override
                public void onNext(Note data) {
                }
            });
    }

    /**
     * A null icon simply skips the animation.
     */
    private void startAnimation(TextView mPraiseIcon) {
        if (mPraiseIcon != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ele_note_praise_anim);
            mPraiseIcon.startAnimation(animation);
        }
    }
}
