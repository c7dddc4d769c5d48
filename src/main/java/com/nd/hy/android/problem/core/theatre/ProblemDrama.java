/*
 * Dispatches flow events between registered viewers and a director that share one ProblemContext.
 * postEvent runs on the UI scheduler and hands each event first to every live viewer, then to the
 * director. The director's returned observable runs on the subscribe scheduler, and each non-null
 * event it emits goes back through postEvent, so one event can start a chain. Director errors
 * become an ON_ERROR event. action starts or resumes the chain from the context's status.
 */
package com.nd.hy.android.problem.core.theatre;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * Overview:
 * 主持人
 */
public class ProblemDrama implements EventHandler, Serializable {

    private final ProblemContext mContext;
    /**
     * The constructor makes this drama the director's event handler, so the director can also post
     * events directly.
     */
    private final DramaDirector mDirector;

    /**
     * 观众们
     **/
    private final List<WeakReference<DramaViewer>> mViewers = new ArrayList<>();

    private IEvent mCurrentEvent;

    /**
     * 逻辑事件的调用线程
     **/
    private Scheduler mSubscribeScheduler = Schedulers.immediate();

    /**
     * UI线程
     **/
    private Scheduler mUiScheduler = Schedulers.immediate();

    public ProblemDrama(@NonNull ProblemContext context, @NonNull DramaDirector director) {
        this.mContext = context;
        this.mDirector = director;
        this.mDirector.setEventHandler(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ProblemContext getProblemContext() {
        return mContext;
    }

    public void setSubscribeScheduler(Scheduler subscribeScheduler) {
        this.mSubscribeScheduler = subscribeScheduler;
    }

    public void setUiScheduler(Scheduler uiScheduler) {
        this.mUiScheduler = uiScheduler;
    }

    /**
     * 直接触发操作
     */
    public void action() {
        // For example, a restored context with status 2 resumes at ON_PREPARE_QUIZ without
        // repeating create and start.
        switch (mContext.getProblemStatus()) {
            case 0:
                postEvent("problem.core.ON_CREATE");
                break;
            case 1:
                postEvent("problem.core.ON_START");
                break;
            case 2:
                postEvent("problem.core.ON_PREPARE_QUIZ");
                break;
            case 3:
                postEvent("problem.core.ON_PREPARE_QUIZ_READY");
                break;
            default:
                break;
        }
    }

    /**
     * 注册Viewer
     */
    public synchronized void registerViewer(DramaViewer viewer) {
        // No duplicate check: registering the same viewer twice makes it receive each event twice.
        mViewers.add(new WeakReference<>(viewer));
    }

    public void postEvent(String event) {
        postEvent(FlowEvent.create(event));
    }

    @Override
    public void postEvent(final IEvent event) {
        Ln.d("event = " + event.getName());

        // defer puts both dispatches inside one subscription, so they run together on the UI
        // scheduler, with viewers before the director.
        Observable.defer(new Func0<Observable<Object>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Object> call() {
                /** 事件派发给Viewer **/
                postEventToViewers(event);
                /** 事件派发给Director **/
                postEventToDirector(event);
                // This value only completes the stream; the subscriber below ignores it.
                return Observable.just(null);
            }
        }).subscribeOn(mUiScheduler).subscribe(new Action1<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Object aObject) {

            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable aThrowable) {
                // Errors thrown by a viewer or while calling the director land here and are only
                // printed.
                aThrowable.printStackTrace();
            }
        });

    }

    private synchronized void postEventToDirector(final IEvent event) {
        // This records the event most recently passed to the director.
        mCurrentEvent = event;
        // The director returns an observable of follow-up events; null items are dropped before
        // they are re-posted.
        mDirector.onEvent(mContext, event)
                .filter(new Func1<IEvent, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(IEvent iEvent) {
                        return iEvent != null;
                    }
                }).subscribeOn(mSubscribeScheduler).observeOn(mUiScheduler).subscribe(new Action1<IEvent>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IEvent iEvent) {
                // Each follow-up re-enters postEvent; the lock is reentrant, so nested dispatch on
                // the same thread does not block.
                postEvent(iEvent);
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                Ln.e("fail event code：" + event.getName() + " " + throwable.toString());
                /** 事件数据中没有题目位置时为-1 **/
                final ProblemErrorEntry entry = new ProblemErrorEntry(throwable, event.getName(),
                        event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                // The error event goes through postEvent, so viewers and the director receive
                // ON_ERROR like any other event.
                postEvent(FlowEvent.create("problem.core.ON_ERROR",
                        Arguments.create().putSerializable("problem.core.PROBLEM_ERROR_ENTRY", entry).get()));
            }
        });
    }

    private synchronized void postEventToViewers(IEvent event) {
        // Iterates over a copy so that removing cleared references from mViewers inside the loop
        // is allowed.
        List<WeakReference<DramaViewer>> viewers = new ArrayList<>();
        viewers.addAll(mViewers);
        for (WeakReference<DramaViewer> viewer : viewers) {
            if (viewer.get() != null) {
                viewer.get().onEvent(mContext, event);
            } else {
                mViewers.remove(viewer);
            }
        }
    }

    /**
     * 保存Director的状态
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mDirector != null) {
            // Only the director's state is written to the bundle; the context is not saved here.
            mDirector.onSaveInstanceState(outState);
        }
    }
}
