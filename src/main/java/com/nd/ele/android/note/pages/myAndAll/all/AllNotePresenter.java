/*
 * Presents the "all notes" tab for one target. It loads a page of notes and a short list of user
 * avatars, and it handles praise, cancel-praise and excerpt taps. Every request goes through the
 * injected transformer before its subscriber updates the view. The praise and excerpt flags on the
 * item change locally before the server answers. A change event is then posted on the event bus so
 * other screens showing the same note can update.
 */
package com.nd.ele.android.note.pages.myAndAll.all;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.NoteHelper;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NotePraise;
import com.nd.ele.android.note.model.NoteUserListVo;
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

public class AllNotePresenter implements AllNoteContract.Presenter {
    private AllNoteContract.View mView;
    private NoteDataLayer.GateWayService mGateWayService;
    private NoteDataLayer.NoteService mNoteService;

    private Context mContext;

    /**
     * Applied with compose to every request this presenter makes, before any subscriber is
     * attached.
     */
    private Observable.Transformer mTransformer;
    private String mTargetId;
    private String mApiVersion;
    /**
     * Number of users asked for in fetchNoteUserListVo, so at most this many avatars are
     * requested.
     */
    private static final int USER_COUNT = 3;

    public AllNotePresenter(Context context,AllNoteContract.View view, Observable.Transformer transformer,
                            NoteDataLayer.GateWayService gateWayService, NoteDataLayer.NoteService noteService,
                            String targetId, String apiVersion) {
        mContext = context;
        mView = view;
        mGateWayService = gateWayService;
        mNoteService = noteService;
        mTransformer = transformer;
        mTargetId = targetId;
        mApiVersion = apiVersion;
    }

    @Override
    public void fetchAllNotes() {
        String keyword = null;
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();
        // defaultIfEmpty makes an empty source still emit once, as null, so onNext runs and the
        // total is shown as 0 instead of leaving the old number.
        NoteHelper.getObservableSearchNotes(mGateWayService, mApiVersion, mTargetId, keyword, 0, pageIndex, pageSize)
                .defaultIfEmpty(null)
                .compose(mTransformer)
                .subscribe(new Subscriber<PageResult<NoteVo>>() {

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
                    public void onNext(PageResult<NoteVo> data) {
                        // The page index is captured when the request starts. Page 0 replaces the
                        // list, and any later page (for example 2) is appended.
                        mView.showAllNotes(data, pageIndex == 0);
                        final int total = data != null ? data.getCount() : 0;
                        mView.showTotalNum(total);
                    }
                });
    }

    @Override
    public void fetchNoteUserListVo() {
        int courseType = 1;
        if ("v1".equalsIgnoreCase(mApiVersion)) {
            courseType = 1;
        } else if ("v2".equalsIgnoreCase(mApiVersion)) {
            courseType = 2;
        }
        mGateWayService.getNoteUserListVo(mTargetId, courseType, USER_COUNT)
                .compose(mTransformer)
                .subscribe(new Subscriber<NoteUserListVo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoteUserListVo noteUserListVos) {
                        mView.showUsersAvatar(noteUserListVos);
                    }
                });
    }

    @Override
    public void doOrCancelPraise(final NoteItemViewModel data, TextView tvPraise) {
        if (data == null || CommonUtil.needLogin(mContext)){
            return;
        }
        if (data.isIPraised()) {
            cancelPraise(data.getNoteId());
            Map<String,String> cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise_cancel", cloudParams, 2);
        } else {
            // Only the praise direction animates, and only when a TextView was passed.
            startAnimation(tvPraise);
            doPraise(data.getNoteId());
            Map<String,String> cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", data.getNoteId());
            CloudAltasUtils.onEvent("e101_note_praise", cloudParams, 2);
        }
        // The flag and count flip locally right away, without waiting for the request, so the list
        // reacts at once.
        data.switchIPraisedAndUpdateNum();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread. The change event goes out 500 ms later on that
        // thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                        new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
            }
        }, 500);
    }

    private void startAnimation(TextView textView){
        if (textView != null){
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ele_note_praise_anim);
            textView.startAnimation(animation);
        }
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

    @Override
    public void doNoteExcerpt(final NoteItemViewModel note) {
        if (note != null && !note.getData().getiExcerpted()){
            if (CommonUtil.needLogin(mContext)) {
                return;
            }
            // Excerpting also praises the note when the user has not praised it yet.
            // switchIExceptedAndUpdateUI below sets the local praise flag and count for it.
            if (!note.getData().getiPraised()){
                doPraise(note.getNoteId());
                Map<String,String> cloudParams = new HashMap<>();
                cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                cloudParams.put("object_id", note.getNoteId());
                CloudAltasUtils.onEvent("e101_note_praise", cloudParams, 2);
            }
            // The excerpt state and event are applied before the request is made; a failed
            // request takes the excerpt back.
            note.switchIExceptedAndUpdateUI();
            // Posted at once, not delayed as in doOrCancelPraise, so listeners see the excerpt
            // before the request ends.
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                    new NoteEvent().setNote(note.getData()).setType("ele_note_cmp.edit_note"));
            Map<String,String> cloudParams = new HashMap<>();
            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
            cloudParams.put("object_id", note.getData().getId());
            CloudAltasUtils.onEvent("e101_note_extract",cloudParams);
            mNoteService.doNoteExcerpt(note.getNoteId())
                    .compose(mTransformer)
                    .subscribe(new Subscriber<Note>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Besides undoing the excerpt, the change event is posted again so
                            // listeners that got the first event learn of the undo.
                            note.setIExceptedNum(false);
                            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                                    new NoteEvent().setNote(note.getData()).setType("ele_note_cmp.edit_note"));
                            mView.showNetError();
                        }

                        @Override
                        public void onNext(Note data) {

                        }
                    });
        }
    }

    @Override
    public void start() {
        fetchAllNotes();
        fetchNoteUserListVo();
    }
}
