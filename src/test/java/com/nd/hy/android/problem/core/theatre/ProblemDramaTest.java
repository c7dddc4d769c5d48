package com.nd.hy.android.problem.core.theatre;

import static org.junit.Assert.assertEquals;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The problem flow's drama: the stored status picks the step it resumes at, viewers see each
 * event before the director, the director's answers are posted in turn, and a failing step
 * becomes an ON_ERROR event naming it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemDramaTest {

    @Test
    public void directorChainsEventsAndReportsAFailure() {
        final List<String> seen = new ArrayList<>();
        DramaDirector director = new DramaDirector() {
            @Override
            public Observable<IEvent> onEvent(ProblemContext context, IEvent event) {
                seen.add("director " + event.getName());
                if ("problem.core.ON_START".equals(event.getName())) {
                    return Observable.<IEvent>just(FlowEvent.create("problem.core.ON_PREPARE_QUIZ"));
                }
                if ("problem.core.ON_PREPARE_QUIZ".equals(event.getName())) {
                    return Observable.error(new IllegalStateException("no paper"));
                }
                return Observable.empty();
            }
        };
        ProblemContext context = new ProblemContext();
        context.setProblemStatus(1);
        ProblemDrama drama = new ProblemDrama(context, director);
        final List<ProblemErrorEntry> errors = new ArrayList<>();
        DramaViewer viewer = new DramaViewer() {
            @Override
            public void onEvent(ProblemContext c, IEvent event) {
                seen.add("viewer " + event.getName());
                if ("problem.core.ON_ERROR".equals(event.getName())) {
                    errors.add((ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY"));
                }
            }
        };
        drama.registerViewer(viewer);

        drama.action();

        assertEquals(List.of("viewer problem.core.ON_START", "director problem.core.ON_START",
                "viewer problem.core.ON_PREPARE_QUIZ", "director problem.core.ON_PREPARE_QUIZ",
                "viewer problem.core.ON_ERROR", "director problem.core.ON_ERROR"), seen);
        assertEquals("problem.core.ON_PREPARE_QUIZ", errors.get(0).getErrorEventName());
        assertEquals(-1, errors.get(0).getQuizPosition());
        assertEquals("no paper", errors.get(0).getThrowable().getMessage());
    }
}
