/*
 * Drives a course's note panel: start() either loads the user's own notes and profile or loads all
 * notes and a short list of note-taking users, chosen by the flag from setHasStudyYet (false until
 * set, so it must be called before start() to get the own-notes branch). Each fetch reads paging
 * from the view, sends the gateway request through the shared transformer and hands results back
 * to the view. Praise and excerpt actions change the item model locally first, send the request,
 * and post a note-change event on the EventBus so other listeners can refresh.
 */
package com.nd.ele.android.note.pages.course;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.NoteHelper;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.NoteDataLayer;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.hy.android.commons.bus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class CourseNotePresenter implements CourseNoteContract.Presenter {
    /**
     * Number of users requested for the avatar row in fetchNoteUserListVo.
     */
    private static final int USER_COUNT = 3;

    private Context mContext;
    private CourseNoteContract.View mView;
    private NoteDataLayer.GateWayService mGateWayService;
    private NoteDataLayer.NoteService mNoteService;
    /**
     * Applied with compose() to every request in this class before subscribing.
     */
    private Observable.Transformer mTransformer;

    /**
     * Decides the course type sent with the user-list request and is passed to NoteHelper for both
     * note queries.
     */
    private String mApiVersion;
    /**
     * 资源id
     */
    private String mTargetId;
    /**
     * 用户是否学习过课程
     */
    private boolean mHasStudyYet;

    public CourseNotePresenter(Context context, CourseNoteContract.View view, Observable.Transformer transformer, NoteDataLayer.GateWayService gateWayService
            , NoteDataLayer.NoteService noteService, String targetId, String apiVersion) {
        mContext = context;
        mView = view;
        mGateWayService = gateWayService;
        mNoteService = noteService;
        mTransformer = transformer;
        mTargetId = targetId;
        mApiVersion = apiVersion;
    }

    @Override
    public void setHasStudyYet(boolean hasStudyYet) {
        mHasStudyYet = hasStudyYet;
    }

    /**
     * 获取笔记用户列表
     */
    @Override
    public void fetchNoteUserListVo() {

      // Maps the version to a course type: "V2" or "v2" gives 2, while "v1", null or any other
      // value gives 1; the literal is the receiver, so a null version does not throw.
      int courseType = 1;
        if ("v1".equalsIgnoreCase(mApiVersion)) {
            courseType = 1;
        } else if ("v2".equalsIgnoreCase(mApiVersion)) {
            courseType = 2;
        }
        // Only onNext reaches the view; on failure the avatars are not shown and no error state is
        // set.
        mGateWayService.getNoteUserListVo(mTargetId,courseType, USER_COUNT).compose(mTransformer).subscribe(new Subscriber<NoteUserListVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NoteUserListVo noteUserListVo) {
                mView.showUsersAvatar(noteUserListVo);
            }
        });
    }

    @Override
    public void doOrCancelPraise(final NoteItemViewModel data, TextView textView) {

        // No item, or a user who still has to log in, leaves the item and server untouched.
        if (data == null || CommonUtil.needLogin(mContext)) {
            return;
        }

        // The request is picked from the state before the toggle below, and the animation plays
        // only when a praise is being added.
        if (data.isIPraised()) {
            cancelPraise(data.getNoteId());
        } else {
            startAnimation(textView);
            doPraise(data.getNoteId());
        }

        // Flips the liked flag and count at once, without waiting for the request.
        data.switchIPraisedAndUpdateNum();

        //延时发送消息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //发出修改note的消息
                EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                        new NoteEvent().setNote(data.getData()).setType("ele_note_cmp.edit_note"));
            }
        }, 500);
    }

    /**
     * 点赞动画
     */
    private void startAnimation(TextView textView) {
        // A null TextView only skips the animation; the praise request is still sent.
        if (null != textView) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ele_note_praise_anim);
            textView.startAnimation(animation);
        }
    }

    @Override
    public void doPraise(String noteId) {

        // Results are not passed on; callers update the local praise state themselves.
        mNoteService.doPraise(noteId).compose(mTransformer).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    @Override
    public void cancelPraise(String noteId) {

        mNoteService.cancelPraise(noteId).compose(mTransformer).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    @Override
    public void doNoteExcerpt(final NoteItemViewModel note) {

        if (CommonUtil.needLogin(mContext)) {
            return;
        }

        // Excerpting is one-way: an already excerpted note is skipped, and only a failed request
        // undoes the local excerpt.
        if (note != null && !note.getData().getiExcerpted()) {

            // Excerpting a note that is not yet praised also sends a praise request.
            if (!note.isIPraised()) {
                doPraise(note.getNoteId());
            }

            //需要调用刷新UI的方法
            note.switchIExceptedAndUpdateUI();

            //发出修改note的消息
            EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                    new NoteEvent().setNote(note.getData()).setType("ele_note_cmp.edit_note"));

            // On failure the local excerpt is undone and a second change event is posted, but only
            // while the note still shows as excerpted; a praise request sent above stays in place.
            mNoteService.doNoteExcerpt(note.getNoteId()).compose(mTransformer).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (note.getData().getiExcerpted()) {
                        note.setIExceptedNum(false);
                        EventBus.postEvent("ele_note_cmp.EVENT_NOTE_CHANGE",
                                new NoteEvent().setNote(note.getData()).setType("ele_note_cmp.edit_note"));
                    }
                }

                @Override
                public void onNext(Object object) {
                }
            });
        }
    }

    @Override
    public void start() {
        //根据该课程是否被用户学习过，进行两种不同的Type显示。
        if (mHasStudyYet) {
            //学习过显示用户自己的笔记列表
            getMyNotes();
            // Runs alongside getMyNotes, and both call setViewStatusCompleted when they end, so
            // the view gets it once per request.
            fetchCurrentUserInfo();
        } else {
            //没学习过则显示全部笔记，需要显示学习人数和笔记数量
            fetchAllNotes();
            fetchNoteUserListVo();
        }
    }

    @Override
    public void getMyNotes() {

        // Captured so onNext can pass pageIndex == 0 to showNotes as the first-page flag.
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();

        // defaultIfEmpty(null) makes an empty stream still reach onNext, with null, so showNotes
        // receives null in that case.
        NoteHelper.getObservableMyNotes(mGateWayService, mApiVersion, mTargetId, pageIndex, pageSize).defaultIfEmpty(null).compose(mTransformer).subscribe(new Subscriber<PageResult<NoteVo>>() {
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
                mView.showNotes(data, pageIndex == 0);
            }
        });
    }

    @Override
    public void fetchCurrentUserInfo() {

        mGateWayService.getCurrentUserInfo().compose(mTransformer).subscribe(new Subscriber<UcUserDisplayFacade>() {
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
    public void fetchAllNotes() {
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();

        // Same paging as getMyNotes, but a search with an empty query string and 0 as the next
        // argument to NoteHelper.
        NoteHelper.getObservableSearchNotes(mGateWayService, mApiVersion, mTargetId, "", 0, pageIndex, pageSize).defaultIfEmpty(null).compose(mTransformer).subscribe(new Subscriber<PageResult<NoteVo>>() {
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
                mView.showNotes(data, pageIndex == 0);
                // A null page, from an empty stream, shows a total of 0.
                mView.showTotalNum(data != null ? data.getCount() : 0);
            }
        });
    }

}
