/*
 * Runs the paper player. start builds a ProblemContext, or reuses one held in the @Restore field,
 * picks a director, and wires both into a ProblemDrama with io and ui schedulers and a registered
 * viewer before starting it. The viewer opens the player on the first quiz-ready event,
 * rebroadcasts later ones on the EventBus, and turns create, start and first-prepare errors into
 * load errors. The view reports page changes through onQuizPositionChange, which logs analytics
 * and posts quiz-done events. start must run before postEvent, because mDrama is assigned only in
 * initDrama.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.director.DramaAnalyseDirector;
import com.nd.ele.android.exp.core.data.director.DramaResponseStandardDirector;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.util.ObjectMapperWrapperUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import rx.subscriptions.CompositeSubscription;

class PaperPlayerPresenter implements PaperPlayerContract.Presenter {
    private final PaperPlayerContract.View mView;
    private final ExpCoreConfig mExpCoreConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    private ProblemDrama mDrama;
    private CompositeSubscription mSubscriptions;
    private BaseDramaDirector mDramaDirector;
    private final Bundle mBundle;

    /**
     * initDrama reuses this context when it is non-null instead of creating a fresh one.
     */
    @Restore("problem_context")
    private ProblemContext mProblemContext;
    /**
     * Index of the page currently shown, which may be the answer-card index. It is set by the
     * first quiz-ready event, by page changes and by a reset.
     */
    @Restore("quiz_current_position")
    private int mCurQuizPosition;
    /**
     * Stays true until the first ON_PREPARE_QUIZ_READY is handled. It decides whether a ready
     * event opens the player or is rebroadcast, and whether a prepare error counts as a load
     * error.
     */
    private boolean mIsFirstPrepareQuiz = true;

    PaperPlayerPresenter(PaperPlayerContract.View view,
                         ExpCoreConfig expCoreConfig,
                         BaseSchedulerProvider schedulerProvider,
                         Bundle bundle) {
        mView = view;
        mExpCoreConfig = expCoreConfig;
        mSchedulerProvider = schedulerProvider;
        mBundle = bundle;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        initDrama();
    }

    private void initDrama() {
        if (mProblemContext == null) {
            mProblemContext = new ProblemContext();
        }
        // The type must be set before the director is chosen, because getDramaDirector's fallback
        // reads it from the context.
        mProblemContext.setProblemType(mExpCoreConfig.getProblemType());

        mDramaDirector = getDramaDirector(mBundle);
        mDrama = new ProblemDrama(mProblemContext, mDramaDirector);
        mDrama.setSubscribeScheduler(mSchedulerProvider.io());
        mDrama.setUiScheduler(mSchedulerProvider.ui());
        // The viewer is registered before action, so events raised once the drama starts can reach
        // mDramaViewer.
        mDrama.registerViewer(mDramaViewer);

        mDrama.action();

        // The same context instance is handed to the view and the cache manager, so all of them
        // share one state object.
        mView.setProblemContext(mProblemContext);
        ExpCacheManager.getInstance().setProblemContext(mProblemContext);
    }

    /**
     * Tries the configured class through its public (ExpCoreConfig, Bundle) constructor. The
     * caught reflection failures only print a stack trace and fall through to the type-based
     * default, so a null director is never returned.
     */
    private BaseDramaDirector getDramaDirector(Bundle bundle) {
        BaseDramaDirector dramaDirector = null;
        Class<? extends BaseDramaDirector> dramaDirectorClass = mExpCoreConfig.getDramaDirectorClass();
        if (dramaDirectorClass != null) {
            try {
                Constructor<? extends BaseDramaDirector> constructorObject = dramaDirectorClass.getConstructor(ExpCoreConfig.class, Bundle.class);
                if (constructorObject != null) {
                    Object objectObject = constructorObject.newInstance(mExpCoreConfig, bundle);
                    if (objectObject instanceof BaseDramaDirector) {
                        dramaDirector = (BaseDramaDirector) objectObject;
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The analyse types get the analyse director; every other type, or no type at all, gets the
        // standard response director.
        if (dramaDirector == null) {
            if (mProblemContext.getProblemType() == ProblemType.ALL_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REFER_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) {
                dramaDirector = new DramaAnalyseDirector(mExpCoreConfig, bundle);
            } else {
                dramaDirector = new DramaResponseStandardDirector(mExpCoreConfig, bundle);
            }
        }
        return dramaDirector;
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes the held subscriptions but leaves the container usable for later
            // additions.
            mSubscriptions.clear();
        }
    }

    @Override
    public void onDestroy() {
        if (mDramaDirector != null) {
            mDramaDirector.onDestroy();
        }
    }

    /**
     * Receives the new page while mCurQuizPosition still holds the page being left. The leaving
     * page's answer is logged first, and the field is updated only at the end.
     */
    @Override
    public void onQuizPositionChange(int quizPosition) {
        int curQuizPosition = mCurQuizPosition;
        if (!PaperPlayerHelper.isAnswerCardPager(mProblemContext, curQuizPosition)) {
            if (mProblemContext.isResponseType(curQuizPosition)) {
                Answer userAnswer = mProblemContext.getUserAnswer(curQuizPosition);
                // A non-null quiz type counts as answered. The answer is serialized to JSON and
                // sent with the current time.
                if (userAnswer != null && userAnswer.getQuizType() != null) {
                    String quizId = ExpPaperManager.findQuizIdByIndex(curQuizPosition);
                    String sessionId = mExpCoreConfig.getSessionId();
                    String answerJson = ObjectMapperWrapperUtils.writeValueAsString(userAnswer);
                    ExamPlayerAnalyticsUtil.questionAnswer(quizId, sessionId, System.currentTimeMillis(), answerJson);
                }
            }
            addAnalyticsQuestionView(quizPosition);
        }

        // ON_QUIZ_DONE carries the page being left, not the new one. For example, moving from 2 to
        // 3 posts position 2, but only for the normal response type and a non-negative new
        // position.
        if (quizPosition >= 0 && mProblemContext.isNormalResponseType()) {
            postEvent("problem.core.ON_QUIZ_DONE", curQuizPosition);
        }

        mCurQuizPosition = quizPosition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before start, mDrama is null and nothing is saved.
        if (mDrama != null) {
            mDrama.onSaveInstanceState(outState);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mCurQuizPosition;
    }

    @Override
    public void postEvent(String eventName) {
        mDrama.postEvent(FlowEvent.create(eventName));
    }

    @Override
    public void postEvent(String eventName, int quizPosition) {
        // The position travels in the event bundle under "problem.core.QUIZ_POSITION", the same
        // key the viewer reads.
        IEvent event = FlowEvent.create(eventName, Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get());
        mDrama.postEvent(event);
    }


    private void handleCommonError(ProblemErrorEntry entry) {
        Throwable throwable = entry.getThrowable();
        String eventName = entry.getErrorEventName();
        // Entries without both a throwable and an event name are ignored. Create and start errors
        // always become load errors. Prepare-quiz errors count only before the first quiz is
        // ready, since after that the player has already been shown.
        if (throwable != null && eventName != null) {
            switch (eventName) {
                case "problem.core.ON_CREATE":
                case "problem.core.ON_START":
                    ExpPlayerEventProvider.postPaperPlayerLoadError(entry);
                    break;
                case "problem.core.ON_PREPARE_QUIZ":
                    if (mIsFirstPrepareQuiz) {
                        ExpPlayerEventProvider.postPaperPlayerLoadError(entry);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showQuizPlayer() {
        // A quiz count of zero or less posts a load error with a localized message, a null second
        // argument and 0, instead of showing the player.
        if (mProblemContext.getCurrentQuizCount() <= 0) {
            ProblemErrorEntry errorEntry = new ProblemErrorEntry(new Throwable(AppContextUtil.getString(R.string.ele_exp_core_get_quiz_fail))
                    , null, 0);
            ExpPlayerEventProvider.postPaperPlayerLoadError(errorEntry);
        } else {
            mView.showQuizPlayer(mProblemContext.getCurrentQuizCount(), mCurQuizPosition);
        }
    }

    private void addAnalyticsQuestionView(int quizPosition) {
        // Response pages report answered as 1 or 0 in the third argument and 0 in the fourth.
        // Analyse pages report 0 and 1. The answer card and pages of neither type log nothing.
        if (!PaperPlayerHelper.isAnswerCardPager(mProblemContext, quizPosition)) {
            String sessionId = mExpCoreConfig.getSessionId();
            String questionId = ExpPaperManager.findQuizIdByIndex(quizPosition);
            if (mProblemContext.isResponseType(quizPosition)) {
                Answer answer = mProblemContext.getUserAnswer(quizPosition);
                boolean isAnswer = answer != null && answer.getQuizType() != null;
                ExamPlayerAnalyticsUtil.questionView(questionId, sessionId, isAnswer ? 1 : 0, 0);
            } else if (mProblemContext.isAnalyseType(quizPosition)) {
                ExamPlayerAnalyticsUtil.questionView(questionId, sessionId, 0, 1);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    /**
     * 负责处理主播发来的事件
     */
    private DramaViewer mDramaViewer = new DramaViewer() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        // The position from the event is used, defaulting to the current, possibly
                        // restored, value, then clamped to the last quiz. With 5 quizzes and
                        // position 7, it becomes 4. With no quizzes it becomes -1, and
                        // showQuizPlayer then posts the load error.
                        mCurQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", mCurQuizPosition);
                        if (mCurQuizPosition >= problemContext.getCurrentQuizCount()) {
                            mCurQuizPosition = problemContext.getCurrentQuizCount() - 1;
                        }
                        showQuizPlayer();
                        addAnalyticsQuestionView(mCurQuizPosition);
                    } else {
                        // Later ready events are reposted sticky on the EventBus, with the
                        // position defaulting to 0 when absent.
                        int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", 0);
                        EventBus.postEventSticky("ele.exp.core.ON_PREPARE_QUIZ_READY", quizPosition);
                    }
                    break;
                case "exp.core.ON_RESET_PAPER_PLAYER":
                    // A reset returns to the first page and shows the player again with the
                    // current quiz count.
                    mCurQuizPosition = 0;
                    showQuizPlayer();
                    break;
                case "problem.core.ON_ERROR":
                    Serializable errorEntry = event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
                    // The instanceof test alone already rejects null.
                    if (errorEntry != null && errorEntry instanceof ProblemErrorEntry) {
                        handleCommonError((ProblemErrorEntry) errorEntry);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
