/*
 * Loads one wrong question's detail from the gateway service on an IO thread and delivers it on
 * the main thread, where its pieces are cached in fields and pushed to the view. start turns the
 * loading indicator on and triggers that load. The click handlers and refresh methods then read or
 * update the cached reasons, note and question record, so they only take effect once the load has
 * filled them. The mastered and key-mark toggles send the negated current flag to the wq service
 * and copy the server's returned flag back. Every request's subscription joins one
 * CompositeSubscription, which unSubscribe clears.
 */
package com.nd.ele.android.exp.wq.detail.fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.WrongReasonsCacheManager;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.wq.Note;
import com.nd.ele.android.exp.data.model.wq.QuestionContent;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.WqReasonProperty;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionContent;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.NoteReturn;
import com.nd.ele.android.exp.wq.utils.NoteUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 错题详情Presenter層
 */
public class WqDetailPresenter implements WqDetailContract.Presenter{
    /**
     * Holds every request's subscription so that unSubscribe can cancel them together; clear()
     * rather than unsubscribe() leaves it usable for later requests.
     */
    private CompositeSubscription mCompositeSubscription;
    private final WqDetailContract.View mView;
    private final String mWrongQuestionId;
    private final String mComponent;
    /**
     * Current wrong reasons for this question. The list starts empty and is replaced by a fresh
     * list on load or in refreshWrongReasons, and it is what the reason selection screen receives.
     */
    private ArrayList<UserTag> mWrongReasons;
    /**
     * Stays null until a load returns a question record; both mark toggles do nothing while it is
     * null.
     */
    private WrongQuestion mWrongQuestion;
    /**
     * A null value means no note exists, which handleNoteClick uses to choose between adding and
     * editing.
     */
    private Note mNote;

    private final DataLayer.WqService mWqService;
    private final DataLayer.WqGatewayService mWqGateWayService;
    /**
     * The question content serialised to a JSON string. It is kept with mSubs and
     * mUserQuestionMark so refreshQuestion can redraw without another request.
     */
    private String mContent;
    private List<UserAnswerInfo.Sub> mSubs;
    private UserQuestionMark mUserQuestionMark;

    /**
     * Passed to every showQuestionAndAnswer call; setTotal changes it.
     */
    private int mTotal;

    /**
     * Only takes the two services from the data layer and sets up state; nothing is requested
     * until start runs.
     */
    public  WqDetailPresenter(DataLayer dataLayer,
            WqDetailContract.View view, String wrongQuestionId,
                              String component, int total) {
        mWqGateWayService = dataLayer.getWqGatewayService();
        mWqService = dataLayer.getWqService();
        mView = view;
        mWrongQuestionId = wrongQuestionId;
        mComponent = component;
        mWrongReasons = new ArrayList<>();
        mTotal = total;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loadWrongQuestionDetail() {
        // The request runs on the IO scheduler and results are observed on the main thread,
        // because both callbacks touch the view.
        Subscription subscription = mWqGateWayService.getWrongQuestionContent(mWrongQuestionId, mComponent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WrongQuestionContent>() {
                    @Override
                    public void call(WrongQuestionContent wrongQuestionContent) {
                        // The indicator is hidden before the null check, so it also goes away when
                        // the result is null; a null result leaves everything else untouched.
                        mView.setLoadingIndicator(false);
                        if(wrongQuestionContent != null) {
                            List<UserTag> userTags = wrongQuestionContent.getUserTags();
                            if(userTags != null) {
                                // The list is replaced only when tags are present, so a response
                                // without tags keeps the previous reasons.
                                mWrongReasons = new ArrayList<>();
                                mWrongReasons.addAll(wrongQuestionContent.getUserTags());
                            }
                            QuestionContent questionContent = wrongQuestionContent.getQuestionContent();
                            mWrongQuestion = wrongQuestionContent.getWrongQuestion();
                            if(questionContent != null) {
                                //显示题目内容和答案
                                UserAnswerInfo userAnswerInfo = wrongQuestionContent.getUserAnswerInfo();
                                if(userAnswerInfo != null) {
                                    // If the answer info is missing, mSubs keeps its earlier
                                    // value, which is null on the first load.
                                    mSubs = userAnswerInfo.getSubs();
                                }
                                // If serialisation fails, the stack trace is printed and mContent
                                // keeps its previous value, null on a first load, yet the view is
                                // still asked to show it.
                                try {
                                    mContent = ObjectMapperUtils.getMapperInstance().writeValueAsString(questionContent.getContent());
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                mUserQuestionMark = wrongQuestionContent.getUserQuestionMark();
                                mView.showQuestionAndAnswer(mContent, mSubs, mUserQuestionMark, mTotal);
                            }
                            // Without a question record the counts show as 0 and 0, and the
                            // key-mark and mastered states are left as the view already shows
                            // them.
                            if (mWrongQuestion != null) {
                                //显示作答次数和答错次数
                                mView.showWrongCount(mWrongQuestion.getAnswerTimes(), mWrongQuestion.getWrongTimes());
                                //显示是否标记重点
                                mView.showIsMarkKey(mWrongQuestion.isMarkKey());
                                //显示是否是熟练
                                mView.showIsMastered(mWrongQuestion.isMastered());
                            } else {
                                mView.showWrongCount(0, 0);
                            }
                            //显示错题来源
                            mView.showSource(wrongQuestionContent.getSource());
                            //显示错误原因
                            mView.showWrongReason(WrongReasonsCacheManager
                                    .getInstance().getWrongReasons(wrongQuestionContent.getUserTags()));
                            //显示笔记
                            mNote = wrongQuestionContent.getNote();
                            // The note is stored even when null, so a response without a note
                            // clears an earlier one and the next note click launches the add
                            // screen.
                            if(mNote != null) {
                                mView.showNote(mNote.getContent());
                            } else {
                                mView.showNote("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no cached field changes; only the indicator is hidden and the
                        // throwable's message is shown.
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void handleWrongReasonClick() {
        // Hands over the cached list so the selection screen can start from the reasons already
        // chosen.
        mView.showSelectWrongReason(mWrongQuestionId, mWrongReasons);
    }

    @Override
    public boolean refreshWrongReasons(WqReasonProperty wqReasonProperty) {
        // Applies a reason update only when it names this question. It returns true when applied,
        // and false for a null property or one whose id is null or belongs to another question, in
        // which case nothing changes.
        if(wqReasonProperty != null) {
            String wrongQuestionId = wqReasonProperty.getId();
            if(wrongQuestionId != null && wrongQuestionId.equals(mWrongQuestionId)) {
                List<UserTag> newWrongReasons = wqReasonProperty.getWrongReasons();
                // Unlike the load, a null reason list here empties the cached reasons.
                mWrongReasons = new ArrayList<>();
                if (newWrongReasons != null) {
                    mWrongReasons.addAll(newWrongReasons);
                }
                mView.showWrongReason(
                        WrongReasonsCacheManager.getInstance().getWrongReasons(newWrongReasons));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean refreshNote(NoteReturn noteReturn) {
        // Same rule as refreshWrongReasons: true only when the result is for this question.
        if(noteReturn != null && mWrongQuestionId.equals(noteReturn.getWrongQuestionId())) {
            String note = noteReturn.getContent();
            String noteId = noteReturn.getNoteId();
            // A null content means the note was deleted, so the next note click offers add again.
            if(note == null) {//删除笔记
                mNote = null;
                mView.showNote("");
            } else {//新增或修改笔记
                // An existing Note is reused, so only its content and id are overwritten.
                if(mNote == null) {
                    mNote = new Note();
                }
                mNote.setContent(note);
                mNote.setId(noteId);
                mView.showNote(note);
            }
            return true;
        }
        return false;
    }

    @Override
    public void refreshWrongReasonsView() {
            // Redraws the reasons from the cached list without any request.
            mView.showWrongReason(
                    WrongReasonsCacheManager.getInstance().getWrongReasons(mWrongReasons));
    }


    @Override
    public void handleNoteClick() {
        // Chooses the add screen when no note is cached, otherwise the edit screen for the cached
        // note id.
        if(mNote == null) {
            NoteUtil.cmpLaunchAddNote(AppContextUtil.getContext(), mWrongQuestionId);
        } else {
            NoteUtil.cmpLaunchEditNote(AppContextUtil.getContext(), mNote.getId(), mWrongQuestionId);
        }
    }

    @Override
    public void handleMarkMasteredClick() {
        // No request is sent while the question record is not loaded.
        if(mWrongQuestion != null) {
            // Sends the opposite of the cached flag: a cached true sends false. The view and the
            // cached record both take the flag the server returns, so the next click negates that
            // value.
            Subscription subscription = mWqService.updateIsMastered(mWrongQuestionId, !mWrongQuestion.isMastered())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<WrongQuestion>() {
                                   @Override
                                   public void call(WrongQuestion wrongQuestion) {
                                       mWrongQuestion.setMastered(wrongQuestion.isMastered());
                                       mView.showIsMastered(wrongQuestion.isMastered());
                                       if(wrongQuestion.isMastered()) {
                                           mView.showToastMessage(R.string.ele_exp_wq_marked_master);
                                       } else {
                                           mView.showToastMessage(R.string.ele_exp_wq_marked_not_master);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure only a toast is shown; the cached flag and the
                                    // view keep their old state.
                                    mView.showToastMessage(R.string.ele_exp_wq_operation_failed);
                                }
                            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void handleMarkKeyClick() {
        if(mWrongQuestion != null) {
            // Same flow as the mastered toggle, applied to the key mark: the negated cached flag
            // goes out and the returned flag is cached and shown.
            Subscription subscription = mWqService.updateIsMarkKey(mWrongQuestionId, !mWrongQuestion.isMarkKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<WrongQuestion>() {
                                   @Override
                                   public void call(WrongQuestion wrongQuestion) {
                                       mWrongQuestion.setMarkKey(wrongQuestion.isMarkKey());
                                       mView.showIsMarkKey(wrongQuestion.isMarkKey());
                                       if(wrongQuestion.isMarkKey()) {
                                           mView.showToastMessage(R.string.ele_exp_wq_marked_as_important);
                                       } else {
                                           mView.showToastMessage(R.string.ele_exp_wq_marked_as_not_important);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mView.showToastMessage(R.string.ele_exp_wq_operation_failed);
                                }
                            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void setTotal(int total) {
        // Does not redraw; refreshQuestion has to be called for the new total to appear.
        mTotal = total;
    }

    @Override
    public void refreshQuestion() {
        // Redraws from cached fields; before a successful load, the content, subs and mark passed
        // here are null.
        mView.showQuestionAndAnswer(mContent, mSubs, mUserQuestionMark, mTotal);
    }

    @Override
    public void start() {
        // The indicator is switched on here and hidden by either load callback.
        mView.setLoadingIndicator(true);
        loadWrongQuestionDetail();
    }

    @Override
    public void unSubscribe() {
        // clear() cancels pending requests, so their callbacks no longer reach the view.
        if(mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
